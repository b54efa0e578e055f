/*
 * Represents one referenced or referring managed object as a row in a sortable list with four
 * columns: a name link, the type, the approval status and the reference relationship.
 * getExtendedAttributes builds and caches the column values in colValueMap, and it also builds
 * colLabelMap, which maps localized labels back to column keys. getColumnValue, getLink,
 * getSortValue, equals and hashCode all read these maps, so getExtendedAttributes must have run
 * first. getSortValue joins padded, fixed-width column values, led by the column whose label
 * matches sortCol, and rows are ordered and compared by that string. getTypeName picks one of
 * three asset type names from the reference direction and the kinds of the two objects, and
 * getButtons points the approve, remove and detach buttons at the references sheet commands.
 */
package com.garderen.vps.references.spf;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.client.javabean.SiteContentType;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.common.util.ChannelUtil;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.sheets.struts.form.CommonFormMsg;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderAssetTypeSpecificationBackedAsset;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderCommonMsg;
import com.garderen.as.ui.serviceprovider.managedobject.ServiceProviderManagedObjectMsg;
import com.garderen.as.ui.spf.ButtonURLAction;
import com.garderen.as.ui.spf.ExtendedAttribute;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.ext.templating.client.javabean.Page;
import com.garderen.ext.templating.client.javabean.Template;
import com.garderen.util.CustomerMsg;
import com.garderen.util.VgnException;
import com.garderen.vps.references.sheets.ReferencesSheetHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.struts.util.ResponseUtils;

