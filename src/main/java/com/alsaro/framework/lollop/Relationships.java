package com.alsaro.framework.lollop;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class represents the <relationships> xml element
 *
 */
public class Relationships {
  
	/**
	 * Holds a list of <code> Relation </code>
	 */
    ArrayList relations;
    
    /**
     * 
     * @param relationXMLNode the relationships element, may be null
     */
    public Relationships(Element relationXMLNode){
    	// The list is created before the null check, so a missing element still gives an empty
    	// list and hasRelation returns false.
    	relations= new ArrayList();
    	if(relationXMLNode == null)
    		return;
        //find relations
        for(Node child=relationXMLNode.getFirstChild();child != null;child=child.getNextSibling()){
        	if(child.getNodeType() == Node.ELEMENT_NODE){
        		// Only direct relation children count; other elements and text nodes are skipped.
        		if( ((Element)child).getTagName().equals("relation")){

        			Relation relation = new Relation((Element)child);
        			addRelation(relation);
        		}
        	}
        }
    }
    
    /**
     * @return true if there are relationships
     */
    public boolean hasRelation(){
        
        boolean hasRelations=false;
        if(relations.size() > 0 )
            hasRelations=true;
        
        return hasRelations;
    }
    
    
    /**
     * @param relation A Relation to add
     */
    public void addRelation(Relation relation){
        // Null relations are ignored.
        if(relation != null)
            relations.add(relation);
    }
    
    /**
     * @return The list of relations
     */
    public ArrayList getRelations(){
        return relations;
    }
 
}
