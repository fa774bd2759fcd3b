/* Stand-in for the device management framework's evaluator tracking utility: what each product's tracking provides. */
package com.me.devicemanagement.onpremise.start.metrack.util;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class DeviceMgmtEvaluatorUtil {

    /** @return the tracking data of the module */
    public abstract JSONObject getJSONFromFileForModule(String moduleName);

    /** @return each summary key with the module it belongs to */
    public abstract HashMap<String, String> getMETrackKeyAndModule();
}
