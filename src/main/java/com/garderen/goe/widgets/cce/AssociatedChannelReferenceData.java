/*
 * Builds an XML "<selection>" list of the channels associated with a content item, for a
 * data-select widget. The widget's misc value names a sibling attribute of the same relation
 * inside "<attribute>...</attribute>". That sibling widget's current value is taken as a content
 * item id, the item is loaded, and each of its associated channels becomes an option. The option
 * value is the channel id and the label is a readable channel path. Any step that finds nothing
 * leaves the selection empty, and a context without a transforming widget yields null.
 */
package com.garderen.goe.widgets.cce;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentItem;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.common.util.ChannelUtil;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.wcm.widgets.base.referencedata.IReferenceData;
import com.garderen.wcm.widgets.wcmdataselect.WCMDataSelectTransformingWidget;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Data type for AssociatedChannelWidget
 * 
 */
public class AssociatedChannelReferenceData  implements IReferenceData {
	 
  /**
   * Returns null unless the context holds a WCMDataSelectTransformingWidget; otherwise it returns
   * a "<selection>" string, possibly with no options.
   */
  public Object getReferenceData(Map context) throws ApplicationException {
	  
	String ret = null;
    Object contextTW = context.get("CONTEXT_TRANSFORMING_WIDGET");
    if (contextTW != null && contextTW instanceof WCMDataSelectTransformingWidget) {
	  	StringBuffer sb = new StringBuffer();

	  	sb.append("<selection>");
	  	WCMDataSelectTransformingWidget transformingWidget = (WCMDataSelectTransformingWidget) context.get("CONTEXT_TRANSFORMING_WIDGET");
	  	HttpServletRequest request = transformingWidget.getHttpServletRequest();
			String miscValue = (String)(transformingWidget.getBaseWidget()).getMiscValue();
			if (miscValue != null) {
				// The misc value may arrive entity-escaped, so the angle brackets are restored
				// before the tags are searched for.
				miscValue = miscValue.replaceAll("&lt;", "<");
				miscValue = miscValue.replaceAll("&gt;", ">");
				int start = miscValue.indexOf("<attribute>");
				int end = miscValue.indexOf("</attribute>");
				// The tag must open the string, and 11 is the length of "<attribute>". For
				// "<attribute>summary</attribute>", start is 0 and end is 18, so substring(11, 18)
				// yields "summary". An empty name fails end > 11.
				if (start == 0 && end > 11) {
					IWidget contentInstanceTransformingWidget = null;
					String contentInstanceAttr = miscValue.substring(11, end);
					PropertyPage page = PropertyUtils.getPropertyPage(request);
					if (page != null) {
						WidgetManager widgets = (WidgetManager)page.getAttribute("vignette.coe.Widgets");
						AttributeDefinitionData data =	transformingWidget.getAttributeDefinitionData();
						RelationData rd = (RelationData) data.getParentData();
						// Only widgets bound to the same relation as this one are searched, and
						// the first whose attribute name matches exactly is used.
						IWidget[] widgetArray = widgets.findWidgetsByRelation(rd);;
						for (int x = 0; x < widgetArray.length; x++) {
							IWidget currWidget = widgetArray[x];
				    	AttributeDefinitionData add = currWidget.getAttributeDefinitionData();
				    	String currName = add.getName();
				    	if (currName.equals(contentInstanceAttr)) {
				    		contentInstanceTransformingWidget = currWidget;
				    		break;
				    	}
						}	
					}			
					if (contentInstanceTransformingWidget != null) {
			  		try {
								String contentInstanceId = (String)contentInstanceTransformingWidget.getValue();
								// Only a value of exactly 40 characters is looked up; anything
								// else, including an unset field, produces no options.
								if (contentInstanceId != null && contentInstanceId.length() == 40) {
		  				 	ManagedObjectVCMRef moref = new ManagedObjectVCMRef(contentInstanceId);
		  				 	ManagedObject mo = ManagedObject.findByContentManagementId(moref);
		  				 	// A found object that is not a ContentItem is ignored rather than
		  				 	// reported.
		  				 	if (mo != null && mo instanceof ContentItem) {
		  				 		ContentItem ci = (ContentItem)mo;
		  				 		IPagingList ipl = ci.getAssociatedChannels(RequestParameters.getImmutableInstanceTopRelationOnly());
		  				 		List results = ipl.asList();
		  				 		Iterator iter = results.iterator();
		  				 		while (iter.hasNext()) {
		  				 			Channel channel = (Channel)iter.next();
		  				 			sb.append("<option>");
		  				 			sb.append("<value>").append(channel.getContentManagementId().getId()).append("</value>");
		  				 			sb.append("<name>").append(
		  				 				(String)ChannelUtil.getReadableChannelPath(channel.getContentManagementId().getId(), 
		  				 					60, true)).append("</name>");
		  				 			sb.append("</option>");
		  				 		}
		  				 	}
								}
							} catch (AuthorizationException e) {
									throw ApplicationException.getOne(this, e);
							} catch (ValidationException e) {
								throw ApplicationException.getOne(this, e);
							}
					}
				}
			}
	    sb.append("</selection>");
	    ret = sb.toString();
    }
    return ret;
  }

}
