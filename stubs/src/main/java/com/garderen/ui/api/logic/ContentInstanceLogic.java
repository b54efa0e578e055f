// Stand-in for the CMS host: new-console logic for content instances.
package com.garderen.ui.api.logic;

import com.garderen.ui.api.QueryData;
import com.garderen.ui.core.UIException;

import java.util.Map;

public interface ContentInstanceLogic {
	/** The property map of the instance. */
	Map<String, Object> load(String id, QueryData.LoadType loadType, boolean lock) throws UIException;
}
