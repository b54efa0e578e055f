package com.garderen.otm.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.HiddenTransformingWidget;

import javax.servlet.http.HttpServletRequest;

/**
 * Hidden transforming widget that stays invisible and registers OTMBasicSubmitEventListener.
 */
public class OTMHiddenTransformingWidget extends HiddenTransformingWidget
{

    /**
     * Constructor for adding the correct BasicSubmitEventListener for a widget.
     */
    public OTMHiddenTransformingWidget
                (AttributeDefinitionData attributeDefinitionData)
    {
        super(attributeDefinitionData);
        // Visibility is switched off right after the parent constructor runs.
        this.setVisible(false);
    }
    
    /**
     * Initializes the widget and keeps it hidden.
     */
    public void initialize (HttpServletRequest req)
        throws ApplicationException, AuthorizationException, ValidationException
    {
        // Visibility is switched off again after the parent's initialisation, so the widget stays
        // hidden whatever that call sets.
        super.initialize(req);
        this.setVisible(false);
    }
    
    /**
     * Defines the subcomponent you would like to inject into the
     * BasicSubmitEventListener for this widget. The OTMBasicSubmitEventListener is
     * defined and will be used here.
     */
    protected void configureSubmitEventListener ()
    {
      // Submits from OTM events write the hidden value onto the event's managed object.
      addSubmitEventListener(new OTMBasicSubmitEventListener());
    }
}
