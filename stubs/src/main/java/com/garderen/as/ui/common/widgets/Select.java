// Stand-in for the CMS host: the settings of a select widget as read from its widget XML.
package com.garderen.as.ui.common.widgets;

public class Select {
	private String contentType;

	/** The id of the content type the select lists instances of. */
	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
