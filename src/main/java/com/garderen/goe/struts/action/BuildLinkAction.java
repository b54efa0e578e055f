/*
 * Turns a doubly escaped XML description of a link or image into markup and returns it as JSON
 * with link, field, tagType and error keys. doPerform unescapes the xml parameter and wraps
 * free-text elements in CDATA so the parser accepts their content. It then parses the result and
 * collects the recognised child elements of the root and of the first relation element into a map
 * of one-element string arrays. The tagType and coeFieldName entries of that map decide whether an
 * image or a link is built and which field it targets. getActionForward returns null because the
 * response is written directly.
 */
package com.garderen.goe.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;
import com.garderen.goe.utils.GoeUtils;
import com.garderen.util.StringUtil;
import com.garderen.util.VgnException;
import com.garderen.util.XmlReader;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.web.util.HtmlUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BuildLinkAction extends SPFAction {
    public ActionForward getActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        return null;
    }
    /**
     * Group 1 is everything up to and including the opening tag, group 2 is the content, and group
     * 3 is the closing tag and everything after it. Because . does not match line breaks by
     * default, a match never spans more than one line.
     */
    private String getPatternString(String strFiled){
    	// matches the whole xml, grouping the element's content
    	return "(.*<"+strFiled+">)(.*)(</"+strFiled+">.*)";
    }
    public void doPerform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, ActionErrors errors) throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException {
        String link = "";
        String field = "";
        String tagType = "";
        String error = "";

        try {
            Map paramMap = new HashMap();
            String xml = request.getParameter("xml");
            if (!StringUtil.isEmpty(xml)) {
                // the xml arrives escaped twice
                xml = HtmlUtils.htmlUnescape(xml);
                xml = HtmlUtils.htmlUnescape(xml);
                // wrap the free-text fields in CDATA so the xml can be parsed.
                String strProjId = xml.substring(1, xml.indexOf(">"));
                Matcher matcher = Pattern.compile(getPatternString(GoeUtils.getInlinkAttrName("linktext",strProjId))).matcher(xml);
                if (matcher != null){
                	// replaceAll wraps group 2 in CDATA where the pattern matches and leaves xml
                	// unchanged otherwise. For example, "<p><lt>a & b</lt></p>" becomes
                	// "<p><lt><![CDATA[a & b]]></lt></p>".
                	xml = matcher.replaceAll("$1<![CDATA[$2]]>$3");
                }
                matcher = Pattern.compile(getPatternString(GoeUtils.getInlinkAttrName("alttext",strProjId))).matcher(xml);
                if (matcher != null){
                	xml = matcher.replaceAll("$1<![CDATA[$2]]>$3");
                }
                matcher = Pattern.compile(getPatternString(GoeUtils.getLddAttrName("cdabrowser",strProjId))).matcher(xml);
                if (matcher != null){
                	xml = matcher.replaceAll("$1<![CDATA[$2]]>$3");
                }
                
                matcher = Pattern.compile(getPatternString(GoeUtils.getInlinkAttrName("externalurl",strProjId))).matcher(xml);
                if (matcher != null){
                	xml = matcher.replaceAll("$1<![CDATA[$2]]>$3");
                }
                matcher = Pattern.compile(getPatternString(GoeUtils.getInlinkAttrName("deststaticfilepath",strProjId))).matcher(xml);
                // Unlike the fields above, this one uses matches(), so the whole xml must match
                // before the path is rewritten. The path's content is unescaped twice more and any
                // remaining &apos; becomes a single quote before being wrapped.
                if (matcher.matches()){
                	// the path is still encoded, unescape it again.
                	String str1 = matcher.group(2);
                	str1 = HtmlUtils.htmlUnescape(str1);
                	str1 = HtmlUtils.htmlUnescape(str1);
                	str1 = str1.replaceAll("&apos;","'");
                	xml = matcher.group(1)+"<![CDATA["+str1+"]]>"+matcher.group(3);
                }                
                // The declaration is added only after the project id has been read, so the
                // substring above saw the root tag at index 0.
                xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+xml;
                Document document = XmlReader.parseString(xml);
                document.normalizeDocument();
                Node topNode = document.getFirstChild();
                // Only direct children of the root are scanned, so deeper elements are picked up
                // only through the relation element below.
                addElementsToMap(paramMap, topNode, strProjId);
                // add the relation node's elements too.
                Node relationNode = document.getElementsByTagName(GoeUtils.getInlinkRelationName()).item(0);
                if (relationNode != null) {
                    addElementsToMap(paramMap, relationNode, strProjId);
                }
            }

            // Values are one-element String arrays, as stored by addElementsToMap; a missing key
            // keeps the empty default.
            Object paramTagType = paramMap.get("tagType");
            if (paramTagType != null && paramTagType instanceof String[] && ((String[]) paramTagType).length > 0) {
                tagType = ((String[]) paramTagType)[0];
            }
            Object paramCoeFieldName = paramMap.get("coeFieldName");
            if (paramCoeFieldName != null && paramCoeFieldName instanceof String[] && ((String[]) paramCoeFieldName).length > 0) {
                field = ((String[]) paramCoeFieldName)[0];
            }

            // tagType starts empty and only takes non-empty values, so the second branch runs for
            // every value other than img, including when the xml parameter was missing.
            if ("img".equalsIgnoreCase(tagType)) {
                link = GoeUtils.buildImage(paramMap);
            } else if (tagType != null) {
                link = GoeUtils.buildLink(paramMap);
            }
            
        } catch (VgnException e) {
            // A VgnException carries a message object that is localised to the request's locale;
            // any other exception contributes its raw message.
            error = e.getMsgObject().localize(request.getLocale());
        } catch (Exception e) {
            error = e.getMessage();
        }

        response.setContentType("text/x-json;charset=UTF-8");
        response.setHeader("Cache-Control", "no-cache");
        JSONObject results = new JSONObject();
        // If building or writing the JSON fails, a minimal object holding only the error is
        // printed instead, with JSONObject.quote escaping it as a JSON string.
        try{
            results.put("link", link);
            results.put("field", field);
            results.put("tagType",tagType);
            results.put("error",error);
            results.write(response.getWriter());
        }catch(JSONException e){
            PrintWriter out = response.getWriter();
            out.println("{\"error\":"+ JSONObject.quote(error) +"}");
        }
    }

    /**
     * For each child whose name maps to a parameter, takes the first child node's value, trims it
     * and keeps only the part before the first line break; for example, "  a\nb " becomes "a".
     * Empty results are skipped, and a later element with the same parameter name overwrites an
     * earlier one.
     */
    private void addElementsToMap(Map paramMap, Node topNode, String strProjId) throws ApplicationException {
        NodeList nodeList = topNode.getChildNodes();
        for (int i=0; i<nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            String paramName = GoeUtils.getParamFromAttrName(node.getNodeName(),strProjId);
            if (paramName != null) {
                Node childNode = node.getFirstChild();
                if (childNode != null) {
                    String paramValue = childNode.getNodeValue().trim();
                    int x = paramValue.indexOf("\n");
                    if (x >= 0) {
                        paramValue = paramValue.substring(0, x);
                    }

                    if (!StringUtil.isEmpty(paramValue)) {
                        paramMap.put(paramName, new String[] {paramValue});
                    }
                }
            }
        }
    }
   
}
