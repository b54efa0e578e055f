// Stand-in for the CMS host: the general selection list widget; it offers the assets of the list whose request
// parameters (with their user object) its "rc_requestParamName" parameter names in the console session.
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.spf.IServiceProviderAsset;
import com.garderen.as.ui.spf.IServiceProviderContainerAsset;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;

import java.util.Map;

import org.apache.struts.util.ResponseUtils;

public class RiGeneralSelectTransformingWidget extends TransformingWidget {
	private String requestParamName;

	public RiGeneralSelectTransformingWidget(AttributeDefinitionData data) {
		super(data);
	}

	public String transform(Map params) throws AuthorizationException, ValidationException, ApplicationException {
		requestParamName = (String) params.get("rc_requestParamName");
		return super.transform(params);
	}

	/** The named list's assets as options (value: id, name: label); without one, the widget XML. */
	public String getData() throws AuthorizationException, ApplicationException, ValidationException {
		RequestParameters reqParams = requestParamName == null || getSession() == null ? null
				: (RequestParameters) getSession().getAttribute(requestParamName);
		if (reqParams == null || !(reqParams.getUserObject() instanceof IServiceProviderContainerAsset)) {
			return super.getData();
		}
		StringBuilder xml = new StringBuilder("<selection>");
		try {
			for (Object child : ((IServiceProviderContainerAsset) reqParams.getUserObject()).getNonContainerChildren(reqParams).asList()) {
				IServiceProviderAsset asset = (IServiceProviderAsset) child;
				xml.append("<option><value>").append(ResponseUtils.filter(asset.getId())).append("</value><name>")
						.append(ResponseUtils.filter(asset.getLabelAttribute(reqParams).getValue())).append("</name></option>");
			}
		} catch (SPFException e) {
			throw ApplicationException.getOne(this, e);
		}
		return xml.append("</selection>").toString();
	}
}
