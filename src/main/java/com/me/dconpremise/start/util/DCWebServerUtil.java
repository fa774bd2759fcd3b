/*
 * Regenerates the distribution server (DS) web-server configuration. updateDsWebSettings fixes the
 * order of the steps. First the httpd templates under the server home's conf folder are filled
 * into ds-httpd.conf and ds-httpd-ssl.conf. Next, UpdateDsConfFiles moves these into
 * client-data/ds-data when the copies there are missing or differ. Only after a move are
 * ds-web-settings.json and the changed-status file written. Every path comes from the
 * "server.home" system property.
 */
package com.me.dconpremise.start.util;

import com.me.devicemanagement.onpremise.start.StartupUtil;
import com.me.devicemanagement.onpremise.start.util.WebServerUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.Properties;
import java.util.logging.Level;

import org.json.simple.JSONObject;

/**
 * 
 * Generates the distribution server web settings and conf files.
 * 
 */
public class DCWebServerUtil extends WebServerUtil {
    protected static final String DS_DATA_DIR_NAME = "ds-data";
    
    private static final String DS_HTTPD_CONF_FILE = "conf" + File.separator + "ds-httpd.conf";
    private static final String DS_HTTPD_CONF_TEMPLATE_FILE = "conf" + File.separator + "ds.httpd.conf.template";

    private static final String DS_HTTPD_SSL_CONF_FILE = "conf" + File.separator + "ds-httpd-ssl.conf";
    private static final String DS_HTTPD_SSL_CONF_TEMPLATE_FILE = "conf" + File.separator + "ds.httpd-ssl.conf.template";
   
    /**
     * These are computed when the class loads, so "server.home" must already be set by then;
     * otherwise the paths start with the text "null".
     */
    private static final String CLIENT_DATA_DS_HTTPD_CONF_FILE = getDsDataDir() + File.separator + "template.conf";
    private static final String CLIENT_DATA_DS_HTTPD_SSL_CONF_FILE = getDsDataDir() + File.separator + "template-ssl.conf";
    
    public static void updateDsWebSettings(Properties wsProps){
            try {
               if (wsProps != null) {
                    // Failures in this step are caught inside it. UpdateDsConfFiles still runs and
                    // returns false when the generated files are absent.
                    generateDSApacheHttpdConfFiles(wsProps);
                    // The JSON and status files are written only after a move. When nothing
                    // changed, neither is touched, so an earlier "true" status stays in place.
                    if(UpdateDsConfFiles()){
                            generateDsWebSettingsJsonFile(wsProps);
                            setDsWebSettingsFileChangedStatus("true");
                            logger.log(Level.INFO, "Successfully generated ds web settings file");
                    } else{
                            logger.log(Level.INFO, "No change in DS websettings");
                    }
                } else {
                    logger.log(Level.INFO, "Null returned in getWebServerSettings");
                }
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Exception in generating ds web settings file", ex);
            }
    }
    
