/*
 * Applies edit-form values to a TextInlineTagWidget. The order is type check, superclass edit,
 * inline-tag helper, then the button type, size and max length from the data map under this
 * widget's JSP_ keys.
 */
package com.garderen.widgets.inline;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

/**
 * TextInlineTagWidgetPageService extends VCMWidgetPageService
 */
public class TextInlineTagWidgetPageService extends VCMWidgetPageService {
	/**
	 * edit method for TextInlineTagWidgetPageService
	 * @param widget IVCMWidget
	 * @param data HashMap
	 * @param errors ActionErrors
	 * @exception IREditException
	 */
	public void edit(IVCMWidget widget, HashMap data, ActionErrors errors) throws com.garderen.as.ui.cm.ctm.shared.common.IREditException
	{
		// The check runs before super.edit, so a widget of the wrong type leaves everything
		// unchanged. A null widget throws a NullPointerException when the message is built.
		if( !(widget instanceof TextInlineTagWidget) ) {
			throw new IllegalArgumentException(widget.getClass().getName() + "::Widget is wrong type.");
		}

		super.edit(widget, data, errors);

		TextInlineTagWidget webWidget = (TextInlineTagWidget)widget;
		// The helper gets the already cast widget after the superclass has applied its own fields.
		InlineTagWidgetPageServiceHelper helper = new InlineTagWidgetPageServiceHelper();
		helper.edit( webWidget, data, errors );

		// Only keys present in the map overwrite a field. For example, a map holding only "_Size"
		// = "40" changes the size to "40" and leaves the button type and max length as they were.
		String reqType = (String)data.get(TextInlineTagWidget.JSP_BUTTON_TYPE);
		if( null != reqType ) {
			webWidget.setButtonType(reqType);
		}

		String size = (String)data.get(TextInlineTagWidget.JSP_SIZE);
		if( null != size ) {
			webWidget.setSize(size);
		}

		String maxLength = (String)data.get(TextInlineTagWidget.JSP_MAX_LENGTH);
		if( null != maxLength ) {
			webWidget.setMaxLength(maxLength);
		}
	}
}
