/*
 * Marks the page's ChannelForm dirty before delegating to the channel editor commit, and returns
 * the parent's result unchanged.
 */
package com.garderen.otm.descriptor;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.property.PersistorResult;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.serviceprovider.site.struts.actions.ChannelEditorPersistor;
import com.garderen.as.ui.serviceprovider.site.struts.form.ChannelForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

/**
 * Marks the channel form dirty so that the channel itself is committed when a
 * descriptor attribute on that channel is saved.
 */
public class ChannelDescriptorAttributePersistor extends ChannelEditorPersistor
{
    public PersistorResult doCommit(
         PropertyPage page,
         ActionErrors errors,
         HttpServletRequest request,
         PersistorResult result)
         throws
             AuthorizationException,
             ApplicationException,
             ValidationException
     {
        ChannelForm cform = (ChannelForm) page.getSheet(ChannelForm.class);
        // The flag is set before super.doCommit runs so that commit treats the channel as changed.
        cform.setDirty(true);
        result = super.doCommit(page, errors, request, result);
        return result;
    }
}
