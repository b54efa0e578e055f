/*
 * Describes one manifest entry, made of an object id, display name, type label, group and action,
 * and fills those fields from the repository. addManagedObjectNode and addUnmanagedObjectNode
 * populate an entry from an asset id, and refreshCurrentName re-reads the display name according
 * to the stored type. getServiceProviderId, getRootPath, getLogicalPath and normalizePath turn the
 * type and id into a provider id plus a path of ids. The type string selects the branch in every
 * lookup, so it must be set before refreshCurrentName or getLogicalPath is called, because a null
 * type makes them throw.
 */
package com.garderen.vps.manifest;

import com.garderen.as.client.common.StaticFileDBQuery;
import com.garderen.as.client.common.StaticFileWhereClause;
import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.server.logic.repository.CMSObjectQueryPagingList;
import com.garderen.as.server.logic.repository.CRWfProgramTaskDefinition;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderCommonMsg;
import com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryContainerAsset;
import com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryServiceProvider;
import com.garderen.as.ui.serviceprovider.managedobject.ManagedObjectServiceProvider;
import com.garderen.as.ui.serviceprovider.managedobject.ProjectBackedObjectTypeContainerAsset;
import com.garderen.as.ui.serviceprovider.managedobject.SiteServiceProvider;
import com.garderen.as.ui.serviceprovider.programtask.ProgramTaskServiceProvider;
import com.garderen.as.ui.serviceprovider.workflow.WorkflowServiceProvider;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.common.RecordBundle;
import com.garderen.cms.client.common.WfProcessMgrBundle;
import com.garderen.cms.client.common.WfProcessMgrBundleFlags;
import com.garderen.cms.client.javabean.WfDefinition;
import com.garderen.cms.client.javabean.WfProcessMgr;
import com.garderen.config.client.common.ConfigException;
import com.garderen.config.client.component.CSProductComponent;
import com.garderen.config.client.component.ConfigComponent;
import com.garderen.ext.templating.util.ContentUtil;
import com.garderen.util.CustomerMsg;
import com.garderen.util.ObjectQueryOp;
import com.garderen.util.VgnException;
import com.garderen.vps.configview.ConfigviewMgr;
import com.garderen.vps.configview.ConfigviewRootContainer;
import com.garderen.vps.configview.ConfigviewServiceProvider;
import com.garderen.vps.configview.ConfigviewUtils;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Sorting and equality come from the default sort value given to the constructor, not from the
 * object id. Two entries for the same object with different sort values are therefore unequal.
 */
public class ManifestItem extends SortableClipboardItem implements Serializable {
	private String objectId;
	private String objectName;
	/**
	 * Holds one of the TYPE_ constants or, for content instances, the display name of the
	 * content's object type. Branches that match no constant treat the entry as a content
	 * repository object.
	 */
	private String objectType;
	private String group;
	/**
	 * Both add methods set this to ACTION_IMPORT, and nothing in this class assigns ACTION_DELETE.
	 */
	private String action;

	public final static String ACTION_IMPORT = "import";
	public final static String ACTION_DELETE = "delete";

	public final static String TYPE_SITE = "site";
	public final static String TYPE_CHANNEL = "channel";
	public final static String TYPE_OBJECT_TYPE = "objectType";
	public final static String TYPE_CONTENT_TYPE = "contentType";
	public final static String TYPE_STATIC_FILE = "staticFile";
	public final static String TYPE_PROJECT = "project";
	public final static String TYPE_WORKFLOW = "workflow";
	public final static String TYPE_PROGRAM_TASK = "programTask";
	public final static String TYPE_CONFIG_NODE = "configNode";

	public ManifestItem(String defaultSortValue)
	{
		super(defaultSortValue);
	} // ctor

