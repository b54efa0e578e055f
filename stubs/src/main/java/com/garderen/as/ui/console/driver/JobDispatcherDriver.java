// Stand-in for the CMS host: the publishing jobs' dispatcher (/jobsp/secure/generalJobDispatcher.do?publishAction=publish|unpublish&spfAId=<id>): publishes the object on every site, or takes it off every site it is published on, then closes the popup.
package com.garderen.as.ui.console.driver;

import com.garderen.as.client.javabean.Repository;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.ui.spf.URLAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class JobDispatcherDriver extends Action {
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		boolean publish = "publish".equals(request.getParameter("publishAction"));
		if (!publish && !"unpublish".equals(request.getParameter("publishAction"))) {
			throw new IllegalArgumentException("No such publishing job: " + request.getParameter("publishAction"));
		}
		String id = URLAction.getSelectedIdFromRequest(request);
		Repository repository = Repository.get();
		for (Site site : repository.all(Site.class)) {
			String siteId = site.getContentManagementId().getId();
			if (repository.isPublished(id, siteId) != publish) {
				repository.setPublished(id, siteId, publish);
			}
		}
		return mapping.findForward("windowClose");
	}
}
