/*
 * Copies submitted edit-form values onto a TeaserLinkWidget. After the type check, the superclass
 * edit runs, then the shared inline-tag helper, then the button type, size and max length are
 * taken from the data map. Those three keys are the public JSP_ constants of TextInlineTagWidget.
 */
package com.garderen.widgets.inline;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

/**
 * TeaserLinkWidgetPageService extends VCMWidgetPageService
 */
public class TeaserLinkWidgetPageService extends VCMWidgetPageService {
	/**
	 * edit method implementation for TeaserLinkWidgetPageService object
	 * @param widget IVCMWidget
	 * @param data HashMap
	 * @param errors ActionErrors
	 * @exception IREditException
	 */
	public void edit(IVCMWidget widget, HashMap data, ActionErrors errors) throws com.garderen.as.ui.cm.ctm.shared.common.IREditException
	{
		// The type is checked before super.edit, so a widget of another type is rejected before
		// any field is changed. A null widget fails here with a NullPointerException, because the
		// message calls getClass on it.
		if( !(widget instanceof TeaserLinkWidget) ) {
			throw new IllegalArgumentException(widget.getClass().getName() + "::Widget is wrong type.");
		}

		super.edit(widget, data, errors);

		TeaserLinkWidget webWidget = (TeaserLinkWidget)widget;
		InlineTagWidgetPageServiceHelper helper = new InlineTagWidgetPageServiceHelper();
		helper.edit( webWidget, data, errors );

		// A key missing from the map leaves the widget's current value in place. Any value that is
		// present overwrites it, even an empty string.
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
