/* Stand-in for the persistence layer's Row: the values of one row of a table that a data dictionary defines. */
package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class Row {

    private static final AtomicLong lastGeneratedValue = new AtomicLong();

    private final TableDefinition tableDefinition;
    private final Object[] values;

    /** @throws IllegalArgumentException for a table that no data dictionary defines */
    public Row(String tableName) {
        try {
            tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        } catch (MetaDataException ex) {
            throw new IllegalArgumentException(ex.getMessage(), ex);
        }
        if (tableDefinition == null) {
            throw new IllegalArgumentException("No table definition for " + tableName);
        }
        List<ColumnDefinition> columns = tableDefinition.getColumnList();
        values = new Object[columns.size()];
        for (int i = 0; i < values.length; i++) {
            if (columns.get(i).isGenerated()) {
                values[i] = lastGeneratedValue.incrementAndGet();
            }
        }
    }

    public String getTableName() {
        return tableDefinition.getTableName();
    }

    public Object get(String columnName) {
        return values[indexOf(columnName) - 1];
    }

    /** @param columnIndex the 1-based index of TableDefinition.getColumnIndex */
    public Object get(int columnIndex) {
        return values[checked(columnIndex) - 1];
    }

    public void set(String columnName, Object value) {
        values[indexOf(columnName) - 1] = value;
    }

    public void set(int columnIndex, Object value) {
        values[checked(columnIndex) - 1] = value;
    }

    /** @return the values of the primary key's columns, null while one of them is not set */
    List<Object> getPKValues() {
        List<Object> key = new ArrayList<>();
        for (String columnName : tableDefinition.getPrimaryKey().getColumnList()) {
            if (get(columnName) == null) {
                return null;
            }
            key.add(get(columnName));
        }
        return key;
    }

    private int indexOf(String columnName) {
        return checked(tableDefinition.getColumnIndex(columnName, false));
    }

    private int checked(int columnIndex) {
        if (columnIndex < 1 || columnIndex > values.length) {
            throw new IllegalArgumentException("No column " + columnIndex + " in " + getTableName());
        }
        return columnIndex;
    }

    @Override
    public String toString() {
        Map<String, Object> columnValues = new LinkedHashMap<>();
        for (int i = 0; i < values.length; i++) {
            columnValues.put(tableDefinition.getColumnList().get(i).getColumnName(), values[i]);
        }
        return getTableName() + columnValues;
    }
}
