// Stand-in for the CMS host: an object type with its attribute definitions and relations (in its ObjectTypeData).
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.util.MsgObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class ObjectType extends ManagedObject {
	protected ObjectTypeData data;

	public ObjectType() {
		data = new ObjectTypeData();
	}

	public static ObjectType findByName(String name) throws ApplicationException {
		for (ObjectType ot : Repository.get().all(ObjectType.class)) {
			if (name != null && name.equals(ot.getName())) {
				return ot;
			}
		}
		return null;
	}

	public ObjectId getId() {
		return id == null ? null : new ObjectId(id);
	}

	public ObjectTypeData getData() {
		return data;
	}

	public String getName() {
		return data.getName();
	}

	public AttributeDefinitionData[] getAllAttributeDefinitions(boolean includeSystem) throws ApplicationException, RemoteException {
		return data.getAllAttributeDefinitions();
	}

	/** A new, uncommitted object of this type. */
	public ManagedObject newInstance() throws ApplicationException {
		return Repository.get().newObject(this);
	}

	/** The problems that stop the type being stored: a missing name, or one another type has. */
	public MsgObject[] validate() throws ApplicationException {
		List<MsgObject> errors = new ArrayList<MsgObject>();
		ObjectType same = findByName(data.getName());
		if (data.getName() == null || data.getName().trim().length() == 0) {
			errors.add(new MsgObject("ObjectType", "name.required", new Object[0]));
		} else if (same != null && !same.id.equals(id)) {
			errors.add(new MsgObject("ObjectType", "name.exists", new Object[] { data.getName() }));
		}
		return errors.toArray(new MsgObject[0]);
	}

	ManagedObject copy() {
		ObjectType c = (ObjectType) super.copy();
		// The copy gets its own definition, so that an edit reaches the repository only on commit.
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new ObjectOutputStream(bytes).writeObject(data);
			c.data = (ObjectTypeData) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return c;
	}
}
