package com.garderen.vps.dropdown.option;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.vps.dropdown.utility.RuntimeContentInstanceUtility;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * <H3>Description</H3>
 *
 * This class will parse a submitted XML string and retrieve the values for all
 * the parameters. A dropdown definition can have any number of <param>
 * statements.
 * <P>
 *
 */
public class OptionRetrievalParamHelper {

	private List params = new ArrayList();
	private String classOverride = null;

	/**
	 * Any load or parse failure, including malformed XML, is turned into a ServletException.
	 */
	public OptionRetrievalParamHelper(String xml) throws ServletException {
		try {
			load(xml);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServletException("Failed to load/parse data", e);
		}
	}

	protected void load(String xml) throws Exception {
		InputSource is = new InputSource(new StringReader(xml));
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities or DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document xmldoc = factory.newDocumentBuilder().parse(is);

		// First get the classoverride
		NodeList classoverrideNode = xmldoc.getElementsByTagName("classoverride");
		Class classoverride = null;
		if (classoverrideNode.getLength() > 0) {
			// Only the first classoverride element is used. An empty element has no text child, so
			// the read fails and the constructor reports a ServletException.
			classOverride = classoverrideNode.item(0).getFirstChild().getNodeValue();
		}

		NodeList params = xmldoc.getElementsByTagName("param");
		int cnt = params.getLength();
		for (int i = 0; i < cnt; i++) {
			Node param = params.item(i);
			// Only param elements directly under a dropdown element are read; param elements
			// anywhere else are ignored.
			if (param.getParentNode().getNodeName().equalsIgnoreCase("dropdown")) {
				getParams(param);
			}
		}
	}

	protected void getParams(Node a_param) {
		NodeList param_childs = a_param.getChildNodes();
		String name = null;
		String attribute = null;
		String string = null;

		int cnt = param_childs.getLength();
		for (int i = 0; i < cnt; i++) {
			Node a_child = param_childs.item(i);
			// Child names are matched without regard to case. A repeated child overwrites the
			// earlier one, a missing child leaves its field null, and an empty child fails the
			// whole load.
			if (a_child.getNodeName().equalsIgnoreCase("name")) {
				name = a_child.getFirstChild().getNodeValue();
			} else if (a_child.getNodeName().equalsIgnoreCase("attribute")) {
				attribute = a_child.getFirstChild().getNodeValue();
			} else if (a_child.getNodeName().equalsIgnoreCase("string")) {
				string = a_child.getFirstChild().getNodeValue();
			}
		}
		System.out.println("Param [" + name + "] [" + attribute + "] [" + string + "]");
		// A param is stored even when it has no name; getParamsAsProperties drops it later.
		params.add(new OptionRetrievalParam(name, attribute, string));
	}

	/**
	 * Return the <param> content as list of OptionRetrievalParam objects.
	 *
	 * @return The parameters.
	 */
	public List getParamsAsList() {
		// Returns the internal list itself, so changes made by callers affect this helper.
		return params;
	}

	/**
	 * Return the <param> content as ready to go Properties Object. The values
	 * will be interpreted and adjusted to either be replached by the cotnent
	 * instancesvalue or the fixed string.
	 * <P>
	 *
	 * @param context The Jobs context map.
	 * @return The properties object to be passe to the option retrival method.
	 * @throws ApplicationException When querying for the current content
	 *         instance fails.
	 */
	public Properties getParamsAsProperties(Map context) throws ApplicationException {
		Properties prop = new Properties();
		Iterator p = params.iterator();
		ContentInstance runtimeCi = null;

		// Iterate all provided parameters
		while (p.hasNext()) {

			OptionRetrievalParam par = (OptionRetrievalParam) p.next();
			String p_name = par.getName();
			String p_attr = par.getValueAttribute();
			String p_str = par.getValueString();

			// Ignore missing properties
			if (p_name == null) {
				// A later param with the same name overwrites the earlier value in the Properties.
				continue;
			}

			// Tread Attribue reference if it applies
			if ((p_attr != null) && (p_str == null)) {

				// Load the runtimeCi if required
				if (runtimeCi == null) {
					// The content instance is fetched at most once, and only when some param
					// refers to an attribute.
					runtimeCi = RuntimeContentInstanceUtility.getContentInstance(context);
				}

				// Set the value
				Object v = runtimeCi.getAttributeValue(p_attr);
				if (v == null) {
					// A missing attribute value still sets the property, as an empty string.
					v = new String("");
				}
				prop.setProperty(p_name, v.toString());
			}
			// Tread the string value if provided
			else if ((p_attr == null) && (p_str != null)) {
				// A param that sets both an attribute and a string, or neither, adds no property.
				prop.setProperty(p_name, p_str);
			}
		}

		return prop;
	}

	/**
	 * getClassOverride
	 * 
	 * @return The classoverride if provided otherwise null.
	 */
	public String getClassOverride() {
		return classOverride;
	}

}
