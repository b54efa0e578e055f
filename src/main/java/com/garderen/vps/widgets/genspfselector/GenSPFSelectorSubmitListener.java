package com.garderen.vps.widgets.genspfselector;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.util.session.VgnSession;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.as.ui.common.widgets.BasicSubmitEventListener;
import com.garderen.as.ui.common.widgets.HierarchyBrowserResult;
import com.garderen.as.ui.common.widgets.UiCommonWidgetsMsg;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.util.MsgObject;

/**
 * Copies the hierarchy browser's selection from the session onto the submitted value.
 */
public class GenSPFSelectorSubmitListener extends BasicSubmitEventListener
{

    public GenSPFSelectorSubmitListener()
    {
    }

	/**
	 * Delegates to the default instance bean population.
	 * 
	 * @throws AuthorizationException
	 * @throws ApplicationException
	 * @throws ValidationException
	 */
	public void populateInstance( WidgetSubmitEvent widgetSubmitEvent)
            throws AuthorizationException, ApplicationException, ValidationException
	{
		super.populateInstance(widgetSubmitEvent);
	}

	/**
	 * Reads the hierarchy browser result from the session, removes it there
	 * and sets its selected value on the event.
	 * 
	 * @throws AuthorizationException
	 * @throws ValidationException
	 * 
	 * @throws ApplicationException
	 */
	public void submitPerformed( WidgetSubmitEvent evt)
			throws AuthorizationException, ValidationException, ApplicationException
	{
		// Base processing runs first, so a result found in the session is the last value set on
		// the event.
		super.submitPerformed( evt);
		// Passing false creates no session; a missing session is reported as an error below.
		VgnSession session = VgnSessionMgr.getSession( evt.getRequest(), false);
		GenSPFSelectorTransformingWidget widget = (GenSPFSelectorTransformingWidget)evt.getWidget();

		HierarchyBrowserResult resultObject = null;
		String result = null;

		// Hierarchy browser result key
		String sessionVar = widget.getSessionKey( GenSPFSelectorTransformingWidget.HB_RESULTS_SUFFIX);
		try
		{
			// The key is the form name plus HB_RESULTS_SUFFIX, the same key the widget hands the
			// page as sessionKey.
			if ( session == null || sessionVar == null )
			{
				MsgObject msg = UiCommonWidgetsMsg.getMsgObject( "3");
				throw ApplicationException.getOne( this, msg, null);
			} 
			else
			{
				resultObject = (HierarchyBrowserResult)session.getAttribute( sessionVar);
				// Removed right after reading so a result applies to one submit only; when none is
				// found the event value is left unchanged.
				session.removeAttribute( sessionVar);

				//set the result if it was found
				if ( resultObject != null )
				{
					result = resultObject.getSingleSelectValue();
					evt.setValue(result);
				}
			}
		} catch ( IllegalStateException se )
		{
			MsgObject msg = UiCommonWidgetsMsg.getMsgObject( "4");
			throw ApplicationException.getOne( this, msg, se);
		}
	}

}
