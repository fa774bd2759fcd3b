/*
 * Picks a parser and returns the DataObject it builds: names ending in "mssecure.xml" or
 * "msproduct.xml" go to XmlParser, any other name goes to LinuxXmlParser, and the InputSource form
 * chooses by an explicit OS type instead.
 */
package com.adventnet.sd.pm.xml;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Xml2DoConverter {

    private static Logger logger = Logger.getLogger(Xml2DoConverter.class.getName());

    /**
     * The suffix test is case-sensitive, so "MSSECURE.XML" goes to LinuxXmlParser; each call
     * builds a fresh parser, so no parser state carries between calls.
     */
    public static DataObject transform(String xmlFileName) throws SAXException, java.io.IOException, DataAccessException
    {
        // if the file name doesn't end with mssecure.xml or msproduct.xml
        // we assume xml belongs to linux
        if(!xmlFileName.endsWith("mssecure.xml") && !xmlFileName.endsWith("msproduct.xml")){
            logger.log(Level.INFO,"Calling linux parser");
            return new LinuxXmlParser().transform(xmlFileName);
        }
        logger.log(Level.INFO,"Calling mssecure parser");
        return new XmlParser().transform(xmlFileName);
    }

    public static DataObject transform(InputSource input,String osType) throws SAXException, java.io.IOException, DataAccessException
    {
        // Only the exact, case-sensitive "Windows" reaches XmlParser; null or "windows" falls
        // through to LinuxXmlParser.
        if("Windows".equals(osType)){
            logger.log(Level.INFO,"Calling mssecure parser");
            return new XmlParser().transform(input);
        }
        logger.log(Level.INFO,"Calling linux parser");
        return new LinuxXmlParser().transform(input);
    }

    public static DataObject transform(URL url) throws SAXException, java.io.IOException, DataAccessException
    {
        // Tests the URL's full string, so "a/mssecure.xml?v=2" fails both suffix checks and goes
        // to LinuxXmlParser.
        if(!url.toString().endsWith("mssecure.xml") && !url.toString().endsWith("msproduct.xml")){
            logger.log(Level.INFO,"Calling linux parser");
            return new LinuxXmlParser().transform(url);
        }
        logger.log(Level.INFO,"Calling mssecure parser");
        return new XmlParser().transform(url);
    }
}
