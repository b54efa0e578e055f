/*
 * Submit listener for the OTM content select widget. For an OTM event, populateInstance stores the
 * submitted value, converted according to the widget's id type: "PK" turns the VCM id into a
 * primary key, "PP" turns a static file id into its placement path, and any other type stores the
 * value unchanged. submitPerformed runs the inherited submit first. Then, for a Channel or Site
 * and a 40-character value, it looks up the selected object and links it into the site: a content
 * instance goes to the select channel after its content type is associated with the site, and a
 * static file goes to the file channel.
 */
package com.garderen.otm.widgets.cce;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.ui.common.util.managedobject.ContentUtils;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.common.StaticFileBundle;
import com.garderen.cms.client.common.StaticFileBundleFlags;
import com.garderen.config.client.common.ConfigException;
import com.garderen.otm.utils.OTMUtils;
import com.garderen.otm.widgets.OTMWidgetSubmitEvent;
import com.garderen.util.CustomerMsg;
import com.garderen.wcm.widgets.wcmcontentselect.WCMContentSelectSubmitListener;
import com.garderen.wcm.widgets.wcmcontentselect.WCMContentSelectTransformingWidget;
import com.garderen.wcm.widgets.wcmcontentselect.WCMContentSelectWidget;

import java.rmi.RemoteException;

/**
 * <p>Description: OTMContentSelectSubmitListener</p>
 */
public class OTMContentSelectSubmitListener extends WCMContentSelectSubmitListener
{
	
	public OTMContentSelectSubmitListener()
	{
		super();
	}
	
	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.widgets.TransformingWidgetSubmitListener#populateInstance(com.garderen.as.ui.common.widgets.WidgetSubmitEvent)
	 */
	public void populateInstance(WidgetSubmitEvent evt)
		throws AuthorizationException, ApplicationException, ValidationException
	{
		if (evt instanceof OTMWidgetSubmitEvent) {
			OTMWidgetSubmitEvent OTMevt = (OTMWidgetSubmitEvent)evt;
			
			IWidget widget = evt.getWidget();
			ManagedObject mo = OTMevt.getManagedObject();
			Object value = evt.getValue();
		
			AttributeDefinitionData data = widget.getAttributeDefinitionData();
			
			// The cast requires a WCMContentSelectTransformingWidget, which
			// OTMContentSelectTransformingWidget extends; the id type is read from its content
			// select widget.
			WCMContentSelectWidget contentSelectWidget = ((WCMContentSelectTransformingWidget)widget).getContentSelectWidget();
			// The id type is compared ignoring case, so "pk" also matches. A null value fails both
			// tests and reaches the final branch, which stores null.
			if (contentSelectWidget.getIdType().equalsIgnoreCase("PK") && value != null)
			{
				// The value must be a String here, because it is cast before the primary key
				// lookup.
				value = ContentUtils.getPrimaryKeyForVcmId((String)value);
				mo.setAttributeValue(data.getName(), value);
			}
			else if (contentSelectWidget.getIdType().equalsIgnoreCase("PP") && value != null)
			{
				String placementPath = null;
				try {
					StaticFileBundleFlags sflags = new StaticFileBundleFlags();
					sflags.setPlacementPath();
					// The bundle is fetched from the CMS by an ObjectId built from the submitted
					// value, using flags set by setPlacementPath, and the placement path is then
					// read from it.
					StaticFileBundle sbundle = (StaticFileBundle)(Object)ConfigUtil.getCMS().getBundle(new ObjectId((String)value), sflags);
					placementPath = sbundle.getPlacementPath();
				} catch (CMSException cex) {
					// Each checked failure is rethrown as an ApplicationException. CMS and config
					// errors keep their own message objects, while a remote error's message text
					// is wrapped.
					throw ApplicationException.getOne(this, cex.getMsgObject(), cex);
				} catch (ConfigException ex) {
					throw ApplicationException.getOne(this, ex.getMsgObject(), ex);
				} catch (RemoteException re) {
					throw ApplicationException.getOne(this, CustomerMsg.getMsgObject(re.getMessage()), re);
				}
				value = placementPath;
				mo.setAttributeValue(data.getName(), value);
			}
			else {
				mo.setAttributeValue(data.getName(), value);
			}
		} else {
		
			super.populateInstance(evt);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.widgets.TransformingWidgetSubmitListener#submitPerformed(com.garderen.as.ui.common.widgets.WidgetSubmitEvent)
	 */
	public void submitPerformed(WidgetSubmitEvent evt)
			throws AuthorizationException, ApplicationException, ValidationException {

		// The inherited submit finishes before the site and channel linking below.
		super.submitPerformed(evt);
		
		if (evt instanceof OTMWidgetSubmitEvent)
		{
			OTMWidgetSubmitEvent OTMevt = (OTMWidgetSubmitEvent)evt;
			ManagedObject mo = OTMevt.getManagedObject();
			if (mo instanceof Channel || mo instanceof Site) {
				Object value = evt.getValue();
				ManagedObject linkedMo = null;
				// Only values exactly 40 characters long are looked up; any other length, and
				// null, skip the linking.
				if (value != null && value.toString().length() == 40) {
					linkedMo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(value.toString()), RequestParameters.requestParametersTopRelationOnly);
					
					Site theSite = null;
					// The site is resolved only when the linked object is a content instance or a
					// static file; for a channel it comes from OTMUtils.getSiteByChannel.
					if (linkedMo instanceof ContentInstance || linkedMo instanceof StaticFile) {
						if (mo instanceof Channel) {
							theSite = OTMUtils.getSiteByChannel((Channel)mo);
						} else {
							theSite = (Site)mo;
						}
					}
					if (linkedMo instanceof ContentInstance) {
						ContentInstance ci = (ContentInstance)linkedMo;
						ContentType ct = (ContentType)ci.getObjectType();
						// Content is linked only when both the site and the instance's content
						// type are non-null.
						if (theSite != null && ct != null) {
							OTMUtils.associateContentTypeToSite(ct, theSite);
							Channel selectChannel = OTMUtils.createSelectChannel(theSite);
							OTMUtils.associateContentToChannel(value.toString(), selectChannel);
						}
					} else if (linkedMo instanceof StaticFile) {
						StaticFile sf = (StaticFile)linkedMo;
						Channel fileChannel = OTMUtils.createFileChannel(theSite);
						OTMUtils.associateContentToChannel(value.toString(), fileChannel);
					}
				}
			}
		}

	}
}
