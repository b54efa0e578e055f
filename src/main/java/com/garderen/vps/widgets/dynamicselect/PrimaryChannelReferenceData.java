/*
 * Builds the XML option list of channels for the content being edited: a selection element holding
 * option elements, each with a channel id value and a readable path name. It reads the property
 * page from the widget's request and then that page's ChannelSheet. For existing content the
 * sheet's associations are used; for new content the channels of the page's content instance are
 * used.
 */
package com.garderen.vps.widgets.dynamicselect;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.ChannelUtil;
import com.garderen.as.ui.cm.coe.struts.form.ChannelSheet;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertySheet;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.referencedata.IReferenceData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PrimaryChannelReferenceData implements IReferenceData 
{
    public Object getReferenceData(Map context) throws ApplicationException 
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<selection>");
        
		// The widget entry is cast without a check, so the context must hold a
		// WCMBaseTransformingWidget.
		WCMBaseTransformingWidget wcmWidget = (WCMBaseTransformingWidget)context.get("CONTEXT_TRANSFORMING_WIDGET");
		
		//obtain the ContentExplorer PropertyPage property
		PropertyPage page = PropertyUtils.getPropertyPage(wcmWidget.getHttpServletRequest());
		// With no property page or no ChannelSheet, the result is an empty
		// <selection></selection>.
		if(page != null)
		{
			//obtain the ChannelSheet
			PropertySheet propertySheet = page.getSheet(ChannelSheet.class);
			if(propertySheet != null)
			{
				ChannelSheet channelSheet = (ChannelSheet)propertySheet;
				try
				{
					//if we are editing an existing content then the objectid will be valid and
					//we will obtain the association from what was created in the presentation layer
					if(channelSheet.getObjectId() != null)
					{
						// Each association is used as the option value and, cast to String, as the
						// channel id passed in for the readable path.
						ArrayList associations = channelSheet.getAssociations();
						if(associations != null)
						{
							for(int i = 0; i < associations.size(); i++)
							{
								sb.append("<option>");
									sb.append("<value>").append(associations.get(i)).append("</value>");
									sb.append("<name>").append(ChannelUtil.getReadableChannelPath((String)associations.get(i), 60, true)).append("</name>");
								sb.append("</option>");
							}
						}
					}
					//this is a new content,get the associations from the ContentInstance
					else
					{
						ContentInstance ci = (ContentInstance)page.getAttribute("vignette.coe.ContentInstance");
						// For new content, the channels come from the content instance stored on
						// the page, with each channel's content management id used as the value.
						IPagingList ipl = ci.getChannels(new RequestParameters(true));
						List channelList = ipl.asList();
						Iterator iter = channelList.iterator();
						while(iter.hasNext())
						{
							Channel channel = (Channel)iter.next();
							sb.append("<option>");
								sb.append("<value>").append(channel.getContentManagementId().getId()).append("</value>");
								sb.append("<name>").append(ChannelUtil.getReadableChannelPath(channel.getContentManagementId().getId(), 60, true)).append("</name>");
							sb.append("</option>");
						}
					}
				}
				catch(ValidationException ve)
				{
					// Validation and authorization failures from the channel lookups are rethrown
					// as ApplicationException.
					throw ApplicationException.getOne(this, ve);
				}
				catch(AuthorizationException ae)
				{
					throw ApplicationException.getOne(this, ae);
				}
			}
		}
		// The closing tag is appended on every path that returns, including the empty cases.
		sb.append("</selection>");
		return sb.toString();
    } 
}
