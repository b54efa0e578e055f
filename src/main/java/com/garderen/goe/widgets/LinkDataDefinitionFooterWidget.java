/*
 * Declares a hidden widget type that adds nothing to VCMHiddenWidget.
 */
package com.garderen.goe.widgets;

import com.garderen.as.ui.cm.ctm.shared.widgets.VCMHiddenWidget;

public class LinkDataDefinitionFooterWidget extends VCMHiddenWidget {
    public LinkDataDefinitionFooterWidget() {
    }
}
