/*
 * Checks that MSSecurePopulationHandler converts a file named by a ConfFile row and either hands
 * the rows to the class named in POPULATORCLASS or, when that is null, writes them through
 * DataAccess. The populate helper builds the one-row ConfFile object and roots the ConfUrlInfo at
 * the folder holding the mssecure.xml resource, where both file names are expected to be found.
 * The refusal test relies on the database keeping the first run's rows.
 */
package com.adventnet.sd.pm.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.xml.ConfUrlInfo;
import com.adventnet.persistence.xml.ConfigurationPopulationException;
import com.adventnet.persistence.xml.ConfigurationPopulator;

import org.junit.Test;

public class MSSecurePopulationHandlerTest {

    /**
     * Keeps the data object in a static field so the test can read it after the handler has made
     * and called the populator by class name; the field holds the last call's value across tests.
     */
    public static class RecordingPopulator implements ConfigurationPopulator {
        static DataObject populated;

        public void populate(DataObject data) {
            populated = data;
        }
    }

    private static void populate(String fileName, String populatorClass) throws Exception {
        DataObject confFile = DataAccess.constructDataObject();
        Row row = new Row("ConfFile");
        row.set("URL", fileName);
        row.set("POPULATORCLASS", populatorClass);
        confFile.addRow(row);
        new MSSecurePopulationHandler().populate(new ConfUrlInfo("PatchMgmt", Xml2DoConverterTest.resource("mssecure.xml").getParentFile()), confFile);
    }

    @Test
    public void populatorClassTakesTheData() throws Exception {
        int bulletins = DataAccess.get("Bulletin").getRows("Bulletin").size();
        populate("mssecure.xml", RecordingPopulator.class.getName());
        Xml2DoConverterTest.assertWindowsRows(RecordingPopulator.populated);
        // An unchanged bulletin count shows that a populator class takes the place of the database
        // write.
        assertEquals(bulletins, DataAccess.get("Bulletin").getRows("Bulletin").size());
    }

    @Test
    public void populatingTheSameDataTwiceIsRefused() throws Exception {
        populate("advisories.xml", null);
        assertEquals("Important", Xml2DoConverterTest.findRow(DataAccess.get("LinuxAdvisory"), "LinuxAdvisory", "BULLETINID", "RHSA-2024:0001").get("SEVERITY"));
        int patches = DataAccess.get("Patch").getRows("Patch").size();
        try {
            populate("advisories.xml", null);
            fail("the same advisories were populated twice");
        } catch (ConfigurationPopulationException ex) {
            // The repeated write is expected to fail in DataAccess and reach the caller wrapped,
            // with no patch rows added.
            assertTrue(ex.getCause() instanceof DataAccessException);
        }
        assertEquals(patches, DataAccess.get("Patch").getRows("Patch").size());
    }
}
