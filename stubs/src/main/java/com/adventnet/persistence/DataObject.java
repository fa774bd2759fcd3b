/* Stand-in for the persistence layer's DataObject: rows of several tables, kept in the order they were added. */
package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataObject {

    final Map<String, List<Row>> tables = new LinkedHashMap<>();

    /**
     * Keeps the row itself, so that later changes to it show here.
     * @throws DataAccessException when a row with the same primary key is held already
     */
    public void addRow(Row row) throws DataAccessException {
        if (holdsKeyOf(row)) {
            throw new DataAccessException("A " + row.getTableName() + " row with the primary key " + row.getPKValues() + " exists already");
        }
        List<Row> rows = tables.get(row.getTableName());
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(row.getTableName(), rows);
        }
        rows.add(row);
    }

    boolean holdsKeyOf(Row row) {
        List<Object> key = row.getPKValues();
        for (Row held : getRows(row.getTableName())) {
            if (key != null && key.equals(held.getPKValues())) {
                return true;
            }
        }
        return false;
    }

    /** @return the value of the column in the table's first row, null when the table has no row */
    public Object getFirstValue(String tableName, String columnName) {
        List<Row> rows = getRows(tableName);
        return rows.isEmpty() ? null : rows.get(0).get(columnName);
    }

    public List<Row> getRows(String tableName) {
        List<Row> rows = tables.get(tableName);
        return rows == null ? Collections.<Row>emptyList() : Collections.unmodifiableList(rows);
    }

    @Override
    public String toString() {
        return "DataObject" + tables;
    }
}
