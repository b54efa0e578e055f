// Stand-in for the CMS host: the templating engine's XSLT call, handed on to the JAXP transformer (xalan).
package com.garderen.ext.templating.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

public class XSLUtil {
	/** systemId is the stylesheet's URL, against which its includes and imports resolve. */
	public static void transform(Source xml, Source xsl, Result result, Map<String, Object> params, String systemId)
			throws TransformerException, MalformedURLException {
		xsl.setSystemId(new URL(systemId).toString());
		Transformer transformer = TransformerFactory.newInstance().newTransformer(xsl);
		for (Map.Entry<String, Object> e : params.entrySet()) {
			transformer.setParameter(e.getKey(), e.getValue());
		}
		transformer.transform(xml, result);
	}
}
