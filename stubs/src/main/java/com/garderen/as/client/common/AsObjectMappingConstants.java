// Stand-in for the CMS host: turns a content instance into the property map the new console edits (keys are attribute full names; child relations are lists of row maps).
package com.garderen.as.client.common;

import com.garderen.as.client.exception.ASException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AsObjectMappingConstants {
	public static Map<String, Object> convertToPropertyMap(ContentInstance ci) throws ASException {
		Map<String, Object> map = new LinkedHashMap<>();
		// A new, unsaved instance has no ids yet.
		String id = ci.getContentManagementId() == null ? null : ci.getContentManagementId().getId();
		map.put("id", id);
		map.put("contentManagementId", id);
		putRelation(map, ci.getObjectType().getData().getTopRelation(), ci);
		return map;
	}

	/** The map of a new instance of the type: no ids, every attribute null, every child relation empty. */
	public static Map<String, Object> getEmptyPropertyMap(ContentType ct) throws ASException {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("id", null);
		map.put("contentManagementId", null);
		putRelation(map, ct.getData().getTopRelation(), null);
		return map;
	}

	private static void putRelation(Map<String, Object> map, RelationData rd, AttributedObject ao) throws ASException {
		for (AttributeDefinitionData add : rd.getAttributeDefinition()) {
			map.put(add.getFullName(), ao == null ? null : ao.getAttributeValue(add.getName()));
		}
		for (RelationData child : rd.getChildren()) {
			List<Map<String, Object>> rows = new ArrayList<>();
			if (ao != null) {
				for (AttributedObject row : ao.getRelations(child.getName())) {
					Map<String, Object> rowMap = new LinkedHashMap<>();
					putRelation(rowMap, child, row);
					rows.add(rowMap);
				}
			}
			String path = child.getPath();
			map.put(path.substring(0, path.length() - 1), rows);
		}
	}
}
