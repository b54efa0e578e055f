// Stand-in for the CMS host: the workflow program task definitions, read from the seed's <workflowDefinition id="..WFPT" name=".."/> elements.
package com.garderen.as.server.logic.repository;

import com.garderen.as.client.javabean.Repository;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.common.RecordBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

public class CRWfProgramTaskDefinition {

	/** All definitions, as RecordBundles, sorted by name. */
	public static CMSObjectQueryPagingList getProgramTaskDefinitions(Object filter, String sortCriterion, boolean ascending) {
		List<RecordBundle> found = new ArrayList<RecordBundle>();
		List<Element> elements = new ArrayList<Element>(Repository.get().seedElement("workflowDefinition"));
		Collections.sort(elements, (a, b) -> a.getAttribute("name").compareTo(b.getAttribute("name")));
		if (!ascending) {
			Collections.reverse(elements);
		}
		for (Element e : elements) {
			found.add(new RecordBundle(new ObjectId(e.getAttribute("id")), e.getAttribute("name")));
		}
		return new CMSObjectQueryPagingList(found.toArray());
	}
}
