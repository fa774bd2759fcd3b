/*
 * Turns an XML document into one DataObject by reading it with SAX and making one or two table
 * Rows from each element that has attributes; the table names come from the element name. A Row is
 * pushed on a shared stack while its element is open. When an element starts, its new Row's
 * foreign-key columns are filled from matching Rows already on the stack. When it ends, the Row is
 * popped, its values are copied into related open Rows, and it is added to the DataObject.
 * Attribute values of the form "Table:Column:..." are treated as cross-references and resolved
 * through per-document maps, which startDocument creates and endDocument clears. A transform
 * method must be the entry point, because it creates the DataObject that endElement fills.
 */
package com.adventnet.sd.pm.xml;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.xml.DVHandlerTemplate;
import com.adventnet.persistence.xml.DynamicValueHandler;
import com.adventnet.persistence.xml.DynamicValueHandlerRepositry;
import com.adventnet.persistence.xml.DynamicValueHandlingException;
import com.adventnet.persistence.xml.XmlDoUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * Acts as its own SAX ContentHandler; the callbacks that have empty bodies ignore text, whitespace
 * and namespace events, so only attributes carry data.
 */
class XmlParser implements ContentHandler{
		

	/**
	 * A new reader is created and stored here on every parse call.
	 */
	private XMLReader	parser;
	/**
	 * Holds the Rows of the elements that are open, with the innermost on top; index 0 is the
	 * outermost open Row.
	 */
	private Stack parents;
	private MetaDataUtil metaDataUtil;
	/**
	 * Maps a cross-reference string to the value found for it in the Row that already holds that
	 * column, so later Rows using the same string can be filled at once.
	 */
	private HashMap columnNameToID;
	/**
	 * Replaced by parse on each call and returned from it; endElement adds every completed Row to
	 * it.
	 */
	private DataObject globalDataObject;
	private List rowsCreated;//represents the list of tables whose Row has been created
	/**
	 * Maps a cross-reference string that has no resolved value yet to the Rows waiting for it.
	 */
	private HashMap toUpdateIdRefs;
	/**
	 * Maps a cross-reference string to the column names that used it; entries are added together
	 * with those in toUpdateIdRefs.
	 */
	private HashMap columnValueToColumnName;
	
	/**
	 * Set on entering a Products element and cleared on leaving it, so getChangedTableNames maps
	 * ProductFamily differently inside Products.
	 */
	private boolean isProductFamilyRelation = false; //to avoid the processing of both(Product and ProductFamily) the Relations.
	

	private static Logger logger = Logger.getLogger(XmlParser.class.getName());

	public void characters(char[] ch, int start, int end) throws SAXException {
	}

