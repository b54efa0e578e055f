package com.garderen.otm.widgets;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMSelectWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

/**
 * Page service that sets a select widget's content type and project path from request parameters.
 */
public class OTMSelectPageService extends VCMWidgetPageService 
{

    /**
     * This method is called when editing a SelectWidget. We will attempt to
     * retrieve some special parameters that are passed to the edit page via the
     * request. If some of them are present ,we will set these ones in the
     * VCMSelectWidget.
     *
     * Problems with the request are added to the errors; an IREditException
     * is thrown if the widget is not a VCMSelectWidget.
     *
     * @param IVCMWidget widget
     * @param HttpServletRequest request
     * @param ActionErrors errors
     */
    public void editBasedOnRequest
        (IVCMWidget widget, HttpServletRequest request, ActionErrors errors)
        throws IREditException
    {
        
		// A widget that is not a VCMSelectWidget is rejected with an IREditException naming its
		// class, and no parameters are read.
		if (!(widget instanceof VCMSelectWidget))
		{
	    	MsgObject msg = CtmBeansMsg.getMsgObject(
	        "16", 
	        widget.getClass().getName());
			throw new IREditException(this, msg);
    	}
 
		VCMSelectWidget selectWidget = (VCMSelectWidget)widget; 
        
        // Without a page key, report an error and don't read any other
        // request parameters.
        String pageKey = request.getParameter("pageKey");
        // The error is added to errors rather than thrown, so the method returns normally.
        if (pageKey == null)
        {
            MsgObject mo = CtmBeansMsg.getMsgObject
                ("4");
            errors.add
               ("com.garderen.as.client.exception.ApplicationException",
                new VgnActionError(mo));
            return;
        }

        //what was the name of the contentType requested?
        String contentType = request.getParameter("_ContentTypeId");

        //if this widget doesn't have a content type yet, report a validation
        //error.
        if (contentType == null || contentType.length() == 0)
        {
            // A missing or empty content type adds a validation error, but processing continues so
            // the project path can still be set.
            MsgObject mo = CtmBeansMsg.getMsgObject
                   ("1");
             errors.add
                  ("com.garderen.as.client.exception.ValidationException",
                   new VgnActionError(mo));
        }
        else
        {
            selectWidget.setContentType(contentType);
        }

        //Get the projectPath if it was set.
        String projectPath = request.getParameter("_ProjectPath");
        // An absent project path leaves the widget's current one in place. Unlike
        // OTMFilePageService, it is not reset to empty.
        if (projectPath != null)
            selectWidget.setProjectPath(projectPath); 

    }

	private static ContextLogger log = ContextLogger.getLogger(OTMSelectPageService.class);

}