	/**
	 * Records an object that is not a managed object. The id and import action are always set.
	 * Name and type are stored only for the config node, workflow, project and program task types,
	 * so any other or null type leaves both as they were.
	 */
	public void addUnmanagedObjectNode(String assetId, String name, String type) {
		setObjectId(assetId);
		setAction(ManifestItem.ACTION_IMPORT);

		if (type != null &&
					(type.equals(ManifestItem.TYPE_CONFIG_NODE) ||
					 type.equals(ManifestItem.TYPE_WORKFLOW) ||
					 type.equals(ManifestItem.TYPE_PROJECT) ||
					 type.equals(ManifestItem.TYPE_PROGRAM_TASK))) {
			setObjectName(name);
			setObjectType(type);
		}
		
	} // addUnmanagedObjectNode
	
	/** 
	 * Looks up the current name of the referenced object and stores it as the object name.
	 */
	public String refreshCurrentName() 
			throws ApplicationException
	{
		String assetId = this.getObjectId();
		// The result starts as the stored name, so any branch that finds nothing returns the
		// previous name unchanged.
		String ret = this.getObjectName();

		if (this.getObjectType().equals(TYPE_CONFIG_NODE)) {
			ConfigviewMgr configviewMgr = ConfigviewMgr.getInstance();
			ConfigComponent configComponent = null;
			// The SPF asset id is converted to a config id before the lookup, and a null component
			// keeps the stored name.
			String ccId = ConfigviewUtils.getConfigIdFromSpfAId(assetId);
			try {
				configComponent = configviewMgr.getConfigComponent(ccId);
				if (configComponent != null) {
					// The product root component gets a fixed label. Otherwise a localized label
					// object wins, then a plain label that differs from the config id, and last
					// the config id's final segment.
					if ((Object) configComponent instanceof CSProductComponent) {
						ret = "Configuration Components";
					} else {
						if (configComponent.getLabelMsgObj() != null) {
							ret = configComponent.getLabelMsgObj().localize();
						} else {
							if (configComponent.getLabel() != null &&
									 !configComponent.getLabel().equals(
											  configComponent.getConfigId())) {
								ret = configComponent.getLabel();
							} else {
								// For a config id such as a/b/c this yields c. With no '/',
								// lastIndexOf gives -1 and the whole id is kept.
								ret = configComponent.getConfigId().substring(
										 configComponent.getConfigId().lastIndexOf("/") + 1);
							}
						}
					}
				}
			} catch (ConfigException e) {
				throw ApplicationException.getOne(this, e);
			}
		} else if (this.getObjectType().equals(TYPE_WORKFLOW)) {
			try {
				WfDefinition def = (WfDefinition) ConfigUtil.getCMS().findObjectById(new ObjectId(assetId));
				if (def != null) {
					WfProcessMgr pMan = def.getProcessMgr();
					// Only the name flag is set, so the bundle is asked for just the process
					// manager's name.
					WfProcessMgrBundleFlags wef = new WfProcessMgrBundleFlags();
					wef.setName();
					WfProcessMgrBundle mb = (WfProcessMgrBundle) pMan.getBundle(wef);
					if (mb != null) {
						ret = mb.getName();
						if (ret != null) {
							// Keeps the text after the last '/', so a name x/y/z becomes z.
							ret = ret.substring(ret.lastIndexOf("/") + 1);
						}
					}
				}
			} catch (RemoteException e) {
				throw ApplicationException.getOne(this, CustomerMsg.getMsgObject(e.getMessage()), e);
			} catch (ConfigException e) {
				throw ApplicationException.getOne(this, e);
			} catch (CMSException e) {
				throw ApplicationException.getOne(this, e);
			}
		} else if (this.getObjectType().equals(TYPE_PROGRAM_TASK)) {
			// All program task definitions are listed and scanned in order for a record whose id
			// equals the asset id, and the first match's name is taken.
			CMSObjectQueryPagingList list = CRWfProgramTaskDefinition.getProgramTaskDefinitions(
					 null, "", true);
			if (list != null) {
				List theList = list.asList();
				Iterator iter = theList.iterator();
				RecordBundle rb;
				while (iter.hasNext()) {
					rb = (RecordBundle) iter.next();
					if (assetId.equals(rb.getId().getId())) {
						ret = rb.getName();
						break;
					}
				}
			}
		} else if (this.getObjectType().equals(TYPE_PROJECT)) {
			// Only 40-character ids are looked up as projects. A null id or any other length keeps
			// the stored name.
			if (assetId != null && assetId.length() == 40) {
				Project project = Project.findById(new ObjectId(assetId));
				if (project != null) {
					ret = project.getProjectData().getName();
				}
			}
		} else { // must be a content repository object
			// Every remaining type, including content instance type labels, is looked up as a
			// managed object.
			ManagedObject mo = ContentUtil.getManagedObject(new ManagedObjectVCMRef(
					 assetId));
			if (mo == null) {
				// nothing found: the stored name stays
			} else if (this.getObjectType().equals(TYPE_STATIC_FILE)) {
				StaticFile sf = (StaticFile) mo;
				ret = sf.getPlacementPath();
			} else if (this.getObjectType().equals(TYPE_CHANNEL)) {
				try {
					Channel channel = (Channel) mo;
					Site site = Site.findByChannel(new ChannelRef(channel));
					// The name is the site name followed by each breadcrumb name, so site S with
					// breadcrumbs A and B gives /S/A/B.
					String[] pathArray = channel.getBreadcrumbNamePath(true);
					ret = "/" + site.getName();
					for (int i = 0; i < pathArray.length; i++) {
						ret += "/" + pathArray[i];
					}
				} catch (ValidationException e) {
					throw ApplicationException.getOne(this, e);
				}
			} else {
				ret = mo.getName();
			}
		}
		// The result is written back, so after each refresh the entry's name follows the
		// repository.
		this.setObjectName(ret);
		return ret;
	} // refreshCurrentName()

