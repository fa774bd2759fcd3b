/* Stand-in for the persistence layer's ForeignKeyDefinition: a reference from a table to its master table. */
package com.adventnet.db.persistence.metadata;

import java.util.List;

public class ForeignKeyDefinition {

    private final String masterTableName;
    private final List<ForeignKeyColumnDefinition> foreignKeyColumns;

    public ForeignKeyDefinition(String masterTableName, List<ForeignKeyColumnDefinition> foreignKeyColumns) {
        this.masterTableName = masterTableName;
        this.foreignKeyColumns = foreignKeyColumns;
    }

    public String getMasterTableName() {
        return masterTableName;
    }

    public List<ForeignKeyColumnDefinition> getForeignKeyColumns() {
        return foreignKeyColumns;
    }
}
