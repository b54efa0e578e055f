package com.garderen.otm.split.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMFileWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

/**
 * An example VCMWidget that renders a hidden input type to the browser in place of the "file" input type. 
 * HiddenFileReferenceWidget uses HiddenFileReferenceTransformingWidget to do it's transformation.  
 */
public class HiddenFileReferenceWidget extends VCMFileWidget
{
  /**
   * Default constructor; the widget is not visible.
   */
  public HiddenFileReferenceWidget()
  {
    setVisible(false);
  }

  
  /**
   * Replaces the file input with a hidden input, so the value is posted back without being shown
   * or editable.
   */
  public String getInputType()
  {
    return "hidden";
  }
  
  
  /**
   * Overrides the method in VCMWidget to return an instance of HiddenFileReferenceTransformingWidget as the
   * transform tracker.
   */
  public TransformingWidget getTransformingWidget(AttributeDefinitionData as) 
  {
     // A new transforming widget is built on every call; nothing here caches it.
     return new HiddenFileReferenceTransformingWidget(as);
  }
  
  
  
}
