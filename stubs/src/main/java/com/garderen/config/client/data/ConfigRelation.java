// Stand-in for the CMS host: the types of relations between config store nodes.
package com.garderen.config.client.data;

public class ConfigRelation {
	public static final String PHYSICAL_INCLUSION = "PhysicalInclusion";
}
