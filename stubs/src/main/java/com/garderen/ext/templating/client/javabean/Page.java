// Stand-in for the CMS host: the page of a channel (content type VgnExtPage): its id is the channel's (attribute ChannelVCMID), with a template per format.
package com.garderen.ext.templating.client.javabean;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.IPagingList;

public class Page extends ContentComponentContainer {
	public String getId() {
		try {
			return getStringValue("ChannelVCMID");
		} catch (ApplicationException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getStringValue(String name) throws ApplicationException {
		return (String) getAttributeValue(name);
	}

	public Format[] getFormats() throws ApplicationException {
		return readFormats();
	}

	/** The template of the named format; null when the page has no such format. */
	public Template getTemplateForFormat(String formatName) throws ApplicationException {
		for (Format f : getFormats()) {
			if (f.getName().equals(formatName)) {
				return Template.findById(f.getTemplateId());
			}
		}
		return null;
	}

	/** The page of the channel; null when it has none. */
	public static Page findById(String channelId) throws ApplicationException {
		for (ContentInstance ci : instances("VgnExtPage")) {
			if (channelId.equals(((Page) ci).getId())) {
				return (Page) ci;
			}
		}
		return null;
	}

	public static ContentComponentContainer findByContentComponent(String componentId) throws ApplicationException {
		return findByContentComponent("VgnExtPage", componentId);
	}

	/** The pages that render one of their formats with the template. */
	public static IPagingList findByTemplateId(String templateId) throws ApplicationException {
		return findByTemplate("VgnExtPage", templateId);
	}

	public static IPagingList findAllPagesByTemplateId(String templateId) throws ApplicationException {
		return findByTemplateId(templateId);
	}
}
