// Stand-in for the CMS host: renders the rich-text editor widget; its configuration ("eljConfig") is built from
// the config file that its widget XML names ("configFile"), with the commands that the attribute allows.
package com.garderen.wcm.widgets.wcmeditlive;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.cm.coe.COEUtils;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.vps.widgets.wcmeditlive.ConfigUtils;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;

import java.util.Locale;
import java.util.Map;

public class WCMEditLiveTransformingWidget extends WCMBaseTransformingWidget {
	public WCMEditLiveTransformingWidget(AttributeDefinitionData data) {
		super(data);
	}

	protected void initializeParameters(Map params, boolean head, Locale locale)
			throws ValidationException, AuthorizationException, ApplicationException {
		super.initializeParameters(params, head, locale);
		String configFile = ((WCMEditLiveWidget) getBaseWidget()).getStringProperty("configFile");
		if (!head && !WidgetUtils.isEmpty(configFile)) {
			PropertyPage page = PropertyUtils.getPropertyPage(getRequest());
			ContentType type = page == null ? null : (ContentType) page.getAttribute(COEUtils.CONTENT_TYPE);
			params.put("eljConfig", ConfigUtils.getELJConfigText(type == null ? null : type.getName(), _data.getName(),
					configFile, getFormName()));
		}
	}
}
