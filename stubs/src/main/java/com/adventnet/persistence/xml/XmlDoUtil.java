/* Stand-in for the persistence layer's XmlDoUtil: turns XML values into column values. */
package com.adventnet.persistence.xml;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;

public class XmlDoUtil {

    /** @return a Long, Integer or Boolean for those types, else the string; null for an empty value of a type other than CHAR */
    public static Object convert(String value, String dataType) {
        if ("CHAR".equals(dataType)) {
            return value;
        }
        if (value == null || value.isEmpty()) {
            return null;
        }
        if ("BIGINT".equals(dataType)) {
            return Long.valueOf(value);
        }
        if ("INTEGER".equals(dataType)) {
            return Integer.valueOf(value);
        }
        if ("BOOLEAN".equals(dataType)) {
            return Boolean.valueOf(value);
        }
        return value;
    }

    /** @param key Table or Table:COLUMN; true when a DynamicValueHandler is configured for that table or that column */
    public static boolean checkIfDynamicValueGeneratorExists(String key) throws MetaDataException {
        String[] names = key.split(":");
        TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(names[0]);
        if (tableDef == null) {
            return false;
        }
        for (ColumnDefinition columnDef : tableDef.getColumnList()) {
            if ((names.length == 1 || columnDef.getColumnName().equals(names[1])) && columnDef.getAttributes().getProperty("dynamic-value-handler") != null) {
                return true;
            }
        }
        return false;
    }
}
