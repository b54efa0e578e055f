package com.garderen.as.ui.cm.multicoe;

import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.cm.coe.COEUtils;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.as.ui.cm.multicoe.struts.form.BaseMultiCOESheet;
import com.garderen.as.ui.cm.multicoe.struts.form.MultiCOERelationSheet;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertySheet;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the multi-item editor's sheets and persistors.
 */
public class MultiCOEUtils
{
	/**
	 * Sets the content type, content instance and widgets that the page's content editor works on.
	 */
	public static void setCommonPageAttributes(PropertyPage page, ObjectType objectType, ManagedObject managedObject,
		WidgetManager widgetManager)
	{
		page.setAttribute(COEUtils.CONTENT_TYPE, objectType);
		page.setAttribute(COEUtils.CONTENT_INSTANCE, managedObject);
		page.setAttribute(COEUtils.WIDGETS, widgetManager);
	}

	/**
	 * The user objects of the page's multi-item sheets, in sheet order.
	 */
	public static MultiCOEUserObject[] getMultiCOEUserObjects(PropertyPage page)
	{
		List ret = new ArrayList();
		PropertySheet[] sheets = page.getSheets();
		for (int i = 0; i < sheets.length; i++)
		{
			if (sheets[i] instanceof BaseMultiCOESheet)
			{
				ret.add(((BaseMultiCOESheet) sheets[i]).getUserObject());
			}
			else if (sheets[i] instanceof MultiCOERelationSheet)
			{
				ret.add(((MultiCOERelationSheet) sheets[i]).getUserObject());
			}
		}
		return (MultiCOEUserObject[]) ret.toArray(new MultiCOEUserObject[0]);
	}
}
