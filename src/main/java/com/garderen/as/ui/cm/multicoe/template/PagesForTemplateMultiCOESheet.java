/*
 * Sheet listing, as a multi-row family, every page and site content-type format map found for the
 * template whose id is the property page's object id. Around the inherited load, init and populate
 * steps it swaps the page's shared content-type, content-instance and widget attributes, then puts
 * the saved values back. doInit saves the originals in the fields and installs the master type and
 * instance. doPopulate restores from those fields, so doInit must run first or null values are
 * restored.
 */
package com.garderen.as.ui.cm.multicoe.template;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.common.util.SpanningPagingList;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.as.ui.cm.multicoe.MultiCOEUtils;
import com.garderen.as.ui.cm.multicoe.handler.BasicMultiCOEHandler;
import com.garderen.as.ui.cm.multicoe.struts.form.MultiCOEFamilySheet;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.ext.templating.client.javabean.Page;
import com.garderen.ext.templating.client.javabean.SiteCTFormatMap;
import com.garderen.ext.templating.client.javabean.Template;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class PagesForTemplateMultiCOESheet extends MultiCOEFamilySheet
{

	/**
	 * Set by doInit and read by doPopulate; null until doInit has run on this instance.
	 */
	ManagedObject savedManagedObject;
	ObjectType savedObjectType;
	WidgetManager savedWidgetManager;

	public void doLoad(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors)
	throws ApplicationException, AuthorizationException, ValidationException
	{
		// These are locals, not the fields, so the save and restore in doLoad stays within this
		// call and leaves the fields for doPopulate unchanged.
		ManagedObject savedManagedObject = (ManagedObject) page.getAttribute("vignette.coe.ContentInstance");
		ObjectType savedObjectType = (ObjectType) page.getAttribute("vignette.coe.ContentType");
		WidgetManager savedWidgetManager = (WidgetManager) page.getAttribute("vignette.coe.Widgets");
		// The three shared attributes are cleared for the family load and restored straight after
		// it.
		MultiCOEUtils.setCommonPageAttributes(page, null, null, null);
		super.doLoad(mapping, page, request, errors);
		MultiCOEUtils.setCommonPageAttributes(page, savedObjectType, savedManagedObject, savedWidgetManager);
	}	

	protected void customInitialize(PropertyPage page, HttpServletRequest request, ActionErrors errors)
	throws ApplicationException, ValidationException, AuthorizationException
	{
		// Rows use the basic handler and show status, published status and type columns; creating
		// rows is disallowed and any content type is accepted.
		MultiCOEUserObject userObject = this.getUserObject();
		userObject.setHandlerClassname(BasicMultiCOEHandler.class.getName());
		userObject.setShowStatus(true);
		userObject.setShowPublishedStatus(true);
		userObject.setShowType(true);
		userObject.setTypeSyffix("PT");
		userObject.setAllowCreate(false);
		userObject.setAllContentTypes(true);    // allow all content types

		// The master type and instance are filled in only when absent, so values already on the
		// page are kept.
		if(page.getAttribute("vignette.coe.ContentType") == null)
		{
			page.setAttribute("vignette.coe.ContentType", userObject.getMasterContentType());
		}
		if(page.getAttribute("vignette.coe.ContentInstance") == null)
		{
			page.setAttribute("vignette.coe.ContentInstance", userObject.getMasterContentInstance());
		}
	}

	public ContentInstance[] getFamilyMembers()
	throws ApplicationException, ValidationException, AuthorizationException
	{
		// An empty array is returned when there is no page or its object id is empty.
		ContentInstance[] ret = new ContentInstance[0];
		PropertyPage page = this.getPropertyPage();
		if (page != null)
		{
			String templateId = page.getObjectId();
			if (!WidgetUtils.isEmpty(templateId))
			{
				ManagedObjectVCMRef templateRef = new ManagedObjectVCMRef(templateId);
				// The template is found by its management id, while pages and format maps are
				// queried by its internal id.
				Template template = (Template) Template.findByContentManagementId(templateRef, new RequestParameters(true));
				IPagingList pagesList = Page.findAllPagesByTemplateId(template.getId());
				IPagingList formatMapList = SiteCTFormatMap.findByTemplateId(template.getId());
				// The two paging lists are joined into one, so both kinds of object become family
				// members; every element must be a ContentInstance or toArray throws.
				SpanningPagingList spanningList = new SpanningPagingList(new IPagingList[] { pagesList, formatMapList });
				List results = spanningList.asList();
				ret = (ContentInstance[])results.toArray(new ContentInstance[0]);
			}
		}
		return ret;
	}

	public void doInit(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors)
	throws ApplicationException, AuthorizationException, ValidationException
	{
		// The originals are saved before the master type and instance replace them; widgets are
		// set to null.
		savedManagedObject = (ManagedObject) page.getAttribute("vignette.coe.ContentInstance");
		savedObjectType = (ObjectType) page.getAttribute("vignette.coe.ContentType");
		savedWidgetManager = (WidgetManager) page.getAttribute("vignette.coe.Widgets");
		MultiCOEUtils.setCommonPageAttributes(page,
							this.getUserObject().getMasterContentType(),
							this.getUserObject().getMasterContentInstance(), null);
		// Removed first, so an id left from an earlier row does not remain when the current row is
		// neither a Page nor a SiteCTFormatMap.
		page.removeAttribute("channelObjectId");
		ContentInstance ci = this.getUserObject().getCurrentContentInstance();
		if ((ci != null) && (ci instanceof Page || ci instanceof SiteCTFormatMap))
		{
		        page.setAttribute("channelObjectId", ci.getContentManagementId().getId());
		}

		super.doInit(mapping, page, request, errors);
	}

	public void doPopulate(PropertyPage page, HttpServletRequest request, ActionErrors errors)
	throws ApplicationException, AuthorizationException, ValidationException
	{
		// Restore runs after the family populate, using the values doInit saved.
		super.doPopulate(page, request, errors);
		MultiCOEUtils.setCommonPageAttributes(page, savedObjectType, savedManagedObject, savedWidgetManager);
	}
}
