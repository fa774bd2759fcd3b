/* Stand-in for the persistence layer's DynamicValueHandler: works out a column's value from the value in the XML. */
package com.adventnet.persistence.xml;

import java.util.Properties;

public interface DynamicValueHandler {

    Object getColumnValue(String tableName, String columnName, Properties configuredAttributes, String xmlValue) throws DynamicValueHandlingException;
}
