/*
 * Tests XmlUtil's DOM helpers by building a settings document, writing it and reading it back
 * through the path, stream and File overloads of parseAndCreateDocument, then checks that failures
 * show as a TransformerException on write and as null on parse.
 */
package com.adventnet.sd.pm.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.transform.TransformerException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void documentIsBuiltWrittenAndReadBack() throws Exception {
        Document doc = XmlUtil.createNewDocument();
        Element root = doc.createElement("Settings");
        doc.appendChild(root);
        XmlUtil.addElementNode(doc, root, "Port", "8020");
        XmlUtil.addElementNodeAndAttr(doc, root, "version", "2", "Host", "localhost");
        Element server = doc.createElement("Server");
        root.appendChild(server);
        XmlUtil.setAttribute("NAME", "ds1", server);
        // With a null value the fallback, distribution, is written; with a null value and no
        // fallback the attribute is left out, as the read-back shows.
        XmlUtil.setAttribute("role", null, server, "distribution");
        XmlUtil.setAttribute("zone", null, server);
        File file = folder.newFile("settings.xml");
        XmlUtil.writeToXML(doc, file.getPath());

        Document fromFile = XmlUtil.parseAndCreateDocument(file.getPath());
        Document fromStream;
        try (InputStream in = new FileInputStream(file)) {
            fromStream = XmlUtil.parseAndCreateDocument(in);
        }
        for (Document read : new Document[]{fromFile, fromStream, XmlUtil.parseAndCreateDocument(file)}) {
            Element readRoot = read.getDocumentElement();
            // Whitespace text nodes are removed first, so the count is 3, for Port, Host and
            // Server, however writeToXML indents the file.
            XmlUtil.deleteBlankNodes(readRoot);
            assertEquals(3, readRoot.getChildNodes().getLength());
            assertEquals("2", readRoot.getAttribute("version"));
            assertEquals("8020", XmlUtil.getFirstChildByName(readRoot, "Port").getTextContent());
            assertEquals("localhost", XmlUtil.getFirstChildByName(readRoot, "Host").getTextContent());
            assertNull(XmlUtil.getFirstChildByName(readRoot, "Missing"));
            // getElementMatchingName is expected to find the element whose NAME is ds1, and to
            // give null for ds2.
            Element readServer = XmlUtil.getElementMatchingName(readRoot, "ds1");
            assertEquals("distribution", readServer.getAttribute("role"));
            assertEquals(false, readServer.hasAttribute("zone"));
            assertNull(XmlUtil.getElementMatchingName(readRoot, "ds2"));
        }
    }

    @Test
    public void writingToAMissingFolderFails() throws Exception {
        final Document doc = XmlUtil.createNewDocument();
        doc.appendChild(doc.createElement("Settings"));
        final File file = new File(folder.getRoot(), "missing/settings.xml");
        // Both writeToXML overloads are expected to fail when the parent folder does not exist
        // rather than create it.
        assertThrows(TransformerException.class, () -> XmlUtil.writeToXML(doc, file.getPath()));
        assertThrows(TransformerException.class, () -> XmlUtil.writeToXML(doc.getDocumentElement(), file));
    }

    @Test
    public void malformedFileGivesNull() throws Exception {
        File file = folder.newFile("broken.xml");
        Files.write(file.toPath(), "<Settings><Port>".getBytes(StandardCharsets.UTF_8));
        // An unclosed document is expected to give null from the path and stream overloads, not an
        // exception.
        assertNull(XmlUtil.parseAndCreateDocument(file.getPath()));
        try (InputStream in = new FileInputStream(file)) {
            assertNull(XmlUtil.parseAndCreateDocument(in));
        }
    }
}
