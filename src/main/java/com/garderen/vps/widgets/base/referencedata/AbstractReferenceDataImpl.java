/*
 * Base for reference-data providers that turn value/name pairs into a small XML selection document
 * of the form <selection><option><value>..</value><name>..</name></option>...</selection>. A
 * subclass implements getReferenceData, stores the caller's context map through setContext, and
 * may then call getMiscProperty to read settings by XPath from the misc XML of the widget held in
 * that context. List-shaped results, wrapped as KeyValuePair objects, go through listToXml, while
 * mapToXml serves map-shaped data. The element helpers build tags by plain string concatenation
 * and escape only the element text.
 */
package com.garderen.vps.widgets.base.referencedata;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.util.VCMUtils;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;
import com.garderen.wcm.widgets.base.referencedata.IReferenceData;
import com.garderen.wcm.xml.XMLUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractReferenceDataImpl implements IReferenceData
{
    /**
     * These element names are shared by mapToXml and listToXml, so both produce the same document
     * shape; EmptyReferenceDataImpl writes the same root name as a literal.
     */
    public static final String DOC_ELEMENT = "selection";
    public static final String ROW_ELEMENT = "option";
    public static final String VALUE_ELEMENT = "value";
    public static final String NAME_ELEMENT = "name";
    /**
     * Context map set by the caller through setContext; getMiscProperty reads the widget entries
     * from it, so it must be set before that call for any setting to be found.
     */
    private Map context = null;

    // log using commons logging
    protected Log log = LogFactory.getLog(AbstractReferenceDataImpl.class.getName());

    /**
     * @return Returns the context.
     */
    public Map getContext()
    {
        // Lazily creates an empty HashMap so callers never receive null; with that empty map
        // getMiscProperty finds no widget and returns null.
        if (context == null)
        {
            setContext(new HashMap());
        }
        return context;
    }
    /**
     * @param context
     *            The context to set.
     */
    public void setContext(Map context)
    {
        // Stores the reference as given, so later changes the caller makes to the same map are
        // seen here.
        this.context = context;
    }

    /**
     * Not fully implemented. See subclasses for fixed solutions.
     */
    @Override
    public abstract Object getReferenceData(Map context) throws ApplicationException;

    /**
     * Generate xml elements from key, value pair for HashMap objects.
     * 
     * @param map
     * @return xml string
     */
    protected String mapToXml(Map map)
    {
        // Output order follows the map's own key iteration order, so a HashMap gives no fixed
        // option order.
        if (log.isDebugEnabled())
        {
            log.debug("getLocaleMap, map size=" + map.size());
        }
        StringBuffer xmlData = new StringBuffer();
        // add root element
        xmlData.append(elementOpen(DOC_ELEMENT));
        // add row elements
        Iterator it = map.keySet().iterator();
        while (it.hasNext())
        {
            Object keyObject = it.next();
            // A null key is written as the text "null"; any other key must be a String, otherwise
            // the cast throws ClassCastException.
            String key = (keyObject == null ? "null" : (String) keyObject);
            Object nameObject = map.get(key);
            // A missing or null value falls back to the key as the display name, e.g. {"DE" ->
            // null} gives <value>DE</value><name>DE</name>.
            String name = (nameObject == null ? key : nameObject.toString());
            xmlData.append(elementOpen(ROW_ELEMENT));
            xmlData.append(element(VALUE_ELEMENT, key));
            xmlData.append(element(NAME_ELEMENT, name));
            xmlData.append(elementClose(ROW_ELEMENT));
        }
        xmlData.append(elementClose(DOC_ELEMENT));

        if (log.isDebugEnabled())
        {
            log.debug("xmlData=" + xmlData.toString());
        }
        return xmlData.toString();
    }

    /**
     * Generate xml elements from KeyValuePair for List objects.
     * 
     * @param list
     * @return xml string
     */
    protected String listToXml(List list)
    {
        // A null or empty list still yields a well-formed root, "<selection></selection>";
        // SQLParamReferenceDataImpl relies on this after a failed query.
        StringBuffer xmlData = new StringBuffer();
        // add root element
        xmlData.append(elementOpen(DOC_ELEMENT));
        // add row elements
        if (list != null && list.size() > 0)
        {
            if (log.isDebugEnabled())
            {
                log.debug("getList, list size=" + list.size());
            }
            Iterator it = list.iterator();
            while (it.hasNext())
            {
                // Every element must be a KeyValuePair; key and value may be any object and are
                // rendered through toString, e.g. the pair ("A", "Alpha") becomes
                // <option><value>A</value><name>Alpha</name></option>.
                KeyValuePair kv = (KeyValuePair) it.next();
                Object keyObject = kv.getKey();
                String key = (keyObject == null ? "null" : keyObject.toString());
                Object nameObject = kv.getValue();
                // Same fallback as mapToXml: a null value shows the key as the name.
                String name = (nameObject == null ? key : nameObject.toString());
                xmlData.append(elementOpen(ROW_ELEMENT));
                xmlData.append(element(VALUE_ELEMENT, key));
                xmlData.append(element(NAME_ELEMENT, name));
                xmlData.append(elementClose(ROW_ELEMENT));
            }
        }
        xmlData.append(elementClose(DOC_ELEMENT));

        if (log.isDebugEnabled())
        {
            log.debug("xmlData=" + xmlData.toString());
        }
        return xmlData.toString();
    }

    /**
     * Generate tagname element.
     * 
     * @param name
     * @param text
     * @return tag string
     */
    private String element(String name, String text)
    {
        // Only the text is escaped; the tag name is inserted raw, so callers pass the fixed
        // element-name constants.
        return elementOpen(name) + escapeText(text) + elementClose(name);
    }

    /**
     * Escape characters that are not allowed as element text.
     * 
     * @param text
     * @return escaped text
     */
    private String escapeText(String text)
    {
        if (text == null)
        {
            return null;
        }
        // The ampersand is replaced first so the ampersands introduced by &lt; and &gt; are not
        // escaped a second time; e.g. "a<b&c" becomes "a&lt;b&amp;c". Quotes are left as they are
        // because the text is only ever placed between tags, never in an attribute.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Open tagname element.
     * 
     * @param name
     * @return tag string
     */
    private String elementOpen(String name)
    {
        return "<" + name + ">";
    }

    /**
     * Close tagname element.
     * 
     * @param name
     * @return
     */
    private String elementClose(String name)
    {
        return "</" + name + ">";
    }

    /**
     * Retrieve value from Misc Properties.
     * 
     * @param xpath
     * @return
     */
    public String getMiscProperty(String xpath) throws ApplicationException
    {
        // Returns null without throwing when no widget is in the context or its misc value is
        // blank, and logs a warning in those cases; only a failure while parsing or evaluating the
        // XPath is thrown, wrapped by VCMUtils.getApplicationException.
        String property = null;
        if (log.isDebugEnabled())
        {
            log.debug("getMiscProperty, look for property=" + xpath);
        }
        // first try the plain widget context
        WCMBaseWidget widget = (WCMBaseWidget) getContext().get("CONTEXT_WIDGET");
        // The widget is looked up under "CONTEXT_WIDGET" first; "CONTEXT_TRANSFORMING_WIDGET" is
        // tried only when that entry is absent, and its base widget is used. A value of another
        // type under either key fails the cast.
        if (widget == null)
        {
            log.debug("getMiscProperty, widget context CONTEXT_WIDGET was null");
            // try the transforming widget context
            WCMBaseTransformingWidget baseTransformingWidget =
                (WCMBaseTransformingWidget) getContext().get("CONTEXT_TRANSFORMING_WIDGET");
            if (baseTransformingWidget != null)
            {
                widget = baseTransformingWidget.getBaseWidget();
                log.debug("getMiscProperty, context got widget from context CONTEXT_TRANSFORMING_WIDGET");
            }
            else
            {
                log.debug("getMiscProperty, widget context CONTEXT_TRANSFORMING_WIDGET was null");
            }
        }
        else
        {
            log.debug("getMiscProperty, context got widget from context CONTEXT_WIDGET");
        }
        if (widget != null)
        {
            String miscData = widget.getMiscValue();
            if (miscData != null && miscData.trim().length() > 0)
            {
                // The stored misc value goes through StringUtility.unescapeHTML before parsing, so
                // settings saved with escaped markup are still read as XML.
                miscData = StringUtility.unescapeHTML(miscData);
                try
                {
                    // The xpath selects a text node, e.g. "/properties/sql/select/text()" against
                    // <properties><sql><select>select A,B from T</select></sql></properties>
                    // yields "select A,B from T".
                    property = XMLUtils.getStringByXPath(miscData, xpath);
                }
                catch (Exception e)
                {
                    throw VCMUtils.getApplicationException(null, e);
                }
            }
            else
            {
                log.warn("getMiscProperty, misc data was empty for this widget.");
            }
        }
        else
        {
            log.warn("getMiscProperty, widget not found in context.");
        }
        if (log.isDebugEnabled())
        {
            log.debug("getMiscProperty, property=" + xpath + ", value=" + property);
        }
        return property;
    }

    /**
     * Inner class to hold key value pair
     */
    protected class KeyValuePair
    {
        /**
         * The key renders as the option value and the value as its display name in listToXml;
         * either may be null. As a non-static inner class, each pair can only be created from an
         * instance of the enclosing provider.
         */
        Object key = null;
        Object value = null;

        public KeyValuePair(Object key, Object value)
        {
            this.key = key;
            this.value = value;
        }
        /**
         * @return Returns the key.
         */
        public Object getKey()
        {
            return key;
        }
        /**
         * @param key
         *            The key to set.
         */
        public void setKey(Object key)
        {
            this.key = key;
        }
        /**
         * @return Returns the value.
         */
        public Object getValue()
        {
            return value;
        }
        /**
         * @param value
         *            The value to set.
         */
        public void setValue(Object value)
        {
            this.value = value;
        }
    }

}
