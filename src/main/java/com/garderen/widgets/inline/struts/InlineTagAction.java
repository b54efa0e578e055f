package com.garderen.widgets.inline.struts;

import com.garderen.logging.context.ContextLogger;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * InlineTagAction extends Action
 */
public class InlineTagAction  extends Action
{
	/**
	 * Struts keeps one Action instance per mapping, so the tagLogic delegate is shared by every
	 * request to that mapping.
	 */
	private static final ContextLogger log = ContextLogger.getLogger(InlineTagAction.class);

	// Delegate that encapsulates the core tag building logic, and common methods
	protected InlineTagLogic tagLogic = new InlineTagLogic();

	/**
	 * Constructor for InlineTagAction object
	 */
	public InlineTagAction()
	{
		super();
	}

	/**
	 * perform method for InlineTagAction object
	 * @param mapping ActionMapping
	 * @param form ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @exception IOException
	 * @exception ServletException
	 */
	public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException
	{
		// Returning null tells Struts that no forward follows. Subclasses override perform to
		// return the forwards for their own pages.
		return null;
	}
}
