// Stand-in for the CMS host: a link printer: turns a render link spec into a link, and a link back into a file path.
package com.garderen.as.server.logic.render.link;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.Site;

import java.util.Locale;

public interface IResourceIdentifierPrinter {
	String buildRenderLink(IRenderLinkSpec renderLinkSpec) throws ApplicationException;

	String translateLinkToPath(String link, Locale locale, String extension, Site site) throws ApplicationException;
}
