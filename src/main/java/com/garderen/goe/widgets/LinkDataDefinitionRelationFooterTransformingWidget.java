/*
 * Builds, once per widget instance, the JavaScript that a hidden form footer needs to call a link
 * or image write function with values copied from other form fields. initialize collects one
 * assignment for each widget whose attribute maps to a parameter. It does this for the content
 * type's top relation and then for the inlink relation. It then adds an editorType assignment and
 * builds the matching argument list. It also picks the function name from the tagType request
 * parameter. initializeParameters passes the three strings on for rendering, but only in edit
 * mode.
 */
package com.garderen.goe.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.widgets.HiddenTransformingWidget;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.goe.utils.GoeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class LinkDataDefinitionRelationFooterTransformingWidget extends HiddenTransformingWidget {

    /**
     * Concatenated JS assignments, e.g. "url=document.forms[0].f2.value;editorType='x';"; stays
     * null until a PropertyPage is found.
     */
    String statements = null;
    /**
     * Parenthesized argument list whose names match the assignments in statements; once built it
     * always ends with editorType.
     */
    String jsfuncargs = null;
    /**
     * Either openLinkWrite or openImageWrite once initialize has run.
     */
    String jsfunc = null;

    LinkDataDefinitionRelationFooterTransformingWidget(AttributeDefinitionData attributedef) {
        super(attributedef);
    }

    public void initialize(HttpServletRequest request_) throws ApplicationException, AuthorizationException, ValidationException {
        super.initialize(request_);

        PropertyPage pp = PropertyUtils.getPropertyPage(request_);
        if (pp != null) {
            // The null check makes the relation walk run once; later initialize calls keep the
            // first result even if the request parameters differ.
            if (statements == null) {

                String editorType = request_.getParameter("editorType");
                // A missing editorType becomes an empty string, giving editorType='';. In the next
                // step backslashes are escaped first, so the backslashes added for quotes are not
                // doubled again.
                editorType = editorType == null ? "" : editorType;
                // escape for use inside a single-quoted JS string
                editorType = editorType.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\x22").replace("<", "\\x3C");

                // used to create the 'statements' variable
                StringBuffer sbStatements = new StringBuffer();
                // The page attributes hold the widget registry used to find each relation's
                // widgets and the content type being edited.
                WidgetManager wim = (WidgetManager) pp.getAttribute("vignette.coe.Widgets");

                // get the current CT, to find the relations that it uses.
                ContentType ctObj = (ContentType) pp.getAttribute("vignette.coe.ContentType");

                // Shared by both processRelation calls, so parameter names come in order: top
                // relation widgets first, then inlink relation widgets. statements is built in the
                // same order.
                List callParams = new ArrayList();

                processRelation(wim, ctObj.getData().getTopRelation(), sbStatements, callParams);

                RelationData inlinkRelation = ctObj.getData().getRelation(GoeUtils.getInlinkRelationName());
                processRelation(wim, inlinkRelation, sbStatements, callParams);

                // complete the 'statements' variable
                statements = sbStatements.toString();
                // editorType is assigned last, matching its place as the final argument.
                statements += "editorType='" + editorType + "';";

                // construct the JS function arguments that get passed to
                // the link/image write function.
                StringBuffer sbCall = new StringBuffer();
                Iterator iter = callParams.iterator();
                String currParam = null;
                String paramNugget = null;

                // The first parameter opens the list and each later one is prefixed with a comma;
                // e.g. [linkText, url] gives "(linkText, url".
                if (iter.hasNext()) {
                    currParam = (String) iter.next();
                    paramNugget = "(" + currParam;
                    sbCall.append(paramNugget);
                }
                while (iter.hasNext()) {
                    currParam = (String) iter.next();
                    paramNugget = ", " + currParam;
                    sbCall.append(paramNugget);
                }
                // add the editorType param...
                sbCall.append(sbCall.length() == 0 ? "(" : ", ").append("editorType");
                // With the example above the result is "(linkText, url, editorType)". With no
                // collected parameters the previous step opened the list, giving "(editorType)".
                sbCall.append(")");
                jsfuncargs = sbCall.toString();
            }
        }

        // Computed apart from the PropertyPage check, so jsfunc is set even when statements and
        // jsfuncargs stay null.
        if (jsfunc == null) {
            String tagType = request_.getParameter("tagType");
            jsfunc = "openLinkWrite";
            // Case-insensitive match: "IMG" or "img" selects the image function; any other value,
            // or none, keeps the link function.
            if ("img".equalsIgnoreCase(tagType)) {
                jsfunc = "openImageWrite";
            }
        }
    }

    /**
     * Only edit mode gets the three script values; other modes leave the map as the superclass set
     * it.
     */
    protected void initializeParameters(Map params_, boolean edit_, Locale locale_) throws ValidationException, AuthorizationException, ApplicationException {
        super.initializeParameters(params_, edit_, locale_);
        if (edit_) {
            params_.put("statements", statements);
            params_.put("jsfuncargs", jsfuncargs);
            params_.put("jsfunc", jsfunc);
        }
    }

    /**
     * Appends one assignment and one parameter name for each widget bound to relationData whose
     * attribute maps to a parameter name. The mapping uses the attribute name together with the
     * name of the relation's parent content type.
     */
    private void processRelation(WidgetManager wim, RelationData relationData, StringBuffer sbStatements, List callParams) throws ApplicationException {
        IWidget[] widgets = null;
        int i;

        ContentTypeData ctData = (ContentTypeData) relationData.getParentData();
        String ctName = ctData.getName();
        // retrieve all associated TransformingWidgets for this relation
        widgets = wim.findWidgetsByRelation(relationData);

        // for each TransformingWidget, find its name, related to its param
        for (i = 0; i < widgets.length; i++) {
            IWidget item = widgets[i];
            String formName = item.getFormName();
            String attrName = item.getAttributeDefinitionData().getName();
            String paramName = GoeUtils.getParamFromAttrName(attrName, ctName);
            String statementNugget = getStatementFromParam(paramName, formName);
            // getStatementFromParam returns null only for a null paramName, so both checks skip
            // the same widgets.
            if (paramName != null && statementNugget != null) {
                // and add it to the 'statements' variable.
                // will result in: statements += paramName=document.forms[0].formName.value;
                sbStatements.append(statementNugget);
                // and then add the parameter name to a collection used to construct
                // the parameters to the JS function
                callParams.add(paramName);
            }
        }

    }

    /**
     * Returns null for a null paramName. Otherwise it returns an assignment reading the named
     * field of the first form, e.g. ("url", "f2") gives "url=document.forms[0].f2.value;".
     */
    private String getStatementFromParam(String paramName, String formName) {
        String ret = null;
        if (paramName != null) {
            ret = paramName + "=" + "document.forms[0]." + formName + ".value;";
            // For linkText and altText only, every single quote in the copied value is replaced by
            // &#39;.
            if (paramName.equals("linkText") || paramName.equals("altText")) {
                // For field f1 the result is "linkText=document.forms[0].f1.value;" followed by
                // this reassignment, so the replacement runs in the browser right after the value
                // is read.
                ret += paramName + "=" + paramName + ".replace(/[']{1}/g,\"&#39;\");";
            }
        }
        return ret;
    }
}
