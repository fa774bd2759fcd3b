/* Stand-in for the device management framework's WebServerUtil: the web server and WebSocket settings of the server
 * home (the system property server.home), and the helpers that the httpd conf files are generated with. */
package com.me.devicemanagement.onpremise.start.util;

import com.me.devicemanagement.onpremise.start.StartupUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WebServerUtil {

    protected static Logger logger = Logger.getLogger(WebServerUtil.class.getName());

    public static String getServerHomeCanonicalPath() throws IOException {
        return new File(System.getProperty("server.home")).getCanonicalPath();
    }

    private static String getConfFileName(String name) throws IOException {
        return getServerHomeCanonicalPath() + File.separator + "conf" + File.separator + name;
    }

    private static Properties readConfFile(String name) throws IOException {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(getConfFileName(name))) {
            props.load(in);
        }
        return props;
    }

    public static Properties getWebServerSettings() throws Exception {
        return readConfFile("websettings.conf");
    }

    /** @param convertWebSettingsPropsBasedOnArch when TRUE, a setting name.os_arch (the JVM's os.arch) takes the place of name */
    public static Properties getWebServerSettings(Boolean convertWebSettingsPropsBasedOnArch) throws Exception {
        Properties props = getWebServerSettings();
        if (Boolean.TRUE.equals(convertWebSettingsPropsBasedOnArch)) {
            String suffix = "." + System.getProperty("os.arch");
            for (String name : props.stringPropertyNames()) {
                if (name.endsWith(suffix)) {
                    props.setProperty(name.substring(0, name.length() - suffix.length()), props.getProperty(name));
                }
            }
        }
        return props;
    }

    /** Writes the settings over the stored ones into websettings.conf. */
    public static void storeProperWebServerSettings(Properties webServerProps) throws Exception {
        Properties props = getWebServerSettings();
        props.putAll(webServerProps);
        StartupUtil.storeProperties(props, getConfFileName("websettings.conf"));
    }

    public static Properties getWSSettingsProps() throws Exception {
        return readConfFile("wssettings.conf");
    }

    public static boolean isWebSocketGatewayEnabled() {
        try {
            return Boolean.parseBoolean(getWSSettingsProps().getProperty("websocket.gateway.enabled"));
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Unable to read the WebSocket settings", ex);
            return false;
        }
    }

    /** @return whether a file can be created in the folder; the file is removed again */
    public static boolean hasWriteAccess(String folder) {
        try {
            File.createTempFile("writeaccess", ".tmp", new File(folder)).delete();
            return true;
        } catch (IOException ex) {
            logger.log(Level.INFO, "No write access to " + folder, ex);
            return false;
        }
    }

    /** @return for each web setting repository.name (a folder), name with true or false for write access */
    public static Properties getRepositoriesAccessStatus() {
        Properties status = new Properties();
        try {
            Properties props = getWebServerSettings();
            for (String name : props.stringPropertyNames()) {
                if (name.startsWith("repository.")) {
                    status.setProperty(name.substring("repository.".length()), String.valueOf(hasWriteAccess(props.getProperty(name))));
                }
            }
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Unable to read the repositories from the web settings", ex);
        }
        return status;
    }

    /** @return 0 when the stored settings were read and stored back, 1 when not */
    public static int refreshWebServerSettings() {
        try {
            storeProperWebServerSettings(getWebServerSettings());
            return 0;
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Unable to refresh the web server settings", ex);
            return 1;
        }
    }

    public static void includeGzipCompressionFiles(Properties wsProps) {
        boolean gzip = Boolean.parseBoolean(wsProps.getProperty("agent.gzip.compression"));
        wsProps.setProperty("gzip.compression.conf", gzip ? "Include conf/gzip-compression.conf" : "");
    }

    /** @return -all and +P for each P of the comma-separated ssl.protocols; -all +TLSv1.2 when it is not set */
    public static String getSSLProtocol(Properties wsProps) {
        String protocols = wsProps.getProperty("ssl.protocols");
        if (protocols == null || protocols.trim().isEmpty()) {
            return "-all +TLSv1.2";
        }
        StringBuilder sslProtocol = new StringBuilder("-all");
        for (String protocol : protocols.split(",")) {
            sslProtocol.append(" +").append(protocol.trim());
        }
        return sslProtocol.toString();
    }
}
