/*
 * Prepares a link data definition edit page from the content type and content instance that
 * earlier request handling stored as request attributes. The instance is checked first and then
 * the type. A missing one raises an object-not-found ApplicationException with its own message.
 * When both are present, widgets are built for the type and handed to the common page setup
 * together with both objects.
 */
package com.garderen.goe.struts.form;

import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.cm.coe.struts.form.CoeFormMsg;
import com.garderen.as.ui.cm.coe.struts.form.ObjectEditorSheet;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.util.MsgObject;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

/**
 * An example showing how to use the Coe (Content Object Editor) to customize link data definition edit forms in runtime. Here <I>LDFEditorSheet</I> illustrates a sample
 * customization strategy using the infrastructure provided by <I>Coe</I>.
 *
 */
public class LDFEditorSheet extends ObjectEditorSheet {

    public void setContentObjectsInPage(HttpServletRequest request, ActionErrors errors) throws ApplicationException, ValidationException, AuthorizationException {
        ContentType ctype = (ContentType) request.getAttribute("vignette.coe.ContentType");
        ContentInstance ci = (ContentInstance) request.getAttribute("vignette.coe.ContentInstance");

        // The instance check comes before the type check, so when both attributes are missing the
        // reported message is the one for the instance.
        if (ci == null) {
            MsgObject msg = CoeFormMsg.getMsgObject("3");
            throw ApplicationException.getOne(ASErrorCode.OBJECT_NOT_FOUND_ERROR, LDFEditorSheet.class, msg);
        }
        if (ctype == null) {
            MsgObject msg = CoeFormMsg.getMsgObject("2");
            throw ApplicationException.getOne(ASErrorCode.OBJECT_NOT_FOUND_ERROR, LDFEditorSheet.class, msg);
        }

      // Widget building gets the ActionErrors so that problems found while building are recorded
      // there and do not stop the method.
      WidgetManager widgets = ObjectEditorLogic.buildWidgets(ctype, errors);
      setCommonPageAttributes(ctype, ci, widgets);
    }
   
}
