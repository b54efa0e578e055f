/*
 * Builds a table of the objects that refer to one managed object and forwards to
 * referencesTable.jsp. doPerform finds the object named by the referencesTableId parameter and
 * creates an asset selector user object with name and type columns. It adds one row per referring
 * object, whose name is an HTML link that opens that object's properties in a popup. It then
 * stores the table, wrapped in request parameters with the request's locale, in the session under
 * the same id. getActionForward forwards to the JSP path every time.
 */
package com.garderen.vps.references.struts.action;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentManagementOps;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.common.util.session.VgnSession;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.as.ui.serviceprovider.common.assetselector.AssetSelectorUserObject;
import com.garderen.as.ui.serviceprovider.common.assetselector.AssetSelectorUserObjectAsset;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenReferencesTableAction extends SPFAction {
    public ActionForward getActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        ActionForward af = new ActionForward();
        af.setPath("/secure/sheets/referencesTable.jsp");
        return af;
    }

    public void doPerform(ActionMapping mapping,

    ActionForm form, HttpServletRequest request,
            HttpServletResponse response, ActionErrors errors)
            throws ApplicationException, ValidationException, AuthorizationException, IOException,
            ServletException {

        // The existing session is used when there is one; a new one is created only when it is
        // missing, so the table stored at the end always has a session to go into.
        VgnSession session = VgnSessionMgr.getSession(request, false);
        if (session == null) {
            session = VgnSessionMgr.createSession(request, true);
        }
        String referencesTableId = request.getParameter("referencesTableId"); // Pick up the parameter from the object clicked on.

        ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(referencesTableId),
                new RequestParameters(true));

        // The referenced object's display name goes into the table's title.
        AssetSelectorUserObject asuoTable = new AssetSelectorUserObject(referencesTableId, "Object List",
                "List of objects using '" + mo.getName() + "'");
        // The column ids name and type must match the keys passed to setAttributeValue for each
        // row below, or the rows' values won't line up with the columns.
        asuoTable.createAttributeDefinition("name", "Name", true, true, true);
        asuoTable.createAttributeDefinition("type", "Type", false, false, true);

        // Add one row per referring object

        ManagedObjectVCMRef[] referringArray = ContentManagementOps
                .getReferringManagedObjects(new ManagedObjectVCMRef(referencesTableId));
        for (int i = 0; i < referringArray.length; i++) {
            // Each reference is resolved to its full object so that its id, name and type can be
            // shown in the row.
            ManagedObject managedObject = ManagedObject.findByContentManagementId(referringArray[i],
                    new RequestParameters(true));
            AssetSelectorUserObjectAsset asset = asuoTable.createAsset(managedObject.getContentManagementId().getId());

            // The link's href is only "#"; its onClick calls SimplePopwin with the cmaViewer.do
            // URL, which carries the object id as spfAId and propertiesClose=true, then the same
            // id again, an empty string, '700', '500', false and true.
            StringBuffer sb = new StringBuffer(150);
            // This is a chunk of html to create a hyperlink to bring up the properties of the content object that is a dependent
            sb.append("<a href=\"#\" onClick=\"javascript:SimplePopwin('");
            sb.append("/AppConsole/secure/cmaViewer.do");
            sb.append("?");
            sb.append("spfAId");
            sb.append("=");
            sb.append(managedObject.getContentManagementId().getId());
            sb.append("&propertiesClose=true");
            sb.append("',");
            sb.append("'").append(managedObject.getContentManagementId().getId()).append("',");
            sb.append("'','700','500',false, true)\">");

            // Only the visible name is escaped, since it is text placed between the tags; the id
            // placed inside the onClick is appended as is.
            sb.append(escapeHtml(managedObject.getName())).append("</a>");

            asset.setAttributeValue("name", sb.toString());
            // The type column shows the display name of the object's type, not the type id.
            asset.setAttributeValue("type", managedObject.getObjectType().getData().getDisplayName());
        }

        com.garderen.as.ui.spf.RequestParameters reqParams = new com.garderen.as.ui.spf.RequestParameters();
        reqParams.setLocale(request.getLocale());
        reqParams.setUserObject(asuoTable);

        // Tables are keyed by the object's id, so tables for different objects can sit side by
        // side in one session, while a second request for the same id replaces the earlier one.
        session.setAttribute(referencesTableId, reqParams);

    }

    /**
     * Escapes text for use as HTML element content. Null is returned as is.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        // The capacity is only a starting size and grows as entities lengthen the text. For
        // example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
        StringBuffer out = new StringBuffer(text.length());
        // Each character is checked once; only the five listed characters are replaced, and every
        // other character is copied unchanged.
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            switch (ch) {
            case '<':
                out.append("&lt;");
                break;
            case '>':
                out.append("&gt;");
                break;
            case '&':
                out.append("&amp;");
                break;
            case '"':
                out.append("&quot;");
                break;
            // The apostrophe uses the numeric entity &#39;, the same form as in the output.
            case '\'':
                out.append("&#39;");
                break;
            default:
                out.append(ch);
            }
        }
        return out.toString();
    }

}
