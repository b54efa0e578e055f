/*
 * Form widget for picking a channel through the service-provider selector, starting at the site
 * container. setValue normalises the incoming id. A site id is swapped for the id of that site's
 * unassigned content channel. The resulting id is then stored as both the value and, if none is
 * set yet, the VCM id. When the body is rendered, initializeParameters supplies a display label.
 * That label is the channel's site-prefixed breadcrumb path, shortened to fit 80 characters when a
 * VCM id is known, or the raw value otherwise.
 */
package com.garderen.goe.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.ui.common.widgets.SPFSelectorTransformingWidget;
import com.garderen.as.ui.serviceprovider.managedobject.SiteObjectTypeContainerAsset;
import com.garderen.as.ui.serviceprovider.managedobject.SiteServiceProvider;
import com.garderen.as.ui.spf.Filter;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.ext.templating.util.ContentUtil;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;

import java.util.Locale;
import java.util.Map;

public class ChannelSelectorTransformingWidget extends SPFSelectorTransformingWidget
{
    public ChannelSelectorTransformingWidget(AttributeDefinitionData obj)
    {
        super(obj);
    }

    protected void initializeParameters(Map params, boolean head, Locale locale) throws ValidationException, AuthorizationException, ApplicationException
    {
        super.initializeParameters(params, head, locale);
        // The root path is always added, for both head and body rendering.
        params.put("spfRootPath", getSPFRootPath(locale));

        // The label and vcmId entries are added only for body rendering.
        if (!head)
        {
            String dynamic = getVcmId();
            String label = "";
            // A known VCM id takes priority over the raw value for the label. With neither
            // available, the label is empty.
            if (dynamic != null)
            {
                label = getReadableChannelPath(dynamic);
                params.put("vcmId", dynamic);
            }
            else if (getValue() != null)
                label = getValueStr();
            params.put("managedObjectName", label);
        }
    }

    protected String getSPFRootPath(Locale locale) throws ApplicationException, ValidationException, AuthorizationException
    {
        String ret = "";
        try
        {
            // Any SPFException is swallowed, leaving the root path as an empty string.
            ret = (new SiteObjectTypeContainerAsset(null)).getId();
        }
        catch(SPFException _ex) { }
        return ret;
    }

    protected String getServiceProviderId()
    {
        return SiteServiceProvider.class.getName();
    }

    protected String getWidgetStartTag()
    {
        return SELECT_START_TAG;
    }

    protected String getWidgetEndTag()
    {
        return SELECT_END_TAG;
    }

    protected Filter getFilter() throws AuthorizationException, ApplicationException, ValidationException
    {
        // Returns null, so no filter is handed to the base selector.
        return null;
    }

    public void setValue(Object val) throws ApplicationException, ValidationException, AuthorizationException
    {
        String value = val == null ? null : val.toString();
        // A null or empty value returns without calling super.setValue, so the previous value
        // stays.
        if (value != null && value.length() > 0)
        {
        	ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(value), new RequestParameters(true));

        	// An id that finds no object is passed on unchanged.
        	if (mo != null) { // sanity test
        		if (mo instanceof Site) {
        			Site s = (Site) Site.findByContentManagementId(new ManagedObjectVCMRef(value)); 
        			// The site's unassigned content channel stands in for the site, so the stored
        			// id always names a channel rather than a site.
        			value = s.getUnassignedContentChannel().getContentManagementId().getId();
        		}
        	}

            super.setValue(value);
            // An existing VCM id is kept; only a widget without one takes the new value as its id.
            if (getVcmId() != null)
                return;
            if (value != null && value.length() > 0)
            {
                setVcmId(value);
            } else
            {
                String theMsg = "VCM ID not found";
                MsgObject msgObj = CustomerMsg.getMsgObject(theMsg);
                throw ApplicationException.getOne(this, msgObj, null);
            }
        }
    }

    protected ManagedObject getReferencedObjectType() throws AuthorizationException, ApplicationException, ValidationException
    {
        return null;
    }

    protected ManagedObject getReferencedObjectByValue(String value) throws AuthorizationException, ApplicationException, ValidationException
    {
        return null;
    }

    protected ManagedObject getReferencedObjectById(String vcmId) throws AuthorizationException, ApplicationException, ValidationException
    {
        // An empty or null id returns null without a lookup.
        if (vcmId != null && vcmId.length() >= 1)
        {
            ManagedObjectVCMRef vcmRef = new ManagedObjectVCMRef(vcmId);
            return ManagedObject.findByContentManagementId(vcmRef);
        } else
        {
            return null;
        }
    }

    /**
     * These tags are returned by getWidgetStartTag and getWidgetEndTag.
     */
    protected static String SELECT_START_TAG = "<channelselect>";
    protected static String SELECT_END_TAG = "</channelselect>";

    /**
     * The path is built as site name plus each breadcrumb name, separated by '/'. If it is longer
     * than 80 characters, the middle is elided. For example, site "S" with breadcrumb A,B,C,D
     * becomes S/A/.../C/D, then S/A/.../D if that is still too long. With three names, C being
     * last, it becomes S/A/.../C. Anything still over 80 is cut to 76 characters plus "...",
     * giving 79.
     */
    private String getReadableChannelPath(String vcmId) throws ApplicationException, ValidationException, AuthorizationException
    {
        String channelPath = "";
        if (vcmId != null && vcmId.length() > 0)
        {
            ManagedObjectVCMRef vcmRef = new ManagedObjectVCMRef(vcmId);
            // The id must name a channel, or the cast fails.
            Channel channel = (Channel)ManagedObject.findByContentManagementId(vcmRef);
            Site site = ContentUtil.getSiteByChannel(channel);

            String channelPathArray[] = channel.getBreadcrumbNamePath(true);

            channelPath = site.getName();
            int len = channelPathArray.length;
            for(int k = 0; k < len; k++)
                channelPath += "/" + channelPathArray[k];

            // Shorten paths longer than 80 characters
            if (channelPath.length() > 80)
            {
                if (len > 3)
                {
                    channelPath = site.getName() + "/" + channelPathArray[0] + "/" + "..." + "/" + channelPathArray[len - 2] + "/" + channelPathArray[len - 1];
                    if (channelPath.length() > 80)
                        channelPath = site.getName() + "/" + channelPathArray[0] + "/" + "..." + "/" + channelPathArray[len - 1];
                } else
                if (len == 3)
                    channelPath = site.getName() + "/" + channelPathArray[0] + "/" + "..." + "/" + channelPathArray[len - 1];
                if (channelPath.length() > 80)
                    channelPath = channelPath.substring(0, 76) + "...";
            }
        }
        return channelPath;
    }
}
