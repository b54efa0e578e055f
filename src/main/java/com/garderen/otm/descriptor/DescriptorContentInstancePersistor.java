/*
 * Commits the content instance held by each descriptor object sheet on a page, skipping attribute
 * editors. A missing key value is first filled with the page object id. After the commit, the
 * instance is reloaded by its content management id, with LOBs streamed, and the reloaded copy is
 * put back into its sheet. The incoming result is returned untouched.
 */
package com.garderen.otm.descriptor;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.cm.descriptor.BaseDescriptorObjectEditor;
import com.garderen.as.ui.cm.descriptor.DescriptorAttributeObjectEditor;
import com.garderen.as.ui.cm.descriptor.IDescriptorContentInstance;
import com.garderen.as.ui.common.property.PersistorResult;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertySheet;
import com.garderen.as.ui.common.property.PropertySheetPersistor;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class DescriptorContentInstancePersistor implements PropertySheetPersistor
{

    public PersistorResult doCommit(PropertyPage page, ActionErrors errors, HttpServletRequest request, PersistorResult result)
        throws AuthorizationException, ApplicationException, ValidationException
    {
        // Sets the key value on the content instances attached to descriptor objects
        // when they are saved, commits them and reloads them into their sheets.
                
        PropertySheet[] sheets = page.getSheets();
        
        for (int i = 0; i < sheets.length; i++)
        {
            PropertySheet currSheet = sheets[i];
            
            // Attribute editors are excluded even though they are BaseDescriptorObjectEditor
            // sheets.
            if( currSheet instanceof BaseDescriptorObjectEditor 
                && !(currSheet instanceof DescriptorAttributeObjectEditor))

            {
                BaseDescriptorObjectEditor sheet = (BaseDescriptorObjectEditor)currSheet;
                IDescriptorContentInstance dci = sheet.getSheetContentInstance();
                if (null != dci)
                {
                    // An existing key value is kept; only a null one is replaced by the page
                    // object id.
                    if (null == dci.getKeyValue())
                    {
                        dci.setKeyValue(page.getObjectId());
                    }
                    ContentInstance ci = (ContentInstance) dci;
                    // An exception here stops the loop, so sheets committed earlier in it stay
                    // committed.
                    ci.commit();
                    

                    RequestParameters rp = new RequestParameters(false);
                    rp.setStreamLobs(true);
                    // Reloading after the commit leaves the sheet holding the instance as read
                    // back from the system rather than the object that was committed.
                    dci = (IDescriptorContentInstance) ContentInstance.findByContentManagementId(ci.getContentManagementId(),rp);
                    sheet.setSheetContentInstance(dci);
                }
            }
        }
        
        // No state from the commits is recorded in the result.
        return result;
    }

}
