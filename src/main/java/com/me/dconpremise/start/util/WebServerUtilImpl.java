/*
 * Default WebServerUtilAPI implementation, which DCStarter selects by class name. Every method
 * forwards one-to-one to the matching static method of DCWebServerUtil, with the same arguments,
 * return value and thrown exceptions. The class keeps no state of its own.
 */
package com.me.dconpremise.start.util;

import com.adventnet.sym.start.util.WebServerUtilAPI;

import java.util.Properties;

/**
 * Having no declared constructor gives the class the public no-argument constructor that
 * WebServerUtil's reflective newInstance call requires.
 */
public class WebServerUtilImpl implements WebServerUtilAPI {

    @Override
    public Properties getWebServerSettings() throws Exception {
        return DCWebServerUtil.getWebServerSettings();
    }

    @Override
    public Properties getWebServerSettings(Boolean convertWebSettingsPropsBasedOnArch) throws Exception {
        return DCWebServerUtil.getWebServerSettings(convertWebSettingsPropsBasedOnArch);
    }

    @Override
    public void updateDsWebSettings(Properties wsProps) {
        DCWebServerUtil.updateDsWebSettings(wsProps);
    }

    @Override
    public boolean isWebSocketGatewayEnabled() {
         return DCWebServerUtil.isWebSocketGatewayEnabled();
    }

    @Override
    public Properties getWSSettingsProps() throws Exception {
        return DCWebServerUtil.getWSSettingsProps();
    }

    @Override
    public void storeProperWebServerSettings(Properties webServerProps) throws Exception {
        DCWebServerUtil.storeProperWebServerSettings(webServerProps);
    }

    @Override
    public boolean hasWriteAccess(String sharePath) {
        return DCWebServerUtil.hasWriteAccess(sharePath);
    }

    @Override
    public int refreshWebServerSettings() {
        return DCWebServerUtil.refreshWebServerSettings();
    }

    @Override
    public Properties getRepositoriesAccessStatus() {
        return DCWebServerUtil.getRepositoriesAccessStatus();
    }
}
