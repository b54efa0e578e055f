package com.garderen.widgets.inline;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.wcmeditlive.WCMEditLiveWidgetPageService;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

/**
 * Content type-specific page service for the Ephox Inline Link and Image Insertion tag widget.
 * All property edits from the widget form are handled by this class.
 */
public class EphoxInlineTagWidgetPageService extends WCMEditLiveWidgetPageService {

	public EphoxInlineTagWidgetPageService() {
		super();
	}

	/**
	 * This method applies the edits made to a widget from the page's web form.
	 * @param widget_ The widget instance.
	 * @param data_ Map of string name/value pairs edited by the user 
	 * 	in the associated ui page.
	 * @param messages Error messages to return to the user interface.
	 */
	@Override
	public void edit(IVCMWidget widget_, HashMap data_, ActionErrors messages)
		throws IREditException {
		// The type is checked before the base edit, so a wrong widget is rejected with nothing
		// changed.
		if (!(widget_ instanceof EphoxInlineTagWidget)) {
			throw new IllegalArgumentException(
				widget_.getClass().getName() + "::Widget is wrong type.");
		}

		EphoxInlineTagWidget webWidget = (EphoxInlineTagWidget) widget_;
		super.edit(webWidget, data_, messages);
		
		// An absent or empty field always clears the style sheet to an empty string. The
		// associated link service instead keeps earlier values.
		String reqStyleSheet = (String) data_.get(webWidget.JSP_STYLE_SHEET);
		if (!WidgetUtils.isEmpty(reqStyleSheet)) {
			webWidget.setStyleSheet(reqStyleSheet);
		} else {
		    webWidget.setStyleSheet("");
		}
		// Inline tag settings go to the peer widget, which toXML serializes and the delegating
		// accessors read. The helper runs after the base edit.
		InlineTagWidgetPageServiceHelper helper = new InlineTagWidgetPageServiceHelper();
		helper.edit(webWidget.getPeerWidget(), data_, messages);		
	}
}