	/**
	 * Fills the type and name from the managed object behind assetId. It returns false when
	 * nothing is found or the object is none of the handled kinds. In those false cases the id and
	 * import action are still set, but type and name keep their earlier values.
	 */
	public boolean addManagedObjectNode(String assetId)
			throws ApplicationException, ValidationException {
		boolean ret = true;
		this.setObjectId(assetId);
		this.setAction(ManifestItem.ACTION_IMPORT);

		ManagedObject mo = ContentUtil.getManagedObject(new ManagedObjectVCMRef(
				 assetId));
		if (mo != null) {
			if (mo instanceof StaticFile) {
				StaticFile sf = (StaticFile) mo;
				this.setObjectType(ManifestItem.TYPE_STATIC_FILE);
				this.setObjectName(sf.getPlacementPath());
			} else if (mo instanceof ContentInstance) {
				ContentInstance ci = (ContentInstance) mo;
				// Content instances take their object type's display name as their type. Unless
				// that equals a TYPE_ string, the other methods route the entry to their content
				// repository branches.
				this.setObjectType(ci.getObjectType().getData().getDisplayName());
				this.setObjectName(ci.getName());
			} else if (mo instanceof Channel) {
				Channel channel = (Channel) mo;
				this.setObjectType(ManifestItem.TYPE_CHANNEL);
				Site site = Site.findByChannel(new ChannelRef(channel));
				String[] pathArray = channel.getBreadcrumbNamePath(true);
				// Built the same way as in refreshCurrentName: site name, then each breadcrumb
				// name, each behind a '/'.
				String channelName = "/" + site.getName();
				for (int i = 0; i < pathArray.length; i++) {
					channelName += "/" + pathArray[i];
				}
				this.setObjectName(channelName);
			} else if (mo instanceof Site) {
				Site site = (Site) mo;
				this.setObjectType(ManifestItem.TYPE_SITE);
				this.setObjectName(site.getName());
			} else if (mo instanceof ContentType) {
				this.setObjectType(ManifestItem.TYPE_CONTENT_TYPE);
				this.setObjectName(mo.getName());
			} else if (mo instanceof ObjectType) {
				this.setObjectType(ManifestItem.TYPE_OBJECT_TYPE);
				this.setObjectName(mo.getName());
			} else {
				ret = false;
			}
		} else {
			ret = false;
		}

		return ret;
	} // addManagedObjectNode()

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getSortValue()
	{
		// The sort value is just the default sort value, so switchItems, by swapping default
		// values, reorders entries.
		return this.getDefaultSortValue();
	} // getSortValue()

