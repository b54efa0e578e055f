// Stand-in for the CMS host: the date widget; it shows a date in the request locale's short form, which its submit reads back.
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

import java.text.DateFormat;
import java.util.Date;

public class DateTransformingWidget extends TransformingWidget {
	public DateTransformingWidget(AttributeDefinitionData data) {
		super(data);
	}

	public String getValueStr() throws AuthorizationException, ValidationException, ApplicationException {
		Object value = getValue();
		return value instanceof Date ? DateFormat.getDateInstance(DateFormat.SHORT, _request.getLocale()).format(value)
				: super.getValueStr();
	}
}
