/*
 * Supplies trial-tracking data to the on-premise evaluator. One method reads TrackTrial.json from
 * the server home's bin folder and returns the section for one module; the other maps each
 * evaluator summary key to its module name. The server home comes from the "server.home" system
 * property or from the constructor argument. It is fixed when the object is built and is used by
 * every read.
 */
package com.me.dconpremise.start.metrack.util;

import com.adventnet.sym.start.metrack.util.DCEvaluatorConstants;
import com.me.devicemanagement.onpremise.start.metrack.util.DeviceMgmtEvaluatorUtil;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public class DCEvaluatorUtil extends DeviceMgmtEvaluatorUtil implements DCEvaluatorConstants{ 
    
	private String serverHome = new String();
    private static Logger logger = Logger.getLogger(DCEvaluatorUtil.class.getName());

    public DCEvaluatorUtil() {
        serverHome = System.getProperty("server.home");
    }

    public DCEvaluatorUtil(String serverHome) {
        this.serverHome = serverHome;
    }

    @Override
    public JSONObject getJSONFromFileForModule(String moduleName){
        JSONObject jsonFromFile = new JSONObject();
        // The path is rebuilt on each call, so a file that appears or changes between calls is
        // picked up.
        File trackerFile = new File(serverHome + File.separator + "bin" + File.separator + "TrackTrial.json");
        try {
            if (trackerFile.isFile() && trackerFile.exists()) {
                jsonFromFile = new JSONObject(FileUtils.readFileToString(trackerFile, Charset.defaultCharset()));
                // If the file holds {"a":{...}} and moduleName is "b", this returns an empty
                // object instead of throwing.
                return jsonFromFile.has(moduleName) ? jsonFromFile.getJSONObject(moduleName) : new JSONObject();
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Reading json object from TrackTrail.json failed.", ex);
        }
        // A missing file, a directory at that path, or a read or parse failure all end here, so
        // callers get an empty object and never null.
        return new JSONObject();
    }

    @Override
    public HashMap<String, String> getMETrackKeyAndModule() {
        // A fresh map of seven entries is built on every call, so callers may change it without
        // affecting later calls.
        HashMap<String, String> meTrackKeyVsModule = new HashMap<>();
        meTrackKeyVsModule.put(SOM_EVALUATOR_SUMMARY,SOM_MODULE);
        meTrackKeyVsModule.put(PATCH_EVALUATOR_SUMMARY,PATCH_MODULE);
        meTrackKeyVsModule.put(INVENTORY_EVALUATOR_SUMMARY,INVENTORY_MODULE);
        meTrackKeyVsModule.put(CONFIGURATION_EVALUATOR_SUMMARY,CONFIGURATION_MODULE);
        meTrackKeyVsModule.put(SOFTWARE_DEPLOYMENT_EVALUATOR_SUMMARY,SOFTWARE_DEPLOYMENT_MODULE);
        meTrackKeyVsModule.put(TOOLS_EVALUATOR_SUMMARY,TOOLS_MODULE);
        meTrackKeyVsModule.put(OSD_EVALUATOR_SUMMARY, OS_DEPLOYMENT_MODULE);
        return meTrackKeyVsModule;
    }
}
