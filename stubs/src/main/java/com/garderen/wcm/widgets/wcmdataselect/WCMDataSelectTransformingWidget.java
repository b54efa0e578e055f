// Stand-in for the CMS host: renders a data-select widget; its data is the option XML that the configured
// IReferenceData class returns for this widget's context; an empty value starts as its IDefaultable default.
package com.garderen.wcm.widgets.wcmdataselect;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.defaultvalue.IDefaultable;
import com.garderen.wcm.widgets.base.referencedata.IReferenceData;

import java.util.HashMap;
import java.util.Map;

public class WCMDataSelectTransformingWidget extends WCMBaseTransformingWidget {
	/** The option XML, read once per widget. */
	protected String transformXml;

	public WCMDataSelectTransformingWidget(AttributeDefinitionData data) {
		super(data);
	}

	public WCMDataSelectWidget getdataSelectWidget() throws ApplicationException {
		return (WCMDataSelectWidget) getBaseWidget();
	}

	public StringBuffer getReferenceXml() throws ApplicationException {
		IReferenceData source = getReferenceDataSource();
		return new StringBuffer(source == null ? "<selection></selection>" : String.valueOf(source.getReferenceData(getReferenceContext())));
	}

	/** A new instance of the widget's option source, or null when it names none. */
	protected IReferenceData getReferenceDataSource() throws ApplicationException {
		String className = getdataSelectWidget().getReferenceData();
		if (WidgetUtils.isEmpty(className)) {
			return null;
		}
		try {
			return (IReferenceData) Class.forName(className.trim()).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw ApplicationException.getOne(this, e);
		}
	}

	/** The stored value; without one, the option source's default when it is IDefaultable. */
	public Object getValue() throws AuthorizationException, ValidationException, ApplicationException {
		Object value = super.getValue();
		if (value == null) {
			IReferenceData source = getReferenceDataSource();
			if (source instanceof IDefaultable) {
				value = ((IDefaultable) source).getDefaultValue(getReferenceContext());
			}
		}
		return value;
	}

	/** The context handed to the option source. */
	protected Map getReferenceContext() {
		Map context = new HashMap();
		context.put("CONTEXT_REQUEST", getRequest());
		context.put("CONTEXT_TRANSFORMING_WIDGET", this);
		context.put("CONTEXT_ATTRIB_NAME", getAttributeDefinitionData().getName());
		return context;
	}

	public String getData() throws AuthorizationException, ValidationException, ApplicationException {
		if (transformXml == null) {
			transformXml = getReferenceXml().toString();
		}
		return transformXml;
	}
}
