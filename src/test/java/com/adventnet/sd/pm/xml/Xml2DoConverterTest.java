/*
 * Tests Xml2DoConverter, which turns patch XML into a DataObject of rows under Windows or Linux
 * rules, and XmlParser.main, which is expected to convert a logging.xml in the working directory
 * and log the result. assertWindowsRows and findRow are public so the population and start-up
 * tests can check the same mssecure.xml rows. The inline documents check the conversion rules: an
 * element with no table is passed through, a repeated bulletin is kept once, and a value that
 * fails conversion drops only its own row while generated keys still link parents and children.
 */
package com.adventnet.sd.pm.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

public class Xml2DoConverterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Looks the name up from the class path root; new File(URI) accepts only file URIs, so this
     * works while resources are plain files, and a missing resource gives null and so a
     * NullPointerException.
     */
    public static File resource(String name) throws Exception {
        return new File(Xml2DoConverterTest.class.getResource("/" + name).toURI());
    }

    private static DataObject windows(String xml) throws Exception {
        return Xml2DoConverter.transform(new InputSource(new StringReader(xml)), "Windows");
    }

    /** Asserts the rows of the test's mssecure.xml. */
    public static void assertWindowsRows(DataObject data) {
        // The generated PRODUCTID, PATCHID and DATASTOREID values are only compared with each
        // other, never with constants, so the checks hold whatever numbers the converter assigns.
        List<Row> patches = data.getRows("Patch");
        assertEquals(2, patches.size());
        assertEquals(2, data.getRows("Bulletin").size());
        assertEquals(2, data.getRows("MSBulletin").size());
        assertEquals("Windows", data.getFirstValue("BulletinDatastore", "TYPE"));
        assertEquals("1.0", data.getFirstValue("BulletinDatastore", "DATAVERSION"));
        assertEquals(data.getFirstValue("BulletinDatastore", "DATASTOREID"), data.getFirstValue("Bulletin", "DATASTOREID"));
        assertEquals(Boolean.TRUE, data.getFirstValue("MSBulletin", "SUPPORTED"));
        Row product = data.getRows("Product").get(0);
        assertEquals("Windows XP", product.get("NAME"));
        assertEquals("5.1", product.get("VERSION"));
        assertEquals(product.get("PRODUCTID"), data.getFirstValue("MSProduct", "PRODUCTID"));
        // Each of the two patches must have its own MSPatch and AffectedProduct rows, found
        // through its PATCHID, pointing at location 1 and at the single Windows XP product.
        for (int i = 0; i < 2; i++) {
            Row patch = patches.get(i);
            Row msPatch = findRow(data, "MSPatch", "PATCHID", patch.get("PATCHID"));
            assertEquals(1L, msPatch.get("LOCATIONID"));
            assertEquals(product.get("PRODUCTID"), findRow(data, "AffectedProduct", "PATCHID", patch.get("PATCHID")).get("PRODUCTID"));
        }
        assertEquals("MS08-067", findRow(data, "Patch", "PATCHNAME", "KB958644").get("BULLETINID"));
        assertEquals("MS09-001", findRow(data, "Patch", "PATCHNAME", "KB958687").get("BULLETINID"));
        assertEquals(Boolean.TRUE, findRow(data, "MSPatch", "PATCHID", findRow(data, "Patch", "PATCHNAME", "KB958687").get("PATCHID")).get("NOREBOOT"));
        assertEquals("http://example.invalid/KB958644.exe", data.getFirstValue("Location", "PATH"));
        assertEquals("Windows", data.getFirstValue("MSProductFamilyDetail", "NAME"));
        assertEquals(data.getFirstValue("MSProductFamilyDetail", "FAMILYID"), data.getFirstValue("MSProductFamily", "FAMILYID"));
        assertEquals(product.get("PRODUCTID"), data.getFirstValue("MSProductFamily", "PRODUCTID"));
    }

    public static Row findRow(DataObject data, String table, String column, Object value) {
        for (Row row : data.getRows(table)) {
            // value.equals compares exactly, so a Long id never matches an Integer column value,
            // and a null value throws at the first row.
            if (value.equals(row.get(column))) {
                return row;
            }
        }
        // The message carries the whole data object so a failure shows what the converter
        // produced.
        throw new AssertionError("No " + table + " row with " + column + "=" + value + " in " + data);
    }

    @Test
    public void windowsPatchDataConverts() throws Exception {
        // The file is copied to a temporary folder so transform is exercised with a plain path
        // string.
        File mssecure = folder.newFile("mssecure.xml");
        Files.copy(resource("mssecure.xml").toPath(), mssecure.toPath(), StandardCopyOption.REPLACE_EXISTING);
        assertWindowsRows(Xml2DoConverter.transform(mssecure.getPath()));
    }

    @Test
    public void linuxAdvisoriesConvert() throws Exception {
        // The InputSource gets the file's URI string, so the parser opens the file itself.
        DataObject data = Xml2DoConverter.transform(new InputSource(resource("advisories.xml").toURI().toString()), "Linux");
        assertEquals("Linux", data.getFirstValue("BulletinDatastore", "TYPE"));
        assertEquals("2.0", data.getFirstValue("BulletinDatastore", "DATAVERSION"));
        assertEquals("RHSA-2024:0001", data.getFirstValue("Bulletin", "BULLETINID"));
        assertEquals("openssl update", data.getFirstValue("Bulletin", "TITLE"));
        assertEquals("RHSA-2024:0001", data.getFirstValue("LinuxAdvisory", "BULLETINID"));
        assertEquals("Important", data.getFirstValue("LinuxAdvisory", "SEVERITY"));
        Object patchId = data.getFirstValue("Patch", "PATCHID");
        assertNotNull(patchId);
        assertEquals("RHSA-2024:0001", data.getFirstValue("Patch", "BULLETINID"));
        assertEquals(patchId, data.getFirstValue("LinuxPatch", "PATCHID"));
        assertEquals("openssl", data.getFirstValue("LinuxPatch", "PACKAGENAME"));
        assertEquals(patchId, data.getFirstValue("AffectedProduct", "PATCHID"));
        assertEquals(101L, data.getFirstValue("AffectedProduct", "PRODUCTID"));
        assertEquals(101L, data.getFirstValue("Product", "PRODUCTID"));

        // a value that fails conversion leaves its row out, and the next advisory keeps its parent
        data = Xml2DoConverter.transform(new InputSource(new StringReader("<AdvisoryData DataVersion='2'>"
                + "<LinuxAdvisory ADVISORYID='A1'><Patch PATCHNAME='p1' PRODUCTID='x'/></LinuxAdvisory>"
                + "<LinuxAdvisory ADVISORYID='A2'/></AdvisoryData>")), "Linux");
        // PRODUCTID='x' is not a number, so the AffectedProduct row is the one dropped, while p1's
        // Patch and LinuxPatch rows still share one PATCHID.
        assertEquals(0, data.getRows("AffectedProduct").size());
        assertEquals(data.getFirstValue("Patch", "PATCHID"), data.getFirstValue("LinuxPatch", "PATCHID"));
        assertEquals(data.getFirstValue("BulletinDatastore", "DATASTOREID"), findRow(data, "Bulletin", "BULLETINID", "A2").get("DATASTOREID"));
    }

    @Test
    public void conversionRules() throws Exception {
        // Attribute names here are mixed case, such as BulletinID, while rows are read by
        // upper-case column names, so the converter is expected to match columns without regard to
        // case.
        DataObject data = windows("<BulletinDatastore DataVersion='1'><Unknown Kind='x'>"
                + "<Bulletin BulletinID='MS10-001' Title='first'><Patch PatchName='KB1'>"
                + "<FileChg SFileChangeID='7' FileName='a.dll'/><FileChg AFileChangeID='8' FileName='b.dll'/>"
                + "</Patch></Bulletin></Unknown>"
                + "<Bulletin BulletinID='MS10-001' Title='again'/></BulletinDatastore>");
        // the element with no table is skipped, its children are read
        assertEquals(1, data.getRows("Patch").size());
        assertEquals("MS10-001", data.getFirstValue("Patch", "BULLETINID"));
        // the repeated bulletin is kept once
        assertEquals(1, data.getRows("Bulletin").size());
        assertEquals("first", data.getFirstValue("Bulletin", "TITLE"));
        // SFileChangeID lands in FILECHANGEID, an AFileChangeID leaves its row out
        assertEquals(1, data.getRows("MSFileChg").size());
        assertEquals(7L, data.getFirstValue("MSFileChg", "FILECHANGEID"));
        assertEquals("a.dll", data.getFirstValue("MSFileChg", "FILENAME"));
        assertEquals(data.getFirstValue("Patch", "PATCHID"), data.getFirstValue("MSFileChg", "PATCHID"));

        // a value that fails conversion leaves its row out, and the rows around it keep their parents
        data = windows("<BulletinDatastore DataVersion='1'><Bulletin BulletinID='MS10-002' Supported='true'>"
                + "<Patch PatchName='KB2' LocationID='x'/></Bulletin><Bulletin BulletinID='MS10-003'/></BulletinDatastore>");
        // LocationID='x' is not a number, so only KB2's MSPatch row is dropped; its Patch row, the
        // MSBulletin of MS10-002 and the next bulletin are kept.
        assertEquals(0, data.getRows("MSPatch").size());
        assertEquals("MS10-002", data.getFirstValue("Patch", "BULLETINID"));
        assertEquals(Boolean.TRUE, findRow(data, "MSBulletin", "BULLETINID", "MS10-002").get("SUPPORTED"));
        assertEquals(data.getFirstValue("BulletinDatastore", "DATASTOREID"), findRow(data, "Bulletin", "BULLETINID", "MS10-003").get("DATASTOREID"));
    }

    @Test
    public void testMainConvertsLoggingXml() throws Exception {
        // main takes no arguments and is expected to read logging.xml from the working directory,
        // so the file is copied there and deleted in the finally block.
        File loggingXml = new File("logging.xml");
        Files.copy(resource("mssecure.xml").toPath(), loggingXml.toPath(), StandardCopyOption.REPLACE_EXISTING);
        final List<Object> results = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                // Only the record with the final-data message is kept, and its first parameter is
                // taken as the converted DataObject.
                if (record.getMessage().startsWith("DEBUG XmlParser Final DataObject")) {
                    results.add(record.getParameters()[0]);
                }
            }
            public void flush() {
            }
            public void close() {
            }
        };
        Logger logger = Logger.getLogger(XmlParser.class.getName());
        // FINE lets the debug record through; the finally block removes the handler and sets the
        // level back to null, so the logger again inherits its parent's level in later tests.
        logger.setLevel(Level.FINE);
        logger.addHandler(handler);
        try {
            XmlParser.main(new String[0]);
        } finally {
            logger.removeHandler(handler);
            logger.setLevel(null);
            loggingXml.delete();
        }
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof DataObject);
        assertWindowsRows((DataObject) results.get(0));
    }
}
