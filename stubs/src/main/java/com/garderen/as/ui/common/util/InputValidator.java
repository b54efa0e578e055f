// Stand-in for the CMS host: reads numbers typed in the user's locale.
package com.garderen.as.ui.common.util;

import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.UiCommonWidgetsMsg;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public class InputValidator {
	/** The whole text as a number in the locale's format; anything else is a ValidationException. */
	public static Number getNumberValue(String value, Locale locale) throws ValidationException {
		String text = value == null ? "" : value.trim();
		ParsePosition pos = new ParsePosition(0);
		Number number = NumberFormat.getNumberInstance(locale).parse(text, pos);
		if (number == null || pos.getIndex() != text.length()) {
			throw ValidationException.getOne(InputValidator.class, UiCommonWidgetsMsg.getMsgObject("26", value), null);
		}
		return number;
	}

	public static Integer getIntegerValue(String value, Locale locale) throws ValidationException {
		Number number = getNumberValue(value, locale);
		if (number.doubleValue() != number.intValue()) {
			throw ValidationException.getOne(InputValidator.class, UiCommonWidgetsMsg.getMsgObject("26", value), null);
		}
		return Integer.valueOf(number.intValue());
	}
}
