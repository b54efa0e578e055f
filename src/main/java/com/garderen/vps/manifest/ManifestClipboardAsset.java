package com.garderen.vps.manifest;

import com.garderen.as.ui.serviceprovider.common.ServiceProviderAssetTypeSpecificationBackedAsset;
import com.garderen.as.ui.serviceprovider.common.registry.ViewTemplateSpecification;
import com.garderen.as.ui.spf.ButtonURLAction;
import com.garderen.as.ui.spf.ExtendedAttribute;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ViewTemplateManager;

import java.util.ArrayList;

/**
 * ManifestClipboardAsset 
 * 
 * This class is used to implement the wrapper class used for ManifestItems to be displayed in the Manifest keyhole.
 */
public class ManifestClipboardAsset extends ServiceProviderAssetTypeSpecificationBackedAsset {
	// stores the original manifest item
    private ManifestItem _manifestItem;
    private final String TYPENAME = "ManifestClipboardAsset";
    private ExtendedAttribute[] extendedAttributes = null;
	
    @Override
    public String[] getDefaultToolbarTemplates(
           RequestParameters requestParameters)
           throws SPFException {
       String[] toolbars = super.getDefaultToolbarTemplates(requestParameters);

       return toolbars;
    }
    
    /**
    * Returns the view template specifications of the default toolbar templates.
    */
   public ViewTemplateSpecification[] getToolbarTemplateSpecifications(
           RequestParameters requestParameters)
           throws SPFException {
       ArrayList templates = new ArrayList();
       String[] defTemplates = getDefaultToolbarTemplates(requestParameters);

       // Each default toolbar name is resolved for the request's locale. The order of names is
       // kept.
       for(int i = 0; i < defTemplates.length; i++) {
          templates.add(ViewTemplateManager
                   .getInstance()
                   .getTemplate(defTemplates[i],
                           requestParameters.getLocale()));
       }
       return (ViewTemplateSpecification[]) templates
               .toArray(new ViewTemplateSpecification[0]);
   }

	@Override
	public ButtonURLAction[] getButtons(RequestParameters requestParameters) throws SPFException {
		return super.getButtons(requestParameters);
	} 
    /**
     * Constructor to set the ManifestItem for ManifestClipboardAsset 
     */
    public ManifestClipboardAsset(IHierarchicalObject parent, ManifestItem mi) {
		super(parent);
		_manifestItem = mi;
    	// All attributes are captured once here. Later changes to the item do not show until a new
    	// asset is built.
    	String theName = mi.getObjectName();
    	String theType = mi.getObjectType();
    	String theId = mi.getObjectId();
    	theName = getPropertyPageLink(theId, theName, theType);
    	ExtendedAttribute name = new ExtendedAttribute("Name", theName);
    	// This is raw HTML because it holds the link. The name inside it is HTML-escaped by
    	// getPropertyPageLink.
    	name.setRawHTML(true);
    	ExtendedAttribute type = new ExtendedAttribute("Type", mi.getObjectType());
    	ExtendedAttribute action = new ExtendedAttribute("Action", mi.getAction());
    	ExtendedAttribute group = new ExtendedAttribute("Group", mi.getGroup());

    	this.extendedAttributes = new ExtendedAttribute[]{name, type,action,group};
    }
    
