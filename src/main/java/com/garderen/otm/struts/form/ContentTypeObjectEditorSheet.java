/*
 * Supplies ObjectEditorSheet with the object type that FormUtils.setupBackingData stores on the
 * page under "vgnASContentType". The object being edited here is therefore the type itself.
 */
package com.garderen.otm.struts.form;

import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.common.property.PropertyUtils;

public class ContentTypeObjectEditorSheet extends ObjectEditorSheet
{

    /* (non-Javadoc)
     * @see com.garderen.otm.struts.form.ObjectEditorSheet#getManagedObject()
     */
    @Override
    protected ManagedObject getManagedObject() {
        return (ManagedObject) PropertyUtils.getAttribute(
                this._page,
                "vgnASContentType");
    }
}
