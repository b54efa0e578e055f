package com.garderen.as.ui.cm.multicoe.struts.form;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.cm.coe.COEUtils;
import com.garderen.as.ui.cm.multicoe.handler.BasicMultiCOEHandler;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEAsset;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEContentType;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.common.property.BasePropertySheet;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.util.CustomerMsg;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

/**
 * A sheet that edits the rows of a MultiCOEUserObject. On submit, the list view's parameter
 * "multicoeAction" creates a row ("create", of the type "contentTypeId" or the master's type, with
 * "selectedAttrValue" for its selection attribute), appends the item "assetId" ("append") or
 * removes the row "assetId" ("remove"); then each "row.&lt;row key&gt;.&lt;attribute&gt;" parameter
 * sets that attribute of the row's item ("row.new." for the row just created).
 */
public class BaseMultiCOESheet extends BasePropertySheet
{
	private MultiCOEUserObject userObject = new MultiCOEUserObject();

	public MultiCOEUserObject getUserObject()
	{
		return userObject;
	}

	public void setUserObject(MultiCOEUserObject userObject)
	{
		this.userObject = userObject;
	}

	/**
	 * Takes the page's content type and instance as the user object's master.
	 */
	public void saveCommonPageAttributes(PropertyPage page)
	{
		userObject.setMasterContentType((ContentType) page.getAttribute(COEUtils.CONTENT_TYPE));
		userObject.setMasterContentInstance((ContentInstance) page.getAttribute(COEUtils.CONTENT_INSTANCE));
	}

	public void doPopulate(PropertyPage page, HttpServletRequest request, ActionErrors errors)
		throws AuthorizationException, ValidationException, ApplicationException
	{
		super.doPopulate(page, request, errors);
		String action = request.getParameter("multicoeAction");
		String assetId = request.getParameter("assetId");
		if ("create".equals(action) && userObject.isAllowCreate())
		{
			createRow(request);
		}
		else if ("append".equals(action) && userObject.isAllowAppend() && !WidgetUtils.isEmpty(assetId)
			&& !userObject.getAssetMap().containsKey(assetId))
		{
			ContentInstance ci = userObject.lookupContentInstance(assetId);
			getHandler().setChannelAssociations(userObject, ci);
			getHandler().setTaxonomyAssociations(userObject, ci);
			addRow(assetId, ci);
		}
		else if ("remove".equals(action) && userObject.getAssetMap().remove(assetId) != null)
		{
			userObject.getAssetIdList().remove(assetId);
			userObject.setDirty(true);
		}
		for (Iterator iter = userObject.getAssetIdList().iterator(); iter.hasNext();)
		{
			String key = (String) iter.next();
			MultiCOEAsset asset = (MultiCOEAsset) userObject.getAssetMap().get(key);
			if (asset.getContentInstance() != null && editRow(request, "row." + key + ".", asset.getContentInstance()))
			{
				asset.setDirty(true);
				userObject.setDirty(true);
			}
		}
	}

	/**
	 * A new item in a new row: its selection value, the master values its type copies, the values
	 * the request gives, then the handler's channel and category links.
	 */
	private void createRow(HttpServletRequest request)
		throws ApplicationException, ValidationException, AuthorizationException
	{
		ContentType ct = userObject.getMasterContentType();
		String ctId = request.getParameter("contentTypeId");
		if (!WidgetUtils.isEmpty(ctId))
		{
			ct = (ContentType) ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(ctId));
		}
		ctId = ct.getContentManagementId().getId();
		ContentInstance ci = (ContentInstance) ct.newInstance();
		BasicMultiCOEHandler handler = getHandler();
		String selectionAttrName = userObject.getSelectionAttrName(ctId);
		String selectedAttrValue = request.getParameter("selectedAttrValue");
		if (selectionAttrName != null && !WidgetUtils.isEmpty(selectedAttrValue))
		{
			ci.setAttributeValue(selectionAttrName, selectedAttrValue);
		}
		MultiCOEContentType mcContentType = (MultiCOEContentType) userObject.getContentTypeMap().get(ctId);
		if (mcContentType != null)
		{
			for (Iterator iter = mcContentType.getInitAttrNames().entrySet().iterator(); iter.hasNext();)
			{
				Map.Entry names = (Map.Entry) iter.next();
				String targetAttrName = (String) names.getValue();
				ci.setAttributeValue(targetAttrName,
					handler.getTargetAttributeValue(request, userObject, (String) names.getKey(), ci, targetAttrName));
			}
		}
		editRow(request, "row.new.", ci);
		handler.setChannelAssociations(userObject, ci);
		handler.setTaxonomyAssociations(userObject, ci);
		addRow("new" + Long.toHexString(System.nanoTime()), ci);
	}

	private void addRow(String key, ContentInstance ci) throws ApplicationException
	{
		MultiCOEAsset asset = new MultiCOEAsset(key);
		asset.setContentInstance(ci, userObject);
		asset.setDirty(true);
		userObject.getAssetMap().put(key, asset);
		userObject.getAssetIdList().add(key);
		userObject.setCurrentAssetId(key);
		userObject.setDirty(true);
	}

	/**
	 * Sets each top attribute of the item that the request names under the prefix; true when one
	 * changed.
	 */
	private boolean editRow(HttpServletRequest request, String prefix, ContentInstance ci) throws ApplicationException
	{
		boolean changed = false;
		AttributeDefinitionData[] attrDefs = ci.getObjectType().getData().getTopRelation().getAttributeDefinition();
		for (int i = 0; i < attrDefs.length; i++)
		{
			String value = request.getParameter(prefix + attrDefs[i].getName());
			Object current = ci.getAttributeValue(attrDefs[i].getName());
			if (value != null && !value.equals(current == null ? "" : String.valueOf(current)))
			{
				ci.setAttributeValue(attrDefs[i].getName(), value);
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * A new handler of the class the user object names.
	 */
	private BasicMultiCOEHandler getHandler() throws ApplicationException
	{
		try
		{
			return (BasicMultiCOEHandler) Class.forName(userObject.getHandlerClassname()).newInstance();
		}
		catch (Exception e)
		{
			throw ApplicationException.getOne(this, CustomerMsg.getMsgObject(e.getMessage()), e);
		}
	}
}
