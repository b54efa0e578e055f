// Stand-in for the CMS host: takes a widget's submitted form value and sets it, converted to the attribute's
// data type, on the edited object.
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.common.AppObjectId;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.DataType;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.util.InputValidator;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Locale;

public class BasicSubmitEventListener implements Serializable {
	/** Puts the widget's form parameter, when posted, on the event as the submitted value. */
	public void submitPerformed(WidgetSubmitEvent evt) throws AuthorizationException, ValidationException, ApplicationException {
		String value = evt.getRequest().getParameter(evt.getName());
		if (value != null) {
			evt.setValue(value);
			evt.setValueSubmitted(true);
		}
	}

	/** Sets a submitted value on the attributed object, converting text to the attribute's type. */
	public void populateInstance(WidgetSubmitEvent evt) throws AuthorizationException, ApplicationException, ValidationException {
		if (!evt.isValueSubmitted() || evt.getAttributedObject() == null) {
			return;
		}
		Object value = evt.getValue();
		if (value instanceof String) {
			value = convertStringValue(evt, (String) value);
		}
		evt.getAttributedObject().setAttributeValue(evt.getWidget().getAttributeDefinitionData().getName(), value);
	}

	/** Empty text is null; numbers and dates are read in the request's locale. */
	protected Object convertStringValue(WidgetSubmitEvent evt, String value)
			throws AuthorizationException, ApplicationException, ValidationException {
		AttributeDefinitionData attrDef = evt.getWidget().getAttributeDefinitionData();
		DataType type = attrDef.getDataType();
		Locale locale = evt.getRequest().getLocale();
		if (value.trim().length() == 0) {
			return null;
		}
		if (type == null || type.isString() || type.isCLOB()) {
			return value;
		}
		if (DataType.INTEGER.equals(type)) {
			return InputValidator.getIntegerValue(value, locale);
		}
		if (DataType.DECIMAL.equals(type)) {
			return Double.valueOf(InputValidator.getNumberValue(value, locale).doubleValue());
		}
		if (DataType.BOOLEAN.equals(type)) {
			return Boolean.valueOf(value);
		}
		if (DataType.ID.equals(type)) {
			return new AppObjectId(value);
		}
		if (type.isDate()) {
			try {
				return DateFormat.getDateInstance(DateFormat.SHORT, locale).parse(value.trim());
			} catch (ParseException e) {
				throw ValidationException.getOne(this, UiCommonWidgetsMsg.getMsgObject("26", value), e);
			}
		}
		return value;
	}
}
