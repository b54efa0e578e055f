// Stand-in for the CMS host: base of the widget library's transforming widgets; rebuilds the attribute's
// configured widget from its widget name and widget data; its submit listener is WCMBaseSubmitListener.
package com.garderen.wcm.widgets.base;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMFeatureException;
import com.garderen.as.ui.cm.ctm.shared.util.xml.XMLUtils;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidgetBuilder;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidgetException;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.wcm.widgets.base.transform.ITransformable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class WCMBaseTransformingWidget extends TransformingWidget {
	private transient WCMBaseWidget baseWidget;

	public WCMBaseTransformingWidget(AttributeDefinitionData data) {
		super(data);
	}

	public WCMBaseWidget getBaseWidget() throws ApplicationException {
		if (baseWidget == null) {
			AttributeDefinitionData data = getAttributeDefinitionData();
			String xml = data.getWidgetData() == null ? "" : data.getWidgetData();
			try {
				WCMBaseWidget widget = (WCMBaseWidget) new VCMWidgetBuilder().newWidget(data.getWidgetName());
				widget.build(XMLUtils.parse("<widget>" + xml + "</widget>", false).getDocumentElement());
				baseWidget = widget;
			} catch (VCMWidgetException | VCMFeatureException | IOException | SAXException | ParserConfigurationException
					| ClassCastException e) {
				throw ApplicationException.getOne(this, e);
			}
		}
		return baseWidget;
	}

	/** The value passed through the widget's ITransformable, or the value itself when none is named. */
	public Object getTransformedValue(Object value) throws ApplicationException {
		String className = getBaseWidget().getTransform();
		if (className == null || className.trim().length() == 0) {
			return value;
		}
		try {
			ITransformable transform = (ITransformable) Class.forName(className.trim()).getDeclaredConstructor().newInstance();
			Map context = new HashMap();
			context.put("CONTEXT_REQUEST", getRequest());
			context.put("CONTEXT_TRANSFORMING_WIDGET", this);
			return transform.getTransformedValue(value, context);
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw ApplicationException.getOne(this, e);
		}
	}

	protected void configureSubmitEventListener() {
		addSubmitEventListener(new WCMBaseSubmitListener());
	}

	public HttpServletRequest getHttpServletRequest() {
		return getRequest();
	}
}
