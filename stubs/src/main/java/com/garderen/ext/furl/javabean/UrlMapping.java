// Stand-in for the CMS host: the result of mapping a friendly URL: the URL it stands for.
package com.garderen.ext.furl.javabean;

public class UrlMapping {
	private final MappedUrl mappedUrl;

	public UrlMapping(String linkUrl) {
		mappedUrl = new MappedUrl(linkUrl);
	}

	public MappedUrl getMappedUrl() {
		return mappedUrl;
	}
}
