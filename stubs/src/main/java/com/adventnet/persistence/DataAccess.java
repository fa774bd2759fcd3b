/* Stand-in for the persistence layer's DataAccess: stores rows in memory, table by table, in place of the database. */
package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataAccess {

    private static Logger logger = Logger.getLogger(DataAccess.class.getName());
    private static final DataObject stored = new DataObject();

    public static DataObject constructDataObject() {
        return new DataObject();
    }

    /** Stores every row of the DataObject, or none when one of their primary keys is stored already. */
    public static synchronized void add(DataObject data) throws DataAccessException {
        for (List<Row> rows : data.tables.values()) {
            for (Row row : rows) {
                if (stored.holdsKeyOf(row)) {
                    throw new DataAccessException("Nothing added: " + row + " is stored already");
                }
            }
        }
        for (Map.Entry<String, List<Row>> table : data.tables.entrySet()) {
            for (Row row : table.getValue()) {
                stored.addRow(row);
            }
            logger.log(Level.INFO, "{0} rows added to {1}", new Object[]{table.getValue().size(), table.getKey()});
        }
    }

    /** @return the stored rows of the table */
    public static synchronized DataObject get(String tableName) {
        DataObject data = new DataObject();
        data.tables.put(tableName, new ArrayList<>(stored.getRows(tableName)));
        return data;
    }
}
