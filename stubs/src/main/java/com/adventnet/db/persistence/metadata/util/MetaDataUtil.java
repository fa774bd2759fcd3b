/* Stand-in for the persistence layer's MetaDataUtil: reads the data dictionaries on the class path once
 * and answers for the tables that they define. */
package com.adventnet.db.persistence.metadata.util;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class MetaDataUtil {

    /** the persistence layer's own tables, then the module's patch tables */
    private static final String[] DATA_DICTIONARIES = {"conf/Persistence/data-dictionary.xml", "conf/PatchMgmt/data-dictionary.xml"};

    private static Logger logger = Logger.getLogger(MetaDataUtil.class.getName());
    private static Map<String, TableDefinition> tables;

    /** @return the table as the data dictionaries define it, null for an unknown name */
    public static TableDefinition getTableDefinitionByName(String tableName) throws MetaDataException {
        return getTables().get(tableName);
    }

    /** @return every table that refers to the table and every table that it refers to, null when there is none */
    public static List<TableDefinition> getAllRelatedTableDefinitions(String tableName) throws MetaDataException {
        List<TableDefinition> related = new ArrayList<>();
        for (TableDefinition table : getTables().values()) {
            for (ForeignKeyDefinition fk : table.getForeignKeyList()) {
                TableDefinition other = null;
                if (fk.getMasterTableName().equals(tableName)) {
                    other = table;
                } else if (table.getTableName().equals(tableName)) {
                    other = tables.get(fk.getMasterTableName());
                }
                if (other != null && !related.contains(other)) {
                    related.add(other);
                }
            }
        }
        return related.isEmpty() ? null : related;
    }

    private static synchronized Map<String, TableDefinition> getTables() throws MetaDataException {
        if (tables != null) {
            return tables;
        }
        Map<String, TableDefinition> loaded = new LinkedHashMap<>();
        List<ColumnDefinition> referringColumns = new ArrayList<>();
        for (String dictionary : DATA_DICTIONARIES) {
            URL url = MetaDataUtil.class.getClassLoader().getResource(dictionary);
            if (url == null) {
                logger.log(Level.WARNING, "Data dictionary {0} is not on the class path", dictionary);
                continue;
            }
            try {
                NodeList tableNodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.toExternalForm()).getElementsByTagName("table");
                for (int i = 0; i < tableNodes.getLength(); i++) {
                    String tableName = ((Element) tableNodes.item(i)).getAttribute("name");
                    List<ColumnDefinition> columns = new ArrayList<>();
                    List<String> primaryKey = new ArrayList<>();
                    NodeList columnNodes = ((Element) tableNodes.item(i)).getElementsByTagName("column");
                    for (int j = 0; j < columnNodes.getLength(); j++) {
                        Properties attributes = new Properties();
                        NamedNodeMap attributeNodes = columnNodes.item(j).getAttributes();
                        for (int k = 0; k < attributeNodes.getLength(); k++) {
                            attributes.setProperty(attributeNodes.item(k).getNodeName(), attributeNodes.item(k).getNodeValue());
                        }
                        ColumnDefinition column = new ColumnDefinition(tableName, attributes);
                        columns.add(column);
                        if (Boolean.parseBoolean(attributes.getProperty("primary-key"))) {
                            primaryKey.add(column.getColumnName());
                        }
                        if (attributes.getProperty("references") != null) {
                            referringColumns.add(column);
                        }
                    }
                    loaded.put(tableName, new TableDefinition(tableName, columns, new PrimaryKeyDefinition(primaryKey), new ArrayList<ForeignKeyDefinition>()));
                }
            } catch (Exception ex) {
                throw new MetaDataException("Unable to read the data dictionary " + url, ex);
            }
        }
        // a foreign key refers to the column of the same name in its master table
        for (ColumnDefinition local : referringColumns) {
            TableDefinition master = loaded.get(local.getAttributes().getProperty("references"));
            ForeignKeyColumnDefinition fkColumn = new ForeignKeyColumnDefinition(local, master.getColumnDefinitionByName(local.getColumnName()));
            loaded.get(local.getTableName()).getForeignKeyList().add(new ForeignKeyDefinition(master.getTableName(), Collections.singletonList(fkColumn)));
        }
        tables = loaded;
        return tables;
    }
}
