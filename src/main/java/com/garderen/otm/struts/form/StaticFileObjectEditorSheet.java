/*
 * Supplies ObjectEditorSheet with the managed object that StaticFileBasedUtils returns for the
 * current page, asking for it on every call rather than reading a page attribute.
 */
package com.garderen.otm.struts.form;

import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.serviceprovider.managedobject.struts.logic.StaticFileBasedUtils;

public class StaticFileObjectEditorSheet extends ObjectEditorSheet {

    @Override
    protected ManagedObject getManagedObject() {
        return StaticFileBasedUtils.getStaticFile(this._page);
    }
}
