package com.garderen.vps.images.widgets.image;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ref.StaticFileRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentManagementOps;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.ui.cm.coe.COEUtils;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.widgets.FileTransformingWidget;
import com.garderen.as.ui.serviceprovider.managedobject.CRSPProjectContainerAsset;
import com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryContainerAsset;
import com.garderen.as.ui.spf.Filter;
import com.garderen.as.ui.spf.FilterCriterion;
import com.garderen.util.VgnException;
import com.garderen.vps.images.utils.ImageInfo;
import com.garderen.vps.images.utils.ImageResizer;
import com.garderen.wcm.util.WCMImageViewer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Main processor for the image widget
 */

public class ImageTransformingWidget extends FileTransformingWidget
{

	/** responsible for converting widget settings into a usable HashMap */
	private HashMap widgetProperties;

	/** the information from the image for display */
	private HashMap imageInfo;
	
	/** manually cached logical path **/
	protected String logicalPath = null;

	/** File Widget constructor */
	public ImageTransformingWidget(AttributeDefinitionData definition)
	{
		super(definition);
		// This caches widget XML values by property name and is filled lazily by
		// getWidgetProperty.
		this.widgetProperties = new HashMap();
	}

	/**
	 * Overridden to add some additional information into the parameters that
	 * is needed for the resize dialog: the image width/height and whether it
	 * can be shrunk
	 */
	@Override
	protected void initializeParameters(Map unitParams, boolean head, Locale locale) throws ValidationException,
			AuthorizationException,
			ApplicationException
	{

		super.initializeParameters(unitParams, head, locale);
		// The image data and the search position are added only on non-head calls.
		if (!head)
		{
			// The cached info is used. With no referenced file it is null and no size parameters
			// are sent, so the dispatcher reads the file itself.
			HashMap imageInfo = getImageInfo(false);
			if (imageInfo != null)
			{
				String imgWidth = (String) imageInfo.get("width");
				String imgHeight = (String) imageInfo.get("height");
				// The map can exist without these keys when the contents were not a recognised
				// image, so these values may be null.
				String mimeType = (String) imageInfo.get("mimetype");
				String szCanShrink;

				ImageResizer ir = new ImageResizer();
				boolean canShrink = ir.canShrink(mimeType);
				szCanShrink = Boolean.toString(canShrink);

				unitParams.put("imgWidth", imgWidth);
				unitParams.put("imgHeight", imgHeight);
				// This is sent as "true" or "false", which the dispatcher parses without regard to
				// case; "false" lets it skip reading the file.
				unitParams.put("canShrink", szCanShrink);
			}
			
			// get the initial search position params; this will be used if the
			// user introduces a few searches into the dialog--and tries to
			// accept a file
			String spfLP = getLogicalPath();
			// Search parameters are added only when a logical path could be worked out for the
			// current content instance.
			if (spfLP != null) {
				unitParams.put("spfRP", "/" + ContentRepositoryContainerAsset.class.getName());
				unitParams.put("spfLP", spfLP);
			}
		}
	}

	/**
	 * Load the following keys into the hashmap:
	 * <ul>
	 * <li>width</li>
	 * <li>height</li>
	 * <li>mimetype</li>
	 * </ul>
	 * 
	 * @param forceCompute
	 *            boolean representing whether this image info should be forced
	 * @return information associated with this image
	 */
	public HashMap getImageInfo(boolean forceCompute) throws ValidationException,
			AuthorizationException,
			ApplicationException
	{
		// The info is recomputed only when nothing is cached yet or a recompute is forced.
		if (imageInfo == null || forceCompute == true)
		{
			StaticFile sf = (StaticFile) getReferencedObjectById(getVcmId());
			if (sf != null)
			{

				// An existing map is reused and cleared; its entries are filled only when
				// the new contents pass check().
				if (imageInfo == null)
				{
					imageInfo = new HashMap();
				} else
				{
					imageInfo.clear();
				}

				ImageInfo info = new ImageInfo();
				InputStream is = ContentManagementOps.getStaticFileContentsToInputStream(new StaticFileRef(sf));

				try
				{
					byte[] imageData = WCMImageViewer.convertImageStreamToBytes(is);
					ByteArrayInputStream bais = new ByteArrayInputStream(imageData);
					info.setInput(bais);
				} catch (IOException e)
				{
					// unreadable contents are treated as a non-image below
				}

				if (info.check())
				{
					int h = info.getHeight();
					int w = info.getWidth();

					imageInfo.put("width", Integer.toString(w));
					imageInfo.put("height", Integer.toString(h));
					imageInfo.put("mimetype", info.getMimeType());
				}
			} else
			{
				// With no referenced file the cache is dropped, so the next call looks the file up
				// again.
				imageInfo = null;
			}
		}

		return imageInfo;
	}

