/*
 * Component whose XML form is always an empty noContent element, whatever the request or
 * attributes.
 */
package com.garderen.cpsext.component.common;

import com.garderen.ext.templating.util.RequestContext;

public class NonContentComponent extends ComponentBase
{

	private static final String OPEN_TAG = "<noContent>";
	private static final String CLOSE_TAG = "</noContent>";
	
	public String toXML(RequestContext requestContext)
	{
		return OPEN_TAG + CLOSE_TAG;
	}

	
}
