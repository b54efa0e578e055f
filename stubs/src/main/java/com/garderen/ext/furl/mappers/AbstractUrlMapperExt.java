// Stand-in for the CMS host: base of the friendly URL mappers: maps the paths that friendly URL items name (SourceUrl).
package com.garderen.ext.furl.mappers;

import com.garderen.as.client.common.ContentInstanceDBQuery;
import com.garderen.as.client.common.ContentInstanceWhereClause;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.ext.furl.javabean.FriendlyURL;
import com.garderen.ext.furl.javabean.UrlMapping;
import com.garderen.util.StringQueryOp;

import javax.servlet.http.HttpServletRequest;

public abstract class AbstractUrlMapperExt implements IURLMapper {
	/** The mapping of the friendly URL item whose SourceUrl is the path; null when there is none. */
	public UrlMapping getMapping(String furl, HttpServletRequest request) throws ApplicationException {
		ContentType ct = ContentType.findByName("VgnExtFriendlyURL");
		if (ct == null) {
			return null;
		}
		ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(ct));
		ContentInstanceWhereClause where = new ContentInstanceWhereClause();
		where.checkAttribute("SourceUrl", StringQueryOp.EQUAL, furl);
		query.setWhereClause(where);
		IPagingList ipl;
		try {
			ipl = QueryManager.execute(query, RequestParameters.getImmutableInstanceTopRelationOnly());
		} catch (ValidationException e) {
			throw ApplicationException.getOne(this, e);
		}
		return ipl.size() == 0 ? null : new UrlMapping(((FriendlyURL) ipl.get(0)).getLinkUrl());
	}
}