	/**
	 * Get the property associated the widgetXML for the image widget; the
	 * result is cached per property
	 * 
	 * @param property
	 *            name of the property node that should be pulled
	 * @return the value present within the node defined in XML
	 */
	public String getWidgetProperty(String property)
	{
		String ret = "";

		if (!widgetProperties.containsKey(property))
		{
			String widgetXML = _data.getWidgetData();
			// For example, "<projectPath>42</projectPath>" gives start 13 and end 15, so the value
			// is "42". A missing tag makes end -1, so the result is "".
			int start = widgetXML.indexOf("<" + property + ">") + ("<" + property + ">").length();
			int end = widgetXML.indexOf("</" + property + ">");

			if (start > 0 && end > start)
				ret = widgetXML.substring(start, end);

			// Empty results are cached as well, so an absent property is not scanned again.
			widgetProperties.put(property, ret);
		} else
		{
			ret = (String) widgetProperties.get(property);
		}

		return ret;
	}

	/**
	 * Get the filter associated with the file browser dialog. Prefilters the
	 * StaticFileAssets based on file type. The extension property of the widget
	 * settings is used as the file type. If no extensions are specified, all
	 * static files are shown in the browser.
	 * 
	 * @return prefilter of the file browser dialog
	 */
	protected Filter getFilter() throws AuthorizationException,
			ApplicationException,
			ValidationException
	{
		Filter contentTypeFilter = new Filter();
		// Only static files are ever listed. The extension criterion is added only when at least
		// one extension is configured.
		contentTypeFilter.addFilterCriterion(new FilterCriterion("TypeName", new String[]
		{ com.garderen.cms.client.javabean.StaticFile.TYPE.getTypeName() }));
		String[] extensions = getExtensions();

		if (extensions != null && extensions.length > 0)
		{
			// add extensions to filter if applicable
			contentTypeFilter.addFilterCriterion(new FilterCriterion(
					CRSPProjectContainerAsset.FILTER_CRITERION_EXTENSIONS.localize(),
					extensions));
		}

		return contentTypeFilter;
	}

	/**
	 * Return the SPF path to the content repository, narrowed to the
	 * configured project if one is set
	 * 
	 * @param locale
	 *            specified locale for the GUI
	 * @return the full path to the spf containing the root of the content
	 *         repository
	 */
	protected String getSPFPath(Locale locale) throws ApplicationException,
			ValidationException,
			AuthorizationException
	{
		String spfPath = "/"
				+ ContentRepositoryContainerAsset.class.getName();
		// A configured projectPath becomes one more path segment; if it is empty, the browser
		// starts at the repository root.
		String projectId = getWidgetProperty("projectPath");

		if (projectId != null && projectId.length() > 0)
			spfPath = spfPath + "/" + projectId;

		return spfPath;
	}

	/**
	 * Loads the file extensions into a String array; space or comma delimited
	 * 
	 * @return an array of Strings specific to the file extensions. Each
	 *         extension should indicate which file type is available for
	 *         selection by the pseudo static file browser.
	 */
	protected String[] getExtensions() throws ApplicationException,
			ValidationException,
			AuthorizationException
	{
		String[] extensions = new String[]
		{};
		String tempExtensions = getWidgetProperty("extension");

		// getWidgetProperty never returns null, so tokenizing always runs. An empty value gives an
		// empty array.
		if (tempExtensions != null)
		{
			// Spaces and commas both split, and runs of them collapse: "gif, jpg png" gives
			// ["gif", "jpg", "png"].
			StringTokenizer st = new StringTokenizer(tempExtensions, " ,");
			ArrayList tokenList = new ArrayList();

			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				tokenList.add(token);
			}

			extensions = (String[]) tokenList.toArray(new String[tokenList.size()]);
		}