	/**
	 * Maps a type to the class name of the provider that shows it. Static files go to the image
	 * provider when the image container class can be loaded, and otherwise to the content
	 * repository provider, which also takes every unmatched type. A null type throws.
	 */
	public static String getServiceProviderId(String type) {
		String ret;
		if (type.equals(TYPE_CONFIG_NODE)) {
			ret = ConfigviewServiceProvider.class.getName();
		} else if (type.equals(TYPE_WORKFLOW)) {
			ret = WorkflowServiceProvider.class.getName();
		} else if (type.equals(TYPE_PROGRAM_TASK)) {
			ret = ProgramTaskServiceProvider.class.getName();
		} else if (type.equals(TYPE_CHANNEL) || type.equals(TYPE_SITE)) {
			ret = SiteServiceProvider.class.getName();
		} else if (type.equals(TYPE_OBJECT_TYPE) || type.equals(TYPE_CONTENT_TYPE)) {
			ret = ManagedObjectServiceProvider.class.getName();
		} else if (type.equals(TYPE_STATIC_FILE)) {
			try {
				// Loading the class only tests that it is present. The returned name is a fixed
				// string, not taken from the loaded class.
				Class.forName(
						 "com.garderen.vps.images.serviceprovider.image.ImageRepositoryContainerAsset");
				ret =
						"com.garderen.vps.images.serviceprovider.image.ImageServiceProvider";
			} catch (ClassNotFoundException e) {
				ret = ContentRepositoryServiceProvider.class.getName();
			}
		} else {
			ret = ContentRepositoryServiceProvider.class.getName();
		}
		return ret;
	} // getServiceProviderId

	/**
	 * Gives the root segment of a path for the type, mostly '/' plus a project id or a container
	 * class name. Object types and content types instead start with a localized message followed
	 * by the container asset id, with no '/' added in front. Project lookup and object type
	 * failures become FATAL_ERROR SPFExceptions.
	 */
	public static String getRootPath(String type, Locale locale)
			throws SPFException {
		String ret;
		if (type.equals(TYPE_CONFIG_NODE)) {
			ret = "/" + ConfigviewRootContainer.class.getName();
		} else if (type.equals(TYPE_WORKFLOW)) {
			try {
				// The workflow root is the definitions project's id under /Workbench.
				Project p = Project.findProjectByPath("/System/vgnworkflow/definitions");
				ret = "/Workbench/" + p.getProjectData().getId().getId();
			} catch (VgnException e) {
				throw SPFException.getOne(SPFErrorCode.FATAL_ERROR,
						 ManifestItem.class, e.getMsgObject(), e);
			}
		} else if (type.equals(TYPE_PROGRAM_TASK)) {
			ret = "/Workbench/ProgramTaskDefinitionsId";
		} else if (type.equals(TYPE_CHANNEL) || type.equals(TYPE_SITE)) {
			try {
				Project p = Project.findProjectByPath("/System/AppSvcs/ObjectTypes/Site");
				ret = "/" + p.getProjectData().getId().getId();
			} catch (VgnException e) {
				throw SPFException.getOne(SPFErrorCode.FATAL_ERROR,
						 ManifestItem.class, e.getMsgObject(), e);
			}
		} else if (type.equals(TYPE_OBJECT_TYPE)) {
			try {
				ObjectType objectTypeObjectType = ObjectType.findByName("ObjectType");
				ret = ServiceProviderCommonMsg.getMsgObject("21").localize(
						 locale) +
						 "/" + (new ProjectBackedObjectTypeContainerAsset(null,
						 objectTypeObjectType)).getId();
			} catch (VgnException e) {
				throw SPFException.getOne(SPFErrorCode.FATAL_ERROR,
						 ManifestItem.class, e.getMsgObject(), e);
			}
		} else if (type.equals(TYPE_CONTENT_TYPE)) {
			try {
				ObjectType contentTypeObjectType = ObjectType.findByName("ContentType");
				ret = ServiceProviderCommonMsg.getMsgObject("21").localize(
						 locale) +
						 "/" + (new ProjectBackedObjectTypeContainerAsset(null,
						 contentTypeObjectType)).getId();
			} catch (VgnException e) {
				throw SPFException.getOne(SPFErrorCode.FATAL_ERROR,
						 ManifestItem.class, e.getMsgObject(), e);
			}
		} else if (type.equals(TYPE_STATIC_FILE)) {
			try {
				Class.forName(
						 "com.garderen.vps.images.serviceprovider.image.ImageRepositoryContainerAsset");
				ret =
						"/com.garderen.vps.images.serviceprovider.image.ImageRepositoryContainerAsset";
			} catch (ClassNotFoundException e) {
				ret = "/" + ContentRepositoryContainerAsset.class.getName();
			}
		} else {
			ret = "/" + ContentRepositoryContainerAsset.class.getName();
		}
		return ret;


	} // getRootPath(type);

