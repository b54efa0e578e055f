/*
 * Runtime form widget that takes a link value and records what it points at. The value is either a
 * URI whose query carries vgnextoid, vgnextchannel and vgnextfmt, or another form that a
 * configured resolver turns into such a URI. The widget decides whether the link targets a channel
 * or a content item, then writes the link type onto the current content instance and the
 * destination attributes onto its first inlink relation. initialize must run before setValue,
 * because it caches the content type name and the parsed widget definition that setValue depends
 * on. That definition also holds lastURI, so a repeated value skips the attribute writes.
 */
package com.garderen.goe.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.cpsext.furlresolver.IFurlResolver;
import com.garderen.ext.templating.util.ContentUtil;
import com.garderen.goe.utils.GoeUtils;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.wcm.util.widgets.WidgetErrorCode;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class CDABrowserTransformingWidget extends TransformingWidget implements
        Serializable, CDABrowserDef {

    /**
     * Content type name, read once per instance from the request. It is passed to GoeUtils to
     * resolve the names of the resolver property and the link attributes.
     */
    String  ctName      =   null;
    
    public CDABrowserTransformingWidget(AttributeDefinitionData obj) {
        super(obj);
    }

    public void initialize(HttpServletRequest request)
            throws ApplicationException, AuthorizationException,
            ValidationException {
        super.initialize(request);
        // The request must carry the content type attribute on the first call; later calls keep
        // the cached name.
        if(ctName == null) {
         ContentType ct = (ContentType) request
                .getAttribute("vignette.coe.ContentType");
          ctName = ct.getData().getName();
        }
        // The setup runs on every initialize, but the definition is parsed only on the first call.
        setupCDABrowserWidget();

    }

    private void setupCDABrowserWidget() throws ApplicationException {
        // The definition is parsed from the widget XML only once per instance. Any parse failure
        // is wrapped in an ApplicationException with the ILLEGAL_STATE code.
        if (cdaBrowserWidget == null) {
            try {
                CDABrowserWidget widget = (CDABrowserWidget) CDABrowserWidget
                        .getWidget(_data.getWidgetData());
                cdaBrowserWidget = widget;
            } catch (Exception e) {
                throw WidgetUtils.getApplicationException(
                        WidgetErrorCode.ILLEGAL_STATE, this, null, e);
            }
        }

    }


    /**
     * Splits the decoded query into name/value pairs; a null URI or query gives an empty map. For
     * example, "vgnextoid=ab&vgnextfmt=x=y" gives vgnextoid=ab and vgnextfmt=x=y, because only the
     * first '=' splits a pair. Tokens with no '=' are skipped, and for a repeated name the last
     * value wins.
     */
    private HashMap splitupUrl(URI url) {
        HashMap map = new HashMap();
        if (url != null ) {
            String query = url.getQuery();
            if (query != null ) {
                StringTokenizer st = new StringTokenizer(query, "&");
                while(st.hasMoreTokens()) {
                    String fieldAndValue = st.nextToken();
                    int pos = fieldAndValue.indexOf("=");
                    if (pos < 0)
                        continue;
                    String field = fieldAndValue.substring(0, pos);
                    String value = fieldAndValue.substring(pos+1, fieldAndValue.length());
                    map.put(field, value);
                }
            }
        }
        return map;
    }
    
    /**
     * Take in a string (path of the link path) and set the
     * modified value if this value is different from the last (cached) value.
     */
    public void setValue(Object value) throws AuthorizationException, ValidationException, ApplicationException
    {
        // The link attributes and relation are only updated when the value
        // differs from the last value cached on the widget.
        if(value != null) {
            // The value must be a String, so any other type fails the cast. The comparison uses
            // the value as given, before any resolving.
            String uriString = (String)value;
        	boolean linkChanged = true;
            
            // Directly comparing object values won't work here; have to do a string compare.
            if( cdaBrowserWidget.lastURI.equals( uriString ) )
                linkChanged = false;
            
            // The base value is updated even when the link is unchanged; only the attribute writes
            // depend on linkChanged.
            super.setValue( uriString ); // call parent of setValue

            // Set the value if this value is different from the last cached value
            if(linkChanged) {
				String vgnextoid = null;
				String vgnextchannel = null;
				String vgnextfmt = null;
				String linkto = "";
				 
				// With no vgnextoid anywhere in the string, the value is treated as a friendly
				// URL. It goes through the resolver class named in the configuration for this
				// content type.
				if (uriString.indexOf("vgnextoid") < 0) {
					
					// the uriString is a furl, resolve it first:
					IFurlResolver resolver = null;
					String className = null;
					try {
						className = GoeUtils.getLddAttrName("cdabrowser.furlresolver", ctName);
						// A missing resolver setting stops the update with a ValidationException.
						if (className == null) {
							String theMsg = "The property ldd.cdabrowser.furlresolver is not defined in the inlinetag.properties file";
							MsgObject msgObj = CustomerMsg.getMsgObject(theMsg);
							throw ValidationException.getOne(this, msgObj, new Exception());							
						}
	                    // The resolver is loaded by name and built through its no-argument
	                    // constructor. Load or construction errors become ValidationExceptions.
	                    Class mapperClass = Class.forName(className);
	                    try {
	                        resolver = (IFurlResolver) mapperClass.newInstance();
	                    } catch (Exception e) {
	                        throw ValidationException.getOne(this, CustomerMsg.getMsgObject(e.getMessage()), e);
	                    }
	                } catch (ClassNotFoundException e) {
	                    throw ValidationException.getOne(this, CustomerMsg.getMsgObject(e.getMessage()), e);				
	                }
					uriString = resolver.resolveFurl(uriString);
				}
				
                URI uri = null;
                try {
                    // A string that still does not parse as a URI, even after resolving, is
                    // rejected as a validation error.
                    uri = new URI(uriString);
                } catch (URISyntaxException urie) {
                    throw ValidationException.getOne(this, CustomerMsg.getMsgObject(urie.getMessage()), urie);                    
                }
                HashMap params = splitupUrl(uri);
                
                // Any of the three parameters may be absent and stays null. The channel and format
                // values can then be written as null attributes further down.
                if (params.get("vgnextoid") != null)
                	vgnextoid = (String)params.get("vgnextoid");
                if (params.get("vgnextchannel") != null)
                	vgnextchannel = (String)params.get("vgnextchannel");
                if (params.get("vgnextfmt") != null)
                	vgnextfmt = (String)params.get("vgnextfmt");
                
                // Now find out if the link is to a Channel or a Content:
                if (vgnextchannel != null)	// With a context channel it is a content, otherwise look up the object
                	linkto = "CI";
                else {
                	// Without a context channel, the object itself is fetched to tell channels
                	// from content. If neither vgnextchannel nor vgnextoid is present, linkto
                	// stays empty and neither attribute branch runs.
                	if (vgnextoid != null) {
	                    ManagedObjectVCMRef moVCMRef = new ManagedObjectVCMRef(vgnextoid);
	                    ManagedObject mo = ContentUtil.getManagedObject(moVCMRef);
	                    if (mo instanceof Channel)
	                    	linkto = "CH";
	                    else
	                    	linkto = "CI";
                	}
                }
                
                // first we need to get a pointer to the content instance
                String pageKey = _request.getParameter("pageKey");
                // The pageKey request parameter takes priority, with the formBeanName attribute as
                // the fallback. If both are missing, no attributes are written, but lastURI is
                // still updated.
                if( pageKey == null )
                    pageKey = (String) _request.getAttribute("formBeanName");

                if (pageKey != null) {
                    PropertyPage propPage = PropertyUtils.getPropertyPage(_request, pageKey);
                    ContentInstance thisCi = (ContentInstance) propPage.getAttribute("vignette.coe.ContentInstance");
                    
                    // The attributes are set on the first inlink relation
                	AttributedObject[] aos = thisCi.getRelations(GoeUtils.getInlinkRelationName());
                	// At least one inlink relation must exist on the content instance, or this
                	// index fails.
                	AttributedObject ao = aos[0];
                	
                    // Set the linktype and the destination attributes for the link kind
                	if (linkto.equals("CH")) {
                		thisCi.setAttributeValue(GoeUtils.getLddAttrName("linktype", ctName), "CH");
                		// For a channel target, the channel id goes into destchannelpath along
                		// with the channel format. The content-related attributes are left
                		// untouched.
                		ao.setAttributeValue(GoeUtils.getInlinkAttrName("destchannelpath", ctName), vgnextoid);
                		// the channel attr only - all of others are context/content only
						ao.setAttributeValue(GoeUtils.getInlinkAttrName("channelformat", ctName), vgnextfmt);
                	} else if (linkto.equals("CI")) {
                		thisCi.setAttributeValue(GoeUtils.getLddAttrName("linktype", ctName), "CI");
                		// For a content target, the object id and context channel are written, and
                		// context is marked explicit. When the type came from the object lookup,
                		// vgnextchannel is null, so contextchannelpath is set to null.
                		ao.setAttributeValue(GoeUtils.getInlinkAttrName("destcontentpath", ctName), vgnextoid);
                		ao.setAttributeValue(GoeUtils.getInlinkAttrName("contextchannelpath", ctName), vgnextchannel);
                    	ao.setAttributeValue(GoeUtils.getInlinkAttrName("context", ctName), "explicit");
                    	ao.setAttributeValue(GoeUtils.getInlinkAttrName("format", ctName), vgnextfmt);
                	}
                    // The relation array is written back to the instance so that the changes made
                    // on ao are stored with it.
                    thisCi.setRelations(GoeUtils.getInlinkRelationName(), aos);
                }
                // The original value is cached, not the resolved URI, so the same friendly URL
                // given again compares equal at the top of setValue.
                cdaBrowserWidget.lastURI = (String)value; // Store this link string as the latest property.
            }
        }
    }
    
    /**
     * Puts a URL query string under queryString for the popup. It holds the session key and the
     * form name, and is encoded by WidgetUtils.
     */
    private void getQueryString(Map params) throws ApplicationException{

        Properties queries = new Properties();

        String vgnSession = VgnSessionMgr.getSessionKey(getRequest());
        queries.setProperty("VgnSessionKey", vgnSession);
        queries.setProperty(QS_FORM_NAME, getFormName());

        String queryStr = WidgetUtils.buildQueryString(queries);

        params.put(PARAM_QUERY_STR, queryStr);        

    }

    protected void initializeParameters(Map params, boolean head, Locale locale)
            throws ValidationException, AuthorizationException,
            ApplicationException {

        // The base parameters are set up first; the query string is then added to the same map.
        super.initializeParameters(params, head, locale);
        getQueryString(params);
    }

    /**
     * Parsed widget definition that setupCDABrowserWidget fills in; setValue reads its lastURI, so
     * it must be set before setValue runs.
     */
    private CDABrowserWidget cdaBrowserWidget;
    
}
