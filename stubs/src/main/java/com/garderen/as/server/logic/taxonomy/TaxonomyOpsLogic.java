// Stand-in for the CMS host: the taxonomy's categories, seed elements <taxonomyCategory id="..TAXC" path="/topics/sport"/>.
package com.garderen.as.server.logic.taxonomy;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.javabean.Repository;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.common.RecordBundle;
import com.garderen.util.CustomerMsg;

import org.w3c.dom.Element;

public class TaxonomyOpsLogic {
	private static final TaxonomyOpsLogic INSTANCE = new TaxonomyOpsLogic();

	public static TaxonomyOpsLogic getInstance() {
		return INSTANCE;
	}

	/** The path of the category of this id. */
	public String getCategoryPath(ObjectId id) throws ApplicationException, AuthorizationException {
		for (Element e : Repository.get().seedElement("taxonomyCategory")) {
			if (e.getAttribute("id").equals(id.getId())) {
				return e.getAttribute("path");
			}
		}
		throw ApplicationException.getOne(this, CustomerMsg.getMsgObject("No category with id " + id), null);
	}

	/** The category at this path: its id and its path as name. */
	public RecordBundle getTaxonomyCategory(String path) throws ApplicationException, AuthorizationException {
		for (Element e : Repository.get().seedElement("taxonomyCategory")) {
			if (e.getAttribute("path").equals(path)) {
				return new RecordBundle(new ObjectId(e.getAttribute("id")), path);
			}
		}
		throw ApplicationException.getOne(this, CustomerMsg.getMsgObject("No category at " + path), null);
	}
}
