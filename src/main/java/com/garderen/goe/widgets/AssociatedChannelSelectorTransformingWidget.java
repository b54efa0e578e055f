/*
 * Select widget whose options are the channels of a content object chosen in another widget of the
 * same relation. initialize reads that widget's attribute name from the widget data and finds the
 * matching widget on the page. setValue reads the other widget's current value as the object id
 * and records whether it changed from the previous id. getData uses that id to load the object and
 * list its channels. Because the id is only taken in setValue, a getData call before any setValue
 * returns an empty selectOptions element.
 */
package com.garderen.goe.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.ext.templating.util.ContentUtil;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class AssociatedChannelSelectorTransformingWidget extends
TransformingWidget {
	
	/**
	 * Content management id of the object whose channels are listed; null until setValue finds a
	 * value in the other widget.
	 */
	String contentInstanceId = null;	
	/**
	 * Name of the attribute whose widget holds the object id, parsed from the widget data once and
	 * then reused.
	 */
	String contentInstanceAttr = null;
	/**
	 * The other widget in the same relation whose value supplies contentInstanceId; stays null if
	 * no page or no matching attribute is found.
	 */
	IWidget contentInstanceTransformingWidget;
	/**
	 * Only updated when a previous id existed, so it keeps its earlier value, false at first, when
	 * the previous id was null.
	 */
	boolean contentInstanceChanged;
	
	/**
	 * Construct an AssociatedChannelSelectorTransformingWidget given the passed attributeDefinitionData.
	 */
	public AssociatedChannelSelectorTransformingWidget(
			AttributeDefinitionData attributeDefinitionData) {		
		super(attributeDefinitionData);		
	}
	
	/*
	 * Initialize the widget, not called concurent with setValue(), getData() or
	 * getMetadata().
	 */
	public void initialize(HttpServletRequest request)
	throws ApplicationException, AuthorizationException,
	ValidationException {
		super.initialize(request);
		String widgetData = getAttributeDefinitionData().getWidgetData();
		// get the contentInstanceAttr from the WidgetData at startup
		if (contentInstanceAttr==null) {
			// The null check above means the lookup of the other widget runs only on the first
			// initialize call of this instance.
			contentInstanceAttr = getContentInstanceAttr(widgetData);
			// Without a property page in the request, the other widget is not looked up, and
			// setValue will then always see a null id.
			PropertyPage page = PropertyUtils.getPropertyPage(request);
			if (page != null) {
				WidgetManager widgets = (WidgetManager)page.getAttribute("vignette.coe.Widgets");
				// This widget's data is expected to sit under relation data, and the search covers
				// only the widgets of that same relation.
				RelationData rd = (RelationData)_data.getParentData();
				IWidget[] widgetArray = widgets.findWidgetsByRelation(rd);
				for(int x=0; x<widgetArray.length;x++){		
					IWidget currWidget = widgetArray[x];
					AttributeDefinitionData add = currWidget.getAttributeDefinitionData();		
					// The first widget whose attribute name matches wins; later matches are
					// ignored because of the break.
					if (add.getName().equals(contentInstanceAttr)) {
						contentInstanceTransformingWidget = currWidget;
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Return a string representation of data used to populate select options
	 */
	public String getData()
	throws AuthorizationException, ApplicationException, ValidationException {	
		
		StringBuffer resultXML = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		resultXML.append("<selectOptions>");
		
		// With no id yet, the result is just an empty selectOptions element.
		if (contentInstanceId != null) {

			// find the ContentInstance 
			ManagedObject mo = ContentInstance.findByContentManagementId(new ManagedObjectVCMRef(contentInstanceId));
			ContentInstance contentInstance = null;
			StaticFile staticFile = null;
			IPagingList channels = null;
			
			// Only content instances and static files have their channels listed; any other object
			// type leaves channels null, and no options are added.
			if (mo instanceof ContentInstance) {
				
				contentInstance = (ContentInstance)mo;
				// find the associated channels
				channels = contentInstance.getChannels(new RequestParameters(true));			
			}
			else if (mo instanceof StaticFile) {
				
				staticFile = (StaticFile)mo;
				channels = staticFile.getChannels(new RequestParameters(true));
			}

			// create each options value and label
			if (channels != null) {

				String selectMessage = "Select a channel..."; 
								
				// The placeholder option with an empty value is added only when there is at least
				// one channel, so the user may leave the choice unset.
				if(channels.size()>0) {
					resultXML.append("<selectOption>");
					resultXML.append("<value>");
					// empty value allows user to select, rather than forced pick
					resultXML.append("");
					resultXML.append("</value>");
					resultXML.append("<label>");
					resultXML.append("<![CDATA[" + selectMessage + "]]>");
					resultXML.append("</label>");
					resultXML.append("</selectOption>");
				}
				
				
				Iterator iter = channels.asList().iterator();												
				while (iter.hasNext()) {
					
					Channel channel = (Channel) iter.next();										
					resultXML.append("<selectOption>");
					resultXML.append("<value>");
					resultXML.append("<![CDATA[");
					// Each option value is the channel's content management id, wrapped in CDATA
					// like the label.
					resultXML.append(channel.getContentManagementId().getId());
					resultXML.append("]]>");
					resultXML.append("</value>");
					resultXML.append("<label>");
					// label is the channel path, shortened when too long
					resultXML.append("<![CDATA[" + getReadableChannelPath(channel) + "]]>");
					resultXML.append("</label>");
					resultXML.append("</selectOption>");
				}
			}			
		}		
		resultXML.append("</selectOptions>");		
		return resultXML.toString();
	}
	
	/*
	 * Set the widgets selected value, not called concurent with setValue(), getData() or
	 * getMetadata().
	 * 
	 * @param avalue Object - corresponds to the key of the option to be selected
	 */
	public void setValue(Object avalue)
	throws AuthorizationException, ValidationException, ApplicationException {
		
		// get the associated contentInstanceId 
		String newContentInstanceId = (contentInstanceTransformingWidget == null) ? null : (String)contentInstanceTransformingWidget.getValue();
		
		// determine whether the associated contentInstanceId has changed
		if (contentInstanceId != null) {
			// A null new id counts as a change when an old id existed, because equals(null) is
			// false.
			if (contentInstanceId.equals(newContentInstanceId)) {
				contentInstanceChanged = false;
			} else {
				contentInstanceChanged = true;
			}
		} 
		System.out.println("old id = " + contentInstanceId);
		System.out.println("new id = " + newContentInstanceId);
		System.out.println("Has value change = " + contentInstanceChanged);
		// The new id replaces the old one whether or not it is null, so the next getData lists
		// channels for the newly selected object.
		contentInstanceId = newContentInstanceId;
		
		// do the super stuff to save the actual value
		if ((contentInstanceId != null) && (avalue != null)) {
			System.out.println("value = " + avalue);
			// A value is stored only when both an object id and a value are present. Otherwise the
			// empty string is stored, so a selection made before the object was chosen is cleared.
			super.setValue(avalue);
		} else {
			super.setValue("");
		}	
	}
	/**
	 * Delegates to the normal parameter initialization.
	 */
	protected void initializeParameters(Map map, boolean addSearch, Locale associatedLocale) throws
	AuthorizationException, ValidationException, ApplicationException {

		super.initializeParameters(map, addSearch, associatedLocale);

	}
	
	/**
	 * Loads the object by the same id as getData but through the generic ManagedObject lookup;
	 * returns null while no id is known.
	 */
	protected ManagedObject getAssociatedLightManagedObject() throws ApplicationException, ValidationException {
		// if the contentInstanceId has been set, then use it to return
		// the ContenInstance the channels are associated with
		ManagedObject ret = null;
		if (contentInstanceId != null) {			
			ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(contentInstanceId), new RequestParameters(true));
			ret = mo;
		}	
		return ret;
	}
	
	private String getContentInstanceAttr(String widgetData) {
		return getNodeValue(widgetData, "contentInstanceAttr");
	}
	
	/**
	 * For example, widget data "<contentInstanceAttr><![CDATA[title]]></contentInstanceAttr>"
	 * yields "title". Text without both CDATA markers is returned as found between the tags.
	 */
	private String getNodeValue(String widgetData, String nodeName) {
		String ret = extractText(widgetData, "<"+nodeName+">", "</"+nodeName+">");
		if (ret != null) {
			int start = ret.indexOf("<![CDATA[");
			int end = ret.indexOf("]]>");
			if (start != -1 && end != -1) {
				ret = ret.substring(start+"<![CDATA[".length(), end);
			}
		}
		return ret;
	}
	
	/**
	 * split treats the tags as regular expressions. A result is returned only when the start tag
	 * splits the source into exactly two parts, which means it occurs once and has text after it.
	 * The result is the text up to the first end tag, or the rest of the source when the end tag
	 * is absent.
	 */
	private static String extractText(String source, String startTag, String endTag) {
		String ret = null;
		if (source != null && source.length() > 0) {
			String[] myArray = source.split(startTag);
			if (myArray.length == 2) {
				ret = myArray[1].split(endTag)[0];
			}
		}
		return ret;
	}
	
	// Builds site/channel/.../channel; paths longer than the limit keep the first
	// and the last levels and are cut with "..." if still too long
	private String getReadableChannelPath (Channel channel_) throws ApplicationException, ValidationException  {
		Site site = ContentUtil.getSiteByChannel(channel_);	
		String[] channelPathArray =  channel_.getBreadcrumbNamePath(true);		
		String channelPath = site.getName();
		int len = channelPathArray.length;
		for(int k=0;k<len;k++) {
			channelPath += "/" + channelPathArray[k];
		}
		// Example with site "S", levels a..e and a path longer than 80 characters: it first
		// becomes S/a/.../d/e, then S/a/.../e if that is still too long. With exactly three levels
		// it goes straight to S/a/.../c. With fewer than three levels only the hard cut below
		// applies.
		int lenLimit = 80;
		if (channelPath.length() > lenLimit) {
			if (len > 3){// site/first/.../secondLast/last
				channelPath = site.getName() + "/" + channelPathArray[0] + "/" + "..." + "/" + channelPathArray[(len-2)] + "/" + channelPathArray[len-1];
				if (channelPath.length() > lenLimit) {// site/first/.../last
					channelPath = site.getName() + "/" + channelPathArray[0] + "/" +  "..." + "/" + channelPathArray[len-1];
				}
			} else if (len == 3) {
				channelPath = site.getName() + "/" + channelPathArray[0] + "/" +  "..." + "/" + channelPathArray[len-1];
			}
			if (channelPath.length() > lenLimit) {
				// The hard cut keeps 76 characters and appends "...", giving 79 characters, which
				// is within the limit.
				channelPath = channelPath.substring(0, (lenLimit-4)) + "...";
			}
		}
		return channelPath;
	}
}
