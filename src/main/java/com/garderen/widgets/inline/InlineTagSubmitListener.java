/*
 * Runs the base submit listener's instance population and rethrows any unchecked error from it as
 * an ApplicationException carrying an inline tag message.
 */
package com.garderen.widgets.inline;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.BasicSubmitEventListener;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.util.MsgObject;
import com.garderen.wcm.util.widgets.WidgetUtils;

public class InlineTagSubmitListener extends BasicSubmitEventListener {

    /**
     * populateInstance - delegates to the base listener and wraps any unexpected
     *  runtime error in an ApplicationException
     */
    @Override
    public void populateInstance(WidgetSubmitEvent evt) throws AuthorizationException, ApplicationException, ValidationException {

        try{
            // Checked authorization, application and validation exceptions from the base call pass
            // through unchanged, because only RuntimeException is caught.
            super.populateInstance(evt);
        }
        catch(RuntimeException re){
            MsgObject mo = InlineTagMsg.getMsgObject("7");
            // The caught runtime error is handed to WidgetUtils along with the message object.
            throw WidgetUtils.getApplicationException(this, mo, re );
        }

    }

}
