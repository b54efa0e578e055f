// Stand-in for the CMS host: one format of a page or site format map, with the template that renders it.
package com.garderen.ext.templating.client.javabean;

public class Format {
	private final String name;
	private final String templateId;

	public Format(String name, String templateId) {
		this.name = name;
		this.templateId = templateId;
	}

	public String getName() {
		return name;
	}

	public String getTemplateId() {
		return templateId;
	}
}
