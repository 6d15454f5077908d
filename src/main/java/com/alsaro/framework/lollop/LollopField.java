package com.alsaro.framework.lollop;

import java.lang.reflect.Method;

/**
 * This class is a vo object representation of an <field-map> node within the lollop.xml file.
 *
 */
public class LollopField {
    
    private String lollopFieldName;
    private String dbmsColumnName;
    private boolean isPrimarykey;
    /**
     * This default stays unless setClassType is called, and setClassType replaces it even with
     * null.
     */
    private String classType="String";
    
    //non Xml related members
    private String lollopGetMethodName;
    private Method lollopGetMethod;
    private String lollopSetMethodName;
    private Method lollopSetMethod;


    //The lollop vo set method arg type
    private Class methodSetArgs;
    private boolean nested=false;
    
    /**
     * @return lollopFieldName
     */
    public String getlollopFieldName() {
        return lollopFieldName;
    }
    /**
     * @param lollopFieldName lollopFieldName
     */
    public void setlollopFieldName(String lollopFieldName) {
        // The name must be non-empty: charAt(0) throws on an empty string, and a null name throws
        // as well. For "newsId" this yields getNewsId and setNewsId.
        this.lollopFieldName = lollopFieldName;
        //get the first char, up case it and replace. Set the get/set method names
        char firstChar = Character.toUpperCase(lollopFieldName.charAt(0));
        StringBuffer buffer = new StringBuffer(lollopFieldName);
        buffer.deleteCharAt(0);
        buffer.insert(0, firstChar);
       
        setlollopGetMethodName("get"+buffer.toString());
        setlollopSetMethodName("set"+buffer.toString());
    }
    /**
     * @return dbmsColumnName
     */
    public String getDbmsColumnName() {
        return dbmsColumnName;
    }
    /**
     * @param dbmsColumnName dbmsColumnName
     */
    public void setDbmsColumnName(String dbmsColumnName) {
        this.dbmsColumnName = dbmsColumnName;
    }
    /**
     * @return isPrimarykey
     */
    public boolean isPrimarykey() {
        return isPrimarykey;
    }
    /**
     * @param isPrimarykey isPrimarykey
     */
    public void setIsPrimarykey(boolean isPrimarykey) {
        this.isPrimarykey = isPrimarykey;
    }
    /**
     * @param isPriKey the isPriKey to set
     */
    public void setIsPrimarykey(String isPriKey) {
        // Only the exact lowercase "true" marks a key. "TRUE" or null give false, unlike
        // setNested, which ignores case.
        if(isPriKey !=null && isPriKey.equals("true"))
            this.isPrimarykey=true;
        else
            this.isPrimarykey=false;
    }
    /**
     * @return classType
     */
    public String getClassType() {
        return classType;
    }
    /**
     * @param classType classType
     */
    public void setClassType(String classType) {
        this.classType = classType;
    }
    
    /**
     * @return The column name in human readable format
     */
    public String toString(){
    	// May be null when no column was set.
    	return getDbmsColumnName();
    }
  
    /**
     * @return lollopGetMethodName
     */
    public String getlollopGetMethodName() {
        return lollopGetMethodName;
    }
    /**
     * @param lollopGetMethodName lollopGetMethodName
     */
    public void setlollopGetMethodName(String lollopGetMethodName) {
        this.lollopGetMethodName = lollopGetMethodName;
    }
    /**
     * @return lollopGetMethod
     */
    public Method getlollopGetMethod() {
        return lollopGetMethod;
    }
    /**
     * @param lollopGetMethod lollopGetMethod
     */
    public void setlollopGetMethod(Method lollopGetMethod) {
        this.lollopGetMethod = lollopGetMethod;
    }
    /**
     * @return lollopSetMethodName
     */
    public String getlollopSetMethodName() {
        return lollopSetMethodName;
    }
    /**
     * @param lollopSetMethodName lollopSetMethodName
     */
    public void setlollopSetMethodName(String lollopSetMethodName) {
        this.lollopSetMethodName = lollopSetMethodName;
    }
    /**
     * @return lollopSetMethod
     */
    public Method getlollopSetMethod() {
        return lollopSetMethod;
    }
    /**
     * @param lollopSetMethod the lollopSetMethod to set
     */
    public void setlollopSetMethod(Method lollopSetMethod) {
        this.lollopSetMethod = lollopSetMethod;
    }
    /**
     * @return methodSetArgs
     */
    public Class getMethodSetArgs() {
        return methodSetArgs;
    }
    /**
     * @param methodSetArgs methodSetArgs
     */
    public void setMethodSetArgs(Class methodSetArgs) {
        this.methodSetArgs = methodSetArgs;
    }
    
    /**
     * @return nested
     */
    public boolean isNested() {
        return nested;
    }
    
    /**
     * @param nested nested
     */
    public void setNested(boolean nested) {
        this.nested = nested;
    }
    
    /**
     * 
     * @param nestedStr "true" (any case) marks the field as nested
     */
    public void setNested(String nestedStr){
        if(nestedStr !=null && nestedStr.equalsIgnoreCase("true"))
            nested=true;
        else
            nested=false;
    }
}
