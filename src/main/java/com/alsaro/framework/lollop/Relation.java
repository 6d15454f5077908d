/*
 * Turns one relation element into a navigation description: its name, the associated lollop name,
 * a LollopField built from vo-field, the SQL text under map-sql and the ordered list of
 * parameter-field values. Everything is read once in the constructor, and the getters then return
 * the stored values; Relationships creates one Relation for each relation child it finds.
 */
package com.alsaro.framework.lollop;

import com.xwohi.framework.util.XMLToolkit;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Relation {

    
    private String name;
    private String mapSql;
    private LollopField voField;
    private String associatedLollopName;
    private ArrayList parameterFields = new ArrayList();
    
    /**
     * Create a Relation based on the various sub elements in a <relation>
     * 
     * @param root
     */
    public Relation(Element root){
        
        name = XMLToolkit.getTxtChildValue(root,"relation-name");
        associatedLollopName = XMLToolkit.getTxtChildValue(root,"associated-lollop-name");

        // This field is built here rather than by LollopTable, so only its get/set method names
        // are derived and its Method references and set argument type stay null.
        voField = new LollopField();
        voField.setClassType( XMLToolkit.getSubTagAttribute(root, "vo-field", "type")  );        
        voField.setlollopFieldName(XMLToolkit.getSubTagValue(root,"vo-field"));
        
        Element sqlMapNode= XMLToolkit.getChild(root,"map-sql");

        mapSql = XMLToolkit.getTxtChildValue(sqlMapNode,"sql");

        
        //gather the parameters if any.
        for(Node child=sqlMapNode.getFirstChild();child != null;child=child.getNextSibling()){
        	// Only element children count, so whitespace text between tags is skipped, and the
        	// parameters keep their document order.
        	if(child.getNodeType() == Node.ELEMENT_NODE){
        		
        		if( ((Element)child).getTagName().equals("parameter-field")){
        			parameterFields.add( XMLToolkit.getTxtNodeValue(child) );
        		}
        	}
        }
        
    }

    /**
     * @return associatedLollopName
     */
    public String getAssociatedLollopName() {
        return associatedLollopName;
    }
    
    /**
     * @return mapSql
     */
    public String getMapSql() {
        return mapSql;
    }
    
    /**
     * @return name
     */
    public String getName() {
        return name;
    }
    
    /**
     * @return voField
     */
    public LollopField getVoField() {
        return voField;
    }
    
    /**
     * @return The parameters this navigation requires
     */
    public ArrayList getParameterFields(){
    	// This returns the live list itself, so changes made by a caller show up in this Relation.
    	return parameterFields;
    }
}
