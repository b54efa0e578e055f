// Stand-in for the CMS host: JSP tag base that runs doStartLogic, keeps its errors for the page and writes output.
package com.garderen.as.ui.common.taglib;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.util.VgnException;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;

public abstract class VgnTagSupport extends TagSupport {
	public int doStartTag() throws JspException {
		ActionErrors errors = new ActionErrors();
		try {
			int result = doStartLogic(errors);
			if (!errors.isEmpty()) {
				pageContext.getRequest().setAttribute(Globals.ERROR_KEY, errors);
			}
			return result;
		} catch (VgnException e) {
			throw new JspException(e.getMessage(), e);
		}
	}

	public abstract int doStartLogic(ActionErrors errors)
			throws AuthorizationException, ValidationException, ApplicationException;

	protected void doWrite(String text) throws ApplicationException {
		try {
			pageContext.getOut().write(text);
		} catch (IOException e) {
			throw ApplicationException.getOne(this, e);
		}
	}
}
