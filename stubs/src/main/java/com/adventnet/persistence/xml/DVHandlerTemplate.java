/* Stand-in for the persistence layer's DVHandlerTemplate: the DynamicValueHandler that a column's dictionary entry names. */
package com.adventnet.persistence.xml;

import java.util.Properties;

public class DVHandlerTemplate {

    private final String tableName;
    private final String columnName;
    private final DynamicValueHandler dynamicValueHandler;
    private final Properties configuredAttributes;

    public DVHandlerTemplate(String tableName, String columnName, DynamicValueHandler dynamicValueHandler, Properties configuredAttributes) {
        this.tableName = tableName;
        this.columnName = columnName;
        this.dynamicValueHandler = dynamicValueHandler;
        this.configuredAttributes = configuredAttributes;
    }

    public String getTableName() {
        return tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public DynamicValueHandler getDynamicValueHandler() {
        return dynamicValueHandler;
    }

    public Properties getConfiguredAttributes() {
        return configuredAttributes;
    }
}
