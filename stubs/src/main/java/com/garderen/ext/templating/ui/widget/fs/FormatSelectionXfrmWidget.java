// Stand-in for the CMS host: the editor side of the format selection widget: a select of the formats its data lists.
package com.garderen.ext.templating.ui.widget.fs;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.TransformingWidget;

import java.io.StringReader;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.struts.util.ResponseUtils;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class FormatSelectionXfrmWidget extends TransformingWidget {
	public FormatSelectionXfrmWidget(AttributeDefinitionData data) {
		super(data);
	}

	/** The body: a select of the Format elements of the widget's data, the value's one selected. */
	public String transform(Map params) throws AuthorizationException, ValidationException, ApplicationException {
		if (Boolean.TRUE.equals(params.get("head"))) {
			return super.transform(params);
		}
		NodeList formats;
		try {
			formats = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(getData())))
					.getElementsByTagName("Format");
		} catch (Exception e) {
			throw ApplicationException.getOne(this, e);
		}
		StringBuilder out = new StringBuilder("<select name=\"").append(params.get("formName")).append("\">");
		for (int i = 0; i < formats.getLength(); i++) {
			String format = ResponseUtils.filter(formats.item(i).getTextContent());
			out.append("<option value=\"").append(format).append(format.equals(params.get("value")) ? "\" selected>" : "\">")
					.append(format).append("</option>");
		}
		return out.append("</select>").toString();
	}
}
