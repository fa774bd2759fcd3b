/* Stand-in for the persistence layer's PrimaryKeyDefinition: the names of a table's key columns. */
package com.adventnet.db.persistence.metadata;

import java.util.List;

public class PrimaryKeyDefinition {

    private final List<String> columnList;

    public PrimaryKeyDefinition(List<String> columnList) {
        this.columnList = columnList;
    }

    public List<String> getColumnList() {
        return columnList;
    }
}