	/**
	 * Builds the root from getRootPath plus a chain of ids leading down to the object. For
	 * workflow, program task, site, object type and content type, the part after the root is just
	 * '/'.
	 */
	public String getLogicalPath(Locale locale)
			throws ApplicationException {
		String root = "";

		try {
			root = ManifestItem.getRootPath(this.getObjectType(), locale);

		} catch (SPFException e) {
			throw ApplicationException.getOne(this, e);
		}

		String ret = "";
		String type = this.getObjectType();

		if (type.equals(TYPE_CONFIG_NODE)) {

			// The id is split on ':' and each growing prefix becomes a segment, so the id a:b:c
			// gives /:a/:a:b/:a:b:c. Empty tokens are skipped by the tokenizer.
			StringTokenizer st = new StringTokenizer(this.getObjectId(), ":", false);
			ArrayList elemList = new ArrayList();
			while (st.hasMoreElements()) {
				elemList.add((String) st.nextElement());
			}

			String[] elemArray = (String[]) elemList.toArray(new String[0]);
			String lastPiece = "";
			String currPiece = "";
			for (int i = 0; i < elemArray.length; i++) {
				for (int j = 0; j <= i; j++) {
					currPiece += ":" + elemArray[j];
				}
				lastPiece += "/" + currPiece;
				currPiece = "";
			}
			ret = lastPiece;
		} else if (type.equals(TYPE_PROJECT)) {
			ret = "";
			ObjectId pId = new ObjectId(this.getObjectId());
			// Walks up the parent projects until an id ending in NULL, prepending each ObjectId's
			// string form so the result reads from top to bottom. An id that already ends in NULL
			// gives an empty part.
			while (!pId.getId().endsWith("NULL")) {
				Project p = Project.findById(pId);
				ret = "/" + pId + ret;
				pId = p.getProjectData().getParentProjectId();
			}
		} else if (type.equals(TYPE_WORKFLOW)) {
			ret = "/";
		} else if (type.equals(TYPE_PROGRAM_TASK)) {
			ret = "/";
		} else if (type.equals(TYPE_CHANNEL)) {
			try {
				ManagedObjectVCMRef chRef = new ManagedObjectVCMRef(this.getObjectId());
				// Climbs from the channel through its parent channels, prepending each content
				// management id. At the top channel the site's id is prepended and the loop ends,
				// so site S, channel A and child B give /S/A/B in ids. Any exception becomes a
				// fatal ApplicationException.
				while (chRef != null) {
					Channel thisChannel = (Channel) ManagedObject.findByContentManagementId(
							 chRef);
					ret = "/" + thisChannel.getContentManagementId().getId() + ret;
					ChannelRef parentCh = thisChannel.getData().getParentChannelRef();
					if (parentCh != null) {
						chRef = parentCh.asManagedObjectVCMRef();
					} else {
						chRef = null;
						Site s = Site.findByChannel(new ChannelRef(thisChannel));
						ret = "/" + s.getContentManagementId().getId() + ret;
					}
				}
			} catch (Exception e) {
				throw ApplicationException.getOne(SPFErrorCode.FATAL_ERROR, this,
						 CustomerMsg.getMsgObject(e.getMessage()), e);
			}
		} else if (type.equals(TYPE_SITE)) {
			ret = "/";
		} else if (type.equals(TYPE_OBJECT_TYPE)) {
			ret = "/";
		} else if (type.equals(TYPE_CONTENT_TYPE)) {
			ret = "/";
		} else { // else we're the content repository
			String assetId = this.getObjectId();
			try {
				ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(
						 assetId));
				String path = "";
				// For a static file, the project path comes from a query on its content management
				// id, and the text after its last '/' is dropped.
				if (type.equals(TYPE_STATIC_FILE)) {
					StaticFileWhereClause clause = new StaticFileWhereClause();
					clause.checkContentManagementId(ObjectQueryOp.EQUAL, new ManagedObjectVCMRef(
							 assetId));
					StaticFileDBQuery query = new StaticFileDBQuery();
					query.setWhereClause(clause);
					query.addReturnsProjectPath();
					IPagingList results = QueryManager.execute(query);
					List list = results.asList();
					Iterator iterator = list.iterator();
					if (iterator.hasNext()) {
						StaticFile obj = (StaticFile) iterator.next();
						path = obj.getProjectPath();
					}
					path = path.substring(0, path.lastIndexOf("/"));
				} else {
					path = mo.getLogicalPath();
				}
				StringTokenizer st = new StringTokenizer(path, "/", false);
				ret = "";
				String currElement;
				String currProj = "";
				// Content type paths resolve under the content type project, so that prefix comes
				// before each segment.
				if (type.equals(TYPE_CONTENT_TYPE)) {
					currProj = "/System/AppSvcs/ObjectTypes/ContentType";
				}
				// Each growing path prefix is resolved to its project, and that project's id is
				// appended, so /A/B yields /idA/idB.
				while (st.hasMoreElements()) {
					currElement = "/" + (String) st.nextElement();
					currProj += currElement;
					Project p = Project.findProjectByPath(currProj);
					String projId = p.getProjectData().getId().getId();
					ret += "/" + projId;
				}
			} catch (VgnException e) {
				throw ApplicationException.getOne(SPFErrorCode.FATAL_ERROR, this,
						 e.getMsgObject(), e);
			}
		}

