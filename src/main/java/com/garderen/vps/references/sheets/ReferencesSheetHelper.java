/*
 * Gathers the data a references sheet shows for a managed object: its metadata, which service
 * provider handles it, a localized label path, an ID path for navigation, its icon, and the
 * removal of a reference from one content instance to another object. getLogicalPath starts from
 * getRootPath and appends project or channel IDs, while getLogicalLabelPath prefixes or replaces
 * the stored project path with the text from getRootLabelPath. detachReference loads both objects,
 * lets the recursive setNull clear every matching attribute, and commits only if something
 * changed. The class holds no instance state beyond static constants, so each call works only on
 * its arguments and the repository.
 */
package com.garderen.vps.references.sheets;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentInstanceDBQuery;
import com.garderen.as.client.common.ContentInstanceWhereClause;
import com.garderen.as.client.common.ManagedObjectDBQuery;
import com.garderen.as.client.common.ManagedObjectWhereClause;
import com.garderen.as.client.common.ReferenceData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.StaticFileDBQuery;
import com.garderen.as.client.common.StaticFileWhereClause;
import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.SiteRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.IRelatedAttribute;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.common.util.ChannelUtil;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.util.managedobject.ContentUtils;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderCommonMsg;
import com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryContainerAsset;
import com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryServiceProvider;
import com.garderen.as.ui.serviceprovider.managedobject.ManagedObjectServiceProvider;
import com.garderen.as.ui.serviceprovider.managedobject.ProjectBackedObjectTypeContainerAsset;
import com.garderen.as.ui.serviceprovider.managedobject.ServiceProviderManagedObjectMsg;
import com.garderen.as.ui.serviceprovider.managedobject.SiteServiceProvider;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.config.client.appserver.AppServerClient;
import com.garderen.ext.templating.client.javabean.Page;
import com.garderen.util.CustomerMsg;
import com.garderen.util.ObjectQueryOp;
import com.garderen.vps.images.utils.ImageResizer;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class ReferencesSheetHelper implements Serializable {

	/**
	 * This class name is probed at run time with Class.forName; if it loads, static files are
	 * routed to the image container and provider, otherwise to the content repository ones.
	 */
	private static final String IMAGESPCONTAINER = "com.garderen.vps.images.serviceprovider.image.ImageRepositoryContainerAsset";

	private static final String IMAGESP = "com.garderen.vps.images.serviceprovider.image.ImageServiceProvider";

	public final static String TYPE_OBJECT_TYPE = "ObjectType";

	/**
	 * Runs one query for the object with the given ID, asking for its path, authorship, times and
	 * lock data. If no object matches, the map comes back empty rather than null.
	 */
	public HashMap getManagedObjectInfo(String moId) throws ApplicationException, ValidationException {

		HashMap ret = new HashMap();

		com.garderen.as.client.common.ref.ManagedObjectVCMRef moRef = new ManagedObjectVCMRef(moId);
		ManagedObjectDBQuery moQuery = new ManagedObjectDBQuery();
		ManagedObjectWhereClause clause = new ManagedObjectWhereClause();
		clause.checkContentManagementId(ObjectQueryOp.EQUAL, moRef);
		moQuery.addReturnsContentManagementId();
		moQuery.addReturnsProjectPath();
		moQuery.addReturnsCreator();
		moQuery.addReturnsCreationTime();
		moQuery.addReturnsLastModifier();
		moQuery.addReturnsLastModTime();
		moQuery.addReturnsLockCount();
		moQuery.addReturnsLockOwner();
		moQuery.addWhereClause(clause);
		IPagingList resultList = QueryManager.execute(moQuery);
		List results = resultList.asList();
		Iterator iter = results.iterator();
		if (iter.hasNext()) {
			ManagedObject moResult = (ManagedObject) iter.next();
			String path = moResult.getProjectPath();
			// Drops the object's own name to get its folder, e.g. "/a/b/item" gives "/a/b".
			String logPath = path.substring(0, path.lastIndexOf("/"));
			Date lastModTime = moResult.getLastModTime();
			String lastModifier = moResult.getLastModifier();
			Date creationTime = moResult.getCreationTime();
			String creator = moResult.getCreator();
			String lockOwner = moResult.getLockOwner();
			// An unlocked object reports a null owner, so an empty string is stored to keep the
			// value a string.
			if (lockOwner == null) {
				lockOwner = "";
			}
			ret.put("logicalPath", logPath);
			ret.put("javaClass", moResult.getClass().getName());
			ret.put("creator", creator);
			ret.put("creationTime", creationTime);
			ret.put("lastModifier", lastModifier);
			ret.put("lastModTime", lastModTime);
			// The raw HashMap holds objects, so the primitive lock count is boxed.
			ret.put("lockCount", new Integer(moResult.getLockCount()));
			ret.put("lockOwner", lockOwner);
		}
		return ret;
	}

	/**
	 * The type tests run in order and the first match wins; any object matching none of them falls
	 * to the content repository provider.
	 */
	public String getServiceProviderId(ManagedObject mo) {

		String ret = null;
		if (mo instanceof Channel || mo instanceof Site) {
			ret = SiteServiceProvider.class.getName();
		} else if (mo instanceof ObjectType) {
			ret = ManagedObjectServiceProvider.class.getName();
		} else if (mo instanceof StaticFile) {
			try {
				// Loading the class only checks that the image module is present; the returned
				// class object is discarded.
				Class.forName(IMAGESPCONTAINER);
				ret = IMAGESP;
			} catch (ClassNotFoundException e) {
				ret = ContentRepositoryServiceProvider.class.getName();
			}
		} else {
			ret = ContentRepositoryServiceProvider.class.getName();
		}
		return ret;
	}

	/**
	 * The ContentType test comes first, so it wins over the ObjectType branch for any object that
	 * is both. Object-type roots begin with message text, while site and content roots begin with
	 * "/"; an object of no listed type gets an empty string.
	 */
	public String getRootLabelPath(ManagedObject mo, Locale locale) {

		String ret = "";
		if (!(mo instanceof ContentType)) {
			if (mo instanceof ObjectType) {
				ret = ServiceProviderCommonMsg.getMsgObject("21").localize(locale);
				ret += "/" + ServiceProviderManagedObjectMsg.getMsgObject("40").localize(locale);
			} else if ((mo instanceof Channel) || (mo instanceof Site)) {
				ret = "/" + ServiceProviderCommonMsg.getMsgObject("55").localize(locale);
			} else if ((mo instanceof ContentInstance) || mo instanceof StaticFile) {
				ret = "/" + ServiceProviderCommonMsg.getMsgObject("56").localize(locale);
			}
		} else {
			ret = ServiceProviderCommonMsg.getMsgObject("21").localize(locale);
			ret += "/" + ServiceProviderManagedObjectMsg.getMsgObject("37").localize(locale);
		}
		return ret;
	}

	public String getLogicalLabelPath(ManagedObject mo, Locale locale, String projectPath)
			throws ValidationException, ApplicationException, AuthorizationException {

		String ret;

		// Each system prefix is swapped for its localized root, e.g.
		// "/System/AppSvcs/ObjectTypes/ContentType/News" becomes the content type label root
		// followed by "/News".
		if (mo instanceof ContentType) {
			ret = projectPath.replaceFirst("/System/AppSvcs/ObjectTypes/ContentType",
					getRootLabelPath(mo, locale));
		} else if (mo instanceof ObjectType) {
			ret = projectPath.replaceFirst("/System/AppSvcs/ObjectTypes/ObjectType", getRootLabelPath(
					mo, locale));
		} else if (mo instanceof Site) {
			ret = projectPath.replaceFirst("/System/AppSvcs/ObjectTypes/Site", getRootLabelPath(mo,
					locale));
		} else if (mo instanceof Channel) {
			// Channels ignore projectPath; the path is built from the owning site's name and the
			// readable path of the channel, then the localized root is put in front.
			Channel channel = (Channel) mo;
			SiteRef siteRef = channel.getRootChannel().getData().getSiteRef();
			try {
				Site site = siteRef.getSite();
				ret = "/" + site.getName() + ChannelUtil.getReadableChannelPath(channel.getContentManagementId().getId(), 255, false);
			} catch (RemoteException e) {
				// A remote failure while loading the site is rewrapped as an ApplicationException
				// carrying the original cause.
				throw ApplicationException.getOne(this, CustomerMsg.getMsgObject(e.getMessage()), e);
			}
			ret = getRootLabelPath(mo, locale) + ret;
		} else {
			ret = getRootLabelPath(mo, locale) + projectPath;
		}
		return ret;
	}

	/**
	 * Returns the first segment of the ID path used for navigation: the Site project ID for sites
	 * and channels, a localized label plus container asset ID for object types, and a container
	 * class name for files and content.
	 */
	public String getRootPath(ManagedObject mo, Locale locale) throws ApplicationException,
			ValidationException {

		String ret = null;

		if ((mo instanceof Channel) || (mo instanceof Site)) {
			Project p = Project.findProjectByPath("/System/AppSvcs/ObjectTypes/Site");
			ret = "/" + p.getProjectData().getId().getId();
		} else if (mo instanceof ObjectType && !(mo instanceof ContentType)) {
			try {
				ObjectType objectTypeObjectType = ObjectType.findByName(TYPE_OBJECT_TYPE);
				ret = ServiceProviderCommonMsg.getMsgObject("21").localize(locale) + "/"
						+ new ProjectBackedObjectTypeContainerAsset(null, objectTypeObjectType)
								.getId();
			} catch (SPFException e) {
				throw ApplicationException.getOne(this, e);
			}
		} else if (mo instanceof ContentType) {
			try {
				ObjectType contentTypeObjectType = ObjectType.findByName("ContentType");
				ret = ServiceProviderCommonMsg.getMsgObject("21").localize(locale) + "/"
						+ new ProjectBackedObjectTypeContainerAsset(null, contentTypeObjectType)
								.getId();
			} catch (SPFException e) {
				throw ApplicationException.getOne(this, e);
			}
		} else if (mo instanceof StaticFile) {
			try {
				Class.forName(IMAGESPCONTAINER);
				ret = "/" + IMAGESPCONTAINER;
			} catch (ClassNotFoundException e) {
				ret = "/" + ContentRepositoryContainerAsset.class.getName();
			}
		} else {
			ret = "/" + ContentRepositoryContainerAsset.class.getName();
		}

		return ret;

	}

	/**
	 * Builds root plus a chain of IDs. Sites and plain object types sit directly under the root
	 * ("/"); channels and content get the IDs of every container above them.
	 */
	public String getLogicalPath(ManagedObject mo, Locale locale) throws ApplicationException,
			ValidationException {

		String root = getRootPath(mo, locale);
		String ret = "";

		String currProj;

		if (mo instanceof Channel) {
			try {
				com.garderen.as.client.common.ref.ManagedObjectVCMRef chRef = mo.getContentManagementId();
				// Walks up from the channel, prepending each channel ID; at the root channel it
				// prepends the owning site's ID and stops. For channel B under H > A in site S
				// this yields "/S/H/A/B".
				while (chRef != null) {
					Channel thisChannel = (Channel) ManagedObject.findByContentManagementId(chRef);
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
				// Removing the last segment leaves only the containers, so "/S/H/A/B" becomes
				// "/S/H/A" and the channel's own ID is not part of its path.
				ret = ret.substring(0, ret.lastIndexOf("/"));
			} catch (Exception e) {
				throw ApplicationException.getOne(SPFErrorCode.FATAL_ERROR, this, CustomerMsg
						.getMsgObject(e.getMessage()), e);
			}
		} else if (mo instanceof Site) {
			ret = "/";
		} else if (mo instanceof ObjectType && !(mo instanceof ContentType)) {
			ret = "/";
		} else {
			String path = "";
			if (mo instanceof StaticFile) {
				// Static files are queried only for their project path, which is then cut to the
				// folder part.
				StaticFileWhereClause clause = new StaticFileWhereClause();
				clause.checkContentManagementId(ObjectQueryOp.EQUAL, mo.getContentManagementId());
				StaticFileDBQuery query = new StaticFileDBQuery();
				query.setWhereClause(clause);
				query.addReturnsProjectPath();
				com.garderen.as.client.javabean.IPagingList results = com.garderen.as.client.javabean.QueryManager
						.execute(query);
				List list = results.asList();
				Iterator iterator = list.iterator();
				if (iterator.hasNext()) {
					StaticFile obj = (StaticFile) iterator.next();
					path = obj.getProjectPath();
				}
				path = path.substring(0, path.lastIndexOf("/"));
			} else if (mo instanceof Page
					|| (Object) mo instanceof com.garderen.ext.templating.client.javabean.SiteCTFormatMap) {
				ContentInstanceWhereClause clause = new ContentInstanceWhereClause();
				clause.checkContentManagementId(ObjectQueryOp.EQUAL, mo.getContentManagementId());
				// The query is scoped to the object's own content type, so its object-type
				// reference must be a ContentTypeRef.
				ContentInstanceDBQuery ciQuery = new ContentInstanceDBQuery((ContentTypeRef) mo
						.getObjectTypeRef());
				ciQuery.addReturnsProjectPath();
				ciQuery.addWhereClause(clause);
				com.garderen.as.client.javabean.IPagingList results = com.garderen.as.client.javabean.QueryManager
						.execute(ciQuery);
				List list = results.asList();
				Iterator iterator = list.iterator();
				if (iterator.hasNext()) {
					ContentInstance obj = (ContentInstance) iterator.next();
					path = obj.getProjectPath();
				}
				path = path.substring(0, path.lastIndexOf("/"));
			} else {
				// Other objects supply their logical folder path directly.
				path = mo.getLogicalPath();
			}

			StringTokenizer st = new StringTokenizer(path, "/", false);
			ret = "";
			currProj = "";
			// Content types live under the system ContentType project, so their project lookups
			// start from that prefix; all others start from the repository root.
			if (mo instanceof ContentType) {
				currProj = "/System/AppSvcs/ObjectTypes/ContentType";
			}
			// Each growing prefix is resolved as a project and its ID appended, e.g. path "/A/B"
			// looks up "/A" then "/A/B" and gives "/idA/idB".
			while (st.hasMoreElements()) {
				String currElement = "/" + st.nextElement();
				currProj += currElement;
				Project p = Project.findProjectByPath(currProj);
				String projId = p.getProjectData().getId().getId();
				ret += "/" + projId;
			}
		}
		return root + ret;
	}

	/**
	 * Only a content instance source with a content instance or static file target is handled; any
	 * other pair returns without doing anything.
	 */
	public void detachReference(String sourceId, String targetId) throws ApplicationException,
			ValidationException, AuthorizationException {

		// the source content instance
		ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(sourceId),
				new RequestParameters(false));
		// the target managed object
		ManagedObject targetMo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(
				targetId), new RequestParameters(true));
		if (mo instanceof ContentInstance
				&& (targetMo instanceof ContentInstance || targetMo instanceof StaticFile)) {
			ContentInstance ci = (ContentInstance) mo;
			// Committing only when setNull reports a change avoids a write when nothing referenced
			// the target.
			if (setNull(ci, targetMo)) {
				ci.commit();
			}
		}
	}

	/** Sets attributes values of the attribute object to null if they are referencing the target managed object 
	 * 
	 * @param iao
	 * @param targetMo
	 * @return true if at least one attribute has been set to null
	 * @throws ApplicationException
	 * @throws ValidationException
	 */
	private boolean setNull(IAttributedObject iao, ManagedObject targetMo)
			throws ApplicationException, ValidationException {

		boolean found = false;

		// The target's ID is what every reference value is compared against.
		ManagedObjectVCMRef theCiRef = targetMo.getContentManagementId();
		AttributeData[] adArray = iao.getAttributes();
		for (int i = 0; i < adArray.length; i++) {
			AttributeData ad = adArray[i];
			Object value = ad.getValue();
			// An attribute with no value cannot reference anything and is skipped.
			if (value != null) {
				AttributeDefinitionData add = ad.getAttributeDefinition();
				ReferenceData rd = add.getReference();
				// Only attributes whose definition declares a reference are candidates.
				if (rd != null) {
					if (rd.isVCMGUID()) {
						// attribute is a guid reference, that is, is content instance
						// we check if the referenced content instance is the one we are
						// dealing with
						ManagedObject mo = ManagedObject
								.findByContentManagementId(new ManagedObjectVCMRef(value.toString()));
						// A match needs the referenced object to exist, to be a content instance,
						// and to have the target's ID.
						if (mo != null && mo instanceof ContentInstance
								&& theCiRef.getId().equals(value.toString())) {
							String theName = ad.getName();
							// The value is cleared both through the attributed object and on the
							// AttributeData entry itself.
							iao.setAttributeValue(theName, null);
							ad.setValue(null);
							found = true;
						}

					} else if (rd.isContentTypeKeys()) {
						// For key references the stored value is a key resolved within the
						// referenced content type; the attribute matches when that instance's ID
						// equals the target's.
						ContentType ct = ContentUtils.getReferencedContentType(add);
						if (ct != null) {
							ContentInstance ciRef = ContentUtils.getContentInstance(value.toString(),
									ct, true);
							if (ciRef != null) {
								ManagedObjectVCMRef ciRefGUID = ciRef.getContentManagementId();
								if (ciRefGUID.getId().equals(theCiRef.getId())) {
									String theName = ad.getName();
									iao.setAttributeValue(theName, null);
									ad.setValue(null);
									found = true;
								}
							}
						}

					} else if (rd.isFilePath() && targetMo instanceof StaticFile) {
						StaticFile sf = (StaticFile) targetMo;
						if (value.toString().equals(sf.getPlacementPath())) {
							String theName = ad.getName();
							iao.setAttributeValue(theName, null);
							ad.setValue(null);
							found = true;
						}
					}
				}
			}
		}

		// Related rows may hold references too, so each one is cleared recursively; the cast
		// assumes every object passed in also implements IRelatedAttribute.
		IRelatedAttribute ra = (IRelatedAttribute) iao;
		for (int i = 0; i < ra.getRelationNames().length; i++) {
			String currRelationName = ra.getRelationNames()[i];
			AttributedObject[] currArray = ra.getRelations(currRelationName);
			if (currArray != null) {
				for (int j = 0; j < currArray.length; j++) {
					AttributedObject currAttributedObject = currArray[j];
					// setNull is written before the || so it runs for every related object even
					// after found is true; swapped operands would short-circuit and skip nested
					// clears.
					found = setNull(currAttributedObject, targetMo) || found;
				}
			}
		}
		return found;
	}

	/**
	 * Chooses an icon URL from the type string; mo is read only in the StaticFile branch, where it
	 * must be a StaticFile. Any unlisted type gets the content object icon.
	 */
	public String getDefaultIcon(String type, String id, ManagedObject mo) throws SPFException {
		String ret = null;
		if (TYPE_OBJECT_TYPE.equals(type)) {
			ret = "/common/images/listview/list_object_type.gif";
		} else if ("Site".equals(type) || "SiteContentType".equals(type)) {
			ret = "/common/images/listview/list_site.gif";
		} else if ("Channel".equals(type)) {
			ret = "/common/images/listview/list_channel.gif";
		} else if ("ContentType".equals(type)) {
			ret = "/common/images/listview/list_content_type.gif";
		} else if ("StaticFile".equals(type)) {
			// shall we show the image as thumbnail anayway?
			StaticFile staticFile = (StaticFile) mo;
			String path = staticFile.getPlacementPath();
			String filename = path.substring(path.lastIndexOf("/") + 1, path.length());
			ImageResizer ir = new ImageResizer();
			String mimeType = ir.getFileContentType(staticFile);
			// Files whose MIME type ImageResizer can shrink get a 60 by 60 thumbnail from the
			// image viewer, keyed by the object ID; others get the generic static file icon.
			if (ir.canShrink(mimeType)) {
				StringBuffer sb = new StringBuffer();
				sb.append("/../vgn-wcm-up/imageViewer");
				sb.append("?moId=").append(id);
				sb.append("&height=60&width=60");
				ret = sb.toString();
			} else {
				ret = "/common/images/listview/list_static.gif";
			}
		} else {
			ret = "/common/images/listview/list_content_object.gif";
		}
		return ret;
	}

	/**
	 * Connects to an application server and prints the logical paths of a content type, its object
	 * type, a site and the site's home channel, plus the object type's metadata map. Any exception
	 * ends the run after printing only its message.
	 */
	public static void main(String[] args) {
		String host = "appserver.example";
		String portSz = "7021";
		int port = Integer.parseInt(portSz);
		String user = "<user>";
		String pwd = "<password>";
		try {
			// The client object is created and not stored; the lookups below follow its creation.
			new AppServerClient(host, port, user, pwd);
			ReferencesSheetHelper rsh = new ReferencesSheetHelper();
			ContentType ct = (ContentType) ContentType.findByName("pippo");
			String path = rsh.getLogicalPath(ct, Locale.getDefault());
			System.out.println(path);
			ObjectType ot = ct.getObjectType();
			path = rsh.getLogicalPath(ot, Locale.getDefault());
			System.out.println(rsh.getManagedObjectInfo(ot.getContentManagementId().getId()));
			System.out.println(path);
			Site site = Site.findByName("test");
			path = rsh.getLogicalPath(site, Locale.getDefault());
			System.out.println(path);
			Channel channel = site.getHomeChannel();
			path = rsh.getLogicalPath(channel, Locale.getDefault());
			System.out.println(path);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Returns null when the page carries no object ID. Both lookup exception types are rewrapped
	 * as a fatal SPFException that keeps the message object and the cause.
	 */
	public ManagedObject getManagedObjectFromPage(PropertyPage page) throws SPFException {
		ManagedObject ret = null;
		String objectId = page.getObjectId();
		if (objectId != null) {
			try {
				ret = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(objectId));
			} catch (ApplicationException e) {
				throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, e.getMsgObject(), e);
			} catch (ValidationException e) {
				throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, e.getMsgObject(), e);
			}
		}
		return ret;
	}
}
