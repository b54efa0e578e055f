// Stand-in for the CMS host: a stored object of the in-memory repository (id, type, name, path, status, attributes); finders return copies, commit stores one.
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.ManagedObjectStatus;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ManagedObject extends AttributedObject {
	protected String id;
	protected String name;
	protected String logicalPath;
	protected String status;
	protected String creator;
	protected Date creationTime;
	protected String lastModifier;
	protected Date lastModTime;
	protected String lockOwner;
	/** Ids of the channels the object is associated with. */
	protected List<String> channels = new ArrayList<String>();
	/** Category (taxonomy) paths the object is classified under. */
	protected List<String> categories = new ArrayList<String>();
	/** Ids of the sites the object is published to. */
	protected Set<String> published = new LinkedHashSet<String>();

	public static ManagedObject findByContentManagementId(ManagedObjectVCMRef ref) throws ApplicationException, ValidationException {
		return findByContentManagementId(ref, null);
	}

	public static ManagedObject findByContentManagementId(ManagedObjectVCMRef ref, RequestParameters rp) throws ApplicationException, ValidationException {
		return ref == null ? null : Repository.get().find(ref.getId());
	}

	public ManagedObjectVCMRef getContentManagementId() {
		return id == null ? null : new ManagedObjectVCMRef(id);
	}

	public String getName() throws ApplicationException {
		return name;
	}

	public ObjectType getObjectType() throws ApplicationException {
		return Repository.get().type(typeId);
	}

	public String getLogicalPath() {
		return logicalPath;
	}

	public void setLogicalPath(String logicalPath) {
		this.logicalPath = logicalPath;
	}

	/** The object's own path: its logical path (project) and its name, such as "/News/first". */
	public String getProjectPath() throws ApplicationException {
		return (logicalPath == null ? "" : logicalPath) + "/" + getName();
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setManagedObjectStatus(ManagedObjectStatus status) {
		this.status = status.name().toLowerCase();
	}

	public boolean isStatusApproved() {
		return "approved".equals(status);
	}

	public String getCreator() {
		return creator;
	}

	public Date getCreationTime() {
		return creationTime;
	}

	public String getLastModifier() {
		return lastModifier;
	}

	public Date getLastModTime() {
		return lastModTime;
	}

	public String getLockOwner() {
		return lockOwner;
	}

	public int getLockCount() {
		return lockOwner == null ? 0 : 1;
	}

	/** Stores this object: fires the pre-persistence event, stores a copy, fires the post-persistence event. */
	public void commit() throws ApplicationException, ValidationException, AuthorizationException {
		Repository.get().commit(this);
	}

	/** Deletes this object from the repository. */
	public void remove() throws ApplicationException, ValidationException, AuthorizationException {
		Repository.get().remove(this);
	}

	/** The object as XML, in the form of the seed's object elements. */
	public String toXML() throws ApplicationException {
		return Repository.get().toXML(this);
	}

	public boolean equals(Object o) {
		return o instanceof ManagedObject && id != null && id.equals(((ManagedObject) o).id);
	}

	public int hashCode() {
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	/** A copy that changes independently of this object. */
	ManagedObject copy() {
		try {
			ManagedObject c = getClass().getDeclaredConstructor().newInstance();
			copyInto(c);
			c.id = id;
			c.name = name;
			c.logicalPath = logicalPath;
			c.status = status;
			c.creator = creator;
			c.creationTime = creationTime;
			c.lastModifier = lastModifier;
			c.lastModTime = lastModTime;
			c.lockOwner = lockOwner;
			c.channels = new ArrayList<String>(channels);
			c.categories = new ArrayList<String>(categories);
			c.published = new LinkedHashSet<String>(published);
			return c;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
