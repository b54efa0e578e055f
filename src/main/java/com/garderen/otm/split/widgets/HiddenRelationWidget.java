package com.garderen.otm.split.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMRelatorWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

/**
 * A custom VCMWidget that renders a hidden input type to the browser.
 */
public class HiddenRelationWidget extends VCMRelatorWidget
{
    

  /**
   * Overrides the method in VCMWidget to return an instance of 
   * HiddenRelationTransformingWidget as the transform tracker.
   */
  public TransformingWidget getTransformingWidget(AttributeDefinitionData as) 
  {
    return new HiddenRelationTransformingWidget(as);
  }
  
  /**
   * Unlike the other hidden widgets, this one never calls setVisible(false); only its transforming
   * widget hides itself.
   */
  public String getInputType()
  {
    return "hidden";
  }
  
  
  
}
