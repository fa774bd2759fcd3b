/*
 * Tests DCEvaluatorUtil, which reads bin/TrackTrial.json under a server home and returns one
 * module's object from it, giving an empty object when the file or the module is missing. It also
 * checks the fixed map from evaluator summary keys to module names, which has seven entries.
 */
package com.me.dconpremise.start.metrack.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DCEvaluatorUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void modulesAreReadFromTrackTrial() throws Exception {
        File serverHome = folder.newFolder("server");
        DCEvaluatorUtil missingFile = new DCEvaluatorUtil(serverHome.getPath());
        assertEquals(0, missingFile.getJSONFromFileForModule("PatchMgmt").length());

        File bin = new File(serverHome, "bin");
        bin.mkdirs();
        Files.write(new File(bin, "TrackTrial.json").toPath(),
                "{\"PatchMgmt\":{\"Patch_Home_page\":3},\"SoM\":{\"Add_Computer\":1}}".getBytes(StandardCharsets.UTF_8));
        // A new instance is made after the file is written, so the test does not rely on the first
        // instance reading it again.
        DCEvaluatorUtil util = new DCEvaluatorUtil(serverHome.getPath());
        JSONObject patch = util.getJSONFromFileForModule("PatchMgmt");
        assertEquals(1, patch.length());
        assertEquals(3, patch.getInt("Patch_Home_page"));
        assertEquals(0, util.getJSONFromFileForModule("Tools").length());

        HashMap<String, String> keys = util.getMETrackKeyAndModule();
        assertEquals(7, keys.size());
        assertEquals("PatchMgmt", keys.get("Patch_Evaluator_Summary"));
        assertEquals("OS_DEPLOYMENT", keys.get("OSD_Evaluator_Summary"));
    }
}
