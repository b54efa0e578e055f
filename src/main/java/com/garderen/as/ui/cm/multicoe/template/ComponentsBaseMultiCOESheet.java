/*
 * Base sheet whose constructor installs a ComponentsMultiCOEUserObject as its user object.
 */
package com.garderen.as.ui.cm.multicoe.template;

import com.garderen.as.ui.cm.multicoe.struts.form.BaseMultiCOESheet;

public class ComponentsBaseMultiCOESheet extends BaseMultiCOESheet {
    public ComponentsBaseMultiCOESheet () {
        super();
	    setUserObject(new ComponentsMultiCOEUserObject());
    }
}
