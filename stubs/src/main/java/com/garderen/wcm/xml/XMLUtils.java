// Stand-in for the CMS host: reads one value out of XML text by an XPath expression (javax.xml).
package com.garderen.wcm.xml;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLUtils {
	/** The XPath's string value in the document ("" when nothing matches). */
	public static String getStringByXPath(String xml, String xpath)
			throws ParserConfigurationException, SAXException, IOException, XPathExpressionException {
		org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		return XPathFactory.newInstance().newXPath().evaluate(xpath, doc);
	}
}
