/*
 * Renders the static-file picker for a content editing page by turning the widget's configured
 * properties into request parameters. Property values are read from the widget XML and cached by
 * name. A project selector class named in those properties is loaded reflectively to choose the
 * browse root, the upload project and the default placement path. Both chosen label paths are then
 * turned into paths of project ids by getLogicalPath, which creates any missing project along the
 * way. They are passed on as the spfPath, spfRP and spfLP parameters, along with the URL-encoded
 * placement path.
 */
package com.garderen.vps.widgets.vpsfile;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ProjectData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.ui.cm.coe.COEUtils;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.serviceprovider.managedobject.CRSPProjectContainerAsset;
import com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryContainerAsset;
import com.garderen.as.ui.spf.Filter;
import com.garderen.as.ui.spf.FilterCriterion;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.javabean.StaticFile;
import com.garderen.logging.context.ContextLogger;
import com.garderen.vps.images.widgets.image.ImageTransformingWidget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public class VPSFileTransformingWidget extends ImageTransformingWidget {
	
	private static final ContextLogger log = ContextLogger.getLogger(VPSFileTransformingWidget.class);
	/**
	 * Cache of values parsed from the widget XML, keyed by property name; misses are cached as
	 * empty strings too, so each property is parsed at most once per instance.
	 */
	private HashMap widgetProperties;
	protected String logicalPath = null;
	
	public VPSFileTransformingWidget(AttributeDefinitionData data) {
		super(data);
		widgetProperties = new HashMap();
	}
	
	protected void initializeParameters(Map params, boolean head, Locale locale) throws ValidationException, AuthorizationException, ApplicationException {
		super.initializeParameters(params, head, locale);
		// Only the body pass fills in these parameters; the head pass gets just what the parent
		// class sets.
		if (!head) {
			String prjClass = getWidgetProperty("defaultProjectSelectionClass");
			params.put("defaultProjectSelectionClass",prjClass);
			String change = getWidgetProperty("projectChangeAllowed");
			params.put("projectChangeAllowed",change);
			params.put("placementPathChangeAllowed",getWidgetProperty("placementPathChangeAllowed"));
			params.put("showPlacementPath",getWidgetProperty("showPlacementPath"));
			// Starts as the logical path of the content instance being edited, or empty outside a
			// property page; the selector may replace it with its upload path.
			String currProject = getCurrentProject();
			String browseProjectId = getWidgetProperty("projectPath");
			// A missing or empty projectPath property leaves browseProject as the empty string.
			String browseProject = getProjectPath(browseProjectId);

			// this is the object that will be passed to the property page.  The following code can potentially
			// modify these values.
			String defaultPlacementPath ="/";
			try {
				// Runs for any property value, so an empty or unknown class name ends in
				// ClassNotFoundException and the defaults above stay in force.
				Class projectSelectorClass = Class.forName(prjClass);
				// Requires a public no-argument constructor on the selector class.
				Object projectSelectorInstance = projectSelectorClass.newInstance();
				Method getBrowseRootProjectPath = projectSelectorClass.getMethod("getBrowseRootProjectPath", String.class, String.class);
				// Held in a temporary so that getUploadProjectPath below still receives the
				// configured project path rather than the browse root.
				String browseProjectTmp = (String)getBrowseRootProjectPath.invoke(projectSelectorInstance, browseProject, currProject); 
				Method getUploadProjectPath = projectSelectorClass.getMethod("getUploadProjectPath",String.class, String.class);
				currProject = (String)getUploadProjectPath.invoke(projectSelectorInstance, browseProject, currProject); 
				browseProject = browseProjectTmp;
				Method getDefaultPlacementPath = projectSelectorClass.getMethod("getDefaultPlacementPath", String.class, String.class);
				// Receives the new browse root and the upload path, not the original inputs;
				// WidgetProjectSelector therefore gets the configured project as its current path.
				defaultPlacementPath = (String)getDefaultPlacementPath.invoke(projectSelectorInstance, browseProject, currProject);
			} catch (ClassNotFoundException cpe){
				log.debug(cpe.getMessage(), cpe);
			} catch (NoSuchMethodException nsme) {
				log.debug(nsme.getMessage(), nsme);
			} catch (IllegalAccessException iae) {
				log.debug(iae.getMessage(), iae);
			} catch (InvocationTargetException ite) {
				log.debug(ite.getMessage(), ite);
			} catch (InstantiationException ie) {
				log.debug(ie.getMessage(), ie);
			}
			// Both calls may create projects; a null result occurs only when the selector returned
			// null.
			String spfPath = getLogicalPath(browseProject);
			String spfLP = getLogicalPath(currProject);
			// Removed first so that a value set earlier does not survive when spfPath is null.
			params.remove("spfPath");
			if (spfPath != null) {
				// For example, a browse path that resolves to "/id1/id2" becomes "/", then the
				// container class name, then "/id1/id2".
				params.put("spfPath","/"+ContentRepositoryContainerAsset.class.getName()+spfPath);
			}
			if (spfLP != null) {
				params.put("spfRP", "/"+ContentRepositoryContainerAsset.class.getName());
				params.put("spfLP",spfLP);
			}
			// The single-argument URLEncoder.encode uses the platform default charset; "/" becomes
			// "%2F".
			params.put("defaultPlacementPath",URLEncoder.encode(defaultPlacementPath));
			
		}
	}
	
	public String getProjectPath(String projectID) throws ApplicationException {
		String projectPath = "";
		// A null or empty id gives ""; otherwise the id must name an existing project, because the
		// lookup result is used directly.
		if (projectID != null && projectID.length() > 0 ) {
			projectPath = Project.findById(new ObjectId(projectID)).getProjectData().getProjectPath();
		}
		return projectPath;
	}

	 /**
	 * Retrieve a widget property by named name.
	 * @param property The name of the property.
	 * @return The property value or the empty string if it is not found or if it does not exist.
	  */
	 public String getWidgetProperty(String property) {
	 	String ret = "";
	 	if (!widgetProperties.containsKey(property)) {
		 	String widgetXML = _data.getWidgetData();
		 	// Matches only the first opening tag written without attributes and the first closing
		 	// tag, and returns the text between them as written; "<extension>gif,png</extension>"
		 	// yields "gif,png".
		 	int start = widgetXML.indexOf("<"+property+">")+("<"+property+">").length();
		 	int end = widgetXML.indexOf("</"+property+">");
		 	// Requires the closing tag to come after the opening one with at least one character
		 	// between them; otherwise the empty string is returned and cached.
		 	if (start > 0 && end > start) {
		 		ret = widgetXML.substring(start,end);
		 	}
		 	widgetProperties.put(property,ret);
	 	} else {
	 		ret = (String)widgetProperties.get(property);
	 	}
	 	return ret;
	 }

	protected Filter getFilter() throws AuthorizationException,ApplicationException, ValidationException {
		Filter contentTypeFilter = new Filter();
		// Always limits the picker to static files; a second criterion for extensions is added
		// only when at least one extension is configured.
		contentTypeFilter.addFilterCriterion(new FilterCriterion("TypeName", new String[]{StaticFile.TYPE.getTypeName()}));
		String[] extensions = getExtensions();
		if (extensions != null && extensions.length> 0) {
			contentTypeFilter.addFilterCriterion(new FilterCriterion(CRSPProjectContainerAsset.FILTER_CRITERION_EXTENSIONS.localize(), extensions));
		}
		return contentTypeFilter;
	}

	protected String getSPFPath(Locale locale) throws ApplicationException, ValidationException, AuthorizationException {
		String spfPath = "/"+ContentRepositoryContainerAsset.class.getName();
		String projectId = getWidgetProperty("projectPath");
		if (projectId != null && projectId.length()>0) {
			// Appends the raw project id, not the path of ids that getLogicalPath builds.
			spfPath = spfPath + "/" + projectId;
		}
		return spfPath;
	}

	protected String[] getExtensions() throws ApplicationException, ValidationException, AuthorizationException {
		String[] extensions = new String[0];
		String tempExtensions = getWidgetProperty("extension");
		if (tempExtensions != null) {
			// Splits on spaces and commas with no empty tokens, so "gif, png jpg" gives {gif, png,
			// jpg} and an empty property gives an empty array.
			StringTokenizer st = new StringTokenizer(tempExtensions, " ,");
			ArrayList tokenList = new ArrayList();
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				tokenList.add(token);
			}
			extensions = (String[])tokenList.toArray(new String[tokenList.size()]);
		}
		return extensions;
	}

	 public String getFileId() {
		return this.getVcmId();
	 }

	 public String getCurrentProject() throws ApplicationException {
		String ret = "";
		// Returns "" when the request has no property page or when the page's object is not a
		// ContentInstance.
		PropertyPage page = PropertyUtils.getPropertyPage(_request);
		if (page != null) {
			ManagedObject mo = COEUtils.getContentInstance(page);
			if (mo != null && mo instanceof ContentInstance) {
				ret = mo.getLogicalPath();
			}
		}
		return ret;
	 }
	 
	 /**
	  * Converts a file label path to a logical path for a static file project,
	  * creating any project along the path that does not exist yet.
	  * @param labelPath The project label path.
	  * @return The logical path of project ids, or null if labelPath is null.
	  * @throws ApplicationException
	  * @throws ValidationException
	  * @throws AuthorizationException
	  */
	 public String getLogicalPath(String labelPath) throws ApplicationException, ValidationException, AuthorizationException {
	 	String ret = null;
	 	if (labelPath != null) {
		 	// Builds each cumulative prefix of the label path: "/Static Files/a/b" yields "/Static
		 	// Files", "/Static Files/a" and "/Static Files/a/b", and repeated or trailing slashes
		 	// add no empty segments.
		 	StringTokenizer st = new StringTokenizer(labelPath,"/");
		 	String lastToken = "";
		 	ArrayList projectPathList = new ArrayList();
		 	while (st.hasMoreTokens()) {
		 		String currToken = st.nextToken();
		 		lastToken = lastToken + "/" + currToken;
		 		projectPathList.add(lastToken);
		 	}
	    	String spfLP = "";
	    	Iterator iter = projectPathList.iterator();
	    	while (iter.hasNext()) {
	    	 	String currProjectPath = (String)iter.next();
	    	 	// Prefixes are resolved from the root down, so a parent project exists before its
	    	 	// child is looked up or created.
	    	 	Project p = Project.findProjectByPath(currProjectPath);
	    	 	// A missing project is created and committed at that path, so building the picker
	    	 	// parameters can add projects to the repository.
	    	 	if (p == null) {
	    	 		p = new Project();
	    	 		ProjectData pd = new ProjectData();
	    	 		pd.setProjectPath(currProjectPath);
	    	 		p.setProjectData(pd);
	    	 		p.commit();
	    	 	}
	    	 	
	    		// The id is read after commit; three levels with ids 1, 5 and 9 give "/1/5/9".
	    		spfLP = spfLP + "/" +p.getProjectData().getId().getId();
	  
	    	 }
	 		// A label path with no segments, such as "" or "/", maps to the root "/".
	 		if (spfLP.equals("")) {
	 			spfLP = "/";
	 		}
	 		ret = spfLP;
	 	}
	 	return ret;
	 }
}