    /**
     * Overwrites ds-web-settings.json in ds-data, creating that folder if needed. The result is
     * {"ds-web-settings":{"ds-httpd-file-path":..., "ds-httpd-ssl-file-path":...}}, and both paths
     * are relative, starting at Client-data.
     */
    public static void generateDsWebSettingsJsonFile(Properties wsProps) throws Exception{
        try {
            JSONObject dsWebSettingsObject = new JSONObject();
            JSONObject confFileObject = new JSONObject();
            
            String dsDataFolderPath = getDsDataDir();
            String dsWebSettingsJsonFilePath = dsDataFolderPath+File.separator+"ds-web-settings.json";
            boolean folderCreated = false;
            
            File dsDataFolderPathDir=new File(dsDataFolderPath);
            if (!dsDataFolderPathDir.exists()){
                folderCreated = dsDataFolderPathDir.mkdirs();
            }
            logger.log(Level.INFO, "Ds Data Folder created = {0}"+folderCreated);
            
            File file = new File(dsWebSettingsJsonFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            
            // Opening the writer truncates any existing content; it writes in the platform default
            // charset.
            FileWriter jsonFileWriter = new FileWriter(file);
            
            confFileObject.put("ds-httpd-file-path", "Client-data" + File.separator + DS_DATA_DIR_NAME + File.separator + "template.conf");
            confFileObject.put("ds-httpd-ssl-file-path", "Client-data" + File.separator + DS_DATA_DIR_NAME + File.separator + "template-ssl.conf");
            
            dsWebSettingsObject.put("ds-web-settings", confFileObject);
            logger.log(Level.INFO, "ds web Settings Json Object {0}"+dsWebSettingsObject.toString());
            
            jsonFileWriter.write(dsWebSettingsObject.toString());
            
            if (jsonFileWriter != null) {
                jsonFileWriter.close();
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception in generating dswebsettings json file {0}", ex);
            throw ex;
        }
    }
    
    /**
     * Returns true only when the generated files were moved into ds-data. Both generated files
     * must exist; otherwise nothing moves and the result is false. Because renameTo moves the
     * files, they are gone from conf after a change but remain there when the contents matched.
     */
    private static boolean UpdateDsConfFiles() throws Exception {
        boolean isDsWebSettingsChanged = false;
        try {
            String serverHome = getServerHomeCanonicalPath();
            
            String dsDataFolderPath = getDsDataDir();
            
            File dsHttpdConfFile = new File(CLIENT_DATA_DS_HTTPD_CONF_FILE);
            File dsHttpdSslConfFile = new File(CLIENT_DATA_DS_HTTPD_SSL_CONF_FILE);
            
            File generatedDsHttpdFile = new File(serverHome + File.separator + DS_HTTPD_CONF_FILE);
            File generatedDsHttpdSslFile = new File(serverHome + File.separator + DS_HTTPD_SSL_CONF_FILE);
            
            // Ensures the client-data parent exists and records the isClientDataAlreadyAvailable
            // property before ds-data is created under it.
            boolean clientDataDirCreated = checkForClientDataAvailable();
            logger.log(Level.INFO, "Client Data Folder created = {0}",clientDataDirCreated);
            
            if (generatedDsHttpdFile.exists() && generatedDsHttpdSslFile.exists()) {
                boolean folderCreated = false;
                
                File dsDataFolder = new File(dsDataFolderPath);
                if (!dsDataFolder.exists()){
                        folderCreated = dsDataFolder.mkdirs();
                    }
                logger.log(Level.INFO, "DS Data Folder created = {0}"+folderCreated);
                
                // When both copies exist, the result depends on content: if both pairs match byte
                // for byte, nothing moves and the result stays false.
                if (dsHttpdConfFile.exists() && dsHttpdSslConfFile.exists()) {
                    if (StartupUtil.fileContentEquals(dsHttpdConfFile, generatedDsHttpdFile) && StartupUtil.fileContentEquals(dsHttpdSslConfFile, generatedDsHttpdSslFile)) {
                        logger.log(Level.INFO, "Generated conf files and ds conf files are same");
                    } else {
                        // The old copies are removed first so that renameTo does not meet an
                        // existing target.
                        if (dsHttpdConfFile.exists()) {
                            dsHttpdConfFile.delete();
                        }
                        if (dsHttpdSslConfFile.exists()) {
                            dsHttpdSslConfFile.delete();
                        }
                        // The rename results are only logged; a content difference is reported as
                        // a change either way.
                        logger.log(Level.INFO, "File moved status http "+generatedDsHttpdFile.renameTo(new File(CLIENT_DATA_DS_HTTPD_CONF_FILE)));
                        logger.log(Level.INFO, "File moved status ssl "+generatedDsHttpdSslFile.renameTo(new File(CLIENT_DATA_DS_HTTPD_SSL_CONF_FILE)));
                        isDsWebSettingsChanged = true;
                        logger.log(Level.INFO, "Generated conf files moved client data folder as contents changed");
                    }
                } else {
                    // When one or both copies are missing, whichever exists is cleared and both
                    // generated files are moved, so ds-data always receives a matching pair.
                    if (dsHttpdConfFile.exists()) {
                        dsHttpdConfFile.delete();
                    }
                    if (dsHttpdSslConfFile.exists()) {
                        dsHttpdSslConfFile.delete();
                    }
                    generatedDsHttpdFile.renameTo(new File(CLIENT_DATA_DS_HTTPD_CONF_FILE));
                    generatedDsHttpdSslFile.renameTo(new File(CLIENT_DATA_DS_HTTPD_SSL_CONF_FILE));
                    isDsWebSettingsChanged = true;
                    logger.log(Level.INFO, "Generated conf files moved to client data folder as one of the file or both does not exist");
                }
                
            } else {
                logger.log(Level.INFO, "isDsWebSettingsChanged method called without generating DS conf files");
            }
        } catch (Exception ex) {
            logger.log(Level.INFO, "Error in updating Ds conf files. Error :"+ex);
            throw ex;
        }
        
        return isDsWebSettingsChanged;
    }
    
    public static void generateDSApacheHttpdConfFiles(Properties wsProps){
        try {
            String serverHome = getServerHomeCanonicalPath();

            String httpdFileName = serverHome + File.separator + DS_HTTPD_CONF_FILE;
            String httpdTemplateFileName = serverHome + File.separator + DS_HTTPD_CONF_TEMPLATE_FILE;
            
            includeGzipCompressionFiles(wsProps);
            String CIPHER_OPTION_KEY_NAME = "webserver.cipheroption";
            String APACHE_CIPHER_KEY_NAME = "apache.sslciphersuite";
            // The option names another property that holds the suite. For example,
            // webserver.cipheroption=strong and strong=HIGH:!aNULL give
            // apache.sslciphersuite=HIGH:!aNULL. If the option or its target is absent or blank,
            // the suite is left as it was.
            if(wsProps.getProperty(CIPHER_OPTION_KEY_NAME)!=null && !(wsProps.getProperty(CIPHER_OPTION_KEY_NAME).trim().isEmpty()) && wsProps.getProperty(wsProps.getProperty(CIPHER_OPTION_KEY_NAME))!=null && !(wsProps.getProperty(wsProps.getProperty(CIPHER_OPTION_KEY_NAME)).trim().isEmpty())) {
                wsProps.setProperty(APACHE_CIPHER_KEY_NAME, wsProps.getProperty(wsProps.getProperty(CIPHER_OPTION_KEY_NAME).trim().toLowerCase()));
            }
            wsProps.setProperty("apache.sslprotocol", getSSLProtocol(wsProps));
            // Placeholders delimited by "%" are replaced from wsProps. The cipher and protocol
            // values set above are in wsProps before either template is filled, so the SSL
            // template sees them too.
            StartupUtil.findAndReplaceStrings(httpdTemplateFileName, httpdFileName, wsProps, "%");

            String httpdsslFileName = serverHome + File.separator + DS_HTTPD_SSL_CONF_FILE;
            String httpdsslTemplateFileName = serverHome + File.separator + DS_HTTPD_SSL_CONF_TEMPLATE_FILE;            
            
            StartupUtil.findAndReplaceStrings(httpdsslTemplateFileName, httpdsslFileName, wsProps, "%");
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Caught exception in generateDSApacheHttpdConfFiles()", ex);
        }
    }
    
    /**
     * Stores a single key, dswebsettingschanged, with the given status in ds-data, and rethrows
     * any failure to the caller.
     */
    public static void setDsWebSettingsFileChangedStatus(String status) throws Exception{
        String dsWebSettingsChangedStatusFilePath = getDsDataDir() + File.separator + "dswebsettingschangedstatus.conf";
        try {
            Properties changedProps = new Properties();
            changedProps.put("dswebsettingschanged", status);
            StartupUtil.storeProperties(changedProps, dsWebSettingsChangedStatusFilePath);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception in creating ds web settings changed status file {0}", ex);
            throw ex;
        }
    }
    
    public static String getDsDataParentDir() {
        String baseDir = System.getProperty("server.home");
        // The result is server.home/webapps/DesktopCentral/client-data, which ds-data sits under.
        baseDir = baseDir+ File.separator+"webapps"+ File.separator+"DesktopCentral" + File.separator + "client-data";
        return baseDir;
    }
    
    public static String getDsDataDir() {
        return getDsDataParentDir() + File.separator + DS_DATA_DIR_NAME;
    }
    
    /* Creates the client-data folder if it is missing and records in the system property
     * isClientDataAlreadyAvailable whether the folder existed before.
    */
    private static boolean checkForClientDataAvailable() {
    	boolean folderCreated = false;
    	try {
    		File clientDataFolder = new File(getDsDataParentDir());
    		if (!clientDataFolder.exists()){
    			folderCreated = clientDataFolder.mkdirs();
    			// The property is set only while unset, so the first call in the JVM decides its
    			// value and later calls leave it alone.
    			if (System.getProperty("isClientDataAlreadyAvailable") == null) {
    	            System.setProperty("isClientDataAlreadyAvailable", "false");
    	        }
        	} else { //client-data folder already exists
        		if (System.getProperty("isClientDataAlreadyAvailable") == null) {
        			System.setProperty("isClientDataAlreadyAvailable", "true");
        		}
        	}
    	} catch (Exception e) {
    		// Failures are only printed; the method then reports that no folder was created.
    		e.printStackTrace();
    	}
    	// True only if this call created the folder; false if it already existed or mkdirs failed.
    	return folderCreated;
    }
}