    public String getPropertyPageLink(String theId, String theName, String theType)  {
		String ret = theName;
		// The id goes inside a single-quoted JavaScript string that sits in a double-quoted HTML
		// attribute. Escaping every non-alphanumeric character keeps either quote from ending it.
		String jsId = escapeJsString(theId);
		String htmlName = escapeHtml(theName);
    	// Config nodes open the config view, program tasks and workflows open a properties page
    	// for their provider, and everything else opens the content viewer.
    	if ("configNode".equals(theType)) {
    		StringBuffer sb = new StringBuffer(150);
    		sb.append("<a href=\"#\" onClick=\"javascript:SimplePopwin('");
    		sb.append("/configview/secure/openRelatedFolder.do");
    		sb.append("?spfAId=").append(jsId);
    		sb.append("&spfSPId=").append("com.garderen.vps.manifest.ManifestClipboardServiceProvider");
    		sb.append("',");
    		// The escaped id is passed again as the second popup argument.
    		sb.append("'").append(jsId).append("',");
    		sb.append("'','800','600',false, true)\">");
    		sb.append(htmlName).append("</a>");
            ret = sb.toString();
    	} else if ("programTask".equals(theType) || "workflow".equals(theType) ) {
    		StringBuffer sb = new StringBuffer(150);
    		sb.append("<a href=\"#\" onClick=\"javascript:SimplePopwin('");
    		sb.append("/AppConsole/secure/properties.do");
    		sb.append("?spfAId=").append(jsId);
    		sb.append("&propertiesClose=false");
    		sb.append("&spfSPId=").append(ManifestItem.getServiceProviderId(theType));
    		sb.append("',");
    		sb.append("'").append(jsId).append("',");
    		sb.append("'','700','500',false, true)\">");
    		sb.append(htmlName).append("</a>");
            ret = sb.toString();
    	} else {
    		StringBuffer sb = new StringBuffer(150);
    		sb.append("<a href=\"#\" onClick=\"javascript:SimplePopwin('");
    		sb.append("/AppConsole/secure/cmaViewer.do");
    		sb.append("?").append("spfAId");
    		sb.append("=").append(jsId);
    		sb.append("&propertiesClose=false");
    		sb.append("',");
    		sb.append("'").append(jsId).append("',");
    		sb.append("'','700','500',false, true)\">");
    		sb.append(htmlName).append("</a>");
            ret = sb.toString();
    	}
		
		return (ret);
    }

    private static String escapeHtml(String s) {
    	// A null name passes through as null and is appended as "null".
    	if (s == null) {
    		return null;
    	}
    	StringBuffer sb = new StringBuffer(s.length() + 16);
    	for (int i = 0; i < s.length(); i++) {
    		char c = s.charAt(i);
    		switch (c) {
    			case '&': sb.append("&amp;"); break;
    			case '<': sb.append("&lt;"); break;
    			case '>': sb.append("&gt;"); break;
    			case '"': sb.append("&quot;"); break;
    			case '\'': sb.append("&#39;"); break;
    			default: sb.append(c);
    		}
    	}
    	return sb.toString();
    }

    private static String escapeJsString(String s) {
    	if (s == null) {
    		return null;
    	}
    	StringBuffer sb = new StringBuffer(s.length() + 16);
    	for (int i = 0; i < s.length(); i++) {
    		char c = s.charAt(i);
    		if (c < 128 && Character.isLetterOrDigit(c)) {
    			sb.append(c);
    		} else {
    			sb.append(String.format("\\u%04x", Integer.valueOf(c)));
    		}
    	}
    	return sb.toString();
    }

    /**
    * Returns the Label Attribute for this object.
    * @param requestParameters The RequestParameters in which to get the Label Attribute; May not be null.
    * @return The Extended Attribute corresponding to this Asset's user-visible name; May not be null.
    */
   public ExtendedAttribute getLabelAttribute(RequestParameters requestParameters)
           throws SPFException {
	   // The label is the Name attribute, so it is the link HTML, not plain text.
	   ExtendedAttribute labelAttr = getExtendedAttribute("Name", requestParameters);
       return labelAttr;
   }
    
   
    /**
    * Returns the id of the underlying manifest item.
    * @return The object id of the manifest item.
    */
    @Override
    public String getId() throws SPFException {
	   return _manifestItem.getObjectId();
    }
    /**
     * Returns the Type name for this object.
     * @param requestParameters The RequestParameters in which to get the Type name; May not be null.
     * @return The Type name for this object.
     */
    protected String getTypeName(RequestParameters requestparameters) throws SPFException {
 	   return TYPENAME;
    }
   
   /**
   * Returns the Extended Attributes used to display attrbiutes within the keyhole
   * @param requestParameters The RequestParameters in which to get the extended attributes; May not be null
   * @return Array of Extended Attributes; May not be null
   */        
	public ExtendedAttribute[] getExtendedAttributes(RequestParameters requestParameters) throws SPFException {
		return extendedAttributes;
	}
}
