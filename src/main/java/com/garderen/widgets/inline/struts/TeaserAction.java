/*
 * Struts action for the teaser inline tag that replaces the parent's form preload step: it fills a
 * TeaserForm from the stored tag value and then adds display fields through the inherited
 * tagLogic.
 */
package com.garderen.widgets.inline.struts;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.widgets.inline.xmltags.XmlLinkHelper;

public class TeaserAction extends InlineLinkAction {
    private static final ContextLogger log = 
        ContextLogger.getLogger(TeaserAction.class);



    @Override
    protected void performPreloadForm(InlineTagForm inlineTagForm) {
        // Both caught failures are logged as a customer message and are not rethrown, so the
        // method returns normally with the form only partly loaded.
        try {
            log.debug("Preloading  in Teaser Action- Begin");
            // The cast assumes the preloaded form is a TeaserForm; any other InlineTagForm fails
            // here with a ClassCastException, which neither catch block handles.
            TeaserForm teaserForm = (TeaserForm)inlineTagForm;
            XmlLinkHelper.preloadForm(teaserForm, teaserForm.getTagValue());
            tagLogic.setExtraDisplayFields(teaserForm);
            log.debug("Preloading  in Teaser Action- ends");
        } catch (ValidationException e) {
            MsgObject mo =
                CustomerMsg.getMsgObject("Error preloading form for edit mode.");
            log.error(mo, e);
        } catch (ApplicationException e) {
            MsgObject mo =
                CustomerMsg.getMsgObject("Error preloading form for edit mode.");
            log.error(mo, e);
        }
    }

}
