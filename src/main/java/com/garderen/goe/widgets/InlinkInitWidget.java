package com.garderen.goe.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMHiddenWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

/**
 * Hidden widget whose rendering is handed to an InlinkInitTransformingWidget built from the
 * attribute definition it is given.
 */
public class InlinkInitWidget extends VCMHiddenWidget {
  /**
   * Initializes and returns a TransformingWidget that will render this form widget.
   *
   * @param param_ - an AttributeDefinitionData representing the widget's attribute definition <br>
   * @return a TransformingWidget that will render this form widget
   */

  public TransformingWidget getTransformingWidget(AttributeDefinitionData param_) {
    return new InlinkInitTransformingWidget(param_);
  }
}
