/*
 * Submit event that binds a widget's value to a single managed object. The OTM submit listeners
 * test for this type to decide whether to write the value onto that object directly. Both getters
 * just return what the superclass holds.
 */
package com.garderen.otm.widgets;

import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Description: OTMWidgetSubmitEvent</p>
 */
public class OTMWidgetSubmitEvent extends WidgetSubmitEvent
{
	protected ObjectType _otype = null;
	
	protected ManagedObject _mo = null;

	/**
	 * @param request
	 * @param widget
	 * @param otype
	 * @param mo
	 */
	public OTMWidgetSubmitEvent(HttpServletRequest request, IWidget widget, ObjectType otype, ManagedObject mo)
	{
		// The same managed object is passed for both object arguments of the superclass
		// constructor.
		super(request, widget, otype, mo, mo);
	}
		
	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.widgets.WidgetSubmitEvent#getObjectType()
	 */
	public ObjectType getObjectType()
	{
		return super.getObjectType();
	}
	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.widgets.WidgetSubmitEvent#getManagedObject()
	 */
	public ManagedObject getManagedObject()
	{
		// The listeners call this to get the object that receives the submitted attribute value.
		return super.getManagedObject();
	}
}
