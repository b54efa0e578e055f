// Stand-in for the CMS host: new-console logic for content types.
package com.garderen.ui.api.logic;

import com.garderen.as.client.javabean.ContentType;
import com.garderen.ui.core.UIException;

public interface ContentTypeLogic {
	ContentType getByTypeId(String id) throws UIException;

	ContentType getByName(String name) throws UIException;
}
