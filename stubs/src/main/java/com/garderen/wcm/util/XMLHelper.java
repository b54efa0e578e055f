// Stand-in for the CMS host: re-indents XML text for display; text that is not XML comes back unchanged.
package com.garderen.wcm.util;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XMLHelper {
	public static String xmlReformat(String xml) {
		if (xml == null) {
			return null;
		}
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			StringWriter out = new StringWriter();
			t.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
			return out.toString();
		} catch (TransformerException e) {
			return xml;
		}
	}
}
