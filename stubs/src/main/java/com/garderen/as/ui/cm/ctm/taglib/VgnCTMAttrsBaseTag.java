// Stand-in for the CMS host: base of the content-type manager's attribute-column tags; writes the HTML
// that the subclass makes for the attribute named by the tag's "name" of the page's content type.
package com.garderen.as.ui.cm.ctm.taglib;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.common.property.PropertyUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public abstract class VgnCTMAttrsBaseTag extends TagSupport {
	private String name;

	public void setName(String name) {
		this.name = name;
	}

	public abstract String getHTML(AttributeDefinitionData add) throws ApplicationException;

	public int doStartTag() throws JspException {
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		ObjectType type = (ObjectType) PropertyUtils.getAttribute(request, request.getParameter("pageKey"), "vgnASContentType");
		if (type == null) {
			throw new JspException(CtmTaglibMsg.getMsgObject("2").toString());
		}
		AttributeDefinitionData add = type.getData().getAttributeDefinition(name);
		if (add == null) {
			throw new JspException(CtmTaglibMsg.getMsgObject("4", name).toString());
		}
		try {
			pageContext.getOut().write(getHTML(add));
		} catch (ApplicationException | IOException e) {
			throw new JspException(e);
		}
		return SKIP_BODY;
	}
}
