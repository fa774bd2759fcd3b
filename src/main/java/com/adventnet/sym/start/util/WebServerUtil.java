/*
 * Static facade over a pluggable web-server settings implementation. setInstanceClass records a
 * class name, and on the first use getInstance creates that class reflectively and caches it.
 * Every public settings method simply forwards to the cached instance, so a class name must be set
 * before any of them is called.
 */
package com.adventnet.sym.start.util;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WebServerUtil {
    /**
     * Holds the lazily created implementation. It stays null until getInstance succeeds once.
     */
    private static WebServerUtilAPI webServerUtilAPI = null;
    /**
     * Holds the class name that getWebServerUtilAPI instantiates. Changing it after the first
     * successful getInstance has no effect, because the instance is already cached.
     */
    private static String webServerUtilImplClassName = null;
    public static final String AGENT_GZIP_COMPRESSION = "agent.gzip.compression";
    public static final String WEBSERVER_NAME = "webserver.name";
    
    private static final Logger LOGGER = Logger.getLogger(WebServerUtil.class.getName());

    public static void setInstanceClass(final String classname) {
        WebServerUtil.webServerUtilImplClassName = classname;
    }

    public static Object getWebServerUtilAPI() {
        try {
            // A null or whitespace-only name yields null rather than an exception.
            if (WebServerUtil.webServerUtilImplClassName == null || WebServerUtil.webServerUtilImplClassName.trim().length() == 0) {
                return null;
            }
            final Class webServerUtilImplClass = Class.forName(WebServerUtil.webServerUtilImplClassName);
            // newInstance needs an accessible no-argument constructor. Any failure is logged at
            // SEVERE and turned into a null return.
            return webServerUtilImplClass.newInstance();
        }
        catch (ClassNotFoundException ce) {
            LOGGER.log(Level.SEVERE, "ClassNotFoundException  during Instantiation for" + WebServerUtil.webServerUtilImplClassName, ce);
            return null;
        }
        catch (InstantiationException ie) {
            LOGGER.log(Level.SEVERE, "InstantiationException During Instantiation  for" + WebServerUtil.webServerUtilImplClassName, ie);
            return null;
        }
        catch (IllegalAccessException ie) {
            LOGGER.log(Level.SEVERE, "IllegalAccessException During Instantiation  for" + WebServerUtil.webServerUtilImplClassName, ie);
            return null;
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception During Instantiation  for" + WebServerUtil.webServerUtilImplClassName, ex);
            return null;
        }
    }

    /**
     * When creation returns null, the field stays null and the next call tries again. The cast
     * sits outside the try block, so a class that does not implement WebServerUtilAPI throws
     * ClassCastException here.
     */
    public static WebServerUtilAPI getInstance() {
        if (WebServerUtil.webServerUtilAPI == null) {
            WebServerUtil.webServerUtilAPI = (WebServerUtilAPI) getWebServerUtilAPI();
        }
        return WebServerUtil.webServerUtilAPI;
    }

    private WebServerUtil() {
    }
    
    /**
     * This and every wrapper below call getInstance() directly, so with no usable implementation
     * they throw NullPointerException.
     */
    public static Properties getWebServerSettings() throws Exception{
        return getInstance().getWebServerSettings();
    }
    
    /**
     * The Boolean flag is passed through untouched, so how null is handled is up to the
     * implementation.
     */
    public static Properties getWebServerSettings(Boolean convertWebSettingsPropsBasedOnArch) throws Exception{
        return getInstance().getWebServerSettings(convertWebSettingsPropsBasedOnArch);
    }
    
    public static void updateDsWebSettings(Properties wsProps){
        getInstance().updateDsWebSettings(wsProps);
    }
    
    public static boolean isWebSocketGatewayEnabled(){
        return getInstance().isWebSocketGatewayEnabled();
    }
    
    public static  Properties getWSSettingsProps() throws Exception{
        return getInstance().getWSSettingsProps();
    }
    
    public static void storeProperWebServerSettings(Properties webServerProps) throws Exception{
        getInstance().storeProperWebServerSettings(webServerProps);
    }
    
    public static boolean hasWriteAccess(String sharePath){
        return getInstance().hasWriteAccess(sharePath);
    }
    
    public static int refreshWebServerSettings(){
        return getInstance().refreshWebServerSettings();
    }
    
    public static Properties getRepositoriesAccessStatus(){
        return getInstance().getRepositoriesAccessStatus();
    }


}
