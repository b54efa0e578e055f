// Stand-in for the CMS host: parses XML text or a stream into a DOM document (javax.xml).
package com.garderen.as.ui.cm.ctm.shared.util.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Both overloads share one parse that builds a new factory each call, setting only namespace
 * awareness.
 */
public class XMLUtils {
	public static Document parse(String xml, boolean namespaceAware) throws IOException, SAXException, ParserConfigurationException {
		return parse(new InputSource(new StringReader(xml)), namespaceAware);
	}

	public static Document parse(InputStream in, boolean namespaceAware) throws IOException, SAXException, ParserConfigurationException {
		return parse(new InputSource(in), namespaceAware);
	}

	private static Document parse(InputSource source, boolean namespaceAware) throws IOException, SAXException, ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(namespaceAware);
		return factory.newDocumentBuilder().parse(source);
	}
}
