// Stand-in for the CMS host: a named link of a console list, and the readers of the list's request parameters.
package com.garderen.as.ui.spf;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

public class URLAction implements Serializable {
    private final String name;
    private String action;

    public URLAction(String name, String action) {
        this.name = name;
        this.action = action;
    }

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /** The asset id ("spfAId"), else the first selected id. */
    public static String getSelectedIdFromRequest(HttpServletRequest request) {
        String id = request.getParameter("spfAId");
        if (id == null) {
            String[] ids = getSelectedIdsFromRequest(request);
            id = ids.length > 0 ? ids[0] : null;
        }
        return id;
    }

    /** The selected ids ("spfSOs"), empty when none. */
    public static String[] getSelectedIdsFromRequest(HttpServletRequest request) {
        String[] ids = request.getParameterValues("spfSOs");
        return ids == null ? new String[0] : ids;
    }

    public static String getServiceProviderIdFromRequest(HttpServletRequest request) {
        return request.getParameter("spfSPId");
    }

    /** The ids of the location path ("spfLP", as "/id1/id2"). */
    public static String[] getPathFromRequest(HttpServletRequest request) {
        String path = request.getParameter("spfLP");
        if (path == null || path.replace("/", "").isEmpty()) {
            return new String[0];
        }
        return (path.startsWith("/") ? path.substring(1) : path).split("/");
    }
}
