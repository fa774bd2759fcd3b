/* Stand-in for the persistence layer's ForeignKeyColumnDefinition: a local column and the master table's column it refers to. */
package com.adventnet.db.persistence.metadata;

public class ForeignKeyColumnDefinition {

    private final ColumnDefinition localColumnDefinition;
    private final ColumnDefinition referencedColumnDefinition;

    public ForeignKeyColumnDefinition(ColumnDefinition localColumnDefinition, ColumnDefinition referencedColumnDefinition) {
        this.localColumnDefinition = localColumnDefinition;
        this.referencedColumnDefinition = referencedColumnDefinition;
    }

    public ColumnDefinition getLocalColumnDefinition() {
        return localColumnDefinition;
    }

    public ColumnDefinition getReferencedColumnDefinition() {
        return referencedColumnDefinition;
    }
}
