// Stand-in for the CMS host: the content editor's channels sheet: the channels the edited instance is in.
package com.garderen.as.ui.cm.coe.struts.form;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.cm.coe.COEUtils;
import com.garderen.as.ui.common.property.BasePropertySheet;

import java.util.ArrayList;

public class ChannelSheet extends BasePropertySheet {

    public String getObjectId() {
        return _page.getObjectId();
    }

    /** The ids of the channels of the page's content instance. */
    public ArrayList getAssociations() throws ApplicationException, ValidationException, AuthorizationException {
        ArrayList ids = new ArrayList();
        ContentInstance ci = (ContentInstance) _page.getAttribute(COEUtils.CONTENT_INSTANCE);
        if (ci != null) {
            for (Object channel : ci.getChannels(new RequestParameters(true)).asList()) {
                ids.add(((Channel) channel).getContentManagementId().getId());
            }
        }
        return ids;
    }
}
