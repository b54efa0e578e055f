package com.garderen.vps.images.utils.struts.action;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.StaticFileRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentManagementOps;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.ui.common.action.VgnActionForward;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.util.CustomerMsg;
import com.garderen.vps.images.utils.ImageInfo;
import com.garderen.vps.images.utils.ImageResizer;
import com.garderen.vps.images.utils.struts.form.ImageResizerForm;
import com.garderen.wcm.util.WCMImageViewer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Based on the mime-type of the image, we do some pre-processing of the image
 * resize form and return it for the next action to process
 */

public class ImageResizeDispatcherAction extends SPFAction
{

	/**
	 * Implementation of getActionForward. This page is dynamically built
	 * using the image attributes
	 * 
	 * @param mapping
	 *            struts loaded action mapping
	 * @param form
	 *            struts loaded form
	 * @param request
	 *            HTTP request
	 * @param response
	 *            HTTP response
	 * @return action forward
	 */
	public ActionForward getActionForward(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// The page gets its data from the form that doPerform puts into request scope under
		// IMAGE_RESIZER_FORM.
		ActionForward af = new ActionForward();
		af.setPath("/secure/form/imageResizer.jsp");
		return af;
	}

	/**
	 * Create the ImageResizerForm object and put it in the request scope
	 * 
	 * @param mapping
	 *            struts mapping loaded from struts-config.xml
	 * @param form
	 *            form instance from struts mapping loaded from struts-config.xml
	 * @param request
	 *            HTTP request
	 * @param response
	 *            HTTP response
	 * @param errors
	 *            list of errors to be returned to user
	 */
	public void doPerform(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response,
			ActionErrors errors) throws ApplicationException,
			ValidationException,
			AuthorizationException,
			IOException,
			ServletException
	{

		// This id is used to look up the static file and also becomes the form's master file id.
		String spfAId = URLAction.getSelectedIdFromRequest(request);
		String width = request.getParameter("width");
		String height = request.getParameter("height");
		String vgnSessionVar = request.getParameter("vgnSessionVar");
		String spfMask = request.getParameter("spfMask");
		String originalWidth = request.getParameter("originalWidth");
		String originalHeight = request.getParameter("originalHeight");
		String szCanShrink = request.getParameter("canShrink");

		// get the file and its type
		StaticFile masterFile = (StaticFile) StaticFile.findByContentManagementId(
				new ManagedObjectVCMRef(spfAId));

		// load the information from this asset
		ImageResizer imageResizer = new ImageResizer();
		String contentType = "";

		// A missing or empty size defaults to 100 x 75. The defaults also go into the new file
		// name.
		if (width == null || width.length() == 0)
			width = "100";

		if (height == null || height.length() == 0)
			height = "75";

		// if we don't have the original width/height/type, then we have to get
		// it; otherwise, we don't have to do all this work!
		boolean canShrink = szCanShrink != null && szCanShrink.equalsIgnoreCase("true");
		// Only "true" or "false", in any case, count. Any other value or a missing one leaves both
		// flags false, so the image has to be read.
		boolean cannotShrink = szCanShrink != null && szCanShrink.equalsIgnoreCase("false");
		// The file is downloaded only when the caller did not send canShrink=true together with
		// both original dimensions.
		if (masterFile != null && (!canShrink || originalWidth == null || originalHeight == null))
		{
			// An explicit "false" skips reading the file and ends in the validation error below.
			if (cannotShrink)
			{
				canShrink = false;
			} else
			{
				ImageInfo info = new ImageInfo();
				InputStream is = ContentManagementOps.getStaticFileContentsToInputStream(new StaticFileRef(
						masterFile));

				try
				{
					// The whole file is buffered in memory before ImageInfo parses it.
					byte[] imageData = WCMImageViewer.convertImageStreamToBytes(is);
					ByteArrayInputStream bais = new ByteArrayInputStream(imageData);
					info.setInput(bais);
				} catch (IOException e)
				{
					// A read failure becomes an ApplicationException carrying the IO message.
					throw ApplicationException.getOne(
							this,
							CustomerMsg.getMsgObject(e.getMessage()),
							e);
				} finally
				{
					if (is != null)
					{
						try
						{
							is.close();
						} catch (IOException e)
						{
							// ignore failure to close the content stream
						}
					}
				}

				// If the content is not recognised as an image, it cannot be shrunk, and the
				// request ends in the validation error.
				if (info.check())
				{
					int h = info.getHeight();
					int w = info.getWidth();

					contentType = info.getMimeType();
					originalWidth = Integer.toString(w);
					originalHeight = Integer.toString(h);

					// check if the image can be resized
					canShrink = imageResizer.canShrink(contentType);
				} else
				{
					canShrink = false;
				}
			}
		}

		// send to resize form; get the project path; get a new name for the
		// resized file
		if (canShrink && masterFile != null)
		{
			// get name information to build up ImageResizerForm
			String masterPath = masterFile.getPlacementPath();
			// The split is at the last '/'. For example, "/a/b/pic.jpg" gives base "/a/b" and name
			// "pic.jpg". The placement path must contain a '/'.
			String masterBasePath = masterPath.substring(0, masterPath.lastIndexOf("/"));
			String masterName = masterPath.substring(masterPath.lastIndexOf("/") + 1);
			String newFileName = imageResizer.getNewFileName(masterName, width, height);

			// create the form with initial values
			ImageResizerForm irForm = new ImageResizerForm();
			irForm.initialize(spfAId,
					width,
					height,
					imageResizer.findProjectPath(masterFile),
					masterBasePath,
					newFileName);
			irForm.setOriginalHeight(originalHeight);
			irForm.setOriginalWidth(originalWidth);
			irForm.setOriginalName(masterPath);
			// A null mask or session variable is stored as an empty string by the form setters.
			irForm.setSpfMask(spfMask);
			irForm.setVgnSessionVar(vgnSessionVar);

			// put the form into the request so it can be picked up again
			request.setAttribute("IMAGE_RESIZER_FORM", irForm);

		} else
		{
			// A missing file, a non-image and a type that cannot be shrunk all end here with the
			// same message.
			String msg = "The file is either not an image or the image cannot be resized";
			throw ValidationException.getOne(
					SPFErrorCode.VALIDATION_ERROR,
					this,
					CustomerMsg.getMsgObject(msg));
		}
	}

	/**
	 * Return the default error forward
	 */
	protected ActionForward getDefaultErrorActionForward()
	{
		// On error the pop up is closed, the same as in ImageResizeAction.
		VgnActionForward af = new VgnActionForward();
		af.setContext("/AppConsole");
		af.setPath("/secure/common/windowClose.jsp");
		return af;
	}
}
