// Stand-in for the CMS host: a content type: an object type whose instances are content instances (of its Java class if it names one).
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.common.util.ArrayPagingList;

public class ContentType extends ObjectType {

	public ContentType() {
		data = new ContentTypeData();
	}

	public static ContentType findByName(String name) throws ApplicationException {
		ObjectType ot = ObjectType.findByName(name);
		return ot instanceof ContentType ? (ContentType) ot : null;
	}

	public static IPagingList findAll(RequestParameters rp) throws ApplicationException {
		return findAll();
	}

	public static IPagingList findAll() throws ApplicationException {
		return new ArrayPagingList(Repository.get().all(ContentType.class).toArray());
	}
}
