package com.garderen.vps.dropdown.referencedata;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.vps.dropdown.option.Option;
import com.garderen.vps.dropdown.utility.MiscUtility;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.widgets.base.referencedata.IReferenceData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractReferenceDataImpl implements IReferenceData {

	// The default document element
	public static final String DOC_ELEMENT = "selection";
	// The element for a row
	public static final String ROW_ELEMENT = "option";
	// option-child element for the value
	public static final String VALUE_ELEMENT = "value";
	// option-child element for the name
	public static final String NAME_ELEMENT = "name";

	private Map context = null;

	protected Log log = LogFactory.getLog(AbstractReferenceDataImpl.class.getName());

	/**
	 * Returns a map of context values.
	 * 
	 * @return Map
	 */
	public Map getContext() {
		if (context == null) setContext(new HashMap());
		return context;
	}

	/**
	 * Sets the context.
	 * 
	 * @param context The context to set
	 */
	public void setContext(Map context) {
		this.context = context;
	}

	/**
	 * 
	 * @see com.garderen.wcm.widgets.base.referencedata.IReferenceData#getReferenceData(java.util.Map)
	 */
	public abstract Object getReferenceData(Map params) throws ApplicationException;

	/**
	 * Processes a Map and returns the result as option elements inside a selection element.
	 * 
	 * @param map
	 * @return the xml string
	 */
	protected String mapToXml(Map map) {
		if (log.isDebugEnabled()) {
			log.debug("getLocaleMap, map size=" + map.size());
		}
		StringBuffer xmlData = new StringBuffer();

		xmlData.append(elementOpen(DOC_ELEMENT));
		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			// Retrieving key, could result null
			String keyObject = (String) it.next();
			String key = (keyObject == null ? "null" : keyObject);
			// Retrieving value, could result in null or an object
			// If it's an Option, then take the displayName
			Object nameObject = map.get(key);
			String name = key;
			if (nameObject instanceof Option) {
				name = ((Option) nameObject).getDisplayName();
			} else
				name = (nameObject == null) ? key : nameObject.toString();
			// Now append it to the buffer
			xmlData.append(elementOpen(ROW_ELEMENT));
			xmlData.append(element(VALUE_ELEMENT, StringUtility.escapeHTML(key)));
			xmlData.append(element(NAME_ELEMENT, StringUtility.escapeHTML(name)));
			// Close the option tag
			xmlData.append(elementClose(ROW_ELEMENT));
		}
		xmlData.append(elementClose(DOC_ELEMENT));
		if (log.isDebugEnabled()) {
			log.debug("xmlData=" + xmlData.toString());
		}

		return xmlData.toString();
	}

	/**
	 * Processes a List and returns the result as option elements inside a selection element. The list can contain a list of
	 * KeyValuePair objects or a list of Option objects.
	 * 
	 * @param list
	 * @return the xml string
	 */
	protected String listToXml(List list) {
		StringBuffer xmlData = new StringBuffer();

		xmlData.append(elementOpen(DOC_ELEMENT));
		// do we have a list?
		if (list != null && list.size() > 0) {
			if (log.isDebugEnabled()) {
				log.debug("getList, list size=" + list.size());
			}

			Iterator it = list.iterator();
			while (it.hasNext()) {
				Object next = it.next();

				if (next instanceof KeyValuePair) {
					KeyValuePair kv = ((KeyValuePair) next);

					// Retrieving key, could result null
					Object keyObject = kv.getKey();
					String key = (keyObject == null ? "null" : keyObject.toString());
					// Retrieving value, could result in null
					Object nameObject = kv.getValue();
					String name = (nameObject == null) ? key : nameObject.toString();
					// Now append it to the buffer
					xmlData.append(elementOpen(ROW_ELEMENT));
					xmlData.append(element(VALUE_ELEMENT, StringUtility.escapeHTML(key)));
					xmlData.append(element(NAME_ELEMENT, StringUtility.escapeHTML(name)));
					// Close the option tag
					xmlData.append(elementClose(ROW_ELEMENT));
				} else if (next instanceof Option) {
					Option op = (Option) next;
					xmlData.append(elementOpen(ROW_ELEMENT));
					xmlData.append(element(VALUE_ELEMENT, StringUtility.escapeHTML(op.getValue())));
					xmlData.append(element(NAME_ELEMENT, StringUtility.escapeHTML(op.getDisplayName())));
					// Close the option tag
					xmlData.append(elementClose(ROW_ELEMENT));
				}
			}
		}
		xmlData.append(elementClose(DOC_ELEMENT));
		if (log.isDebugEnabled()) {
			log.debug("xmlData=" + xmlData.toString());
		}

		return xmlData.toString();
	}

	// Helper method for the element
	private String element(String name, String text) {
		return (elementOpen(name) + text + elementClose(name));
	}

	// Helper method for opening tags
	private String elementOpen(String name) {
		return "<" + name + ">";
	}

	// Helper method for closing tags
	private String elementClose(String name) {
		return "</" + name + ">";
	}

	/**
	 * This MiscUtility is used to get Misc properties.
	 */
	private MiscUtility mscu = null;

	public String getMiscProperty(String xpath) throws ApplicationException {
		if (mscu == null) mscu = new MiscUtility(getContext());
		return mscu.getMiscProperty(xpath);
	}

	/**
	 * The <code>KeyValuePair</code> is an internal API class that represents a key-value pair.
	 */
	protected class KeyValuePair {
		Object key = null;
		Object value = null;

		public KeyValuePair(Object k, Object v) {
			key = k;
			value = v;
		}

		/**
		 * Gets the key.
		 * 
		 * @return the key
		 */
		public Object getKey() {
			return key;
		}

		/**
		 * Sets the key.
		 * 
		 * @param key the key to set
		 */
		public void setKey(Object key) {
			this.key = key;
		}

		/**
		 * Gets the value.
		 * 
		 * @return the value
		 */
		public Object getValue() {
			return value;
		}

		/**
		 * Sets the value.
		 * 
		 * @param value the value to set
		 */
		public void setValue(Object value) {
			this.value = value;
		}
	}
}
