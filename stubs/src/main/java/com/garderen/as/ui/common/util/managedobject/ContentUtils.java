// Stand-in for the CMS host: finds content instances by the value of their content type's key attribute.
package com.garderen.as.ui.common.util.managedobject;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentInstanceDBQuery;
import com.garderen.as.client.common.ContentInstanceWhereClause;
import com.garderen.as.client.common.ReferenceData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.util.StringQueryOp;

import java.rmi.RemoteException;

public class ContentUtils {
	/** The content type that an attribute's key reference points to, or null. */
	public static ContentType getReferencedContentType(AttributeDefinitionData add) throws ApplicationException {
		ReferenceData rd = add.getReference();
		if (rd == null || !rd.isContentTypeKeys() || rd.getReferencedContentType() == null) {
			return null;
		}
		try {
			return rd.getReferencedContentType().getContentType();
		} catch (RemoteException e) {
			throw ApplicationException.getOne(ContentUtils.class, e);
		}
	}

	/** The instance of the type whose key attribute holds the key, or null; readOnly asks for an immutable copy. */
	public static ContentInstance getContentInstance(String key, ContentType type, boolean readOnly)
			throws ApplicationException, ValidationException {
		AttributeDefinitionData keyDef = getKeyDefinition(type);
		if (key == null || keyDef == null) {
			return null;
		}
		ContentInstanceWhereClause where = new ContentInstanceWhereClause();
		where.checkAttribute(keyDef.getName(), StringQueryOp.EQUAL, key);
		ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(type));
		query.addWhereClause(where);
		IPagingList results = QueryManager.execute(query, new RequestParameters(readOnly));
		return results.size() == 0 ? null : (ContentInstance) results.asList().get(0);
	}

	/** The key attribute value of the content instance with the given id, or null. */
	public static Object getPrimaryKeyForVcmId(String vcmId) throws ApplicationException, ValidationException {
		ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(vcmId));
		AttributeDefinitionData keyDef = mo == null ? null : getKeyDefinition(mo.getObjectType());
		return keyDef == null ? null : ((ContentInstance) mo).getAttributeValue(keyDef.getName());
	}

	/** The id of the instance of the type whose key attribute holds the key, or null. */
	public static String getVcmIdForPrimaryKey(String key, ContentType type) throws ApplicationException, ValidationException {
		ContentInstance ci = getContentInstance(key, type, true);
		return ci == null ? null : ci.getContentManagementId().getId();
	}

	private static AttributeDefinitionData getKeyDefinition(ObjectType type) {
		AttributeDefinitionData[] keys = type == null ? null : type.getData().getKeyAttributeDefinitions();
		return keys == null || keys.length == 0 ? null : keys[0];
	}
}
