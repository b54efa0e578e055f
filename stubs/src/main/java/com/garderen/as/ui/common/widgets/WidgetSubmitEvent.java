// Stand-in for the CMS host: the submit of one widget, carrying the request, the widget, the edited object
// and its type, the object the attribute is set on, and the submitted value.
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;

import javax.servlet.http.HttpServletRequest;

public class WidgetSubmitEvent {
	private final HttpServletRequest request;
	private final IWidget widget;
	private final ObjectType objectType;
	private final ManagedObject managedObject;
	private final IAttributedObject attributedObject;
	private Object value;
	private boolean valueSubmitted;

	public WidgetSubmitEvent(HttpServletRequest request, IWidget widget, ObjectType objectType,
			ManagedObject managedObject, IAttributedObject attributedObject) {
		this.request = request;
		this.widget = widget;
		this.objectType = objectType;
		this.managedObject = managedObject;
		this.attributedObject = attributedObject;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public IWidget getWidget() {
		return widget;
	}

	/** The form field name of the widget. */
	public String getName() {
		return widget.getFormName();
	}

	public ObjectType getObjectType() {
		return objectType;
	}

	public ContentType getContentType() {
		return (ContentType) objectType;
	}

	public ManagedObject getManagedObject() {
		return managedObject;
	}

	public IAttributedObject getAttributedObject() {
		return attributedObject;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public boolean isValueSubmitted() {
		return valueSubmitted;
	}

	public void setValueSubmitted(boolean valueSubmitted) {
		this.valueSubmitted = valueSubmitted;
	}
}
