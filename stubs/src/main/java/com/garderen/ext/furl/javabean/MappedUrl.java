// Stand-in for the CMS host: the templating URL a friendly URL maps to.
package com.garderen.ext.furl.javabean;

public class MappedUrl {
	private final String linkUrl;

	public MappedUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String toString() {
		return linkUrl;
	}
}
