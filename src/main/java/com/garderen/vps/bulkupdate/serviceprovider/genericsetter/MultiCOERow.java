/*
 * Holds one row of a UI table in one of three shapes, chosen by the constructor: a
 * content-instance row, a repeating-attribute row with pk, index and link values, or a relation
 * row with only a relation id. getRowKey picks the row's key. Summary values are collected as
 * strings, alongside the selection and uniqueness settings.
 */
package com.garderen.vps.bulkupdate.serviceprovider.genericsetter;

import com.garderen.as.client.javabean.ContentInstance;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * Container object class representing a row in UI table. 
 * If the row contains a content instance then ContentInstance is populated.
 * If the row is for repeating attributes then those columns are set - pkvalue, linkvalue, indexvalue
 **/

public class MultiCOERow  implements Serializable
{
	/**
	 * The fields are package-private, so classes in this package can read them without the
	 * accessors.
	 */
	ContentInstance contentInstance;
    String pkValue;
	String linkValue;
	String altLinkValue;
	Integer indexValue;
	String relationId;
	/**
	 * Created with the object, so addSummaryValue works whichever constructor was used.
	 */
	ArrayList summaryValues = new ArrayList();
	String selectionValue;
	String selectionLabel;
	String selectionIcon;
	/**
	 * False unless setUnique is called; no constructor sets it.
	 */
	boolean isUnique = false;

    public MultiCOERow (ContentInstance contentInstance)
     {
       
    	 setContentInstance(contentInstance);
    	 
     }
    
    public MultiCOERow (String pkValue, Integer indexValue, String linkValue)
    {  
        setContentInstance(null);
    	setPkValue(pkValue);
    	setIndexValue(indexValue);
    	setLinkValue(linkValue);
    	
    }
    
	public MultiCOERow(String relationId) {
		setRelationId(relationId);
	}

	public String getRowKey()
    {
    	// pkValue wins over relationId: pk "p7" with relation "r1" gives "p7", no pk gives "r1",
    	// and neither gives null.
    	String ret = relationId;
    	if (pkValue != null) ret = pkValue;
    	return ret;
    }
    
    public ContentInstance getContentInstance()
    {
        return contentInstance;
    }

    public void setContentInstance(ContentInstance contentInstance)
    {
        this.contentInstance = contentInstance;
    }

	public String getPkValue() {
		return pkValue;
	}

	public void setPkValue(String pkValue) {
		this.pkValue = pkValue;
	}

	public Integer getIndexValue() {
		return indexValue;
	}

	public void setIndexValue(Integer indexValue) {
		this.indexValue = indexValue;
	}

	public String getRelationId() {
		return relationId;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}

	public String getContentInstanceId()
	{
		// Null when there is no content instance or it has no content management id.
		if (contentInstance != null && contentInstance.getContentManagementId() != null)
			return contentInstance.getContentManagementId().getId();
		
		return null;
	}
	
	public String getLinkValue() {
		return linkValue;
	}

	public void setLinkValue(String linkValue) {
		this.linkValue = linkValue;
	}

	public String getAltLinkValue() {
		return altLinkValue;
	}

	public void setAltLinkValue(String altLinkValue) {
		this.altLinkValue = altLinkValue;
	}

	/**
	 * Returns the live list, so changes made by callers affect this row.
	 */
	public ArrayList getSummaryValues() {
		return summaryValues;
	}
	
	public void addSummaryValue(Object value)
	{
		// Each call adds exactly one entry, storing null as an empty string, so the list's
		// positions match the order of the calls.
		if (value != null)
			summaryValues.add(value.toString());
		else
			summaryValues.add("");
	}

	public String getSelectionValue() {
		return selectionValue;
	}

	public void setSelectionValue(String selectionValue) {
		this.selectionValue = selectionValue;
	}

	public String getSelectionLabel() {
		return selectionLabel;
	}

	public void setSelectionLabel(String selectionLabel) {
		this.selectionLabel = selectionLabel;
	}

	public String getSelectionIcon() {
		return selectionIcon;
	}

	public void setSelectionIcon(String selectionIcon) {
		this.selectionIcon = selectionIcon;
	}

	public boolean isUnique() {
		return isUnique;
	}

	public void setUnique(boolean unique) {
		this.isUnique = unique;
	}

}
