// Stand-in for the CMS host: the content editor's persistor: commits the content instance edited on the page.
package com.garderen.as.ui.cm.coe.struts.logic;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.cm.coe.COEUtils;
import com.garderen.as.ui.common.property.PersistorResult;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertySheetPersistor;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class ObjectEditorPersistor implements PropertySheetPersistor {

    /** Commits the page's COEUtils.CONTENT_INSTANCE when no error was found, and names it in the result. */
    public PersistorResult doCommit(PropertyPage page, ActionErrors errors, HttpServletRequest request,
            PersistorResult result) throws ApplicationException, AuthorizationException, ValidationException {
        ManagedObject mo = (ManagedObject) page.getAttribute(COEUtils.CONTENT_INSTANCE);
        if (mo != null && errors.isEmpty()) {
            mo.commit();
            result.setObjectId(mo.getContentManagementId().getId());
        }
        return result;
    }

    /*
     * The editor's channel, category, scheduling and caching choices: the stand-in's editor sets them on the instance
     * itself as they are made, so none is left to carry over before the commit.
     */
    protected void saveChannelAssociations(ContentInstance ci, PropertyPage page, ActionErrors errors) {
    }

    protected void saveTaxonomyAssociations(ContentInstance ci, PropertyPage page, ActionErrors errors) {
    }

    protected void saveSchedulingDates(ContentInstance ci, PropertyPage page, ActionErrors errors) {
    }

    protected void saveCachingDetails(ContentInstance ci, PropertyPage page, ActionErrors errors) {
    }
}
