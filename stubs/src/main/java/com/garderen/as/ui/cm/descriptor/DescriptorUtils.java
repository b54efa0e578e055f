// Stand-in for the CMS host: finds the descriptor (a content instance of a descriptor type) of a described object.
package com.garderen.as.ui.cm.descriptor;

import com.garderen.as.client.common.ContentInstanceDBQuery;
import com.garderen.as.client.common.ContentInstanceWhereClause;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.util.StringQueryOp;

public class DescriptorUtils {
    /** The name of the type's first key attribute, which holds the described object's id. */
    public static String getKeyAttributeName(ContentType ct) {
        return ct.getData().getKeyAttributeDefinitions()[0].getName();
    }

    /** The instance of the type whose attribute keyAttrName holds describedId, null when none. */
    public static ManagedObject findDescriptorByDescribedId(String keyAttrName, String describedId, ContentType ct,
            RequestParameters requestParameters) throws ApplicationException, ValidationException {
        ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(ct));
        ContentInstanceWhereClause where = new ContentInstanceWhereClause();
        where.checkAttribute(keyAttrName, StringQueryOp.EQUAL, describedId);
        query.addWhereClause(where);
        IPagingList result = QueryManager.execute(query, requestParameters);
        return result.size() == 0 ? null : (ManagedObject) result.get(0);
    }

    /**
     * The descriptor of mo: for an attribute name, the instance of the type whose attribute of that name holds mo's
     * id; for a property name, the instance whose id mo holds in its attribute of that name. Null when none.
     */
    public static ContentInstance loadContentInstance(ManagedObject mo, String name, boolean isProperty, ContentType ct)
            throws ApplicationException, ValidationException {
        if (mo == null) {
            return null;
        }
        if (!isProperty) {
            return (ContentInstance) findDescriptorByDescribedId(name, mo.getContentManagementId().getId(), ct,
                    RequestParameters.getImmutableInstanceFullRelation());
        }
        Object id = mo.getAttributeValue(name);
        return id == null ? null : (ContentInstance) ContentInstance.findByContentManagementId(new ManagedObjectVCMRef(id.toString()));
    }
}
