package com.garderen.vps.dropdown.utility;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.util.VCMUtils;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;
import com.garderen.wcm.xml.XMLUtils;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class provides utilities related to retrieval of data from Misc fields.
 * Information is persisted in
 * the Misc XML as name/value pairs and may be retrieved via XPath calls.
 */
public class MiscUtility {

    /**
     * Shared by all instances and the static methods.
     */
    static Log log = LogFactory.getLog(MiscUtility.class);

    private String miscData = null;


    /**
     * Populates the contents of the Misc field from the context and internally stores it for use with later calls. If you 
     * call this constructor to cache the misc data, be sure to call getMiscProperty(String) and not the
     * static form of the method.
     * @param context
     * @throws ApplicationException
     */
    public MiscUtility(Map context) throws ApplicationException {
        super();
        // Reads the misc field once. Later getMiscProperty(String) calls query this snapshot, not
        // the widget.
        miscData = MiscUtility.getMiscValue(context);
    }


    /**
     * Populates the contents of the Misc field from the widget and internally stores it for use with later calls.  If you 
     * call this constructor to cache the misc data, be sure to call getMiscProperty(String) and not the
     * static form of the method.
     * @param widget
     * @throws ApplicationException
     */
    public MiscUtility(WCMBaseWidget widget) throws ApplicationException {
        super();
        miscData = MiscUtility.getMiscValue(widget);
    }


    /**
     * Call this method if you instantiate this MiscUtility class.  This will look up the misc data from a pre-resolved source
     * @param xpath Path to the desired node, like "MiscXML/propertyName"
     * @return Value of the desired property, or null if it does not exist
     * @throws ApplicationException
     */
    public String getMiscProperty(String xpath) throws ApplicationException {
        // Uses the cached copy. An empty or null cache yields null, with a warning logged.
        return MiscUtility.getXpathValue(this.miscData, xpath);
    }


    /**
     * Obtains a string representation of the WCMBaseWidget's misc field. This method tries to get the widget via
     * CONTEXT_WIDGET and CONTEXT_TRANSFORMING_WIDGET, then calls the method that accepts WCMBaseWidget
     *
     * @param context
     * @return String Containing unescaped stored raw misc value
     * @throws ApplicationException
     */
    public static String getMiscValue(Map context) throws ApplicationException {
        // CONTEXT_WIDGET wins over CONTEXT_TRANSFORMING_WIDGET. A value of another type under
        // either key throws ClassCastException.
        WCMBaseWidget widget = (WCMBaseWidget) context.get("CONTEXT_WIDGET");
        if(widget == null) {
            log.debug("getMiscProperty, widget context CONTEXT_WIDGET was null");
            WCMBaseTransformingWidget baseTransformingWidget =
                (WCMBaseTransformingWidget) context.get("CONTEXT_TRANSFORMING_WIDGET");
            if(baseTransformingWidget != null) {
                widget = baseTransformingWidget.getBaseWidget();
                log.debug("getMiscProperty, context got widget from context CONTEXT_TRANSFORMING_WIDGET");
            } else {
                log.debug("getMiscProperty, widget context CONTEXT_TRANSFORMING_WIDGET was null");
            }
        } else {
            log.debug("getMiscProperty, context got widget from context CONTEXT_WIDGET");
        }
        // If neither key held a widget, widget is null here and the result is the empty string.
        return MiscUtility.getMiscValue(widget);
    }


    /**
     * Obtains a string representation of the WCMBaseWidget's misc field
     * @param widget
     * @return String Containing unescaped stored raw misc value
     * @throws ApplicationException
     */
    public static String getMiscValue(WCMBaseWidget widget) throws ApplicationException {
        // Can return "" for a null widget, null if the widget's misc value is null, or the value
        // unescaped.
        String miscData = "";
        if(widget != null) {
            miscData = widget.getMiscValue();
            // Blank values skip unescaping and are returned unchanged.
            if(miscData != null && miscData.trim().length() > 0) {
                miscData = StringUtility.unescapeHTML(miscData);
            }
        }
        return miscData;
    }


    /**
     * <b>Static form</b> (multi-data-source enabled)
     * Obtains a property from the Misc data of the current widget.
     * @param context
     * @param xpath Path to the desired node, like "MiscXML/propertyName"
     * @return Value of the desired property, or null if it does not exist
     * @throws ApplicationException
     **/
    public static String getMiscProperty(Map context, String xpath) throws ApplicationException {

        if(log.isDebugEnabled()) {
            log.debug("getMiscProperty, look for property=" + xpath);
        }

        // first, get the misc data of the widget
        String miscData = MiscUtility.getMiscValue(context);

        // The static form reads the widget's misc field again on every call, unlike the cached
        // instance form.
        return getXpathValue(miscData, xpath);
    }


    /**
     * Retrieves the value at the supplied xPath, which should already point to a node
     * @param miscData
     * @param xpath
     * @return the String value of the data
     * @throws ApplicationException
     */
    public static String getXpathValue(String miscData, String xpath) throws ApplicationException {

        String property = null;
        // Null or whitespace-only data never reaches XPath. The result is null and a warning is
        // logged.
        if(miscData != null && miscData.trim().length() > 0) {
            try {
                property = XMLUtils.getStringByXPath(miscData, xpath);
            } catch(Exception e) {
                // Any parsing or XPath failure is rethrown as ApplicationException with the
                // original as cause.
                throw VCMUtils.getApplicationException(null, e);
            }
        } else {
            log.warn("getMiscProperty, misc data was empty for this widget.");
        }
        if(log.isDebugEnabled()) {
            log.debug("getMiscProperty, property=" + xpath + ", value=" + property);
        }
        return property;
    }

}