	public void endPrefixMapping(String prefix) throws SAXException {
	}

	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
	}

	public void processingInstruction(String target, String data) throws SAXException {
	}

	public void setDocumentLocator(Locator locator) {
	}

	public void skippedEntity(String name) throws SAXException {
	}

	public void startPrefixMapping(String prefix, String uri) throws SAXException {
	}

	/**
	 * Builds fresh per-document maps and the Row stack before any element arrives;
	 * isProductFamilyRelation is not reset here.
	 */
	public void startDocument() throws SAXException{
		logger.fine("DEBUG startDocument() called ");	
		parents = new Stack();
		columnNameToID = new HashMap();
		rowsCreated = new ArrayList();
		toUpdateIdRefs = new HashMap();
		columnValueToColumnName = new HashMap();
	}
	
	/**
	 * The first returned name is the primary table, which getRowsForTables looks up; the other
	 * names get extra Rows for the same element. Examples: "Foo" becomes "MSFoo", "Patch" becomes
	 * Patch and MSPatch, and "ProductFamily" becomes "MSProductFamilyDetail" outside Products.
	 * Inside Products it falls through to "MSProductFamily".
	 */
	private String[] getChangedTableNames(String qName){

		if(qName.equals("ProductFamily") && !(isProductFamilyRelation)){
			qName = "MS"+qName+"Detail";
			return new String[]{qName};
		}
		if(qName.equals("Patch")){
			return new String[]{"Patch", "MSPatch"};
		}
		if(qName.equals("Bulletin")){
			return new String[]{"Bulletin","MSBulletin"};
		}
		if(qName.equals("Location")){
			return new String[]{"Location"};
		}
		if(qName.equals("AffectedProduct")){
			return new String[]{"AffectedProduct"};
		}
		if(qName.equals("NewPatchInfo")){
			return new String[]{"NewPatchInfo"};
		}
		if(qName.equals("MSPMDependencyServicePack")){
			return new String[]{"MSPMDependencyServicePack"};
		}
		if(qName.equals("Product")){
			return new String[]{"Product", "MSProduct"};
		}
		if(qName.equals("BulletinDatastore")){
			return new String[]{"BulletinDatastore"};
		} 
		if(qName.equals("MSSoftwareCheck")){
			return new String[]{"MSSoftwareCheck"};
		}
		return new String[]{"MS"+qName};
	}
	
	/**
	 * Returns one Row per table name, in the same order, or null when the primary table has no
	 * definition or creating a Row fails with an unchecked exception. Only MetaDataException
	 * reaches the caller, wrapped in a SAXException.
	 */
	private Row[] getRowsForTables(String[] tableNames) throws SAXException{
		try{
		    TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableNames[0]);
		    if(tableDef == null){
		        logger.log(Level.INFO, "No table definition available for the Element : "+tableNames[0]);
		        return null;
		    }
		    if("Patch".equals(tableNames[0])){
		        Row row1 = new Row(tableNames[0]);
		        Row row2 = new Row(tableNames[1]);
		        try{
		            // Copies PATCHID from the newly built Patch row into the MSPatch row; if that
		            // throws, PATCHNAME and BULLETINID are copied instead.
		            row2.set("PATCHID", row1.get("PATCHID"));
		        }
		        catch(Exception e){
		            logger.log(Level.INFO,"PATCHID is null, replacing it with PATCHNAME and BULLETINID for the Row: "+row2);
		            row2.set("PATCHNAME", row1.get("PATCHNAME"));
		            row2.set("BULLETINID", row1.get("BULLETINID"));
		        }
		        return new Row[]{row1, row2};
		    }
		    if("Bulletin".equals(tableNames[0])){
		        Row row1 = new Row(tableNames[0]);
		        Row row2 = new Row(tableNames[1]);
		        return new Row[]{row1, row2};
		    }
		    if(tableNames[0].equals("Product")){
		        Row row1 = new Row(tableNames[0]);
		        Row row2 = new Row(tableNames[1]);
		        return new Row[]{row1, row2};
		    }
		    
		    if(tableNames[0].equals("BulletinDatastore")){
		        Row row1 = new Row(tableNames[0]);
		        // BulletinDatastore rows always start with TYPE preset, before any attribute is
		        // applied.
		        row1.set("TYPE","Windows");
		        return new Row[]{row1};
		    } 
		    
	        return new Row[]{new Row(tableNames[0])};		        
		}
		catch(MetaDataException exp){
		    exp.printStackTrace();
		    SAXException saxExp = new SAXException(exp.getMessage());
		    saxExp.initCause(exp);
		    throw saxExp;
		}
		catch(IllegalArgumentException iae){
		    logger.log(Level.INFO, "No table available for the element : "+tableNames[0]);
	        logger.log(Level.INFO, "Exception while creating row for the element : "+iae.getMessage());
		}
		catch(Exception exp){
		    exp.printStackTrace();
		}
		return null;
	}

	/**
	 * Each table name is handled in order, and each finished Row is pushed. For a two-table
	 * element, the second Row therefore sits above the first, and both are filled from the same
	 * attributes.
	 */
	public void startElement(String name, String localName, String qName,Attributes atts) throws SAXException{
		try{
			logger.log(Level.FINE, "DEBUG startElement() called for {0}", qName);	
			// The Products flag is set before the attribute check, so a Products element with no
			// attributes still switches ProductFamily handling.
			if(qName.equals("Products")){
				isProductFamilyRelation = true;//to avoid the processing of both(Product and ProductFamily) the Relations.
			}
			
			// An element without attributes creates no Row and pushes nothing, yet its children
			// stay nested under the enclosing Rows on the stack.
			if(atts.getLength() <= 0){//unncessary tag check
				return;
			}

			String tableNames[] = getChangedTableNames(qName);
			Row[] rows = getRowsForTables(tableNames);
			if(rows == null){				
				return;
			}
			for(int counter = 0; counter < tableNames.length; counter++){
				logger.log(Level.FINE, "DEBUG startElement() going to create Row for {0}", qName);				
				String tableName = tableNames[counter];
				Row row = rows[counter];
				TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
				/** To handle the case if we have Dynamic Value Handler Configured just for TableName */
				List columnLists =  tableDef.getColumnList();
				// First pass over every column of the table: when a value generator is configured
				// for the whole table, each column gets a generated value from the attribute of
				// the same name. That attribute is matched ignoring case, and "" is used when it
				// is absent. A null result leaves the column unset.
				if(columnLists != null){
				    for(int i=0;i< columnLists.size();i++){				        
				        ColumnDefinition columnDef = (ColumnDefinition)columnLists.get(i);
				        String columnName  	= columnDef.getColumnName();
				        String columnValue  	= getAttributeValue(atts, columnName);
				        logger.log(Level.FINE, "About to check DynamicValue config: for columnName {0} & columnValue {1}",
				                new Object[]{columnName,columnValue});				        				        
				        // This check depends only on the table name, so it gives the same result
				        // for every column in this loop.
				        if(XmlDoUtil.checkIfDynamicValueGeneratorExists(tableName)){
				            Object value = getDynamicValue(tableName, columnDef.getColumnName(), columnValue);
				            logger.log(Level.FINE,"DynamicValue  Obtained is {0} for ColumnName {1}", new Object[]{value,columnName});				            
				            if(value != null){				                
				                row.set(columnName,value);
				            }
				        }                
				    }
				}
				/** End of TableName Dynamic Value Handler Checking */ 
				logger.log(Level.FINE,"DEBUG startElement() TableDefinition for {0} is  : {1}", new Object[]{tableName, tableDef});

				// Second pass over the attributes in document order; each one is either a
				// cross-reference or a plain column value.
				for(int i = 0; i < atts.getLength(); i++){
				    String columnName = atts.getQName(i);
					String columnValue = atts.getValue(columnName);
					/** To Handle the case of MSFileChg having Surrogate references for classes that are removed  */ 
					if((tableName.equals("MSFileChg")) && (columnName.indexOf("AFileChangeID") != -1)){//Classes that are removed 
					    // Returning here abandons the whole element: this Row is neither pushed
					    // nor recorded in rowsCreated, and any later table names for the element
					    // are skipped.
					    return; //To Prevent the insertion of MSFileChg row into the datadiagram
					}
					if((tableName.equals("MSFileChg")) && (columnName.indexOf("SFileChangeID") != -1)){
					    columnName = "FileChangeID";  //to get the Right datatype of the FileChangeID column				    
					}
					// The CurrentVersion attribute of a Product element is stored in the Version
					// column.
					if((tableName.equals("Product")) && columnName.equals("CurrentVersion")){
					    columnName = "Version";
					}
					// A value counts as a cross-reference only when a colon appears after its
					// first character and the text before the first colon names a known table. For
					// example, "T:C:x" refers to table T, and getColName gives "C".
					if((columnValue.indexOf(":") > 0) && checkIfTableExists(columnValue)){
						 // The column index is treated as 1-based here; the plain-value branch
						 // reads the column list at index-1.
						 int index = tableDef.getColumnIndex(columnName,true);
						 logger.log(Level.FINE,"DEBUG SurrogateKey column value is {0}", columnValue);
						 // An empty column is a use of the reference: it is resolved from a value
						 // already recorded, or queued until one appears.
						 if(row.get(index) == null){//the column is not yet set
						     logger.log(Level.FINE,"DEBUG columnNameToID values is {0}", new Object[]{columnNameToID });			 
							// The value comes from an earlier Row that already held this column
							// when its reference was met.
							Object placeHolder = columnNameToID.get(columnValue);//check for the existence of the Surrogate Key mapping in " columnNameToID " map
							if(placeHolder != null)//if one exists set it in the Value into the Row	
							{
								logger.fine("DEBUG Set the ColumnValue into the Row ");								
								row.set(index,placeHolder);
							}else{//if not add the Surrogate Key, row pair into the vector " toUpdateIdRefs "
							     
							     // The Row and the attribute's column name are queued under the
							     // same reference string; getColumnNameToUpdate later matches the
							     // column name against foreign-key columns.
							     List list =(List) toUpdateIdRefs.get(columnValue);								
								if(list == null){
									
									list = new ArrayList();									
									toUpdateIdRefs.put(columnValue,list);
								}
								list.add(row);		
										
								List colNames = (List)columnValueToColumnName.get(columnValue);
								if(colNames == null){
								    
									colNames = new ArrayList();
									columnValueToColumnName.put(columnValue,colNames);
								}
								colNames.add(columnName);				
													
							}//end of else
						}// if rows values not already set DO
						else{
							// The column already has a value, for example one set by a table-level
							// generator. That makes this Row the source for the reference: its
							// value is recorded, and every Row queued for the same string is
							// patched.
							logger.fine("DEBUG updated into the List ");
							//update the global list with the surrogate key refence into the "columnNameToID" map
							columnNameToID.put(columnValue, row.get(index));
							logger.log(Level.FINE,"DEBUG Surrogate Key List is {0}", new Object[]{columnNameToID});	
							//check for the existence of the column value in the list							
							if(toUpdateIdRefs.containsKey(columnValue)){								
							    logger.log(Level.FINE,"XMLDO: a entry already exists in the toUpdateIdRefs {0}", columnValue);								
								
								List rowsToUpdate = (List) toUpdateIdRefs.get(columnValue);								
								logger.log(Level.FINE," The Row for this Id are {0} ", new Object[]{rowsToUpdate});

								// For each waiting Row, a foreign-key column is filled when its
								// referenced column equals the middle part of the reference and
								// its name matches a column recorded for that reference.
								for(int k=0;k<rowsToUpdate.size();k++){									
								    Row rowToUpdate  = (Row)rowsToUpdate.get(k);									
									TableDefinition tabDef = MetaDataUtil.getTableDefinitionByName(rowToUpdate.getTableName());
									if(tabDef == null ){
									    continue;
									}
									
									List fkDefs = tabDef.getForeignKeyList();
									if(fkDefs != null){										
										logger.log(Level.FINE,"List of fkDefs is {0} ", new Object[]{fkDefs});
										for(int l=0;l<fkDefs.size();l++){											
										    ForeignKeyDefinition fkColDef = (ForeignKeyDefinition)fkDefs.get(l);											
											List fk_column_defs=fkColDef.getForeignKeyColumns();											
											logger.log(Level.FINE,"FK Column Def: are {0} ", new Object[]{fk_column_defs});
											
											for(int j=0;j<fk_column_defs.size();j++){
											    ColumnDefinition local =((ForeignKeyColumnDefinition)fk_column_defs.get(j)).getLocalColumnDefinition();
												ColumnDefinition master = ((ForeignKeyColumnDefinition)fk_column_defs.get(j)).getReferencedColumnDefinition();
												String localColName = local.getColumnName();												
												logger.log(Level.FINE,"XMLDO: Local columnName is  **** {0}", localColName);												
												// Both names are worked out again for every
												// foreign-key column; if getColumnNameToUpdate finds
												// no match it returns null, and the comparison below
												// then fails.
												String colName =getColName(columnValue);											
												String columnToUpdate = getColumnNameToUpdate(columnValue,localColName);
													
												if(colName.equalsIgnoreCase(master.getColumnName()) && localColName.equalsIgnoreCase(columnToUpdate)){													
												    logger.log(Level.FINE,"XMLDO: Updated the list of values for {0} with  {1}", new Object[]{localColName,columnNameToID.get(columnValue)});													
													// Only columns that are still empty are patched, so
													// a value already set on the waiting Row is kept.
													if(rowToUpdate.get(localColName) == null){
														
														rowToUpdate.set(localColName,columnNameToID.get(columnValue));
													}
												}
											} // for loop of Fk Columns	
										} // for loop of FK_List
									} // If List is Not Null  							
								}									
							}    // if an entry exists in toUpdateIdRefs							
						}
					}else{						
						// Attributes that name no column of the table are logged and ignored.
						int index = tableDef.getColumnIndex(columnName,true);						
						if(index <= -1){
						    logger.log(Level.FINE,"DEBUG Index for Column returened is -1 for {0}", columnName );
						}
						else{
							List columnDefLists = tableDef.getColumnList();		
							ColumnDefinition columnDef = (ColumnDefinition)columnDefLists.get(index-1);							
							if(columnDef != null)
							{
							    /** Checking the ColumnsDynamicValue Generator Configured  */	
							    columnName = columnDef.getColumnName();	
							    // A generator configured for this particular column, keyed
							    // "table:column", takes precedence: the raw attribute is not
							    // converted or stored here.
							    if(!(XmlDoUtil.checkIfDynamicValueGeneratorExists(tableName+":"+columnName))){
									logger.log(Level.FINE,"DEBUG Index for {0} is {1}",
											new Object[]{columnName,new Integer(index)});
									String dataType = columnDef.getDataType();
									logger.log(Level.FINE,"************ The column name {0}",columnDef.getColumnName());								   
									// The attribute text is converted to the column's declared
									// data type before it is stored.
									Object value_to_set = XmlDoUtil.convert(columnValue,dataType);																	
									row.set(index,value_to_set);
							    }
							}
						}
					}//else of Surrogate Key
				}//for loop of all the attributes					
				logger.log(Level.FINE," DEBUG startElement() STACK IS {0} ", new Object[]{parents});			
				// Fills this Row's foreign keys from the open Rows before it is pushed, so only
				// ancestors and earlier Rows of the same element are searched.
				if(!parents.empty()){
				    logger.fine("DEBUG startElement() STACK !EMPTY calling the updateColumnValuesFromRowsInStack");
				    updateColumnValuesFromRowsInStack(row);	

				}	
				// rowsCreated records the table name, not the Row; endElement uses it to decide
				// whether to pop for that name.
				rowsCreated.add(tableName);
				// The Row stays on the stack until endElement, so nested elements can fill their
				// foreign keys from it.
				parents.push(row);
				logger.log(Level.FINE," DEBUG ADDED ROW INTO STACK {0}",new Object[]{parents});
			}
		}
		catch(MetaDataException exp){
		    // MetaDataException stops the parse. Other failures are only logged, and the element
		    // may be left partly processed, with some of its Rows pushed and others not.
		    exp.printStackTrace();
		    SAXException saxExp = new SAXException(exp.getMessage());
		    saxExp.initCause(exp);
		    throw saxExp;
		}
		catch(IllegalArgumentException iae){
		    logger.log(Level.INFO, " No table available for the element : "+qName);
		    logger.log(Level.INFO, "Exception while creating row for the element : "+iae.getMessage());
		}
		catch(Exception exp){
		    logger.log(Level.WARNING, "Exception while creating row for the element : "+qName, exp);
		}
	}
	
	/**
	 * Returns the first column name recorded for the reference that equals localColName ignoring
	 * case, or null. It expects the reference to have an entry; the only caller reaches it after
	 * toUpdateIdRefs has one, and both maps are filled together.
	 */
	private String getColumnNameToUpdate(String columnValue,String localColName){
		logger.log(Level.FINE," getColumnNameToUpdate: columnValueToColumnName Map is {0} ", new Object[]{columnValueToColumnName});
		logger.log(Level.FINE,"getColumnNameToUpdate: Called for columnValue : {0}  and columnName : {1}", new Object[]{columnValue,localColName});
		String returnName = null;
		List list = (List)columnValueToColumnName.get(columnValue);
		for(int i=0;i<list.size();i++){
			returnName = (String)list.get(i);
			if(returnName.equalsIgnoreCase(localColName)){
			    logger.log(Level.FINE,"Return Name {0} matches with {1}", new Object[]{returnName,localColName});
				break;
			}			
			returnName = null;
		}
		logger.log(Level.FINE,"getColumnNameToUpdate: Return String is {0}", returnName);
		return returnName;
	}
	/**
	 * Returns false for null, for a value with no colon (substring then throws and the exception
	 * is caught), or for a prefix that is not a known table.
	 */
	private boolean checkIfTableExists(String columnValue){
		boolean tableExists = false;
		if(columnValue == null){
			return tableExists;
		}
		try{
			String tableName  = columnValue.substring(0,columnValue.indexOf(":"));
			logger.log(Level.FINE,"TableName is {0} ", new Object[] { tableName});
			
			TableDefinition def = MetaDataUtil.getTableDefinitionByName(tableName);
			logger.log(Level.FINE,"TableDefinition for tablename {0} is {1}", new Object[]{tableName,def});
			if(def!=null){
				tableExists = true;
			}
		}catch(Exception exp){
			tableExists = false;
		}
		logger.log(Level.FINE,"Status of TableName exists is {0}", new Object[]{new Boolean(tableExists)});
		
		return tableExists;
	}
	
	/**
	 * Returns the text between the first and last colon: "A:B:C" gives "B", and "A:B:C:D" gives
	 * "B:C".
	 */
	private String getColName(String columnValue){
		return columnValue.substring(columnValue.indexOf(":")+1,columnValue.lastIndexOf(":"));
	}
	
	/**
	 * Matches attribute names ignoring case and returns the first match, or "" when none matches,
	 * so callers never receive null from this method.
	 */
	private String getAttributeValue(Attributes attrs,String columnName){
	    String value = "";	    
	    for(int i=0;i<attrs.getLength();i++){
	    	String name = attrs.getQName(i);
	    	logger.log(Level.FINE,"DEBUG getAttributeValue() called for {0}", name);
			if(name.equalsIgnoreCase(columnName)){
			    value = attrs.getValue(name);
			    logger.log(Level.FINE,"DEBUG getAttributeValue() called for {0}  value is {1}",
			            		new Object[]{name,value});
			    break;    
			}
		}
	    return value;
	}

	/**
	 * Copies values from parent into child's foreign-key columns that point at the parent's table,
	 * but only where the child column is still null. With exactly one foreign key, all of its
	 * local columns are eligible; with several, only local columns in the child's primary key are.
	 * Any exception is printed and the update is skipped.
	 */
	private void updateFKColumnValues(Row parent,Row child,TableDefinition childTableDef){
		try{ 
		    HashMap columnMapping = null;
			String tableName_parent = parent.getTableName();
			//getting the FKdefinitions
			List fk_columnList=childTableDef.getForeignKeyList();
			logger.log(Level.FINE,"Child TableName is {0}", childTableDef.getTableName());
			logger.log(Level.FINE,"FK List for Child Table is {0}", fk_columnList);
			logger.fine("About to resolve the FK DEfns: ");
			if(fk_columnList.size() == 1){
				logger.fine("FK List is ONLY ONE ");	
				columnMapping = getColumnNameMapping(fk_columnList,null,true,tableName_parent);
				logger.log(Level.FINE,"UNION LIST IS {0}", columnMapping);
			}else{
			    PrimaryKeyDefinition pkDefn = childTableDef.getPrimaryKey();
			    List pkColumnList = pkDefn.getColumnList();
			    logger.log(Level.FINE,"PK COLUMN LIST IS {0}", new Object[]{pkColumnList});
			    columnMapping = getColumnNameMapping(fk_columnList,pkColumnList,false,tableName_parent);
			}
			logger.log(Level.FINE,"UNION LIST IS {0}", columnMapping);
			/** Comparing the Values with the FK List and Imported Refernced Table List and updating the Values into the Child Table **/
			Object[] keys = columnMapping.keySet().toArray();
			// Each key is a child column and its value is the matching parent column; an existing
			// child value is never overwritten.
			for(int k=0;k<keys.length;k++){
				String currentRowColName = (String)keys[k];					
				
				if(child.get(currentRowColName) == null){
					child.set(currentRowColName,parent.get((String)columnMapping.get(currentRowColName)));	
				}	
			}
		}catch(Exception exp){
			exp.printStackTrace();
		}
	}
	
	 /**
	  * Builds a map from local column to referenced column, limited to foreign keys whose
	  * referenced table equals tableName_parent. In single-foreign-key mode, with no list given,
	  * every local column is added to the list as it is met, so the containment test below always
	  * passes.
	  */
	 private HashMap getColumnNameMapping(List fk_columnList,List pkColumnList,boolean singleFk,String tableName_parent)
	    {
	 	HashMap mapping = new HashMap();
	 	if(pkColumnList == null){
	 	    if(singleFk == true ){
	 	        pkColumnList = new ArrayList();
	 	    }
	 	}	    	
	 	for(int i=0; i<fk_columnList.size(); i++){
	 		
	 		ForeignKeyDefinition fkDef = (ForeignKeyDefinition)fk_columnList.get(i);	    			
	 		List fk_column_defs=fkDef.getForeignKeyColumns();	    			
	 		for(int j=0;j<fk_column_defs.size();j++){
	 		    ColumnDefinition localColDef = ((ForeignKeyColumnDefinition)fk_column_defs.get(j)).getLocalColumnDefinition();
	 			String localColName  = localColDef.getColumnName();
	 			if(singleFk && !(pkColumnList.contains(localColName))){
	 			    pkColumnList.add(localColName);
	 			}
	 			if(pkColumnList.contains(localColName)){ 
	 			    ColumnDefinition referenceColDef = ((ForeignKeyColumnDefinition)fk_column_defs.get(j)).getReferencedColumnDefinition();
	 				String tableName = referenceColDef.getTableName();		    				
	 				if(tableName.equals(tableName_parent)){
	 				    String actualColumnName = referenceColDef.getColumnName();                      
	 					mapping.put(localColDef.getColumnName(),actualColumnName);
	 				}                    			
	 			}		    		
	 		}	    		
	 	}
	 	return mapping;
	    }

	/**
	 * For each derived table name that has a Row in rowsCreated, the top of the stack is popped
	 * and passed on. Its values are copied into open Rows of related tables, and then it is added
	 * to the DataObject.
	 */
	public void endElement(String uriName, String localName, String qName) throws SAXException{
		logger.log(Level.FINE, "DEBUG endElement() called ******{0}",qName);
		
		// Clears the Products flag before mapping the name, so a closing Products tag is mapped as
		// it is outside Products.
		if(qName.equals("Products")){
			isProductFamilyRelation = false;
		}
		
		String tableNames[] = getChangedTableNames(qName);
		for(int counter = 0; counter < tableNames.length; counter++){
			String tableName = tableNames[counter];
			if(!(parents.empty())){
				Row row = null;
				try{
				    if(rowsCreated.contains(tableName)){
				        // Removes only one occurrence of the name, which pairs this pop with one
				        // push from startElement.
				        rowsCreated.remove(tableName);
						row = (Row)parents.pop();
				        updateAllReferingTables(row); 						
						globalDataObject.addRow(row);
				    }
				}
				catch(DataAccessException exp){
				    // A DataAccessException from addRow is logged as a duplicate and parsing
				    // continues; that popped Row is not in the DataObject.
				    logger.log(Level.INFO, "Duplicate row found for the Row : "+row);
				    SAXException sax = new SAXException(exp.getMessage());
				    sax.initCause(exp);
				}
				catch(MetaDataException exp){
				    exp.printStackTrace();
		            SAXException sax = new SAXException(exp.getMessage());
		            sax.initCause(exp);
		            throw sax;
				}
			}
		}
	}

	
	/**
	 * Returns null when the table has no definition, no handler template is configured for the
	 * column, or the template has no handler. Otherwise the handler receives the template's table
	 * and column names, its configured attributes and the raw attribute text.
	 */
	private Object getDynamicValue(String tableName, String columnName, String xmlAttribute) throws DynamicValueHandlingException, MetaDataException
	{	    
	    Object returnValue = null;
	    logger.fine("DEBUG updateDynamicValuesIfGeneratorExists called");
		logger.log(Level.FINE, "DEBUG updateDynamicValuesIfGeneratorExists tableNAme is ******{0}", tableName);	
		TableDefinition tabDef = MetaDataUtil.getTableDefinitionByName(tableName);
		if(tabDef == null){			
			return returnValue;
		}
		ColumnDefinition colDef = tabDef.getColumnDefinitionByName(columnName);		
		logger.log(Level.FINE,"DEBUG getDynamicValue() ColumnDef: is ******{0}**********{1}",
				new Object[]{colDef, columnName});			
		
		DVHandlerTemplate dvTemplate = DynamicValueHandlerRepositry.getDVHandlerTemplate(tableName,columnName);
		logger.log(Level.FINE,"DEBUG getDynamicValue() DVHT is ******{0}**********", dvTemplate);	
		if(dvTemplate != null){				    				   
			logger.log(Level.FINE,"DEBUG DVTemplate is {0}", dvTemplate);
			DynamicValueHandler handler = dvTemplate.getDynamicValueHandler();
			logger.log(Level.FINE,"DEBUG DVHandler Template is {0}", handler);
			if(handler != null){
			    returnValue = handler.getColumnValue(dvTemplate.getTableName(),dvTemplate.getColumnName(),dvTemplate.getConfiguredAttributes(),xmlAttribute);
				logger.log(Level.FINE,"DEBUG getDynamicValueHandler() returnvalue is ******{0}**", returnValue);	
				if(returnValue == null){
				    logger.log(Level.WARNING,"DynamicValueGeneration: null returned for columnname {0} of table {1}", new Object[]{columnName,tableName});				    
				}
			}
		}
		logger.log(Level.FINE,"DEBUG getDynamicValueHandler() value returened is ******{0}*******", returnValue);	
		return returnValue;
	}	

	/**
	 * Only the per-document maps are cleared; the DataObject built so far stays set and is
	 * returned by parse.
	 */
	public void endDocument() throws SAXException{
		logger.fine("DEBUG endDocument() called ******");
		columnNameToID.clear();
		rowsCreated.clear();
		columnValueToColumnName.clear();
		toUpdateIdRefs.clear();
	}

	/**
	 * Expects a non-empty stack, because it peeks at the top. When the innermost open Row's table
	 * is a master of this Row, only that Row is used. Otherwise, when more than one Row is open,
	 * every open Row of a master table is used from bottom to top. Since only null columns are
	 * filled, the outermost match wins.
	 */
	private void updateColumnValuesFromRowsInStack(Row currentRow) throws MetaDataException
	{
		String currentRowTableName = currentRow.getTableName();
		logger.log(Level.FINE,"DEBUG updateAllReferingTables called for ******{0}", currentRowTableName);	
		
		List masterTableNames = new ArrayList();
        TableDefinition tabDef = MetaDataUtil.getTableDefinitionByName(currentRowTableName);             
        List fkList =tabDef.getForeignKeyList();                   
		/** Condition Added for the TableNames whose Table Defn has no FK **/		
		if(fkList == null){
			// Tables without foreign keys take nothing from the stack.
			logger.fine("DEBUG updateColumnValuesFromRowsInStack() The Table has no FK definitions calling the updateAllReferingTables() ");
			return ;
		}
		for(int i=0;i<fkList.size();i++){
		    ForeignKeyDefinition fkDef = (ForeignKeyDefinition)fkList.get(i);
            String masterTable = fkDef.getMasterTableName();
            masterTableNames.add(masterTable);
        }
		// The innermost open Row is checked first, so a direct parent of the right table takes
		// precedence.
		String parentTableName = ( (Row)parents.peek() ).getTableName();
		if(masterTableNames.contains(parentTableName)){
		    updateFKColumnValues((Row)parents.peek(),currentRow,tabDef);
		}
		else if(parents.size() > 1){
			logger.log(Level.FINE,"DEBUG ELSE ******{0}**********",masterTableNames);			
			for(int i=0;i<masterTableNames.size();i++){	
			    String master = (String)masterTableNames.get(i);
				for(int j=0;j<parents.size();j++){
				    Row rowFromStack = (Row)parents.get(j);
					String rowFromStack_tableName = rowFromStack.getTableName();					
					if(rowFromStack_tableName.equals(master)){												
					    updateFKColumnValues(rowFromStack,currentRow,tabDef); 
					}
				}
			}		
		}//else
	}
	
	/**
	 * Runs as a Row closes. Every open Row whose table is related to this one gets its still-empty
	 * foreign-key columns filled from this Row. Through getColumnNameMapping, only keys that
	 * reference this Row's table are filled.
	 */
	private void updateAllReferingTables(Row currentRow) throws MetaDataException
	{
		String currentRowTableName = currentRow.getTableName();
		logger.log(Level.FINE,"DEBUG updateAllReferingTables() Table name is  ******{0}", currentRowTableName);	
		

		List referingTableDefs =MetaDataUtil.getAllRelatedTableDefinitions(currentRowTableName); //Returns all the TableDefinition objects which having their ForeignKeys related to the specified <code>tablename</code><BR> <i> Imported+Exported+Refered </i>
		logger.log(Level.FINE,"DEBUG updateAllReferingTables ******{0}**********",referingTableDefs);	
		
		/** Condition Added for the TableNames whose Table Definition has no refered by FK's i.e exported tables **/		
		if(referingTableDefs == null){
			// With no related tables, no open Row is touched.
			logger.log(Level.FINE,"DEBUG WARNING This has no refering tables {0}",currentRowTableName);			
			return ;
		}
		
		for(int i=0;i<referingTableDefs.size();i++){			
		    TableDefinition referingTableDef = (TableDefinition)referingTableDefs.get(i);
			String  tableName = referingTableDef.getTableName();
			logger.log(Level.FINE,"DEBUG updateAllReferingTables ***{0}",tableName);			
						
			for(int j=0;j<parents.size();j++){				
			    Row rowFromStack = (Row)parents.get(j);			    
				String parentTableName = rowFromStack.getTableName();				
				if(tableName.equals(parentTableName)){ //checking and update
					logger.fine("DEBUG Inside the check *********");					
					updateFKColumnValues(currentRow,rowFromStack,MetaDataUtil.getTableDefinitionByName(parentTableName)); //update with the values					
					logger.log(Level.FINE,"DEBUG ABOUT to call updateAllReferingTables() for  {0}", rowFromStack.getTableName());
				}
			}
		}	
	}
	/** API's To do the transformation from File to a Dataobject **/
	DataObject transform(String fileName) throws SAXException, IOException, DataAccessException{
		// Turns the path into a file URL and parses from that URL.
		URL url = new File(fileName).toURL();
		return transform(url);
	}
	/**
	 * Parses an already opened source using this instance as the handler.
	 */
	DataObject transform(InputSource input) throws SAXException, IOException, DataAccessException{
		return parse(input,this);
	}

	/**
	 * Passes the URL text as the system identifier, so the parser opens the stream itself.
	 */
	DataObject transform(URL url) throws SAXException, IOException, DataAccessException{
		return parse(new InputSource(url.toExternalForm()),this);
	}

	/**
	 * Builds a new DataObject and a new XMLReader for each call, then parses synchronously and
	 * returns the DataObject filled by the callbacks. The reader is not namespace aware, so qName
	 * holds the tag name exactly as written.
	 */
	private DataObject parse(InputSource input, XmlParser recognizer) throws SAXException, IOException, DataAccessException{
		/** Creating an Emtpy Dataobject **/
		globalDataObject = DataAccess.constructDataObject();

			// Both external general and external parameter entities are switched off before the
			// reader is built.
			logger.fine("DEBUG PARSER IS NULL ******");
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(false);
			try{
				// external entities are not resolved while parsing
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				parser = factory.newSAXParser().getXMLReader();
			} catch (ParserConfigurationException parseExp) {
			    SAXException sax = new SAXException(parseExp.getMessage());
			    sax.initCause(parseExp);
				throw sax;			    
			}
		/** Set the ContentHandler and ErrorHandler **/
		parser.setContentHandler(recognizer);
		// Errors and fatal errors stop the parse, but warnings are ignored.
		parser.setErrorHandler(recognizer.getDefaultErrorHandler());
		parser.parse(input);

		logger.log(Level.FINE,"DEBUG XmlParser Final DataObject is {0} ", new Object[]{globalDataObject});
		return globalDataObject;
	}

	/**
	 * Rethrows every recoverable and fatal parse error as it is, and drops warnings.
	 */
	protected ErrorHandler getDefaultErrorHandler(){

		return new ErrorHandler(){
		public void error(SAXParseException ex) throws SAXException{
			      throw ex;
			}
			public void fatalError(SAXParseException ex) throws SAXException{
			    throw ex;
			}
			public void warning(SAXParseException ex) throws SAXException
			{        
			    
			}
		};
	}


	protected EntityResolver getDefaultEntityResolver(){
		return new EntityResolver(){
			public InputSource resolveEntity(String publicId, String systemId) throws SAXException{
				return null;
			}
		};
	}
	//Main for testing
	public static void main(String[] args){
		// Parses logging.xml from the working directory and discards the result; any failure is
		// only printed.
		try{
			XmlParser xml2do = new XmlParser();
			URL url = new File("logging.xml").toURL();
			xml2do.transform(url);
		}
		catch(Exception sax){
		    sax.printStackTrace();
		}	
	}

}