		// Root and relative part are joined with no separator, since each non-empty relative part
		// already begins with '/'.
		return root + ret;
	} // getLogicalPath

	/**
	 * Puts the provider id in front of the path. For the content repository provider, a path
	 * containing the content type project id or the workflow definitions project id is sent
	 * instead to the managed object or workflow provider, under /Workbench and starting at that
	 * id.
	 */
	public static String normalizePath(String serviceProviderId,
			 String logicalPath)
			throws ApplicationException {
		// the path starts with its own "/" save for the roots named by a message
		String ret = serviceProviderId + (logicalPath.startsWith("/") ? "" : "/") + logicalPath;
		if (serviceProviderId.equals(
				 ContentRepositoryServiceProvider.class.getName())) {
			Project p = Project.findProjectByPath(
					 "/System/AppSvcs/ObjectTypes/ContentType");
			String pId = p.getProjectData().getId().getId();
			// The content type project is checked first, so a path containing both ids goes to the
			// managed object provider.
			if (logicalPath.indexOf(pId) != -1) {
				ret = logicalPath.substring(logicalPath.indexOf(pId));
				ret = ManagedObjectServiceProvider.class.getName() + "/Workbench/" + ret;
				return ret;
			} else {
				p = Project.findProjectByPath(
						 "/System/vgnworkflow/definitions");
				pId = p.getProjectData().getId().getId();
				if (logicalPath.indexOf(pId) != -1) {
					ret = logicalPath.substring(logicalPath.indexOf(pId));
					ret = WorkflowServiceProvider.class.getName() + "/Workbench/" + ret;
					return ret;
				}
			}
		}
		return ret;
	}

} // end ManifestItem class
