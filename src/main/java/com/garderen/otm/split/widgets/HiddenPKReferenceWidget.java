package com.garderen.otm.split.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMSelectWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

/**
 * An example VCMWidget that renders a hidden input type to the browser in place of the "VCMSelectWidget". 
 * HiddenPKReferenceWidget uses HiddenPKReferenceTransformingWidget to do it's transformation.  
 * The hidden input will not be displayed.
 */
public class HiddenPKReferenceWidget extends VCMSelectWidget
{
  /**
   * Default constructor; the widget is not visible.
   */
  public HiddenPKReferenceWidget()
  {
    setVisible(false);
  }

  
  /**
   * Replaces the select input with a hidden input, so the value is posted back without being shown
   * or editable.
   */
  public String getInputType()
  {
    return "hidden";
  }
  
  
  /**
   * Overrides the method in VCMWidget to return an instance of HiddenPKReferenceTransformingWidget as the
   * transform tracker.
   */
  public TransformingWidget getTransformingWidget(AttributeDefinitionData as) 
  {
     // A new transforming widget is built on every call; nothing here caches it.
     return new HiddenPKReferenceTransformingWidget(as);
  }
   
}
