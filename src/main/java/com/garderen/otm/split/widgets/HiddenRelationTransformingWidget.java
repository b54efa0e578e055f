package com.garderen.otm.split.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.RelatorWidget;

import javax.servlet.http.HttpServletRequest;

/**
 * RelatorWidget used by {@link HiddenRelationWidget}; it stays hidden
 * after construction and after initialization.
 */
public class HiddenRelationTransformingWidget extends RelatorWidget
{
  /**
   * Creates the transforming widget for the given attribute definition.
   */
  public HiddenRelationTransformingWidget(AttributeDefinitionData ad)
  {
    super(ad);
    // Hidden from construction on, so it is hidden even if rendered before initialize runs.
    setVisible(false);

  }

  @Override
  public void initialize(HttpServletRequest request_) throws ApplicationException, AuthorizationException, ValidationException
  {
    super.initialize(request_);    
    // Set after super.initialize, so the widget ends up hidden whatever the base initialization
    // does to visibility.
    setVisible(false);
  }

}
