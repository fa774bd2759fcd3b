/* Stand-in for the persistence layer's TableDefinition: a table's columns and keys as its data dictionary defines them. */
package com.adventnet.db.persistence.metadata;

import java.util.List;

public class TableDefinition {

    private final String tableName;
    private final List<ColumnDefinition> columnList;
    private final PrimaryKeyDefinition primaryKey;
    private final List<ForeignKeyDefinition> foreignKeyList;

    public TableDefinition(String tableName, List<ColumnDefinition> columnList, PrimaryKeyDefinition primaryKey, List<ForeignKeyDefinition> foreignKeyList) {
        this.tableName = tableName;
        this.columnList = columnList;
        this.primaryKey = primaryKey;
        this.foreignKeyList = foreignKeyList;
    }

    public String getTableName() {
        return tableName;
    }

    /** the columns in dictionary order */
    public List<ColumnDefinition> getColumnList() {
        return columnList;
    }

    /** @return the 1-based index of the column, -1 when the table has no such column */
    public int getColumnIndex(String columnName, boolean ignoreCase) {
        for (int i = 0; i < columnList.size(); i++) {
            String name = columnList.get(i).getColumnName();
            if (ignoreCase ? name.equalsIgnoreCase(columnName) : name.equals(columnName)) {
                return i + 1;
            }
        }
        return -1;
    }

    public ColumnDefinition getColumnDefinitionByName(String columnName) {
        int index = getColumnIndex(columnName, false);
        return index == -1 ? null : columnList.get(index - 1);
    }

    public PrimaryKeyDefinition getPrimaryKey() {
        return primaryKey;
    }

    /** empty when the table refers to no other table */
    public List<ForeignKeyDefinition> getForeignKeyList() {
        return foreignKeyList;
    }
}
