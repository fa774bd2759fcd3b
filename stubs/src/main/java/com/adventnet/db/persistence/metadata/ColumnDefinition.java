/* Stand-in for the persistence layer's ColumnDefinition: one column as its data dictionary entry defines it. */
package com.adventnet.db.persistence.metadata;

import java.util.Properties;

public class ColumnDefinition {

    private final String tableName;
    private final Properties attributes;

    /** @param attributes the attributes of the column's dictionary entry (name, type, generated, ...) */
    public ColumnDefinition(String tableName, Properties attributes) {
        this.tableName = tableName;
        this.attributes = attributes;
    }

    public String getTableName() {
        return tableName;
    }

    public String getColumnName() {
        return attributes.getProperty("name");
    }

    /** BIGINT, INTEGER, BOOLEAN or CHAR */
    public String getDataType() {
        return attributes.getProperty("type");
    }

    /** true when a new row generates the column's value */
    public boolean isGenerated() {
        return Boolean.parseBoolean(attributes.getProperty("generated"));
    }

    public Properties getAttributes() {
        return attributes;
    }
}
