/*
 * Renders an SPF hierarchy-browser selector for one attribute. For body rendering,
 * initializeParameters fills template parameters from tags in the attribute's widget XML: service
 * provider, root and logical paths, title and display flags. It also adds the session key under
 * which the browser leaves its result, and the label of the current value. The submit listener
 * registered here reads that session key back on submit. Tag values are parsed once per instance
 * and cached. getDisplayName can change baseServiceProvider, which later calls of
 * initializeParameters pass on as baseSPId.
 */
package com.garderen.vps.widgets.genspfselector;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.ui.common.widgets.HierarchyBrowserResult;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.as.ui.common.widgets.UiCommonWidgetsMsg;
import com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryServiceProvider;
import com.garderen.as.ui.spf.IServiceProvider;
import com.garderen.as.ui.spf.IServiceProviderAsset;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ServiceProviderAuthn;
import com.garderen.as.ui.spf.ServiceProviderManager;
import com.garderen.util.VgnException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class GenSPFSelectorTransformingWidget extends TransformingWidget
{

	/**
	 * Appended to the form name to build the session key; the submit listener builds the same key
	 * to read the browser result.
	 */
	protected static final String HB_RESULTS_SUFFIX = "_hb_result";

	/**
	 * Null until the first body rendering, which copies the configured provider. getDisplayName
	 * may later change it to the content repository provider's class name or to "".
	 */
	protected String baseServiceProvider = null;
	
	/**
	 * Maps a tag name to its text from the widget XML; a missing tag is cached as "".
	 */
	private Map widgetProperties;
	
	public  GenSPFSelectorTransformingWidget( AttributeDefinitionData attributeDefinitionData)
    {
		super(attributeDefinitionData);
		this.widgetProperties = new HashMap();
    }

    public void initialize( HttpServletRequest httpServletRequest)
            throws ApplicationException, AuthorizationException, ValidationException
    {
        super.initialize( httpServletRequest);
    }

    public String transform( Map map)
            throws AuthorizationException, ValidationException, ApplicationException
    {
        return super.transform(map);
    }

    protected void initializeParameters( Map params, boolean isHead, Locale locale)
        throws AuthorizationException, ValidationException, ApplicationException
    {
		super.initializeParameters( params, isHead, locale);
		// Head rendering gets only the parameters set by the parent.
		if (!isHead)
		{
			// -- Button labels --
			params.put("hbButtonLabel", UiCommonWidgetsMsg.getMsgObject("23").localize(locale));
			params.put("editButtonLabel", UiCommonWidgetsMsg.getMsgObject("30").localize(locale));
			params.put("clearButtonLabel", UiCommonWidgetsMsg.getMsgObject("27").localize(locale));

			params.put("spfBrowserJSFunction", "openHierarchyBrowser");
			// The same key the submit listener uses to find and remove the hierarchy browser
			// result.
			params.put( "sessionKey", getSessionKey( HB_RESULTS_SUFFIX));
			
			//get the service provider
			String serviceProvider = getWidgetProperty("serviceProvider");
			// Only the first rendering copies the configured provider; later renderings keep
			// whatever getDisplayName set.
			if(baseServiceProvider == null)
				baseServiceProvider = serviceProvider;
			//add the service provider ids
			params.put("spfSPId", serviceProvider);
			params.put("baseSPId", baseServiceProvider);
			
			String spfPath = getWidgetProperty("rootPath");
			String spfLPath = getWidgetProperty("logicalPath");

			//add the root and logical paths to the params
			params.put("spfPath", spfPath);
			params.put("spfLPath", spfLPath);
			
			params.put("spfTitle", getWidgetProperty("listTitle"));
			
			//add the form name to the params			
			params.put("hb_formName", HierarchyBrowserResult.class.getName());
			
			//add whether the assets should be displayed 
			//or not - default to not displaying assets
			String displayAssets = getWidgetProperty("displayAssets");
			// Any value other than exactly "true", including "" for a missing tag, is sent as
			// "false"; the two flags below follow the same rule.
			if(!"true".equals(displayAssets))
				displayAssets = "false";
			params.put("displayAssets", displayAssets);
			
			//add whether asset selection is enabled
			String eas = getWidgetProperty("enableAssetSelection");
			if(!"true".equals(eas))
				eas = "false";
			params.put("enableAssetSelector", eas);

			//add whether container selection is enabled
			String ecs = getWidgetProperty("enableContainerSelection");
			if(!"true".equals(ecs))
				ecs = "false";
			params.put("enableContainerSelector", ecs);

			// This must run after "serviceProvider" has been read above, because getDisplayName
			// reads the provider id straight from the property cache.
			params.put("assetName", getDisplayName(locale));
		}
    }

	protected void configureSubmitEventListener()
	{
		addSubmitEventListener(new GenSPFSelectorSubmitListener());
	}
	
	protected String getWidgetProperty(String property)
	{
		String ret = "";
		if(!this.widgetProperties.containsKey(property))
		{
			String widgetXML = _data.getWidgetData();
			// The value is found by plain string search, not XML parsing. For example, in
			// "<w><rootPath>/R</rootPath></w>" the tag is at 3, start is 13, end is 15, and the
			// value is "/R".
			int start = widgetXML.indexOf("<"+property+">") + ("<"+property+">").length();
			int end = widgetXML.indexOf("</"+property+">");
			// When the closing tag is missing or the value is empty (end not after start), the
			// property is cached as "". Either way the XML is scanned only once per property.
			if(start > 0 && end > start)
				ret = widgetXML.substring(start, end);
			this.widgetProperties.put(property, ret);
		}
		else
		{
			ret = (String)this.widgetProperties.get(property);	
		}
		return ret;
	}
	
	protected String getSessionKey(String suffix)
	{
	    // The key is the form name plus the suffix; a null suffix gives the form name alone.
	    String sessionVar = getFormName();    
	    if (suffix != null) 
		{
	        sessionVar += suffix;
		}
	    return sessionVar;
	}
	

	protected String getDisplayName(Locale locale) throws ValidationException, ApplicationException, AuthorizationException
	{
		// Read from the cache directly, so this is null unless
		// getWidgetProperty("serviceProvider") has already run.
		String spId = (String)this.widgetProperties.get("serviceProvider");
		// The stored value is the asset id to label; an empty or null value is returned as is.
		String ret = getValueStr();
		if ( ret != null && ret.length() > 0 )
		{
			try
			{
				ServiceProviderAuthn spa = new ServiceProviderAuthn(ConfigUtil.getAuthzOps().getCurrentUser());
				ServiceProviderManager spm = ServiceProviderManager.create(spa, locale);
				IServiceProvider serviceProvider = spm.getServiceProviderById(spId);

				RequestParameters requestParameters = new RequestParameters();
				requestParameters.setLocale( locale);
				IServiceProviderAsset asset = null;
				try{
					asset = serviceProvider.getDescendantById(ret, requestParameters);
				}
				catch(SPFException e)
				{
					// If the configured provider fails to look up the id, the stored value is
					// cleared and an empty label is shown.
					_value = null;
					return "";
				}
				//if the type was found in the service provider passed in, return it, else try to find it in the CRSP
				if (asset != null)
				{
					ret = asset.getLabelAttribute(requestParameters).getValue();
					return ret;
				}

				IServiceProvider crsp = spm.getServiceProviderById( ContentRepositoryServiceProvider.class.getName() );
				requestParameters = new RequestParameters();
				requestParameters.setLocale( locale);
				IServiceProviderAsset crspAsset = crsp.getDescendantById(ret, requestParameters);
				if ( crspAsset != null )
				{
					ret = crspAsset.getLabelAttribute(requestParameters).getValue();
					// An asset found only in the content repository makes that provider the base
					// for later renderings.
					baseServiceProvider = ContentRepositoryServiceProvider.class.getName();
					return ret;
				}
				
				// If neither provider knows the id, the base provider is cleared and the raw id is
				// shown as the label.
				baseServiceProvider = "";
				return ret;
			}
			catch(VgnException e)
			{
				throw ApplicationException.getOne( this, e.getMsgObject(), e);
			}
		}
		return ret;
	}
}
