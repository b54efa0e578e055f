package com.garderen.widgets.inline.struts;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.widgets.inline.xmltags.XmlLinkHelper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * InlineLinkAction extends InlineTagAction
 */
public class InlineLinkAction extends InlineTagAction
{
	private static final ContextLogger log = ContextLogger.getLogger(InlineLinkAction.class);

	/**
	 * Constructor for InlineLinkAction object
	 */
	public InlineLinkAction()
	{
		super();
	}

	/**
	 * perform method for InlineLinkAction object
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
		InlineLinkForm linkForm = (InlineLinkForm) form;

		log.debug("linkForm.getPreload()= " + linkForm.getPreload());
		// A non-empty preload value is handled first. The form is filled and its format and
		// channel lists are loaded. No tag is built, even if "   Ok   " was also sent.
		if(linkForm.getPreload() != null && !linkForm.getPreload().equals(""))
		{
			log.debug("Preloading block in InlineLink Action- Begin");
			
			performPreloadForm(linkForm);

			// Load the content format and channel lookup lists for the form
			tagLogic.loadContentFormats(linkForm);
			tagLogic.loadChannels(linkForm);
			
			log.debug("Preloading block in InlineLink Action - end");
			// The cast requires the form object to also be a TeaserForm at runtime, otherwise it
			// throws ClassCastException.
			tagLogic.logAllAttribute((TeaserForm) linkForm);

			return mapping.findForward("inputForm");
		}

		// Only a createTag value exactly equal to "   Ok   ", padding included, builds the tag and
		// forwards to pasteLink.
		if(linkForm.getCreateTag().equals("   Ok   "))
		{
			String builtTag = tagLogic.invokeLinkBuilder(linkForm);
			// Store the field name and the built tag in the request
			request.setAttribute("coeFieldName", linkForm.getCoeFieldName());
			request.setAttribute("builtTag", builtTag);
			return mapping.findForward("pasteLink");
		}

		processLinkWindowReload(linkForm);
		return mapping.findForward("inputForm");
	}

	/**
	 * performPreloadForm method for InlineLinkAction object
	 * @param inlineTagForm InlineTagForm
	 */
	protected void performPreloadForm(InlineTagForm inlineTagForm)
	{
		// Preload failures are logged and swallowed, so the caller still shows inputForm with
		// whatever fields were set. If preloadForm throws, setExtraDisplayFields is skipped.
		try
		{
			log.debug("Preloading  in InlineLink Action- Begin");
			InlineLinkForm inlineLinkForm = (InlineLinkForm)inlineTagForm;
			XmlLinkHelper.preloadForm(inlineLinkForm, inlineLinkForm.getTagValue());
			tagLogic.setExtraDisplayFields(inlineLinkForm);
			log.debug("Preloading  in InlineLink Action- Ends");
			
		}
		catch (ValidationException e)
		{
			MsgObject mo = CustomerMsg.getMsgObject("Error preloading form for edit mode.");
			log.error(mo, e);
		}
		catch (ApplicationException e)
		{
			MsgObject mo = CustomerMsg.getMsgObject("Error preloading form for edit mode.");
			log.error(mo, e);
		}

	}

	/**
	 * processLinkWindowReload method for InlineLinkAction object
	 * @param linkForm InlineLinkForm
	 */
	protected void processLinkWindowReload(InlineLinkForm linkForm)
	{
		log.debug("processLinkWindowReload - start");
		// These are the same lookup lists the preload path loads, plus the destination content
		// item fields.
		tagLogic.loadContentFormats(linkForm);

		tagLogic.loadChannels(linkForm);

		tagLogic.loadDestinationContentItemFields(linkForm);
		log.debug("processLinkWindowReload - end");
		
	}

}
