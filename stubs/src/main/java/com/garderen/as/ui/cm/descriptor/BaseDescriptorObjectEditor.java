// Stand-in for the CMS host: a content editor sheet for the descriptor of the page's object.
package com.garderen.as.ui.cm.descriptor;

import com.garderen.as.ui.cm.coe.struts.form.ObjectEditorSheet;

public abstract class BaseDescriptorObjectEditor extends ObjectEditorSheet {
    private IDescriptorContentInstance sheetContentInstance;

    /** The name of the descriptor's content type. */
    public abstract String getContentTypeDefinitionName();

    public IDescriptorContentInstance getSheetContentInstance() {
        return sheetContentInstance;
    }

    public void setSheetContentInstance(IDescriptorContentInstance sheetContentInstance) {
        this.sheetContentInstance = sheetContentInstance;
    }
}
