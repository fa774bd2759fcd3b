/* Stand-in for the device management framework's StartupUtil: the file helpers that the server's start uses. */
package com.me.devicemanagement.onpremise.start;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

public class StartupUtil {

    public static boolean fileContentEquals(File file1, File file2) throws IOException {
        return FileUtils.contentEquals(file1, file2);
    }

    /** Writes outputFile as the template with each delimiter+key+delimiter of a property replaced by its value. */
    public static void findAndReplaceStrings(String templateFile, String outputFile, Properties props, String delimiter) throws IOException {
        String content = FileUtils.readFileToString(new File(templateFile), StandardCharsets.UTF_8);
        for (String key : props.stringPropertyNames()) {
            content = content.replace(delimiter + key + delimiter, props.getProperty(key));
        }
        FileUtils.writeStringToFile(new File(outputFile), content, StandardCharsets.UTF_8);
    }

    public static void storeProperties(Properties props, String fileName) throws IOException {
        try (OutputStream out = new FileOutputStream(fileName)) {
            props.store(out, null);
        }
    }
}
