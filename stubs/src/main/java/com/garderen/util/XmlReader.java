// Stand-in for the CMS host: parses XML text into a DOM document.
package com.garderen.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XmlReader {
	public static Document parseString(String xml) throws VgnException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			throw new VgnException(CustomerMsg.getMsgObject(e.getMessage()), e);
		}
	}
}
