/*
 * Presents one content instance, held in a MultiCOERow, as a row asset of the service-provider UI.
 * getExtendedAttributes builds the row once and caches it. The first column is headed by the
 * type's default-label display names and holds an HTML link that opens the instance's properties
 * viewer; it is followed by one column per attribute that passes the filter. defaultName is set
 * only during that build, so getLabelAttribute looks up "Name" until getExtendedAttributes has
 * run.
 */
package com.garderen.vps.bulkupdate.serviceprovider.genericsetter;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderAssetTypeSpecificationBackedAsset;
import com.garderen.as.ui.spf.ExtendedAttribute;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.util.VgnException;

import java.util.ArrayList;
import java.util.Locale;

public class GenericSetterAsset extends ServiceProviderAssetTypeSpecificationBackedAsset
{
		
	public static String TYPE_NAME = "GenericSetterAsset";
	/**
	 * Null until the first successful build; after that, every call returns this same array.
	 */
	protected ExtendedAttribute [] extendedAttributes = null;
	protected MultiCOERow assetListRow;
	/**
	 * Header of the name column; the build replaces it with the joined default-label display
	 * names.
	 */
	protected String defaultName = "Name";

	public GenericSetterAsset(IHierarchicalObject parent, MultiCOERow row)
	{
		super(parent);
		assetListRow = row;
	}


	/**
	 * Null when the row was made by a MultiCOERow constructor that sets no content instance.
	 */
	public ContentInstance getContentInstance()
	{
		return assetListRow.getContentInstance();
	}
	
	/**
   * @return An array of ExtendedAttributes to populate the UI table.
   */
  public ExtendedAttribute [] getExtendedAttributes(RequestParameters requestParameters) throws SPFException
  {
	
    // Once the array is built, it is returned even if a later call passes different request
    // parameters or a different locale.
    if (extendedAttributes == null)
    {
      try
      {
        // First create a list for all the attributes. 
        ArrayList attrList = new ArrayList();
          
        // Also create the name.  		
        AttributeDefinitionData[] addArray = getContentInstance().getObjectType().getData().getDefaultLabelAttrDef();
      	
        // Display names are joined with ", ", so labels "Title" and "Author" give "Title, Author".
        // With no labels, the header stays "Name".
        if (addArray != null && addArray.length > 0)
        {
        	defaultName = addArray[0].getDisplayName();
        	for (int i = 1; i < addArray.length; i++)
        	{
        		defaultName += ", " + addArray[i].getDisplayName();
        	}
        }  
        ExtendedAttribute itemName = new ExtendedAttribute(defaultName, getLink(requestParameters.getLocale()));
        // Marked as raw HTML because the cell value is the anchor markup built by getLink.
        itemName.setRawHTML(true);
        attrList.add(itemName);
        // Now get all the attributes. 
        AttributeData[] adArray = getContentInstance().getAttributes();
       
        for (int i = 0; i < adArray.length; i++)
        {
          AttributeData ad = adArray[i];
        	
          // The filter skips BLOB and CLOB data types, system-generated values, widgets whose name
          // contains "Hidden", and the default-label attributes already shown in the name column.
          AttributeDefinitionData add1 = ad.getAttributeDefinition();
          //Exclude attributes that are BLOBs, CLOBs, system generated, widgetname contains Hidden, default labels.  
          if (!add1.getDataType().isBLOB() && !add1.getDataType().isCLOB() && 
        	!(add1.getsGeneratedValue()) && !(add1.getWidgetName().indexOf("Hidden") > -1) &&
        	!(add1.getDefaultLabel()) )
          {
            // Add the non-excluded attributes.
            Object value = ad.getValue();
            // A null value shows as an empty cell rather than the text "null".
            String szValue = "";
            if (value != null) szValue = value.toString();

             // An attribute whose display name equals the name column's header gets a leading
             // underscore, so "Title" becomes "_Title" and the header stays unique.
             String theName = add1.getDisplayName();
             //Handle the duplicates, if any.
             if(theName.equals(defaultName)) theName = "_" + defaultName;

            attrList.add(new ExtendedAttribute(theName, szValue));
          }
        }
        extendedAttributes = (ExtendedAttribute []) attrList.toArray(new ExtendedAttribute [0]);
      }
      catch (VgnException e)
      {
        // The cache is assigned only at the end, so a failure leaves it null and the next call
        // rebuilds from scratch.
        throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, e.getMsgObject(), e);
      }
    }

