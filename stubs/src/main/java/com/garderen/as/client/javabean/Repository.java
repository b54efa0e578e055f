// Stand-in for the CMS host: the one in-memory repository behind the javabean API, filled from the seed file and written back to it.
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.AppObjectId;
import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ChannelDBQuery;
import com.garderen.as.client.common.ChannelData;
import com.garderen.as.client.common.ContentInstanceDBQuery;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.DataType;
import com.garderen.as.client.common.ManagedObjectDBQuery;
import com.garderen.as.client.common.ManagedObjectWhereClause;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.ReferenceData;
import com.garderen.as.client.common.ReferenceType;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.SiteContentTypeAssocData;
import com.garderen.as.client.common.SiteContentTypeData;
import com.garderen.as.client.common.StaticFileDBQuery;
import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.common.ref.SiteRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.server.event.AsChannelEvent;
import com.garderen.as.server.event.AsEventDispatcher;
import com.garderen.as.server.event.AsManagedObjDeploymentEvent;
import com.garderen.as.server.event.AsPostPersistenceEvent;
import com.garderen.as.server.event.AsPrePersistenceEvent;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.util.MsgObject;
import com.garderen.util.ObjectQueryOp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * The in-memory repository. The seed (-Dcms.seed=<file>; written back at exit when -Dcms.save=true, made if missing) is one XML document:
 *
 * <cms>
 *   <objectType id=".." name="Channel"/>                  an object type (ids: 36 hex digits + "CTYP")
 *   <contentType id=".." name="Article" displayName=".." javaClass="com.x.Teaser" logicalPath="/types">
 *     <attribute name="TITLE" type="string" key="true" required="true" displayName=".."
 *                widget="VCMTextWidget" reference="VCMGUID|FILEPATH|CONTENTTYPEKEYS" referencedType="Type">
 *       <widgetData>widget XML, escaped</widgetData>
 *     </attribute>
 *     <relation name="items"> attributes and child relations of the relation </relation>
 *   </contentType>
 *   <project id="..PROJ" path="/Sites/News"/>
 *   <site id="..SITE" name="site1" homeChannel="..____" unassignedChannel="..____" appInstanceName=".."
 *         contentTypes="Article Page"/>
 *   <channel id="..____" name="home" parent="..____" site="..SITE"> attribute values </channel>
 *   <instance id="..RCRD" type="Article" name=".." logicalPath="/Sites/News" status="approved"
 *             channels="..____ ..____" published="..SITE" creator=".." created="2024-01-31 10:00:00">
 *     <attribute name="TITLE">value</attribute>
 *     <category>/topics/sport</category>
 *     <relation name="items"><row> attribute values and relations of the row </row></relation>
 *   </instance>
 *   <staticFile id="..STFL" path="/images/a.gif" logicalPath="/images" channels=".." published=".."
 *               encoding="base64|text">the file's bytes, then its attribute values</staticFile>
 *   <workflowDefinition id="..WFPT" name="Review"/>      a workflow program task definition
 *   ... elements of other parts of the stand-in (read with seedElement(tag)) ...
 * </cms>
 *
 * Ids may be left out: new ones are made. Instance types are named by type name or id. Attribute values are
 * text; a definition (or the value's own type="integer|decimal|date", for attributes the type does not define) of
 * data type integer, decimal or date turns them into numbers or dates (yyyy-MM-dd HH:mm:ss), of data type blob into their bytes.
 * An attribute value that holds another object's id is a reference to it.
 */
public class Repository {
	/** Name of the object type of static files. */
	public static final String STATIC_FILE_TYPE = "StaticFile";
	private static final SecureRandom RANDOM = new SecureRandom();
	private static Repository instance;

	/** The committed objects by id; finders hand out copies. */
	private final Map<String, ManagedObject> objects = new LinkedHashMap<String, ManagedObject>();
	private final Map<String, SiteContentTypeData> siteContentTypes = new LinkedHashMap<String, SiteContentTypeData>();
	private Element seedRoot;

	public static synchronized Repository get() {
		if (instance == null) {
			instance = new Repository();
			String seed = System.getProperty("cms.seed");
			if (seed != null) {
				if (new File(seed).exists()) {
					instance.load(new File(seed));
				}
				if ("true".equals(System.getProperty("cms.save"))) {
					Runnable save = () -> instance.save(new File(seed));
					// Saved when the thread that opened the repository ends: mvn exec:java closes a tool's class loader
					// and destroys its thread group after that thread, before the shutdown hooks run.
					Thread opener = Thread.currentThread();
					new Thread(() -> {
						try {
							opener.join();
							save.run();
						} catch (InterruptedException e) {
							// the shutdown hook saves
						}
					}).start();
					ThreadGroup top = opener.getThreadGroup();
					while (top.getParent() != null) {
						top = top.getParent();
					}
					Runtime.getRuntime().addShutdownHook(new Thread(top, save));
				}
			}
		}
		return instance;
	}

	/** A new 40-character id: 36 random hex digits and the 4-character type suffix. */
	public static String newId(String suffix) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < 36) {
			sb.append(Integer.toHexString(RANDOM.nextInt(16)));
		}
		return sb.append(suffix).toString();
	}

	/** The child elements of the seed's root with that tag name (empty without a seed). */
	public List<Element> seedElement(String tag) {
		return children(seedRoot, tag);
	}

	// ---- finders

	public synchronized ManagedObject find(String id) {
		ManagedObject mo = id == null ? null : objects.get(id);
		return mo == null ? null : mo.copy();
	}

	/** Copies of all stored objects of that class, in the order they were stored. */
	public synchronized <T extends ManagedObject> List<T> all(Class<T> kind) {
		List<T> found = new ArrayList<T>();
		for (ManagedObject mo : objects.values()) {
			if (kind.isInstance(mo)) {
				found.add(kind.cast(mo.copy()));
			}
		}
		return found;
	}

	ObjectType type(String typeId) {
		ManagedObject mo = find(typeId);
		return mo instanceof ObjectType ? (ObjectType) mo : null;
	}

	/** The id of the system object type of that name, made on first use. */
	synchronized String systemTypeId(String name) {
		for (ManagedObject mo : objects.values()) {
			if (mo instanceof ObjectType && name.equals(((ObjectType) mo).getName())) {
				return mo.id;
			}
		}
		ObjectType ot = new ObjectType();
		ot.id = newId("CTYP");
		ot.getData().setName(name);
		objects.put(ot.id, ot);
		return ot.id;
	}

	ObjectTypeRef typeRef(String typeId) {
		ObjectType ot = type(typeId);
		if (ot == null) {
			return null;
		}
		return ot instanceof ContentType ? new ContentTypeRef(ot) : new ObjectTypeRef(ot);
	}

	/** A new, uncommitted object of the type: an instance of the type's Java class where it names one. */
	ManagedObject newObject(ObjectType type) throws ApplicationException {
		ManagedObject mo;
		String javaClass = type.getData().getJavaClassName();
		try {
			if (javaClass != null && javaClass.length() > 0) {
				mo = (ManagedObject) Class.forName(javaClass).getDeclaredConstructor().newInstance();
			} else if (type instanceof ContentType) {
				mo = new ContentInstance();
			} else if (STATIC_FILE_TYPE.equals(type.getName())) {
				mo = new StaticFile();
			} else if ("Channel".equals(type.getName())) {
				mo = new Channel();
			} else if ("Site".equals(type.getName())) {
				mo = new Site();
			} else if ("Project".equals(type.getName())) {
				mo = new Project();
			} else {
				mo = new ManagedObject();
			}
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw ApplicationException.getOne(this, msg("badJavaClass", javaClass), e);
		}
		mo.typeId = type.id;
		return mo;
	}

	// ---- storing

	private static String suffix(ManagedObject mo) {
		if (mo instanceof StaticFile) {
			return "STFL";
		}
		if (mo instanceof Channel) {
			return "____";
		}
		if (mo instanceof Site) {
			return "SITE";
		}
		if (mo instanceof Project) {
			return "PROJ";
		}
		if (mo instanceof ObjectType) {
			return "CTYP";
		}
		return "RCRD";
	}

	void commit(ManagedObject mo) throws ApplicationException, ValidationException, AuthorizationException {
		boolean create = mo.id == null || !objects.containsKey(mo.id);
		if (mo instanceof ObjectType && ((ObjectType) mo).validate().length > 0) {
			throw ValidationException.getOne(this, ((ObjectType) mo).validate()[0], null);
		}
		if (mo instanceof Project) {
			String path = ((Project) mo).getProjectData().getProjectPath();
			Project same = Project.findProjectByPath(path);
			String parent = path == null ? null : path.substring(0, Math.max(0, path.lastIndexOf('/')));
			if (path == null || !path.startsWith("/") || (same != null && !same.id.equals(mo.id))
					|| (parent.length() > 0 && Project.findProjectByPath(parent) == null)) {
				throw ValidationException.getOne(this, msg("badProjectPath", path), null);
			}
		}
		if (mo.typeId == null && (mo instanceof StaticFile || mo instanceof Channel || mo instanceof Site || mo instanceof Project
				|| mo instanceof ObjectType)) {
			mo.typeId = systemTypeId(mo instanceof StaticFile ? STATIC_FILE_TYPE : mo.getClass().getSimpleName());
		}
		AsEventDispatcher.fire(new AsPrePersistenceEvent(create ? "PrePersistence.Create" : "PrePersistence.Update", mo));
		Date now = new Date();
		String user = System.getProperty("cms.user");
		if (create) {
			if (mo.id == null) {
				mo.id = newId(suffix(mo));
			}
			mo.creator = user;
			mo.creationTime = now;
		}
		mo.lastModifier = user;
		mo.lastModTime = now;
		if (mo instanceof Project && ((Project) mo).getProjectData().getId() == null) {
			((Project) mo).getProjectData().setId(new ObjectId(mo.id));
		}
		if (mo instanceof Channel && ((Channel) mo).getData().getId() == null) {
			((Channel) mo).getData().setId(new ObjectId(mo.id));
		}
		List<String> changedChannels = new ArrayList<String>();
		synchronized (this) {
			ManagedObject old = objects.get(mo.id);
			List<String> before = old == null ? new ArrayList<String>() : old.channels;
			for (String c : mo.channels) {
				if (!before.contains(c)) {
					changedChannels.add(c);
				}
			}
			for (String c : before) {
				if (!mo.channels.contains(c)) {
					changedChannels.add(c);
				}
			}
			objects.put(mo.id, mo.copy());
		}
		AsEventDispatcher.fire(new AsPostPersistenceEvent(create ? "PostPersistence.Create" : "PostPersistence.Update", mo));
		for (String c : changedChannels) {
			ArrayList<ManagedObjectVCMRef> changed = new ArrayList<ManagedObjectVCMRef>();
			changed.add(mo.getContentManagementId());
			AsEventDispatcher.fire(new AsChannelEvent("Channel.ContentAssociationsChanged", new ChannelRef(c), changed));
		}
	}

	void remove(ManagedObject mo) throws ApplicationException, ValidationException, AuthorizationException {
		if (mo.id == null || !objects.containsKey(mo.id)) {
			throw ApplicationException.getOne(this, msg("notFound", mo.id), null);
		}
		AsEventDispatcher.fire(new AsPrePersistenceEvent("PrePersistence.Delete", mo));
		synchronized (this) {
			objects.remove(mo.id);
		}
		AsEventDispatcher.fire(new AsPostPersistenceEvent("PostPersistence.Delete", mo));
		AsEventDispatcher.fire(new AsManagedObjDeploymentEvent("Deployment.ManagedObjectDelete", mo));
	}

	/** Publishes the object to the site (or takes it off), firing the deployment event. */
	public void setPublished(String id, String siteId, boolean published)
			throws ApplicationException, ValidationException, AuthorizationException {
		ManagedObject mo = objects.get(id);
		if (mo == null || !(find(siteId) instanceof Site)) {
			throw ApplicationException.getOne(this, msg("notFound", mo == null ? id : siteId), null);
		}
		boolean changed = published ? mo.published.add(siteId) : mo.published.remove(siteId);
		if (changed) {
			AsEventDispatcher.fire(new AsManagedObjDeploymentEvent(
					published ? "Deployment.ManagedObjectPublish" : "Deployment.ManagedObjectUnpublish", mo.copy()));
		}
	}

	public synchronized boolean isPublished(String id, String siteId) {
		ManagedObject mo = objects.get(id);
		return mo != null && mo.published.contains(siteId);
	}

	/** The site's content type associations, made empty on first use; null when there is no such site. */
	synchronized SiteContentType siteContentType(String siteId) {
		if (!(objects.get(siteId) instanceof Site)) {
			return null;
		}
		SiteContentTypeData data = siteContentTypes.get(siteId);
		if (data == null) {
			data = new SiteContentTypeData();
			data.setSiteId(new ObjectId(siteId));
			siteContentTypes.put(siteId, data);
		}
		SiteContentType sct = new SiteContentType();
		sct.siteId = siteId;
		sct.data = data;
		return sct;
	}

	synchronized void commit(SiteContentType sct) {
		siteContentTypes.put(sct.siteId, sct.data);
	}

	synchronized StaticFile staticFileAt(String placementPath) {
		for (ManagedObject mo : objects.values()) {
			if (mo instanceof StaticFile && placementPath.equals(((StaticFile) mo).placementPath)) {
				return (StaticFile) mo.copy();
			}
		}
		return null;
	}

	/** Stores a new static file at folder + "/" + fileName, in the project of that path. */
	StaticFile createStaticFile(String folder, String projectPath, String fileName, byte[] bytes)
			throws ApplicationException, ValidationException, AuthorizationException {
		String path = (folder.endsWith("/") ? folder : folder + "/") + fileName;
		if (fileName == null || fileName.length() == 0 || fileName.contains("/") || staticFileAt(path) != null) {
			throw ValidationException.getOne(this, msg("badFilePath", path), null);
		}
		if (Project.findProjectByPath(projectPath) == null) {
			throw ValidationException.getOne(this, msg("badProjectPath", projectPath), null);
		}
		StaticFile sf = new StaticFile();
		sf.placementPath = path;
		sf.logicalPath = projectPath;
		sf.bytes = bytes;
		commit(sf);
		return sf;
	}

	// ---- queries

	synchronized List<ManagedObject> query(ManagedObjectDBQuery query) throws ApplicationException {
		List<ManagedObject> found = new ArrayList<ManagedObject>();
		for (ManagedObject mo : objects.values()) {
			if (!kindMatches(query, mo)) {
				continue;
			}
			boolean all = true;
			for (ManagedObjectWhereClause clause : query.getWhereClauses()) {
				all &= matches(clause, mo);
			}
			if (all) {
				found.add(mo.copy());
			}
		}
		final Boolean ascending = query.getOrderByLastModTime();
		if (ascending != null) {
			Collections.sort(found, (a, b) -> {
				long ta = a.lastModTime == null ? 0 : a.lastModTime.getTime();
				long tb = b.lastModTime == null ? 0 : b.lastModTime.getTime();
				return ascending.booleanValue() ? Long.compare(ta, tb) : Long.compare(tb, ta);
			});
		}
		String orderBy = query.getOrderByAttribute();
		if (orderBy != null) {
			final Map<ManagedObject, String> keys = new IdentityHashMap<ManagedObject, String>();
			for (ManagedObject mo : found) {
				Object key = orderBy.isEmpty() ? mo.getName() : mo.getAttributeValue(orderBy);
				keys.put(mo, key == null ? "" : key.toString());
			}
			Collections.sort(found, (a, b) -> keys.get(a).compareTo(keys.get(b)));
		}
		return found;
	}

	private static boolean kindMatches(ManagedObjectDBQuery query, ManagedObject mo) {
		if (query instanceof ContentInstanceDBQuery) {
			String typeId = ((ContentInstanceDBQuery) query).getContentTypeId();
			return mo instanceof ContentInstance && (typeId == null || typeId.equals(mo.typeId));
		}
		if (query instanceof StaticFileDBQuery) {
			return mo instanceof StaticFile;
		}
		if (query instanceof ChannelDBQuery) {
			return mo instanceof Channel;
		}
		return true;
	}

	private boolean matches(ManagedObjectWhereClause clause, ManagedObject mo) throws ApplicationException {
		List<Boolean> results = new ArrayList<Boolean>();
		for (Object[] c : clause.getConditions()) {
			results.add(Boolean.valueOf(matches((String) c[0], (ObjectQueryOp) c[1], c[2], mo)));
		}
		for (ManagedObjectWhereClause nested : clause.getWhereClauses()) {
			results.add(Boolean.valueOf(matches(nested, mo)));
		}
		return clause.isMatchAny() ? results.isEmpty() || results.contains(Boolean.TRUE) : !results.contains(Boolean.FALSE);
	}

	private static boolean matches(String field, ObjectQueryOp op, Object value, ManagedObject mo) throws ApplicationException {
		if (field.equals("channel") || field.equals("taxonomy")) {
			// NOT_EQUAL: no association or category equals the value.
			boolean negate = "<>".equals(op.toString());
			boolean any = false;
			for (String s : field.equals("channel") ? mo.channels : mo.categories) {
				any |= op.matches(s, value) != negate;
			}
			return any != negate;
		}
		Object stored;
		if (field.equals("id")) {
			stored = mo.id;
		} else if (field.equals("type")) {
			stored = mo.typeId;
		} else if (field.equals("name")) {
			stored = mo.getName();
		} else if (field.equals("placementPath")) {
			stored = mo instanceof StaticFile ? ((StaticFile) mo).placementPath : null;
		} else {
			String name = field.substring("attribute:".length());
			List<Object> rows = new ArrayList<Object>();
			if (mo.getAttribute(name) == null && rowValues(mo, name, rows).size() > 0) {
				// an attribute of a relation matches when one of its rows does
				return rows.stream().anyMatch(v -> op.matches(v, value));
			}
			stored = mo.getAttributeValue(name);
		}
		return op.matches(stored, value);
	}

	/** The values of the attribute in the object's relation rows, at any depth. */
	private static List<Object> rowValues(AttributedObject ao, String name, List<Object> found) {
		for (List<ContentRelationInstance> rows : ao.relations.values()) {
			for (AttributedObject row : rows) {
				if (row.values.containsKey(name)) {
					found.add(row.values.get(name).getValue());
				}
				rowValues(row, name, found);
			}
		}
		return found;
	}

	// ---- references

	/** The objects with an attribute value (at any relation depth) that holds the id. */
	synchronized List<String> referring(String id) throws ApplicationException {
		List<String> found = new ArrayList<String>();
		for (ManagedObject mo : objects.values()) {
			if (!mo.id.equals(id) && valuesOf(mo, new StringBuilder()).indexOf(id) >= 0) {
				found.add(mo.id);
			}
		}
		return found;
	}

	/** The stored objects whose ids the object's attribute values hold. */
	synchronized List<String> referred(String id) throws ApplicationException {
		List<String> found = new ArrayList<String>();
		ManagedObject mo = objects.get(id);
		if (mo != null) {
			String text = valuesOf(mo, new StringBuilder()).toString();
			for (String other : objects.keySet()) {
				if (!other.equals(id) && text.contains(other)) {
					found.add(other);
				}
			}
		}
		return found;
	}

	private static StringBuilder valuesOf(AttributedObject ao, StringBuilder sb) {
		for (AttributeData ad : ao.values.values()) {
			sb.append(ad.getValue()).append('\n');
		}
		for (List<ContentRelationInstance> rows : ao.relations.values()) {
			for (ContentRelationInstance row : rows) {
				valuesOf(row, sb);
			}
		}
		return sb;
	}

	static MsgObject msg(String id, Object... args) {
		return new MsgObject("Repository", id, args);
	}

	// ---- the seed: loading

	private synchronized void load(File file) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			seedRoot = doc.getDocumentElement();
			for (Element e : children(seedRoot, null)) {
				if (e.getTagName().equals("objectType") || e.getTagName().equals("contentType")) {
					loadType(e);
				}
			}
			for (ManagedObject type : new ArrayList<ManagedObject>(objects.values())) {
				// the type of a type: the object type ContentType or ObjectType
				type.typeId = systemTypeId(type.getClass().getSimpleName());
			}
			for (String tag : new String[] { "project", "site", "channel", "instance", "staticFile" }) {
				for (Element e : children(seedRoot, tag)) {
					loadObject(e);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the seed " + file + ": " + e, e);
		}
	}

	private void loadType(Element e) {
		boolean content = e.getTagName().equals("contentType");
		ObjectType ot = content ? new ContentType() : new ObjectType();
		ot.id = idOf(e, "CTYP");
		ObjectTypeData data = ot.getData();
		data.setName(e.getAttribute("name"));
		data.setDisplayName(attr(e, "displayName", e.getAttribute("name")));
		if (e.hasAttribute("javaClass")) {
			data.setJavaClassName(e.getAttribute("javaClass"));
		}
		ot.logicalPath = attr(e, "logicalPath", null);
		RelationData top = new RelationData();
		top.setName("topRelation");
		data.setTopRelation(top);
		loadRelation(e, top, data);
		objects.put(ot.id, ot);
	}

	private void loadRelation(Element e, RelationData rd, ObjectTypeData data) {
		for (Element a : children(e, "attribute")) {
			AttributeDefinitionData add = new AttributeDefinitionData();
			add.setId(AppObjectId.generateNew());
			add.setOrdering(rd.getAttributeDefinitionCount());
			add.setName(a.getAttribute("name"));
			add.setDisplayName(attr(a, "displayName", a.getAttribute("name")));
			add.setDataType(DataType.valueOf(attr(a, "type", "string").toUpperCase()));
			add.setKey("true".equals(a.getAttribute("key")));
			add.setRequired("true".equals(a.getAttribute("required")));
			add.setWidgetName(attr(a, "widget", null));
			for (Element w : children(a, "widgetData")) {
				add.setWidgetData(w.getTextContent());
			}
			if (a.hasAttribute("reference")) {
				ReferenceData ref = new ReferenceData(ReferenceType.valueOf(a.getAttribute("reference").toUpperCase()));
				if (a.hasAttribute("referencedType")) {
					ref.setReferencedContentType(new ContentTypeRef(typeIdOf(a.getAttribute("referencedType"))));
				}
				add.setReference(ref);
			}
			rd.addAttributeDefinition(add);
		}
		for (Element r : children(e, "relation")) {
			RelationData child = new RelationData();
			child.setName(r.getAttribute("name"));
			child.setParentRelation(rd.getName());
			data.addRelation(child);
			loadRelation(r, child, data);
		}
	}

	private String typeIdOf(String nameOrId) {
		if (objects.containsKey(nameOrId)) {
			return nameOrId;
		}
		for (ManagedObject mo : objects.values()) {
			if (mo instanceof ObjectType && nameOrId.equals(((ObjectType) mo).getName())) {
				return mo.id;
			}
		}
		throw new IllegalArgumentException("Unknown type " + nameOrId);
	}

	private void loadObject(Element e) throws Exception {
		String tag = e.getTagName();
		ManagedObject mo;
		if (tag.equals("project")) {
			Project p = new Project();
			p.id = idOf(e, "PROJ");
			p.getProjectData().setProjectPath(e.getAttribute("path"));
			p.getProjectData().setId(new ObjectId(p.id));
			p.typeId = systemTypeId("Project");
			mo = p;
		} else if (tag.equals("site")) {
			Site s = new Site();
			s.id = idOf(e, "SITE");
			s.name = e.getAttribute("name");
			s.homeChannelId = attr(e, "homeChannel", null);
			s.unassignedChannelId = attr(e, "unassignedChannel", null);
			s.appInstanceName = attr(e, "appInstanceName", null);
			s.typeId = systemTypeId("Site");
			SiteContentTypeData sctd = new SiteContentTypeData();
			sctd.setSiteId(new ObjectId(s.id));
			for (String type : words(e.getAttribute("contentTypes"))) {
				SiteContentTypeAssocData assoc = new SiteContentTypeAssocData();
				assoc.setContentTypeId(new ContentTypeRef(typeIdOf(type)));
				sctd.addContentTypeAssocs(assoc);
			}
			siteContentTypes.put(s.id, sctd);
			mo = s;
		} else if (tag.equals("channel")) {
			Channel c = new Channel();
			c.id = idOf(e, "____");
			ChannelData cd = c.getData();
			cd.setId(new ObjectId(c.id));
			cd.setName(e.getAttribute("name"));
			if (e.hasAttribute("parent")) {
				cd.setParentChannelRef(new ChannelRef(e.getAttribute("parent")));
			}
			if (e.hasAttribute("site")) {
				cd.setSiteRef(new SiteRef(e.getAttribute("site")));
			}
			c.typeId = systemTypeId("Channel");
			mo = c;
		} else if (tag.equals("staticFile")) {
			StaticFile sf = new StaticFile();
			sf.id = idOf(e, "STFL");
			sf.placementPath = e.getAttribute("path");
			StringBuilder text = new StringBuilder();
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof org.w3c.dom.Text) {
					text.append(n.getNodeValue());
				}
			}
			sf.bytes = "text".equals(e.getAttribute("encoding")) ? text.toString().getBytes(StandardCharsets.UTF_8)
					: Base64.getMimeDecoder().decode(text.toString().trim());
			sf.typeId = systemTypeId(STATIC_FILE_TYPE);
			mo = sf;
		} else {
			ObjectType type = (ObjectType) objects.get(typeIdOf(e.getAttribute("type")));
			mo = newObject(type);
			mo.id = idOf(e, "RCRD");
			mo.name = attr(e, "name", null);
		}
		if (e.hasAttribute("logicalPath")) {
			mo.logicalPath = e.getAttribute("logicalPath");
		}
		mo.status = attr(e, "status", null);
		mo.creator = attr(e, "creator", null);
		mo.creationTime = e.hasAttribute("created") ? Timestamp.valueOf(e.getAttribute("created")) : null;
		mo.lastModifier = attr(e, "modifier", null);
		mo.lastModTime = e.hasAttribute("modified") ? Timestamp.valueOf(e.getAttribute("modified")) : mo.creationTime;
		mo.channels.addAll(words(e.getAttribute("channels")));
		mo.published.addAll(words(e.getAttribute("published")));
		for (Element c : children(e, "category")) {
			mo.categories.add(c.getTextContent().trim());
		}
		loadValues(e, mo);
		objects.put(mo.id, mo);
	}

	private void loadValues(Element e, AttributedObject ao) throws Exception {
		for (Element a : children(e, "attribute")) {
			String name = a.getAttribute("name");
			AttributeDefinitionData add = ao.definition(name);
			DataType type = a.hasAttribute("type") ? DataType.valueOf(a.getAttribute("type").toUpperCase())
					: add == null ? null : add.getDataType();
			String text = a.getTextContent().trim();
			Object value = a.getTextContent();
			if (type != null && type.isNumerical()) {
				if (text.contains(".")) {
					value = new java.math.BigDecimal(text);
				} else {
					long n = Long.parseLong(text);
					value = n == (int) n ? (Object) Integer.valueOf((int) n) : Long.valueOf(n);
				}
			} else if (type != null && type.isDate()) {
				value = Timestamp.valueOf(text);
			} else if (type != null && type.isBLOB()) {
				value = a.getTextContent().getBytes();
			}
			ao.setAttributeValue(name, value);
		}
		for (Element r : children(e, "relation")) {
			List<ContentRelationInstance> rows = new ArrayList<ContentRelationInstance>();
			for (Element row : children(r, "row")) {
				ContentRelationInstance cri = new ContentRelationInstance();
				cri.typeId = ao.typeId;
				cri.relationName = r.getAttribute("name");
				loadValues(row, cri);
				rows.add(cri);
			}
			ao.setRelations(r.getAttribute("name"), rows.toArray(new ContentRelationInstance[0]));
		}
	}

	private static String idOf(Element e, String suffix) {
		return e.hasAttribute("id") ? e.getAttribute("id") : newId(suffix);
	}

	private static String attr(Element e, String name, String dflt) {
		return e.hasAttribute(name) ? e.getAttribute(name) : dflt;
	}

	private static List<String> words(String s) {
		List<String> list = new ArrayList<String>();
		for (String w : s.trim().split("\\s+")) {
			if (w.length() > 0) {
				list.add(w);
			}
		}
		return list;
	}

	/** The child elements of e with that tag name (all when tag is null). */
	private static List<Element> children(Element e, String tag) {
		List<Element> list = new ArrayList<Element>();
		if (e != null) {
			NodeList nl = e.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				Node n = nl.item(i);
				if (n instanceof Element && (tag == null || tag.equals(((Element) n).getTagName()))) {
					list.add((Element) n);
				}
			}
		}
		return list;
	}

	// ---- the seed: writing

	/** The object as the seed's element for it. */
	synchronized String toXML(ManagedObject mo) throws ApplicationException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(element(doc, mo));
			return write(doc, true);
		} catch (Exception e) {
			throw ApplicationException.getOne(this, e);
		}
	}

	private synchronized void save(File file) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("cms");
			doc.appendChild(root);
			for (ManagedObject mo : objects.values()) {
				if (mo instanceof ObjectType) {
					root.appendChild(element(doc, mo));
				}
			}
			for (Class<?> kind : new Class<?>[] { Project.class, Site.class, Channel.class, ContentInstance.class, StaticFile.class }) {
				for (ManagedObject mo : objects.values()) {
					if (kind.isInstance(mo) || (kind == ContentInstance.class && !(mo instanceof ObjectType
							|| mo instanceof Project || mo instanceof Site || mo instanceof Channel || mo instanceof StaticFile))) {
						root.appendChild(element(doc, mo));
					}
				}
			}
			for (Element e : children(seedRoot, null)) {
				if (!e.getTagName().matches("objectType|contentType|project|site|channel|instance|staticFile")) {
					root.appendChild(doc.importNode(e, true));
				}
			}
			java.nio.file.Files.write(file.toPath(), write(doc, false).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			System.err.println("Cannot write the seed " + file + ": " + e);
		}
	}

	private Element element(Document doc, ManagedObject mo) throws Exception {
		Element e;
		if (mo instanceof ObjectType) {
			ObjectTypeData data = ((ObjectType) mo).getData();
			e = doc.createElement(mo instanceof ContentType ? "contentType" : "objectType");
			e.setAttribute("id", mo.id);
			e.setAttribute("name", data.getName());
			set(e, "displayName", data.getDisplayName());
			set(e, "javaClass", data.getJavaClassName());
			set(e, "logicalPath", mo.logicalPath);
			if (data.getTopRelation() != null) {
				relationElement(doc, e, data.getTopRelation());
			}
			return e;
		}
		if (mo instanceof Project) {
			e = doc.createElement("project");
			e.setAttribute("id", mo.id);
			e.setAttribute("path", ((Project) mo).getProjectData().getProjectPath());
		} else if (mo instanceof Site) {
			Site s = (Site) mo;
			e = doc.createElement("site");
			e.setAttribute("id", s.id);
			set(e, "name", s.name);
			set(e, "homeChannel", s.homeChannelId);
			set(e, "unassignedChannel", s.unassignedChannelId);
			set(e, "appInstanceName", s.appInstanceName);
			SiteContentTypeData sctd = siteContentTypes.get(s.id);
			if (sctd != null && sctd.getContentTypeAssocs() != null) {
				StringBuilder types = new StringBuilder();
				for (SiteContentTypeAssocData assoc : sctd.getContentTypeAssocs()) {
					types.append(types.length() > 0 ? " " : "").append(assoc.getContentTypeId().getId());
				}
				set(e, "contentTypes", types.toString());
			}
		} else if (mo instanceof Channel) {
			ChannelData cd = ((Channel) mo).getData();
			e = doc.createElement("channel");
			e.setAttribute("id", mo.id);
			set(e, "name", cd.getName());
			set(e, "parent", cd.getParentChannelRef() == null ? null : cd.getParentChannelRef().getId());
			set(e, "site", cd.getSiteRef() == null ? null : cd.getSiteRef().getId());
		} else if (mo instanceof StaticFile) {
			e = doc.createElement("staticFile");
			e.setAttribute("id", mo.id);
			e.setAttribute("path", ((StaticFile) mo).placementPath);
			e.setAttribute("encoding", "base64");
			e.setTextContent(Base64.getEncoder().encodeToString(((StaticFile) mo).bytes));
		} else {
			e = doc.createElement("instance");
			e.setAttribute("id", mo.id);
			ObjectType type = type(mo.typeId);
			set(e, "type", type == null ? mo.typeId : type.getName());
			set(e, "name", mo.name);
		}
		if (!(mo instanceof Project)) {
			set(e, "logicalPath", mo.logicalPath);
		}
		set(e, "status", mo.status);
		set(e, "creator", mo.creator);
		set(e, "created", mo.creationTime == null ? null : new Timestamp(mo.creationTime.getTime()).toString());
		set(e, "modifier", mo.lastModifier);
		set(e, "modified", mo.lastModTime == null ? null : new Timestamp(mo.lastModTime.getTime()).toString());
		set(e, "channels", String.join(" ", mo.channels));
		set(e, "published", String.join(" ", mo.published));
		for (String c : mo.categories) {
			e.appendChild(doc.createElement("category")).setTextContent(c);
		}
		valueElements(doc, e, mo);
		return e;
	}

	private void relationElement(Document doc, Element e, RelationData rd) {
		if (rd.getAttributeDefinition() != null) {
			for (AttributeDefinitionData add : rd.getAttributeDefinition()) {
				Element a = doc.createElement("attribute");
				a.setAttribute("name", add.getName());
				set(a, "displayName", add.getDisplayName());
				set(a, "type", add.getDataType() == null ? null : add.getDataType().toString().toLowerCase());
				set(a, "key", add.getKey() ? "true" : null);
				set(a, "required", add.getRequired() ? "true" : null);
				set(a, "widget", add.getWidgetName());
				if (add.getReference() != null && add.getReference().getReferenceType() != null) {
					a.setAttribute("reference", add.getReference().getReferenceType().toString());
					if (add.getReference().getReferencedContentType() != null) {
						a.setAttribute("referencedType", add.getReference().getReferencedContentType().getId());
					}
				}
				if (add.getWidgetData() != null) {
					a.appendChild(doc.createElement("widgetData")).setTextContent(add.getWidgetData());
				}
				e.appendChild(a);
			}
		}
		if (rd.getChildren() != null) {
			for (RelationData child : rd.getChildren()) {
				Element r = doc.createElement("relation");
				r.setAttribute("name", child.getName());
				relationElement(doc, r, child);
				e.appendChild(r);
			}
		}
	}

	private static void valueElements(Document doc, Element e, AttributedObject ao) throws IOException {
		for (AttributeData ad : ao.values.values()) {
			Object v = ad.getValue();
			if (v != null) {
				Element a = doc.createElement("attribute");
				a.setAttribute("name", ad.getName());
				if (AttributedObject.definitionOf(ad).getDataType() == null) {
					// An attribute the type does not define keeps the kind of its value.
					set(a, "type", v instanceof Date ? "date" : v instanceof java.math.BigDecimal || v instanceof Double ? "decimal"
							: v instanceof Number ? "integer" : null);
				}
				a.setTextContent(v instanceof Date ? new Timestamp(((Date) v).getTime()).toString()
						: v instanceof byte[] ? new String((byte[]) v) : v.toString());
				e.appendChild(a);
			}
		}
		for (Map.Entry<String, List<ContentRelationInstance>> rel : ao.relations.entrySet()) {
			Element r = doc.createElement("relation");
			r.setAttribute("name", rel.getKey());
			for (ContentRelationInstance row : rel.getValue()) {
				Element re = doc.createElement("row");
				valueElements(doc, re, row);
				r.appendChild(re);
			}
			e.appendChild(r);
		}
	}

	private static void set(Element e, String name, String value) {
		if (value != null && value.length() > 0) {
			e.setAttribute(name, value);
		}
	}

	private static String write(Document doc, boolean fragment) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, fragment ? "yes" : "no");
		StringWriter sw = new StringWriter();
		t.transform(new DOMSource(doc), new StreamResult(sw));
		return sw.toString();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
