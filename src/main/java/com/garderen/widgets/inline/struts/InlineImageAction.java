package com.garderen.widgets.inline.struts;

import com.garderen.logging.context.ContextLogger;
import com.garderen.widgets.inline.xmltags.XmlLinkHelper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * InlineImageAction extends InlineTagAction
 */
public class InlineImageAction extends InlineTagAction
{
	private static final ContextLogger log = ContextLogger.getLogger(InlineLinkAction.class);

	/**
	 * Constructor
	 */
	public InlineImageAction()
	{
		super();
	}

	/**
	 * perform method for InlineImageAction object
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
		InlineImageForm imageForm = (InlineImageForm) form;

		// A non-empty preload value wins over every other path. The form is filled from its tag
		// value and shown again, and no tag is built.
		if(imageForm.getPreload() != null && !imageForm.getPreload().equals(""))
		{
			performPreloadForm(imageForm);

			return mapping.findForward("inputForm");
		}

		// Only a createTag value exactly equal to "   Ok   ", spaces included, builds the tag. The
		// request attributes carry it to the pasteImage page.
		if(imageForm.getCreateTag().equals("   Ok   "))
		{
			String sImageTag = tagLogic.invokeLinkBuilder(imageForm);
			// Store the field name and the built tag in the request
			request.setAttribute("coeFieldName", imageForm.getCoeFieldName());
			request.setAttribute("imageTag", sImageTag);
			return mapping.findForward("pasteImage");
		}

		// Any other submit reloads the destination item fields and shows the form again.
		tagLogic.loadDestinationContentItemFields(imageForm);

		return mapping.findForward("inputForm");
	}

	/**
	 * performPreloadForm method for InlineImageAction object
	 * @param inlineTagForm InlineTagForm
	 */
	protected void performPreloadForm(InlineTagForm inlineTagForm)
	{
		// Preloading requires the form to be an InlineImageForm.
		XmlLinkHelper.preloadForm((InlineImageForm) inlineTagForm, ((InlineImageForm) inlineTagForm).getTagValue());
	}

}
