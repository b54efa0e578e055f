// Stand-in for the CMS host: base of the templating objects (pages, templates, components, format maps), which are content items of the repository.
package com.garderen.ext.templating.client.javabean;

import com.garderen.as.client.common.ContentInstanceDBQuery;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.common.util.ArrayPagingList;

import java.util.ArrayList;
import java.util.List;

public class VgnExtTemplatingObject extends ContentInstance {
	/** Every instance of the named templating content type; none when the type isn't there. */
	protected static List<ContentInstance> instances(String typeName) throws ApplicationException {
		ContentType ct = ContentType.findByName(typeName);
		List<ContentInstance> list = new ArrayList<ContentInstance>();
		if (ct != null) {
			try {
				for (Object o : QueryManager.execute(new ContentInstanceDBQuery(new ContentTypeRef(ct)),
						RequestParameters.getImmutableInstanceFullRelation()).asList()) {
					list.add((ContentInstance) o);
				}
			} catch (ValidationException e) {
				throw ApplicationException.getOne(VgnExtTemplatingObject.class, e);
			}
		}
		return list;
	}

	/** The instances of the type (pages or site format maps) that render one of their formats with the template. */
	protected static IPagingList findByTemplate(String typeName, String templateId) throws ApplicationException {
		List<ContentInstance> found = new ArrayList<ContentInstance>();
		for (ContentInstance ci : instances(typeName)) {
			for (Format f : ((VgnExtTemplatingObject) ci).readFormats()) {
				if (f.getTemplateId().equals(templateId) && !found.contains(ci)) {
					found.add(ci);
				}
			}
		}
		return new ArrayPagingList(found.toArray());
	}

	/** The value of attribute attr in each row of the relation. */
	protected List<String> rowValues(String relation, String attr) throws ApplicationException {
		List<String> values = new ArrayList<String>();
		AttributedObject[] rows = getRelations(relation);
		for (int i = 0; rows != null && i < rows.length; i++) {
			values.add((String) rows[i].getAttributeValue(attr));
		}
		return values;
	}

	/** The formats of relation Formats: one row per format, FormatName with its TemplateID. */
	protected Format[] readFormats() throws ApplicationException {
		List<String> names = rowValues("Formats", "FormatName");
		List<String> templates = rowValues("Formats", "TemplateID");
		Format[] formats = new Format[names.size()];
		for (int i = 0; i < formats.length; i++) {
			formats[i] = new Format(names.get(i), templates.get(i));
		}
		return formats;
	}
}
