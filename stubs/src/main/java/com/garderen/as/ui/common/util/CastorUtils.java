// Stand-in for the CMS host: reads a bean from XML, each child element of the root giving a text property.
package com.garderen.as.ui.common.util;

import com.garderen.as.client.exception.ApplicationException;

import java.io.StringReader;
import java.lang.reflect.Method;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class CastorUtils {
	public static Object getObject(Class beanClass, String xml) throws ApplicationException {
		try {
			Object bean = beanClass.getDeclaredConstructor().newInstance();
			Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				String name = n.getNodeName();
				try {
					Method setter = beanClass.getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), String.class);
					setter.invoke(bean, n.getTextContent());
				} catch (NoSuchMethodException e) {
					// an element the bean has no property for is skipped
				}
			}
			return bean;
		} catch (Exception e) {
			throw ApplicationException.getOne(CastorUtils.class, e);
		}
	}
}
