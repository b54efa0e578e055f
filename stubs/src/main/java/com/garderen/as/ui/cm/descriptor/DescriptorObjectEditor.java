// Stand-in for the CMS host: the content editor sheet of the descriptor of the page's object; the descriptor type is
// the sheet's first script, and a new descriptor is made when the object has none.
package com.garderen.as.ui.cm.descriptor;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class DescriptorObjectEditor extends BaseDescriptorObjectEditor {
    public String getContentTypeDefinitionName() {
        return getScripts()[0];
    }

    /** Puts the object's descriptor, its type and widgets on the page once; it is the sheet's content instance. */
    public void setContentObjectsInPage(HttpServletRequest request, ActionErrors errors)
            throws ApplicationException, ValidationException, AuthorizationException {
        if (getSheetContentInstance() != null) {
            return;
        }
        ContentType ct = ContentType.findByName(getContentTypeDefinitionName());
        ManagedObject described = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(_page.getObjectId()));
        ContentInstance descriptor = DescriptorUtils.loadContentInstance(described, DescriptorUtils.getKeyAttributeName(ct), false, ct);
        if (descriptor == null) {
            descriptor = (ContentInstance) ct.newInstance();
        }
        setCommonPageAttributes(ct, descriptor, ObjectEditorLogic.buildWidgets(ct, errors));
        setSheetContentInstance((IDescriptorContentInstance) descriptor);
    }
}
