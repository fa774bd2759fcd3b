/*
 * Tests WebServerUtil's settings, web socket, write-access and implementation-loading helpers
 * against a server home that newServerHome lays out before each test from the project's
 * server/conf folder. newServerHome is public so the starter tests share it, and it also resets
 * the implementation class that unknownImplementationGivesNoInstance changes. The folders come
 * from the server.home and basedir system properties, which the test run must set.
 */
package com.adventnet.sym.start.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.me.dconpremise.start.util.WebServerUtilImpl;

import java.io.File;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WebServerUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Lays the test run's server home anew, with the shipped settings and templates. */
    public static File newServerHome() throws Exception {
        // A missing server.home property makes new File throw NullPointerException.
        File home = new File(System.getProperty("server.home"));
        FileUtils.deleteDirectory(home);
        FileUtils.copyDirectory(new File(System.getProperty("basedir"), "server/conf"), new File(home, "conf"));
        WebServerUtil.setInstanceClass(WebServerUtilImpl.class.getName());
        return home;
    }

    private static void store(String name, String value) throws Exception {
        Properties props = new Properties();
        props.setProperty(name, value);
        WebServerUtil.storeProperWebServerSettings(props);
    }

    @Before
    public void setUp() throws Exception {
        newServerHome();
    }

    @Test
    public void webServerSettingsAreReadStoredAndRefreshed() throws Exception {
        assertEquals("8020", WebServerUtil.getWebServerSettings().getProperty("http.port"));
        // A key suffixed with this machine's os.arch is expected to override http.port when
        // settings are read with TRUE and to be ignored with FALSE.
        store("http.port." + System.getProperty("os.arch"), "9020");
        assertEquals("9020", WebServerUtil.getWebServerSettings(Boolean.TRUE).getProperty("http.port"));
        assertEquals("8020", WebServerUtil.getWebServerSettings(Boolean.FALSE).getProperty("http.port"));
        assertEquals("8383", WebServerUtil.getWebServerSettings().getProperty("https.port"));

        // refreshWebServerSettings is expected to return 0 while conf/websettings.conf exists and
        // 1 once it is deleted.
        assertEquals(0, WebServerUtil.refreshWebServerSettings());
        assertEquals("9020", WebServerUtil.getWebServerSettings().getProperty("http.port." + System.getProperty("os.arch")));
        new File(System.getProperty("server.home"), "conf/websettings.conf").delete();
        assertEquals(1, WebServerUtil.refreshWebServerSettings());
    }

    @Test
    public void webSocketSettings() throws Exception {
        assertEquals("false", WebServerUtil.getWSSettingsProps().getProperty("websocket.gateway.enabled"));
        assertFalse(WebServerUtil.isWebSocketGatewayEnabled());
        // Writing or deleting wssettings.conf changes the answer with no refresh call, so the file
        // is expected to be read on each call; a missing file counts as disabled.
        FileUtils.write(new File(System.getProperty("server.home"), "conf/wssettings.conf"), "websocket.gateway.enabled=true\n", "UTF-8");
        assertTrue(WebServerUtil.isWebSocketGatewayEnabled());
        new File(System.getProperty("server.home"), "conf/wssettings.conf").delete();
        assertFalse(WebServerUtil.isWebSocketGatewayEnabled());
    }

    @Test
    public void writeAccessAndRepositoriesStatus() throws Exception {
        File repository = folder.newFolder("patches");
        File missing = new File(folder.getRoot(), "missing");
        assertTrue(WebServerUtil.hasWriteAccess(repository.getPath()));
        // The write check is expected to leave no file behind.
        assertEquals(0, repository.list().length);
        assertFalse(WebServerUtil.hasWriteAccess(missing.getPath()));

        store("repository.patches", repository.getPath());
        store("repository.software", missing.getPath());
        // Each repository.<name> setting gives one entry keyed by <name>, so repository.patches
        // and repository.software give the two entries patches and software.
        Properties status = WebServerUtil.getRepositoriesAccessStatus();
        assertEquals(2, status.size());
        assertEquals("true", status.getProperty("patches"));
        assertEquals("false", status.getProperty("software"));
    }

    @Test
    public void unknownImplementationGivesNoInstance() {
        WebServerUtil.setInstanceClass("com.me.dconpremise.start.util.NoSuchWebServerUtil");
        // A class that cannot be loaded gives null, not an exception; the class is then set back
        // so other tests get WebServerUtilImpl.
        assertNull(WebServerUtil.getWebServerUtilAPI());
        WebServerUtil.setInstanceClass(WebServerUtilImpl.class.getName());
        assertTrue(WebServerUtil.getWebServerUtilAPI() instanceof WebServerUtilImpl);
    }
}
