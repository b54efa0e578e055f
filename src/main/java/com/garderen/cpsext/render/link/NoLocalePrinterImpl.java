/*
 * Builds the public link of a rendered page as site name, format, channel names and file name,
 * without a locale. It also maps a link back to a file path under the locale alone. Each channel
 * of the ancestry contributes one encoded segment, named by a configured attribute or by the
 * channel. Each channel's id is registered as a dependency of the link spec. The two public
 * methods share no state.
 */
package com.garderen.cpsext.render.link;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.ChannelData;
import com.garderen.as.client.common.DebugUtil;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.server.logic.render.link.IRenderLinkSpec;
import com.garderen.as.server.logic.render.link.IResourceIdentifierPrinter;
import com.garderen.ext.templating.util.SysUtil;
import com.garderen.logging.context.ContextLogger;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class NoLocalePrinterImpl implements IResourceIdentifierPrinter {

    /**
     * Class level logger.
     */
    private static final ContextLogger log = ContextLogger
            .getLogger(NoLocalePrinterImpl.class);
    
    public NoLocalePrinterImpl() {}

    /**
     * This method will do a reverse lookup, i.e. hive lookup by locale, site
     * and render link
     */
    public String translateLinkToPath(String link, Locale locale, String extension, Site site)
            throws ApplicationException {
        if (log.isDebugEnabled()) {
            log.debug("LOG_BEGIN -- translateLinkToPath");
            DebugUtil.logParam(log, "translateLinkToPath", "link", link);
            DebugUtil.logParam(log, "translateLinkToPath", "locale", locale);
            DebugUtil.logParam(log, "translateLinkToPath", "extension", extension);
            DebugUtil.logParam(log, "translateLinkToPath", "site", site.getName());
        }

        // NOTE: This method returns a fully qualified filename.
        link = URLDecoder.decode(link);
        // Link "/main/news/story.html" with locale en_US gives "/en_US/main/news/story.html".
        // Unlike the link builder, this method adds no site segment.
        StringBuffer file = new StringBuffer("/");
        file.append(locale);
        file.append(link);

        String fileString = file.toString();
        // Each '/' becomes the platform separator, so on Windows the path uses backslashes.
        String fileName = fileString.replace('/', File.separatorChar);

        if (log.isDebugEnabled()) {
            log.debug("returning a filename of " + fileName);
            log.debug("LOG_END -- buildRenderFileName");
        }
        return fileName;
    }

    public String buildRenderLink(IRenderLinkSpec renderLinkSpec)
            throws ApplicationException {
        if (log.isDebugEnabled()) {
            log.debug("LOG_BEGIN -- buildRenderLink");
            DebugUtil.logParam(log, "buildRenderLink", "renderLinkSpec",
                    renderLinkSpec);
        }
        String fileDelimeter = "/";
        StringBuffer linkURL = new StringBuffer();

        // Getting the Site name and appending to the current path
        String siteName = renderLinkSpec.getSiteName();
        // A null or empty site name adds no segment. Like every other segment the name is encoded
        // twice, so "my site" becomes "my%2Bsite".
        if (siteName != null && siteName.length() > 0) {
            siteName = fileSystemEscape(siteName);
            siteName = urlEncode(siteName);
            linkURL.append(fileDelimeter);
            linkURL.append(siteName);
            if (log.isDebugEnabled()) {
                log.debug("Adding siteName of " + siteName);
            }
        }

        // Getting the Format and appending to the current path
        String format = renderLinkSpec.getFormat();
        // Checking the literal first lets a null format through without throwing. A null, empty or
        // "default" format adds no segment.
        if ((!("default".equals(format))) && (format != null)
                && (format.length() > 0)) {
            linkURL.append(fileDelimeter);

            format = fileSystemEscape(format);
            format = urlEncode(format);
            linkURL.append(format);
            if (log.isDebugEnabled()) {
                log.debug("Adding format of " + format);
            }
        }

        // Getting the Channel ancestry
        Channel[] channelAncestry = renderLinkSpec.getChannelAncestry();

        List channelIds = new ArrayList();
        String channelName = null;
        // The ancestry array is dereferenced directly, so it must not be null. An empty array adds
        // no channel segments and no dependencies.
        for (int i = 0; i < channelAncestry.length; i++) {
            Channel channel = channelAncestry[i];
            channelIds.add(channel.getContentManagementId());
            // The attribute name comes from the "render.name.attribute" setting. When the setting
            // is missing, the empty string is used as the name.
            AttributeData attributeData = channel
                    .getAttribute(SysUtil.getConfigVal("render.name.attribute",
                            ""));
            // 1a: If attribute value is not null, take attribute value
            if (attributeData != null) {
                channelName = (String) attributeData.getValue();
            }

            // 1b: If attribute value is null, take the channel Name
            if (channelName == null) {
                ChannelData channelData = channel.getData();
                channelName = channelData.getName();
            }
            // A slash inside the name becomes "%2F" and then "%252F", so each channel yields
            // exactly one path segment.
            channelName = fileSystemEscape(channelName);
            channelName = urlEncode(channelName);
            linkURL.append(fileDelimeter);
            linkURL.append(channelName);

            if (log.isDebugEnabled()) {
                log.debug("Adding channelName of " + channelName);
            }

            // clear out channel name here
            channelName = null;
        }
        // keep track of the dependencies so the engine knows when to purge
        trackDependencies(renderLinkSpec, channelIds);

        // A directory link ends with this trailing slash; otherwise the file name follows.
        linkURL.append(fileDelimeter);

        // Appending name
        if (!(renderLinkSpec.isDirectory())) {
            // Site "main", format "default", ancestry Home and News, file "story" and extension
            // "html" give "/main/Home/News/story.html". The extension is appended without
            // encoding.
            String fileName = renderLinkSpec.getFileName();
            fileName = fileSystemEscape(fileName);
            fileName = urlEncode(fileName);
            if (log.isDebugEnabled()) {
                log.debug("Adding fileName of " + fileName);
            }
            linkURL.append(fileName);
            String extension = renderLinkSpec.getExtension();
            if (extension != null && extension.length() > 0) {
                if (log.isDebugEnabled()) {
                    log.debug("Adding extension of " + extension);
                }
                linkURL.append(".");
                linkURL.append(extension);
            }
        }

        String link = linkURL.toString();

        if (log.isDebugEnabled()) {
            log.debug("Returning link of " + link);
            log.debug("LOG_END -- buildRenderLink");
        }

        return link;
    }

    private void trackDependencies(IRenderLinkSpec renderLinkSpec,
            List dependencyIds) throws ApplicationException {
        // keep track of the dependencies, this is how the offline rendering
        // tool knows when to purge the file

        if (dependencyIds != null) {
            Iterator iter = dependencyIds.iterator();

            while (iter.hasNext()) {
                // Each entry is a content management id collected from the ancestry, added to the
                // spec in ancestry order.
                ManagedObjectVCMRef vcmRef = (ManagedObjectVCMRef) iter.next();
                renderLinkSpec.addDependency(vcmRef);
            }
        }

    }

    /**
     * URLEncoder.encode without a charset uses the platform default encoding and turns spaces into
     * "+".
     */
    private String fileSystemEscape(String stringToEscape) {
        return URLEncoder.encode(stringToEscape);
    }

    private String urlEncode(String stringToEncode) {
        return URLEncoder.encode(stringToEncode);
    }

}
