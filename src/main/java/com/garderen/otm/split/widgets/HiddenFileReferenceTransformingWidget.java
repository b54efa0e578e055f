package com.garderen.otm.split.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.common.widgets.HiddenTransformingWidget;

/**
 * Hidden TransformingWidget used by {@link HiddenFileReferenceWidget}.
 */
public class HiddenFileReferenceTransformingWidget extends HiddenTransformingWidget
{
  /**
   * Creates the transforming widget for the given attribute definition.
   */
  public HiddenFileReferenceTransformingWidget(AttributeDefinitionData attrdata)
  {
    // All behaviour comes from HiddenTransformingWidget; this class only gives
    // HiddenFileReferenceWidget its own transforming type.
    super(attrdata);

  }

}
