package com.garderen.otm.widgets;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.util.MsgObject;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

/**
 * Page service that sets an OTMFileWidget's extension and project path from the edit data.
 */
public class OTMFilePageService extends VCMWidgetPageService 
{

    /**
     * This method is called when editing this widget. It sets the extension
     * and project path of the OTMFileWidget from the supplied data.
     *
     * @params IVCMWidget widget
     * @params HashMap data
     * @params ActionErrors errors
     */
    public void edit (IVCMWidget widget, HashMap data, ActionErrors errors)
        throws IREditException
    {
        
        // Any other widget type is rejected with an IREditException naming its class, and nothing
        // is changed.
        if (!(widget instanceof OTMFileWidget))
		{
	    	MsgObject msg = CtmBeansMsg.getMsgObject(
	        "16", 
	        widget.getClass().getName());
			throw new IREditException(this, msg);
    	}
 
		OTMFileWidget fileWidget = (OTMFileWidget)widget;

		// A missing key sets the empty string rather than keeping the previous extension.
		String extension = (String)data.get("_Extension");
		if (extension != null)
		{
			fileWidget.setExtension(extension);
		}
		else
		{
			fileWidget.setExtension("");
		}

		// Same rule as the extension: an absent path becomes the empty string.
		String projectPath = (String)data.get("_ProjectPath");
		if (projectPath != null)
		{
			fileWidget.setProjectPath(projectPath);
		}
		else
		{
			fileWidget.setProjectPath("");
		}
	
    }

}
