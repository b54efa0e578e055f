// Stand-in for the CMS host: the channel editor's persistor: commits the page's channel ("VgnChannel") when its channel form is dirty.
package com.garderen.as.ui.serviceprovider.site.struts.actions;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.ui.common.property.PersistorResult;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertySheetPersistor;
import com.garderen.as.ui.serviceprovider.site.struts.form.ChannelForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class ChannelEditorPersistor implements PropertySheetPersistor {

    public PersistorResult doCommit(PropertyPage page, ActionErrors errors, HttpServletRequest request,
            PersistorResult result) throws AuthorizationException, ApplicationException, ValidationException {
        Channel channel = (Channel) page.getAttribute("VgnChannel");
        ChannelForm form = (ChannelForm) page.getSheet(ChannelForm.class);
        if (channel != null && errors.isEmpty() && form != null && form.isDirty()) {
            channel.commit();
            result.setObjectId(channel.getContentManagementId().getId());
        }
        return result;
    }
}
