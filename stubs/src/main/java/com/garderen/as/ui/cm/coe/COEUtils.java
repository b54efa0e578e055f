// Stand-in for the CMS host: helpers of the content editor.
package com.garderen.as.ui.cm.coe;

import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.config.JndiDataSources;
import com.garderen.as.ui.common.property.PropertyPage;

import javax.servlet.http.HttpServletRequest;

public class COEUtils {
    /** The host's own name, which begins the attribute names below: the first part of the system data source's name. */
    private static final String HOST = JndiDataSources.systemDataSourceName().substring(0, JndiDataSources.systemDataSourceName().indexOf('.'));

    /** The page and request attributes under which the content editor keeps its type, item and widgets. */
    public static final String CONTENT_TYPE = HOST + ".coe.ContentType";
    public static final String CONTENT_INSTANCE = HOST + ".coe.ContentInstance";
    public static final String WIDGETS = HOST + ".coe.Widgets";

    /** The content instance the page edits, null when it edits none. */
    public static ContentInstance getContentInstance(PropertyPage page) {
        return (ContentInstance) page.getAttribute(CONTENT_INSTANCE);
    }

    /** Puts the edited content type on the request, where the content editor's view reads it. */
    public static void setupCustomJSP(HttpServletRequest request, ContentType contentType) {
        request.setAttribute(CONTENT_TYPE, contentType);
    }
}
