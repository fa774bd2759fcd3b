package com.adventnet.sd.pm.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Static DOM helpers. The String and InputStream parse methods log failures and return null, while
 * the File overload lets exceptions reach the caller.
 */
public class XmlUtil {

    private static Logger logger = Logger.getLogger(XmlUtil.class.getName());

    /**
     * Creates a new XML Document object.
     *
     * @return Document - xml document
     */
    public static Document createNewDocument() {
        // Returns null when no builder can be configured, so callers must check the result.
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();
            return doc;
        } catch (FactoryConfigurationError err) {
            logger.log(Level.INFO, "Unable to create new Document.", err);
        } catch (javax.xml.parsers.ParserConfigurationException exp) {
            logger.log(Level.INFO, "Unable to create new Document.", exp);
        }
        return null;
    }

    /**
     * Comments are dropped by default.
     */
    public static Document parseAndCreateDocument(InputStream xmlFileStream) {
        return parseAndCreateDocument(xmlFileStream, true);
    }

    /**
     * parse the specifed xml file and returns the document
     *
     * @param xmlFileStream xml file to be parsed
     * @return Document object of corresponding to the xmlFile
     */
    public static Document parseAndCreateDocument(InputStream xmlFileStream, boolean ignoreComment) {
        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // This whitespace setting only takes effect when the parser validates, which is never
            // enabled here. Blank text nodes can therefore remain, and deleteBlankNodes removes
            // them.
            docBuilderFactory.setIgnoringElementContentWhitespace(true);
            docBuilderFactory.setIgnoringComments(ignoreComment);
            // With external entities off, entities declared in a DOCTYPE are not loaded from
            // outside files or URLs during the parse.
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(xmlFileStream);
            return doc;
        } catch (FactoryConfigurationError err) {
            logger.log(Level.INFO, "Unable to parse and create Document.", err);
        } catch (javax.xml.parsers.ParserConfigurationException exp) {
            logger.log(Level.INFO, "Unable to parse and create Document.", exp);
        } catch (SAXException exp) {
            logger.log(Level.INFO, "Unable to parse and create Document.", exp);
        } catch (Exception exp) {
            logger.log(Level.INFO, "Unable to parse and create Document.", exp);
        }
        return null;
    }

    /**
     * The string goes to DocumentBuilder.parse(String), which reads it as a URI rather than a
     * plain path.
     */
    public static Document parseAndCreateDocument(String xmlFile) {
        logger.log(Level.INFO, "parseAndCreateDocument for " + xmlFile + " called.");
        return parseAndCreateDocument(xmlFile, true);
    }

    /**
     * parse the specifed xml file and returns the document
     *
     * @param xmlFile xml file to be parsed
     * @return Document object of corresponding to the xmlFile
     */
    public static Document parseAndCreateDocument(String xmlFile, boolean ignoreComment) {
        logger.log(Level.SEVERE, "parseAndCreateDocument for " + xmlFile + " with ignoreComment as " + ignoreComment + " called.");
        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            docBuilderFactory.setIgnoringElementContentWhitespace(true);
            docBuilderFactory.setIgnoringComments(ignoreComment);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            // The string is resolved as a URI, as in the overload above.
            Document doc = docBuilder.parse(xmlFile);
            return doc;
        } catch (FactoryConfigurationError err) {
            logger.log(Level.SEVERE, "Unable to parse and create Document.", err);
        } catch (javax.xml.parsers.ParserConfigurationException exp) {
            logger.log(Level.SEVERE, "Unable to parse and create Document.", exp);
        } catch (SAXException exp) {
            logger.log(Level.SEVERE, "Unable to parse and create Document.", exp);
        } catch (Exception exp) {
            logger.log(Level.SEVERE, "Unable to parse and create Document.", exp);
        }
        return null;
    }

    /**
     * parse the specified xml file and returns the document, keeping comments
     *
     * @param xmlFile xml file to be parsed
     * @return Document object created
     * @throws ParserConfigurationException 
     * @throws IOException 
     * @throws SAXException 
     */
    public static Document parseAndCreateDocument(File xmlFile) throws ParserConfigurationException, SAXException, IOException {
        // Unlike the String overloads, this one keeps comments and throws instead of returning
        // null.
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        docBuilderFactory.setIgnoringElementContentWhitespace(true);
        docBuilderFactory.setIgnoringComments(false);
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
        Document doc = docBuilder.parse(xmlFile);
        return doc;
    }

    /**
     * writes the specified document to the specified filename
     *
     * @param doc xml document to be written
     * @param fileName file into which the document is to be written
     */
    public static void writeToXML(Document doc, String fileName) throws TransformerException {
        writeToXML(doc, fileName, null, null);
    }

    /**
     * writes the specified document to the specified filename
     *
     * @param doc xml document to be written
     * @param fileName file into which the document is to be written
     */
    public static void writeToXML(Document doc, String fileName, String publicID, String systemID) throws TransformerException {
        File f = new File(fileName);
        writeToXML(doc, f, publicID, systemID);
    }

    /**
     * recursively removes whitespace-only text nodes
     *
     * @param ele element whose blank text nodes are to be removed
     */
    public static void deleteBlankNodes(Element ele) {
        if (!ele.hasChildNodes()) {
            return;
        }
        NodeList nodeList = ele.getChildNodes();
        // The child list is live, and removing a node shifts the later indices. Walking backwards
        // avoids skipping the node that follows each removal.
        for (int i = nodeList.getLength() - 1; i >= 0; i--) {
            Node node = nodeList.item(i);
            // Only TEXT_NODE children are tested. CDATA sections are a different node type and are
            // kept even when blank.
            if (node.getNodeType() == node.TEXT_NODE) {
                if (node.getNodeValue().trim().equals("")) {
                    ele.removeChild(node);
                }
            } else if (node.hasChildNodes()) {
                // Comments and processing instructions have no children, so only nodes with
                // children are descended into.
                Element elt = (Element) node;
                deleteBlankNodes(elt);
            }
        }
    }

    /**
     * writes the specified document to the specified File
     *
     * @param doc xml document to be written
     * @param file file into which the document is to be written
     * @throws TransformerConfigurationException 
     * @throws TransformerException 
     */
    public static void writeXML(Document doc, File file) throws TransformerConfigurationException, TransformerException {
        // A null document returns before any StreamResult exists, so the target file is neither
        // created nor truncated.
        if (doc == null) {
            return;
        }
        TransformerFactory tfac = TransformerFactory.newInstance();
        Transformer tf = tfac.newTransformer();
        tf.setOutputProperty(OutputKeys.INDENT, "yes");
        DOMSource doms = new DOMSource(doc);
        StreamResult stream = new StreamResult(file);
        // An identity transform emits no DOCTYPE unless these properties are set, so the
        // document's own IDs are copied across to keep it.
        if (doc.getDoctype() != null && doc.getDoctype().getPublicId() != null) {
            tf.setOutputProperty("doctype-public", doc.getDoctype().getPublicId());
        }
        if (doc.getDoctype() != null && doc.getDoctype().getSystemId() != null) {
            tf.setOutputProperty("doctype-system", doc.getDoctype().getSystemId());
        }
        tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        tf.setOutputProperty(OutputKeys.INDENT, "yes");
        // Apache-derived transformer property giving three spaces per nesting level. INDENT alone
        // only adds line breaks.
        tf.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3");
        tf.transform(doms, stream);

    }

    /**
     * writes the specified document to the specified File
     *
     * @param doc xml document to be written
     * @param f file into which the document is to be written
     */
    public static void writeToXML(Document doc, File f) throws TransformerException {
        writeToXML(doc, f, null, null);
    }

    /**
     * writes the specified document to the specified File
     *
     * @param doc xml document to be written
     * @param f file into which the document is to be written
     */
    public static void writeToXML(Document doc, File f, String publicID, String systemID) throws TransformerException {
        try {
            if (doc == null) {
                return;
            }
            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer tf = tfac.newTransformer();
            tf.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource doms = new DOMSource(doc);
            StreamResult stream = new StreamResult(f);
            // An explicit ID overrides the document's DOCTYPE, and each ID falls back on its own.
            // With publicID null and systemID "x.dtd", the public ID comes from the document and
            // the system ID is "x.dtd".
            if (publicID != null) {
                tf.setOutputProperty("doctype-public", publicID);
            } else if (doc.getDoctype() != null && doc.getDoctype().getPublicId() != null) {
                tf.setOutputProperty("doctype-public", doc.getDoctype().getPublicId());
            }

            if (systemID != null) {
                tf.setOutputProperty("doctype-system", systemID);
            } else if (doc.getDoctype() != null && doc.getDoctype().getSystemId() != null) {
                tf.setOutputProperty("doctype-system", doc.getDoctype().getSystemId());
            }

            tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            tf.setOutputProperty(OutputKeys.INDENT, "yes");
            tf.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3");
            tf.transform(doms, stream);
        } catch (TransformerException e) {
            // Logged and then rethrown, so the caller still sees the failure.
            logger.log(Level.SEVERE, "Unable to write XML to " + f, e);
            throw e;
        }
    }

    /**
     * writes the specified element to the specified File
     *
     * @param root element to be written
     * @param f file into which the element is to be written
     */
    public static void writeToXML(Element root, File f) throws TransformerException {
        writeToXML(root, f, null, null);
    }

    /**
     * Writes only the subtree under root. An element carries no DOCTYPE, so one is emitted only
     * from the explicit IDs.
     */
    public static void writeToXML(Element root, File f, String publicID, String systemID) throws TransformerException {
        try {
            if (root == null) {
                return;
            }
            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer tf = tfac.newTransformer();
            tf.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource doms = new DOMSource(root);
            StreamResult stream = new StreamResult(f);
            if (publicID != null) {
                tf.setOutputProperty("doctype-public", publicID);
            }
            if (systemID != null) {
                tf.setOutputProperty("doctype-system", systemID);
            }
            tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            tf.setOutputProperty(OutputKeys.INDENT, "yes");
            tf.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3");
            tf.transform(doms, stream);
        } catch (TransformerException e) {
            logger.log(Level.SEVERE, "Unable to write XML to " + f, e);
            throw e;
        }
    }

    /**
     * get the first child element with the specified node name
     *
     * @param el parent element which has the children
     * @param nodeName name of the node
     * @return Element first child element with the given name
     */
    public static Element getFirstChildByName(Element el, String nodeName) {
        // Only direct children are searched, and the first match in document order wins.
        // getNodeName includes any namespace prefix, so "x:item" does not match "item".
        Element elF = null;
        NodeList nl = el.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeType() == nl.item(i).ELEMENT_NODE) {
                elF = (Element) nl.item(i);
                if (elF.getNodeName().equals(nodeName)) {
                    return elF;
                }
            }
        }
        return null;
    }

    /**
     * get the child having a attribute name or NAME with a value nameVal
     *
     * @param parEl parent element which has the children
     * @param nameVal value of the name attribute to match
     * @return Element child element which has an attribute NAME=nameVal
     */
    public static Element getElementMatchingName(Element parEl, String nameVal) {
        Element el = null;
        NodeList nl = parEl.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeType() == nl.item(i).ELEMENT_NODE) {
                el = (Element) nl.item(i);
                // getAttribute returns an empty string for a missing attribute, so both spellings
                // can be tested without null checks. An empty nameVal matches the first child that
                // lacks both attributes.
                if (el.getAttribute("name").equals(nameVal) || el.getAttribute("NAME").equals(nameVal)) {
                    return el;
                }
            }
        }
        return null;
    }

    public static void setAttribute(String name, String value, Element ele) {
        setAttribute(name, value, ele, null);
    }

    /**
     * Sets a Attribute denoted by name with value to the element
     * if value is null, defaultValue is set instead unless it is null too
     *
     * @param name name of the attribute
     * @param value value for the attribute
     * @param ele element to which the attr is to be Attached
     * @param defaultValue value used when value is null
     */
    public static void setAttribute(String name, String value, Element ele, String defaultValue) {
        // A null name is ignored. A null value with a null default leaves any existing attribute
        // in place rather than removing it.
        if (name == null) {
            return;
        }
        if (value == null) {
            if (defaultValue != null) {
                ele.setAttribute(name, defaultValue);
            }
            return;
        }
        ele.setAttribute(name, value);
    }

    /**
     * adds a childelement to a element and sets text node value to it.
     *
     * @param document document to which the new element is to be attached
     * @param element element to which the new child element is to appended
     * @param nodeName name of the child element to be added
     * @param value value of the text child node to be added to the child element
     */
    public static void addElementNode(Document document, Element element, String nodeName, String value) {

        // A null parent does nothing. A null document with a non-null parent raises
        // NullPointerException, which the catch below prints and swallows.
        if (element == null) {
            return;
        }
        Element childElement = null;
        try {
            childElement = document.createElement(nodeName);
            // The text node starts with nodeName as its content, and the next line replaces that
            // with value.
            Node elementText = document.createTextNode(nodeName);
            elementText.setNodeValue(value);
            childElement.appendChild(elementText);
            element.appendChild(childElement);
        } catch (Exception domex) {
            domex.printStackTrace();
        }
    }

    /**
     * sets an attribute on the element, then adds a childelement to it and
     * sets text node value to the child.
     *
     * @param document document to which the new element is to be attached
     * @param element element to which the new child element is to appended
     * @param attrName name of the attribute to set on element
     * @param attrValue value of the attribute to set on element
     * @param nodeName name of the child element to be added
     * @param value value of the text child node to be added to the child element
     */
    public static void addElementNodeAndAttr(Document document, Element element, String attrName, String attrValue, String nodeName, String value) {

        if (element == null) {
            return;
        }
        try {
            // The attribute is set before the child is added. If setting it throws, no child is
            // appended.
            setAttribute(attrName, attrValue, element);
            addElementNode(document, element, nodeName, value);
        } catch (Exception domex) {
            domex.printStackTrace();
        }
    }
}