		return extensions;
	}

	/**
	 * Extract out the file id
	 * 
	 * @return file id from Id used for the file browser
	 */
	public String getFileId()
	{
		return getVcmId();
	}

	/**
	 * Refresh the image Info when something has changed Info is contingent on
	 * the vcmId
	 * 
	 * @param oldVcmId
	 *            previous value
	 * @param newVcmId
	 *            new value
	 */
	private void refreshImageInfo(String oldVcmId, String newVcmId)
	{
		try
		{
			// The info is reloaded on any change of id, including from null to a value and from a
			// value to null.
			if (oldVcmId == null)
			{
				if (newVcmId != null)
					getImageInfo(true);
			} else
			{
				if (!oldVcmId.equals(newVcmId))
					getImageInfo(true);
			}
		} catch (VgnException e)
		{
			// setVcmId cannot throw checked exceptions, so lookup failures are rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	/*
	 * Overridden to determine when the image info should be reloaded.
	 */
	@Override
	protected void setVcmId(String vcmId)
	{
		// The old id must be read before super.setVcmId replaces it, or no change would be seen.
		String oldVcmId = this.getVcmId();
		super.setVcmId(vcmId);
		refreshImageInfo(oldVcmId, vcmId);
	}
	
	/**
	 * Get the logical path of the current content instance as a path of
	 * project ids
	 * @throws ApplicationException 
	 */
	public String getLogicalPath() throws ApplicationException {
		// The path is cached only once it has been computed. It stays null when there is no page,
		// no content instance, or a path under /System, so it is retried on every call.
		if (logicalPath == null) {

	        // get the page properties object
	        PropertyPage page = PropertyUtils.getPropertyPage(_request);
	        
	        // make sure we got the page
	        if (page != null) {

	            // get the current content instance
	            ManagedObject mo = COEUtils.getContentInstance(page);

	            // only content instances have a usable logical path
	            if (mo != null && mo instanceof ContentInstance) {
	                
	                // get the logical path value
	                String path = mo.getLogicalPath();
	                if (path != null && !path.startsWith("/System")) {
	                    
	                    // Each prefix is built in turn: "/A/B" yields "/A" and then "/A/B", and
	                    // each is looked up as a project.
	                    StringTokenizer st = new StringTokenizer(path, "/");
	                    String lastToken = "";
	                    ArrayList projectPathList = new ArrayList();	                    
	                    
	                    // loop through the tokens
	                    while (st.hasMoreTokens()) {
	                        
	                        // get the current token and add it to the last
	                        String currToken = st.nextToken();
	                        lastToken = lastToken + "/" + currToken;
	                        
	                        // add the proposed path to the project path list
	                        projectPathList.add(lastToken);
	                    }
	                    
	                    String spfLP = "";
	                    
	                    // loop through the project path list
	                    Iterator iter = projectPathList.iterator();
	                    while (iter.hasNext()) {	                        
	                        String currProjectPath = (String) iter.next();
	                        
	                        // append the project id of each path level
	                        Project p = Project.findProjectByPath(currProjectPath);
	                        // Every prefix must resolve to a project. The result is the chain of
	                        // project ids, such as "/id1/id2".
	                        spfLP = spfLP + "/" + p.getProjectData().getId().getId();
	                    }	                    
	                    // A path with no segments, such as "/", gives an empty chain, which
	                    // becomes "/".
	                    if (spfLP.equals("")) spfLP = "/";
	                    
	                    // cache the computed path
	                    logicalPath = spfLP;
	                }
	            }

	        }
	    }
		
		return logicalPath;
	}
}
