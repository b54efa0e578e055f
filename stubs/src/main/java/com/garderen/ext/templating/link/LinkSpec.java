// Stand-in for the CMS host: what a templating link points at (object, channel context, format, extra parameters) and how its URL starts.
package com.garderen.ext.templating.link;

import java.util.Hashtable;

public class LinkSpec {
	private String oid;
	private String channelId;
	private String format;
	private String context;
	private String linkUriFrag;
	private String linkPrefix;
	private int templateType;
	private final Hashtable<String, String> attributes = new Hashtable<String, String>();

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getLinkUriFrag() {
		return linkUriFrag;
	}

	public void setLinkUriFrag(String linkUriFrag) {
		this.linkUriFrag = linkUriFrag;
	}

	public String getLinkPrefix() {
		return linkPrefix;
	}

	public void setLinkPrefix(String linkPrefix) {
		this.linkPrefix = linkPrefix;
	}

	public int getTemplateType() {
		return templateType;
	}

	public void setTemplateType(int templateType) {
		this.templateType = templateType;
	}

	public Hashtable<String, String> getAttributes() {
		return attributes;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}
}