public class ReferencesAsset extends
		ServiceProviderAssetTypeSpecificationBackedAsset {

	/**
	 * These are the three type names returned by getTypeName; the DEL and DET variants are only
	 * used for rows whose refType is VAL_REFERRING.
	 */
	protected static final String  TYPE_NAME     =  "ReferencesAsset" ;
	protected static final String  TYPE_NAME_DEL =  "DeletableReferencesAsset" ;
	protected static final String  TYPE_NAME_DET =  "DetachableReferencesAsset" ;
	/**
	 * getExtendedAttributes fills this on its first call and returns it unchanged afterwards, so a
	 * later locale or status change does not refresh it.
	 */
	private   ExtendedAttribute[]  extendedAttributes = null;
	private   ManagedObject        thisMo         = null;
	private   String               theId          = null ;
	private   String               theType        = null;
	/**
	 * Both maps are only created inside getExtendedAttributes; colLabelMap maps a localized column
	 * label to its column key, which is how getSortValue turns sortCol into a column.
	 */
	private   Map                  colValueMap ;
	private   Map                  colLabelMap ;
    private   String			   sortCol; 		// column being sorted
    private   String               refType;         // Display reference relationship 

	public static final String      COL_NAME        = "name" ;
	public static final String      COL_TYPE        = "type" ; 
	public static final String      COL_STATUS      = "status" ; 
	public static final String      COL_REFERENCE   = "refType" ; 
	
	/**
	 * These are the codes for refType; getExtendedAttributes turns them into the Reference Type
	 * column text, and getTypeName only checks VAL_REFERRING.
	 */
	public static final String      VAL_REFERRED      = "0" ;
	public static final String      VAL_REFERRING     = "1" ;
	public static final String      VAL_DESCRIBED     = "2" ;
	public static final String      VAL_DESCRIBING    = "3" ;
	
	/**
	 * These are the fixed widths each column is padded to in getSortValue, so that a plain string
	 * comparison of sort keys compares column by column.
	 */
	protected static final int      MAX_COL_NAME    = 256;
	protected static final int      MAX_COL_TYPE    = 64;
	protected static final int      MAX_COL_STATUS  = 32;
	protected static final int      MAX_COL_REFERENCE  = 16;

	/**
	 * sortingCol is matched against the localized column labels in colLabelMap, not against the
	 * COL_ keys; referenceType is compared with the VAL_ codes.
	 */
	public ReferencesAsset(IHierarchicalObject parent, ManagedObject mo, String referenceType, String sortingCol) {
		super(parent);
		this.thisMo  = mo ;
		this.sortCol = sortingCol;
		this.refType = referenceType; 
	}


	public ButtonURLAction[] getButtons(RequestParameters requestParameters)
			throws SPFException {
		
		ButtonURLAction[] buaArray = super.getButtons(requestParameters);

		// Redirect the approve, remove and detach buttons to the references sheet commands
		if (buaArray != null) {
			// Buttons are recognized by comparing their displayed name with the localized message
			// text for the request's locale, while Detach is matched by its literal name.
			for (int i = 0; i < buaArray.length; i++) {
				ButtonURLAction bua = buaArray[i];
				
				if (bua.getName().equals(
						ServiceProviderManagedObjectMsg.getMsgObject("60").localize(requestParameters.getLocale()))) {
					
					String cmdUrl = PropertyUtils.getSubmitCmdUrl("doRefSheetApprove");					
					bua.setAction(cmdUrl);
				}
				
				if (bua.getName().equals(
						ServiceProviderCommonMsg.getMsgObject("13").localize(requestParameters.getLocale()))) {
					bua.setAction(PropertyUtils.getSubmitCmdUrl("doRefSheetRemove"));
				}

				if (bua.getName().equals("Detach")) {
					bua.setAction(PropertyUtils.getSubmitCmdUrl("doRefSheetDetach"));
				}

			}
		}
		
		return buaArray;
	}
	
	public ExtendedAttribute[] getExtendedAttributes(
			RequestParameters requestParameters) throws SPFException {

		// The attributes are built once, so the locale of the first call fixes the labels and
		// status text for every later call.
		if (extendedAttributes == null) {
			
			Locale locale = requestParameters.getLocale() ;
			String moStatus = null ;

			// thisMo is dereferenced here without a null check, so a row built this way needs a
			// managed object.
			if (thisMo.isStatusApproved()) {
				moStatus = CommonFormMsg.getMsgObject("3").localize(locale);
			} 
			else {
				moStatus = CommonFormMsg.getMsgObject("5").localize(locale);
			}
			
		    // Any refType outside the four codes, including null, shows a run of blank spaces.
		    String displayRefValue = "           ";
		    if ( VAL_REFERRED.equals(refType) ) {
		    	displayRefValue = "Refers to";
		    }
		    else if ( VAL_REFERRING.equals(refType) ) {
		    	displayRefValue = "Referenced by";
		    }
		    else if ( VAL_DESCRIBED.equals(refType) ) {
		    	displayRefValue = "Described by";
		    }
		    else if ( VAL_DESCRIBING.equals(refType) ) {
		    	displayRefValue = "Describes";
		    }		    

		    // The name stored here is plain text, while the name column's attribute holds the HTML
		    // link from getLink, flagged as raw HTML.
		    colValueMap = new HashMap();
			colValueMap.put(COL_NAME, getName());
			colValueMap.put(COL_TYPE, getType());
			colValueMap.put(COL_STATUS, moStatus );
			colValueMap.put(COL_REFERENCE, displayRefValue );

			colLabelMap = new HashMap();
			// The keys are the localized labels and the values are the column keys, so a sort
			// column label can be looked up directly.
			colLabelMap.put( getColumnLabel(COL_NAME, locale), COL_NAME);
			colLabelMap.put( getColumnLabel(COL_TYPE, locale), COL_TYPE);
			colLabelMap.put( getColumnLabel(COL_STATUS, locale), COL_STATUS);
			colLabelMap.put( getColumnLabel(COL_REFERENCE, locale), COL_REFERENCE);
			
			ExtendedAttribute itemName = new ExtendedAttribute(
					getColumnLabel(COL_NAME, locale), getLink(locale));
			itemName.setRawHTML(true);
			
			ExtendedAttribute itemType = new ExtendedAttribute(
					getColumnLabel(COL_TYPE, locale), getColumnValue(COL_TYPE));

			ExtendedAttribute itemStatus = new ExtendedAttribute(
					getColumnLabel(COL_STATUS, locale), getColumnValue(COL_STATUS));

			ExtendedAttribute itemRefType = new ExtendedAttribute(
					getColumnLabel(COL_REFERENCE, locale), getColumnValue(COL_REFERENCE));

			extendedAttributes = new ExtendedAttribute[] { itemName, itemType, itemStatus, itemRefType  };
			
			// All four columns are marked sortable.
			for (int i=0; i<extendedAttributes.length; i++) {
				extendedAttributes[i].setSortable(true);
			}
		}

		return extendedAttributes;
	}
	
	public ExtendedAttribute getLabelAttribute(RequestParameters requestParameters) throws SPFException {
		
		// The name column is found by its localized label through the inherited
		// getExtendedAttribute.
		ExtendedAttribute labelAttr = 
			getExtendedAttribute(getColumnLabel(COL_NAME, requestParameters.getLocale()), requestParameters);
		
		if (labelAttr != null) {
			labelAttr.setSortable(true);
		}
		
		return labelAttr;
	}
	
	public boolean isPropertyPageButtonVisible() throws SPFException {
		// no property page for this
		return false;
	}

 	private String getColumnLabel(String colName, Locale locale ) {
 		// Unknown columns get an empty label, and the reference column label is fixed English
 		// text.
 		String ret = "";
		if (COL_NAME.equals(colName)) {
			ret =ServiceProviderCommonMsg.getMsgObject("24").localize(locale);
		}
		else if (COL_TYPE.equals(colName)) {
			ret =ServiceProviderCommonMsg.getMsgObject("26").localize(locale);
		}
		else if (COL_STATUS.equals(colName)) {
			ret =ServiceProviderCommonMsg.getMsgObject("25").localize(locale);
		}
		else if (COL_REFERENCE.equals(colName)) {
			ret ="Reference Type";
		}  

		return ret;
	}

	public String getColumnValue(String colName) {
		String ret = null;
		// A key that is not in the map returns null, and a key mapped to null returns ""; if
		// getExtendedAttributes has not yet built colValueMap, this throws NullPointerException.
		if (colValueMap.containsKey(colName)) { 
			ret = colValueMap.get(colName) == null ? "" : colValueMap.get(colName).toString(); 
		}
		return ret;
		
	}

	private String getName() throws SPFException {
		String ret = "";
		
		if (thisMo != null) {
			try {
				ret = thisMo.getName();
				
				// site content types are shown by their site name
				if ((Object) thisMo instanceof SiteContentType) {
					SiteContentType sct = ((SiteContentType)(Object)thisMo );
					Site site = Site.findById(sct.getData().getSiteId());
    				ret = "(" + site.getName() +")";
    			}
				// if the thisMo is possibly a channel, provide the fully-qualified path to channel
				else if (thisMo instanceof Channel) {
					Channel channel = (Channel)thisMo;
					// Channels show the readable channel path that ChannelUtil builds from the
					// channel's id.
					ret = ChannelUtil.getReadableChannelPath(channel.getContentManagementId().getId(), MAX_COL_NAME, true);
				}
				// if the thisMo is a Page, prefix its name with the site name
				else if (thisMo instanceof Page) {
					Page page = (Page)thisMo;
					// The page's id is used to look up a Channel; when one is found with a site
					// reference, the site name and a space are put in front, so page "Home" in
					// site "Main" becomes "Main Home".
					Channel channel = (Channel)Channel.findByContentManagementId(
							new ManagedObjectVCMRef( page.getId() ), 
		                    com.garderen.as.client.common.RequestParameters.getImmutableInstanceTopRelationOnly() ) ;
					if (channel != null && channel.getData().getSiteRef() != null) {
						Site site = channel.getData().getSiteRef().getSite();
						ret = site.getName() + " " + ret;
					}
				}
			} catch (Exception e) {
				// Any failure, including a missing site or a failed cast, becomes a fatal
				// SPFException carrying the exception's message.
				throw SPFException.getOne(SPFErrorCode.FATAL_ERROR,
						this, CustomerMsg.getMsgObject(e.getMessage()), e);
			}
		}
		return ret;
	}

	private String getType() throws SPFException {
		
		// The result is cached in theType. The fallback order is the type data's display name,
		// then the type's name, then "ObjectType" when thisMo has no type.
		if (theType == null) {
			String ret = "ObjectType";
			try {
				if ( thisMo.getObjectType() != null ) {
	    			if ( thisMo.getObjectType().getData() != null ) {
	    				ret = thisMo.getObjectType().getData().getDisplayName();
	    			}
	    			else {
	    				ret = thisMo.getObjectType().getName();
	    			}
	    		}
			} catch (ApplicationException e) {
				throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this,
						e.getMsgObject(), e);
			}
			theType = ret;
		}
		
		return theType ;
	}
	
	public String getDefaultImageURL(RequestParameters requestParameters)
	throws SPFException {

		String ret = null;
		//get the image from the helper class
		ReferencesSheetHelper rsh = new ReferencesSheetHelper();
	    // theId is passed as it is cached, so it is null until getId has run.
	    ret = rsh.getDefaultIcon(getType(), theId, thisMo);

	    // A null from the helper means there is no custom icon for this type.
	    if (ret == null) {
	    	//nothing custom; set to default images
	    	ret = super.getDefaultImageURL(requestParameters);
	    }
	    
   		return ret;
   	}

   	protected String getTypeName(RequestParameters requestParameters)
		throws SPFException {
			
		String ret = TYPE_NAME;
		
		// The parent must be a ReferencesContainer, or the cast throws ClassCastException.
		ManagedObject parentMo = ((ReferencesContainer)this.getParent()).getManagedObject();
		
		// Only the referring direction ("1") gets a special name; other directions, a null thisMo,
		// or types outside these branches stay TYPE_NAME. For example, a content instance row
		// under a content instance parent gets TYPE_NAME_DET, the same row under a channel parent
		// gets TYPE_NAME_DEL, and a page gets TYPE_NAME_DEL whatever its parent.
		if ( refType != null && refType.equals("1") && thisMo != null) {
			// is Referencing side
			if ( thisMo instanceof ContentInstance || thisMo instanceof StaticFile) {
				//ContentInstance or ContentFile
				if (thisMo instanceof Page || (Object) thisMo instanceof Template) {
					ret = TYPE_NAME_DEL;
				}
				else if ( parentMo instanceof ContentInstance || parentMo instanceof StaticFile) {
					ret = TYPE_NAME_DET;
				}
				else {
					ret = TYPE_NAME_DEL;
				}
			}
			else if ( thisMo instanceof ContentType || thisMo instanceof Site || thisMo instanceof Channel ) {
				// Infrastructure type
				ret = TYPE_NAME_DEL;
			}
		}

		return ret;
	}
   	
	public String getId() throws SPFException {
		// The id is cached after the first call; SiteContentType rows replace the object's own id
		// with their site's id, in line with getName, which shows the site name.
		if (theId == null && thisMo !=null) {
			if ( thisMo.getContentManagementId() != null ) {
				theId = thisMo.getContentManagementId().getId() ;
			}
			// site content types use the id of their site
			try {
				if ((Object) thisMo instanceof SiteContentType) {
					SiteContentType sct = ((SiteContentType)(Object)thisMo );
					Site site = Site.findById(sct.getData().getSiteId());
					theId = site.getContentManagementId().getId();
				}
			} catch (VgnException e) {
				throw SPFException.getOne(SPFErrorCode.FATAL_ERROR,
						this, e.getMsgObject(), e );
			}
		}
		return theId ;
	}	

 	protected String getLink(Locale locale) throws SPFException {
		String ret = null ;
		// This reads the name column value, which is why getExtendedAttributes fills colValueMap
		// before it creates the name attribute.
		ret = generatePropertiesLink(getId(), getColumnValue(COL_NAME));
   		return ret;
	}

   	protected String generatePropertiesLink(String id, String name) {
 		String ret = "";
  		// If either argument is null, the result is an empty string instead of a link.
  		if ((id != null) && (name != null)) {
  			StringBuffer sb = new StringBuffer(150);
  			// The link opens the viewer in a 700 by 500 popup through the page's SimplePopwin
  			// script, and only the name is HTML-escaped.
  			sb.append("<a href=\"#\" onClick=\"javascript:SimplePopwin('");
  			sb.append("/AppConsole/secure/cmaViewer.do");
  			sb.append("?");
  			sb.append("spfAId");
  			sb.append("=");
  			sb.append(id);
	  		sb.append("&propertiesClose=true");
  			
  			sb.append("',");
  			//use the asset id as the window name so each asset opens in its own window
  			sb.append("'").append(id).append("',");
  			sb.append("'','700','500',false, true)\">");
  			sb.append(ResponseUtils.filter(name)).append("</a>");
  			ret = sb.toString();
  		}
  		return ret;
  	}
   
   	public String getSortValue() {
    	// The capacity is the four widths plus 40: 256+64+32+16+40 = 408 characters.
    	StringBuffer sb = new StringBuffer((MAX_COL_NAME+MAX_COL_TYPE+MAX_COL_STATUS+MAX_COL_REFERENCE+40));
    	
    	// sortCol is a localized column label; if it matches none, no column is written and the
    	// key is just the id.
    	String sortName = (String) colLabelMap.get(sortCol);
    	// The chosen column leads and the others follow in a fixed order. For example, sorting by
    	// type with type "Article" and name "News" puts "Article" padded to 64 characters before
    	// "News" padded to 256.
    	if ( COL_NAME.equals(sortName) ) {
	    	fillBuffer(sb, getColumnValue(COL_NAME), MAX_COL_NAME);
	    	fillBuffer(sb, getColumnValue(COL_TYPE), MAX_COL_TYPE);
	    	fillBuffer(sb, getColumnValue(COL_STATUS), MAX_COL_STATUS);
	    	fillBuffer(sb, getColumnValue(COL_REFERENCE), MAX_COL_REFERENCE);
    	}
    	else if ( COL_TYPE.equals(sortName) ) {
	    	fillBuffer(sb, getColumnValue(COL_TYPE), MAX_COL_TYPE);
	    	fillBuffer(sb, getColumnValue(COL_NAME), MAX_COL_NAME);
	    	fillBuffer(sb, getColumnValue(COL_STATUS), MAX_COL_STATUS);
	    	fillBuffer(sb, getColumnValue(COL_REFERENCE), MAX_COL_REFERENCE);
    	}
    	else if ( COL_STATUS.equals(sortName) ) {
	    	fillBuffer(sb, getColumnValue(COL_STATUS), MAX_COL_STATUS);
	    	fillBuffer(sb, getColumnValue(COL_NAME), MAX_COL_NAME);
	    	fillBuffer(sb, getColumnValue(COL_TYPE), MAX_COL_TYPE);
	    	fillBuffer(sb, getColumnValue(COL_REFERENCE), MAX_COL_REFERENCE);
    	}
    	else if ( COL_REFERENCE.equals(sortName) ) {
	    	fillBuffer(sb, getColumnValue(COL_REFERENCE), MAX_COL_REFERENCE);
	    	fillBuffer(sb, getColumnValue(COL_NAME), MAX_COL_NAME);
	    	fillBuffer(sb, getColumnValue(COL_TYPE), MAX_COL_TYPE);
	    	fillBuffer(sb, getColumnValue(COL_STATUS), MAX_COL_STATUS);
    	}    	

    	// The id goes last so that rows with equal columns still differ; this reads the field
    	// directly, so before getId has run it appends the text "null".
    	sb.append(theId); 
    	return sb.toString();
    }

    private void fillBuffer(StringBuffer sb, String s, int max) {
    	String sortValue = (s == null ? "" : s);
    	// A value longer than max gives a negative fill, so it is appended whole, without
    	// truncation or padding; for example, "abc" with max 8 gets five spaces.
    	int fill = max - sortValue.length();
    	sb.append(sortValue);
    	for (int i = 0; i < fill; i++) {
    		sb.append(" ");
    	}
    }

    /**
     * Equality follows the sort key, so it depends on sortCol and on the cached column values as
     * well as on the id.
     */
    public boolean equals(Object other) {
    	boolean ret = false;
    	if (other != null && other instanceof ReferencesAsset) {
    		ReferencesAsset ra = (ReferencesAsset) other;
    		ret = ra.getSortValue().equals(getSortValue());
    	}
    	return ret;
    }

    /**
     * The hash uses the same key as equals, which keeps the two consistent.
     */
    public int hashCode() {
    	String value = getSortValue();  	
    	return value.hashCode();
    }
}
