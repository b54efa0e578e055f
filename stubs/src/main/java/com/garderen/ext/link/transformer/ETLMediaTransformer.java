// Stand-in for the CMS host: turns an image tag into its attributes (the static file behind it as filewrapper, found from the tag-format marker or from a src under the static file prefix) and writes it back in tag format.
package com.garderen.ext.link.transformer;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.StaticFileDBQuery;
import com.garderen.as.client.common.StaticFileWhereClause;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.config.ConfigUtil;
import com.garderen.config.client.common.ConfigException;
import com.garderen.util.CustomerMsg;
import com.garderen.util.StringQueryOp;

import java.util.LinkedHashMap;
import java.util.Map;

import net.htmlparser.jericho.Attribute;
import net.htmlparser.jericho.Source;
import net.htmlparser.jericho.StartTag;

public class ETLMediaTransformer extends LinkTransformer {
	public Map<String, Object> toPropertyMap(String form, String content) throws ApplicationException {
		Map<String, Object> attributes = new LinkedHashMap<String, Object>();
		StartTag img = new Source(content).getFirstStartTag("img");
		if (img != null) {
			for (Attribute at : img.getAttributes()) {
				attributes.put(at.getKey(), at.getValue());
			}
			attributes.put("alttext", attributes.remove("alt"));
			Map<String, String> p = linkParameters((String) attributes.remove("name"));
			attributes.put("filewrapper", p != null ? p.get("vgnextoid") : staticFileId((String) attributes.get("src")));
		}
		return getPropertyMap(form, attributes);
	}

	/** The id of the static file whose placement path is src without the static_file URL prefix; null when none is. */
	private static String staticFileId(String src) throws ApplicationException {
		try {
			String prefix = ConfigUtil.getURLPathPrefix("static_file");
			prefix = prefix == null || prefix.trim().equals("/") ? "" : prefix.trim();
			if (src == null || !src.startsWith(prefix)) {
				return null;
			}
			StaticFileWhereClause where = new StaticFileWhereClause();
			where.checkPlacementPath(StringQueryOp.EQUAL, src.substring(prefix.length()));
			StaticFileDBQuery query = new StaticFileDBQuery();
			query.addWhereClause(where);
			IPagingList ipl;
			try {
				ipl = QueryManager.execute(query, RequestParameters.getImmutableInstanceTopRelationOnly());
			} catch (ValidationException e) {
				throw ApplicationException.getOne(ETLMediaTransformer.class, e);
			}
			return ipl.size() == 0 ? null : ((StaticFile) ipl.get(0)).getContentManagementId().getId();
		} catch (ConfigException e) {
			throw ApplicationException.getOne(ETLMediaTransformer.class, CustomerMsg.getMsgObject(e.getMessage()), e);
		}
	}

	/** alt, then the marker as name, then src: the order the delivery side reads. */
	public String toContentString(Map<String, Object> propertyMap) {
		Map<String, Object> a = new LinkedHashMap<String, Object>(getAttributeMap(propertyMap));
		String id = (String) a.remove("filewrapper");
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("vgnextoid", id);
		p.put("vgnextstaticfile", "1");
		StringBuilder sb = new StringBuilder("<img").append(attr("alt", a.remove("alttext")));
		sb.append(id == null ? "" : " name=\"" + etl(p) + "\"").append(attr("src", a.remove("src")));
		for (Map.Entry<String, Object> e : a.entrySet()) {
			sb.append(attr(e.getKey(), e.getValue()));
		}
		return sb.append(" />").toString();
	}
}
