/*
 * Copies the values from the widget edit form into a CDABrowserWidget. After the base edit, any
 * other widget type is rejected with an IREditException. Each setting is then validated and
 * stored. Validation problems are added to errors instead of being thrown, so every setting is
 * still stored even when some of them are invalid.
 */
package com.garderen.goe.widgets;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.util.MsgObject;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

/** Widget Page Service Class file */
public class CDABrowserWidgetPageService
    extends VCMWidgetPageService
    implements Serializable, CDABrowserDef
{

    public void edit(IVCMWidget widget, HashMap data, ActionErrors errors)
            throws IREditException {
        super.edit(widget, data, errors);

        // if wrong widget passed in.
        if (!(widget instanceof CDABrowserWidget)) {
            MsgObject msg = WidgetUtils.getWrongWidgetMsgObject(widget,
                    CDABrowserWidget.class);
            throw new IREditException(this, msg);
        }
        // The cast is safe only because of the type check just above.
        CDABrowserWidget cdaBrowser = (CDABrowserWidget) widget;

        // attribute
        String winUri = (String) data.get(JSP_WIN_URI);
        String winWidget = (String) data.get(JSP_WIN_WIDTH);
        String winHeight = (String) data.get(JSP_WIN_HEIGHT);
        String winFeatures = (String) data.get(JSP_WIN_FEATURES);
        String withClear = (String) data.get(JSP_WITH_CLEAR_BUTTON);
        String columnSize = (String) data.get(JSP_COLUMN_SIZE);

        // An unchecked checkbox sends no value, so an empty value means the clear button is off.
        if(WidgetUtils.isEmpty(withClear)) {
            withClear = "0";
        }
        cdaBrowser.setWithClearButton(withClear);
        
        // The URI is stored even when empty; the form errors carry the complaint instead of
        // stopping the edit.
        winUri = WidgetUtils.validateUri("Selector URI", winUri, errors);
        if (WidgetUtils.isEmpty(winUri))
            WidgetUtils.addValidationError(errors,
                    "Selector URI can't be null or empty.");
        cdaBrowser.setWinUri(winUri);

        // check for the numeric values.
        winWidget = WidgetUtils.validPosIntegerValue(winWidget,
                DEFAULT_WIN_WIDTH, "PopWin Width", errors);
        // The width and height are checked as positive integers, with their window defaults passed
        // to the validator.
        cdaBrowser.setWinWidth(winWidget);
        winHeight = WidgetUtils.validPosIntegerValue(winHeight,
                DEFAULT_WIN_HEIGHT, "PopWin Height", errors);
        cdaBrowser.setWinHeight(winHeight);

        // string
        if (WidgetUtils.isEmpty(winFeatures))
            winFeatures = DEFAULT_WIN_FEATURES;
        // Empty window features are replaced with the default string before storing, which matches
        // the fallback in the widget getter.
        cdaBrowser.setWinFeatures(winFeatures);

        // Check the size of input box.
        columnSize = WidgetUtils.validPosIntegerValue(columnSize, "",
                "Column Size", errors);
        // The column size is validated with an empty default, so a missing or rejected value comes
        // back empty and is replaced with 80 here.
        if (WidgetUtils.isEmpty(columnSize))
            columnSize = DEFAULT_COLUMN_SIZE;
        cdaBrowser.setColumnSize(columnSize);
    }
}
