package com.alsaro.framework.lollop;

import com.alsaro.framework.lollop.error.CreateLollopObjectException;
import com.xwohi.framework.util.XMLProperties;
import com.xwohi.framework.util.XMLToolkit;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This table represents a parsed table element. This object also contains an instance of the actual vo.
 *
 */
public class LollopTable {
	
    private String lollopName;
    private String dbmsTableName;
    private String lollopClassName;
    private String lollopBeanClassName;
    private TreeMap fields;
    private Element root;
    private Lollop _lollop;
    private Relationships relationship;
    private boolean hasNested=false;
    
    /**
     * Create a table object with the <code> lollopTable </code> Element 
     * @param lollopTable
     */
    public LollopTable(Element lollopTable) throws CreateLollopObjectException{
    	// root must be set before parseTable, which reads every value from it.
    	root=lollopTable;
    	parseTable();
    }
        
    /**
     * Called by the constructor. Parses the lollop.xml file for the fields related to the actual table.
     * @throws CreateLollopObjectException
     */
    private void parseTable() throws CreateLollopObjectException{

        lollopName = XMLToolkit.getTxtChildValue(root, "lollop-name");
        dbmsTableName = XMLToolkit.getTxtChildValue(root, "dbms-table-name");
        lollopClassName = XMLToolkit.getTxtChildValue(root, "vo-class");
        lollopBeanClassName = XMLToolkit.getTxtChildValue(root, "vo-bean-class");
        
        try {
			// The vo class needs a public no-arg constructor. Loading, instantiation and cast
			// failures are all rethrown as CreateLollopObjectException.
			_lollop = (Lollop) Class.forName(lollopClassName).newInstance();
		} catch (Exception e) {
			throw new CreateLollopObjectException(e);
		}
        
        // Must follow the creation of _lollop, since the field map reflects on its public methods.
        fields = getFieldMap();

        // A missing relationships element yields an empty Relationships rather than an error.
        Element relationXMLNode = XMLToolkit.getChild(root,"relationships");
        relationship= new Relationships(relationXMLNode);
    }
    
    /**
     * @return lollopName from lollop.xml
     */
    public String getlollopName() {
        return lollopName;
    }

    /**
     * @return dbmsTablename from lollop.xml
     */
    public String getDbmsTableName() {
        return dbmsTableName;
    }

    /**
     * @return lollopClassName from lollop.xml
     */
	public String getlollopClassName() {
		return lollopClassName;
	}

	/**
     * @return lollopBeanClassName from lollop.xml
	 */
	public String getlollopBeanClassName() {
		return lollopBeanClassName;
	}

    /**
     * @return Map of field name to LollopField objects for this table
     */
    public TreeMap getFields() {
        return fields;
    }

    /**
     * Builds a LollopField for every <code> field-map </code> element and resolves the matching
     * <code> get </code> and <code> set </code> methods on the lollop vo by name. For example a field name of
     * <code> newsId </code> needs getNewsId() and setNewsId().
     *
     * @return TreeMap of fields keyed by field name
     */
    private TreeMap getFieldMap(){
    	
    	
    	TreeMap map = new TreeMap();
		 // Holds the root element's lock while walking its children.
		 synchronized(root){
    		//get the childNodes using standard DOM.
	    	root.getChildNodes();
	    	
	    	//get the lollop vo pass to the constructor 
	    	Method[] methods = _lollop.getClass().getMethods();
	    	
	    	for(Node child=root.getFirstChild();child != null;child=child.getNextSibling()){
	    		if(child.getNodeType() == Node.ELEMENT_NODE){
	    			if( ((Element)child).getTagName().equals("field-map") ){
	    				//create an instance of the actual field map.
	    				LollopField field = new LollopField();
	    				Element ele = (Element) child;
	    				field.setClassType( XMLToolkit.getSubTagAttribute(ele, "lollop-field", "type")  );
	    		        field.setDbmsColumnName(XMLToolkit.getSubTagValue(ele, "dbms-column")); 
	    		        field.setIsPrimarykey(XMLToolkit.getSubTagAttribute(ele, "lollop-field", "primaryKey"));
	    		        field.setlollopFieldName(XMLToolkit.getSubTagValue(ele, "lollop-field"));
	    		        // nested is an attribute of field-map itself, not of the lollop-field
	    		        // child.
	    		        field.setNested(ele.getAttribute("nested"));
	    		        if(field.isNested())
	    		            hasNested=true;
	    		        //Find out the get/set method arguments and set the corresponding fields for quick use with reflection.
	    		        try {
							// Takes the first public method with the getter name and stops. With
							// no getter, methodSetArgs stays null.
							for(int j=0;j < methods.length;j++){
								Method m = methods[j];
								String methodName = m.getName();

								if(methodName.equals(field.getlollopGetMethodName()) ){
									field.setlollopGetMethod(m);
									//The get method's return type is used as the set method argument type.
									try {
										field.setMethodSetArgs(m.getReturnType());
										break;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							// Needs methodSetArgs from the loop above. Without a getter, or for a
							// setter with no parameter, the thrown exception is swallowed and the
							// setter stays null.
							for(int j=0;j < methods.length;j++){
								Method m = methods[j];
								String methodName = m.getName();
								
								try{
									if(methodName.equals(field.getlollopSetMethodName())){
										//check for equal type
										if( m.getParameterTypes()[0].getName().equals(field.getMethodSetArgs().getName())){
											field.setlollopSetMethod(m);
											break;
										}
									}
								}catch(Exception e){
								}

							}

							
						} catch (SecurityException e) {

						}
	    		        // A repeated field name replaces the earlier entry.
	    		        map.put(field.getlollopFieldName(), field );
	    			}
	    		}
	    	}
    	}
        return map;
    }


    /**
     * @return lollop
     */
	public Lollop getLollop() {
		return _lollop;
	}
	
    /**
     * Gets the specified property from the <i>Xpath</i> like <i>URI</i>
     * @param URI
     * @return
     */
    public String getProperty(String URI){
    	return XMLProperties.getProperty(root,URI);
    }

    /**
     * Gets a child {@link Element} based on the <i>URI</i>
     * @param URI
     * @return
     */
    public Element getChild(String URI) {
    	return XMLProperties.getChild(root,URI);
    }
        
    /**
     * Fields are in TreeMap key order, so this returns the primary key field with the
     * alphabetically first name, or null when none is marked.
     */
    public LollopField getPrimaryKey(){
        
        LollopField keyField = null;
        String fieldName;
        LollopField field;

        for( Iterator keySet = fields.keySet().iterator(); keySet.hasNext(); ){
            fieldName = (String)keySet.next();
            field = (LollopField)fields.get(fieldName);
            if( field.isPrimarykey() ){
                keyField=field;
                break;
            }
        }

        return keyField;
    }

    /**
     * @return The relationships of this table
     */
    public Relationships getRelationship() {
        return relationship;
    }
    
    /**
     * @param name get the lollop field
     * @return lollopField object
     */
    public LollopField getField(String name){
        return (LollopField)fields.get(name);
    }
    
    /**
     * @return true if this table has relationships
     */
    public boolean hasRelation(){
        // relationship is never null here, because parseTable always creates one.
        return relationship.hasRelation();
    }
    
    /**
     * 
     * @return true if this table has nested beans, false if no nested beans
     */
    public boolean hasNested(){
        return hasNested;
    }
}
