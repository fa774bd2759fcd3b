/*
 * Contract that WebServerUtil forwards every static call to. An implementation is picked by class
 * name at runtime.
 */
package com.adventnet.sym.start.util;

import java.util.Properties;

public interface WebServerUtilAPI {
    public Properties getWebServerSettings() throws Exception;
    
    /**
     * This overload takes a flag for converting the settings properties by architecture.
     */
    public Properties getWebServerSettings(Boolean convertWebSettingsPropsBasedOnArch) throws Exception;
    
    public void updateDsWebSettings(Properties wsProps);
    
    public boolean isWebSocketGatewayEnabled();
    
    public  Properties getWSSettingsProps() throws Exception;
    
    public void storeProperWebServerSettings(Properties webServerProps) throws Exception;

    public boolean hasWriteAccess(String sharePath);

    public int refreshWebServerSettings();

    public Properties getRepositoriesAccessStatus();
}