    return extendedAttributes;
  }
  

  /**
   *  Labels the content instance. The label is the extended attribute whose name matches the
   *  default label name.
   */
  public ExtendedAttribute getLabelAttribute(RequestParameters requestParameters)
    throws SPFException
  {
	// Looks up by defaultName, which equals the link column's header only after
	// getExtendedAttributes has run.
	ExtendedAttribute labelAttr = getExtendedAttribute(defaultName, requestParameters); 
    return labelAttr;
  }
  
  /**
   * @return The type name of this asset.
   */
  protected String getTypeName(RequestParameters requestParameters)
    throws SPFException
  {
    return TYPE_NAME;
  }
  
  public String getId() throws SPFException	
  {
	  return getContentInstance().getContentManagementId().getId();
  }
  
  public boolean isPropertyPageButtonVisible()
    throws SPFException
  {
    return false;
  }
  
  protected String getLink(Locale locale) 
  throws SPFException
  	{    
      String ret = null;
      try
      {    		
        // An ApplicationException from the lookup is rethrown as a fatal SPFException.
        ret = generatePropertiesLink(getId(), getContentInstance().getName());
      }
      catch (ApplicationException e)
      {
    	  throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, e.getMsgObject(), e);
      }
      
      return ret;
  }

    protected String generatePropertiesLink(String id, String name)
    {
      String ret = "";
      // Returns an empty string, not null, when either the id or the name is missing.
      if ((id != null) && (name != null))
      {
        StringBuffer sb = new StringBuffer(150);
        // The anchor's onClick opens a popup through SimplePopwin. The cmaViewer URL carries the
        // id as spfAId, plus propertiesClose=true and spfJSName=callbackReload, and the id is
        // passed again as the popup's name.
        sb.append("<a href=\"#\" onClick=\"javascript:SimplePopwin('");
        sb.append("/AppConsole/secure/cmaViewer.do");
        sb.append("?");
        sb.append("spfAId");
        sb.append("=");
        sb.append(id);
        sb.append("&");
        sb.append("propertiesClose");
        sb.append("=true");
        sb.append("&spfJSName=callbackReload");
        sb.append("'");
        sb.append(",");
        sb.append("'").append(id).append("',");
    	sb.append("'','700','500',false, true)\">");
        // For example, "A&B" is written as "A&amp;B".
        sb.append(escapeHtml(name)).append("</a>");
        ret = sb.toString();
      }
      return ret;
    }

    // The link is rendered as raw HTML, so markup characters in the name are escaped.
    private static String escapeHtml(String text)
    {
      StringBuilder out = new StringBuilder(text.length());
      for (int i = 0; i < text.length(); i++)
      {
        char c = text.charAt(i);
        // Only these five characters change, so "<b>" becomes "&lt;b&gt;" and every other
        // character passes through.
        switch (c)
        {
          case '&': out.append("&amp;"); break;
          case '<': out.append("&lt;"); break;
          case '>': out.append("&gt;"); break;
          case '"': out.append("&quot;"); break;
          case '\'': out.append("&#39;"); break;
          default: out.append(c);
        }
      }
      return out.toString();
    }

  /**
   * @return The content management id of the wrapped content instance, or null if there is none.
   */
  public String getContentInstanceId()
  {
    String ret = null;
    // Unlike getId, this checks the instance and its id for null before reading it.
    if ((getContentInstance() != null) && (getContentInstance().getContentManagementId() != null))
    {
      ret = getContentInstance().getContentManagementId().getId();
    }
    return ret;
  }
}
