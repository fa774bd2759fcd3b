/*
 * Runs DCStarter.main against a fresh server home and checks what it leaves in
 * client-data/ds-data: the HTTP and SSL web server templates, the JSON file naming their paths and
 * the changed-status flag; with a patch file argument it also populates that file's rows into
 * DataAccess. The helpers read these outputs from the dsData folder that setUp lays out anew
 * before each test.
 */
package com.adventnet.sym.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.xml.ConfigurationPopulationException;
import com.adventnet.sd.pm.xml.Xml2DoConverterTest;
import com.adventnet.sym.start.util.WebServerUtil;
import com.adventnet.sym.start.util.WebServerUtilTest;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DCStarterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File dsData;

    @Before
    public void setUp() throws Exception {
        // newServerHome wipes and recopies the server home, so no file written by an earlier test
        // remains.
        dsData = new File(WebServerUtilTest.newServerHome(), "webapps/DesktopCentral/client-data/ds-data");
    }

    private String read(String name) throws Exception {
        return FileUtils.readFileToString(new File(dsData, name), StandardCharsets.UTF_8);
    }

    private String changedStatus() throws Exception {
        Properties status = new Properties();
        try (InputStream in = new FileInputStream(new File(dsData, "dswebsettingschangedstatus.conf"))) {
            status.load(in);
        }
        // Gives null when the file has no dswebsettingschanged key; a missing file throws
        // FileNotFoundException.
        return status.getProperty("dswebsettingschanged");
    }

    @Test
    public void startGeneratesDsWebSettingsAndPopulatesPatchData() throws Exception {
        File mssecure = folder.newFile("mssecure.xml");
        FileUtils.copyFile(Xml2DoConverterTest.resource("mssecure.xml"), mssecure);
        DCStarter.main(new String[]{mssecure.getPath()});

        String httpd = read("template.conf");
        assertTrue(httpd, httpd.contains("Listen 8020\n"));
        assertTrue(httpd, httpd.contains("\nInclude conf/gzip-compression.conf\n"));
        String ssl = read("template-ssl.conf");
        assertTrue(ssl, ssl.contains("Listen 8383\n"));
        assertTrue(ssl, ssl.contains("SSLProtocol -all +TLSv1.2 +TLSv1.3\n"));
        // The cipher suite is expected to equal the settings' strong value, so the check follows
        // the shipped settings rather than a fixed list.
        assertTrue(ssl, ssl.contains("SSLCipherSuite " + WebServerUtil.getWebServerSettings().getProperty("strong") + "\n"));
        JSONObject paths = new JSONObject(read("ds-web-settings.json")).getJSONObject("ds-web-settings");
        // The paths are relative, use the platform separator and start with Client-data in a
        // capital C, unlike the client-data folder on disk.
        assertEquals("Client-data" + File.separator + "ds-data" + File.separator + "template.conf", paths.getString("ds-httpd-file-path"));
        assertEquals("Client-data" + File.separator + "ds-data" + File.separator + "template-ssl.conf", paths.getString("ds-httpd-ssl-file-path"));
        assertEquals("true", changedStatus());

        assertEquals("MS08-067", Xml2DoConverterTest.findRow(DataAccess.get("Patch"), "Patch", "PATCHNAME", "KB958644").get("BULLETINID"));
        assertEquals("Server Service", Xml2DoConverterTest.findRow(DataAccess.get("Bulletin"), "Bulletin", "BULLETINID", "MS08-067").get("TITLE"));
    }

    @Test
    public void dsFilesAreReplacedOnlyWhenASettingChanges() throws Exception {
        DCStarter.main(new String[0]);
        // Setting the flag to false by hand shows whether the next start rewrites it: with no
        // setting changed it stays false and the template keeps port 8020.
        FileUtils.write(new File(dsData, "dswebsettingschangedstatus.conf"), "dswebsettingschanged=false\n", StandardCharsets.UTF_8);
        DCStarter.main(new String[0]);
        assertEquals("false", changedStatus());
        assertTrue(read("template.conf").contains("Listen 8020\n"));

        Properties props = new Properties();
        props.setProperty("http.port", "9090");
        // A new HTTP port is a changed setting, so the next start is expected to set the flag to
        // true and write Listen 9090.
        WebServerUtil.storeProperWebServerSettings(props);
        DCStarter.main(new String[0]);
        assertEquals("true", changedStatus());
        assertTrue(read("template.conf").contains("Listen 9090\n"));
    }

    @Test
    public void missingPatchFileFailsNamingTheModule() throws Exception {
        try {
            DCStarter.main(new String[]{new File(folder.getRoot(), "mssecure.xml").getPath()});
            fail("a missing file was populated");
        } catch (ConfigurationPopulationException ex) {
            // Only the ending is checked, so the test does not depend on how the message names the
            // missing file.
            assertTrue(ex.getMessage(), ex.getMessage().endsWith("is not packaged with the module PatchMgmt"));
        }
    }
}
