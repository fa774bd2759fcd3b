/* Stand-in for the persistence layer's DynamicValueHandlerRepositry: finds the DynamicValueHandler that a column's
 * data dictionary entry names in its attribute dynamic-value-handler. */
package com.adventnet.persistence.xml;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;

public class DynamicValueHandlerRepositry {

    /** @return the column's handler template, null when its dictionary entry names no handler */
    public static DVHandlerTemplate getDVHandlerTemplate(String tableName, String columnName) throws MetaDataException, DynamicValueHandlingException {
        TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
        ColumnDefinition columnDef = tableDef == null ? null : tableDef.getColumnDefinitionByName(columnName);
        String handlerClass = columnDef == null ? null : columnDef.getAttributes().getProperty("dynamic-value-handler");
        if (handlerClass == null) {
            return null;
        }
        try {
            DynamicValueHandler handler = (DynamicValueHandler) Class.forName(handlerClass).newInstance();
            return new DVHandlerTemplate(tableName, columnName, handler, columnDef.getAttributes());
        } catch (Exception ex) {
            throw new DynamicValueHandlingException("Unable to create the handler " + handlerClass, ex);
        }
    }
}
