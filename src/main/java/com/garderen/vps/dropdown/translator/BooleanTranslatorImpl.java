/*
 * Turns a stored boolean-like attribute value into display text. translateValue first decides
 * whether the value is true or false. getTrueTranslatedValue or getFalseTranslatedValue then asks
 * getMiscProperty for the text configured under /properties/translator/value in the widget's misc
 * XML. When that text is absent or blank they fall back to "Yes" or "No". getMiscProperty builds a
 * new widget for the attribute definition on every call, so each translated value costs one widget
 * creation, and headers pass through unchanged.
 */
package com.garderen.vps.dropdown.translator;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.as.ui.common.widgets.WidgetFactory;
import com.garderen.vps.dropdown.utility.MiscUtility;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.translator.ITranslator;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BooleanTranslatorImpl implements ITranslator, Serializable {

    protected Log log = LogFactory.getLog(BooleanTranslatorImpl.class);

    public BooleanTranslatorImpl() { }

    /**
     * @see com.garderen.wcm.widgets.translator.ITranslator#translateHeader(com.garderen.as.client.common.AttributeDefinitionData, java.lang.String)
     */
    public String translateHeader(AttributeDefinitionData add, String originalVal) throws AuthorizationException, ValidationException, ApplicationException {
        return originalVal;
    }

    /**
     * @see com.garderen.wcm.widgets.translator.ITranslator#translateValue(com.garderen.as.client.common.AttributeDefinitionData, java.lang.String)
     */
    public String translateValue(AttributeDefinitionData add, String originalVal) throws AuthorizationException, ValidationException, ApplicationException {

        boolean returnTrue = false;

        // Null and empty input skip the check and stay false, so they translate to the false text.
        if (originalVal != null && originalVal.length() != 0) {

            // Matching ignores case but not whitespace: "yes" and "1" count as true, while " Y" or
            // "on" fall to false.
            if (originalVal.equalsIgnoreCase("Y")
                    || originalVal.equalsIgnoreCase("YES")
                    || originalVal.equalsIgnoreCase("T")
                    || originalVal.equalsIgnoreCase("TRUE")
                    || originalVal.equalsIgnoreCase("1")) {

                returnTrue = true;

            } else {

                returnTrue = false;

            }

        }

        if (returnTrue) {

            log.debug("return TRUE value");

            return getTrueTranslatedValue(add);

        } else {

            log.debug("return FALSE value");

            return getFalseTranslatedValue(add);
        }

    }

    /**
     * XPath expressions evaluated against the widget's misc XML; text() selects the configured
     * display string.
     */
    public static final String MISC_XPATH_TRUEVALUE = "/properties/translator/value/true/text()";

    public static final String MISC_XPATH_FALSEVALUE = "/properties/translator/value/false/text()";

    String getTrueTranslatedValue(AttributeDefinitionData add) throws ApplicationException {

        String toReturn = getMiscProperty(add, MISC_XPATH_TRUEVALUE);

        // A value made only of whitespace counts as unset, so "  " in the misc falls back to the
        // default.
        if (toReturn != null && toReturn.trim().length() > 0) return toReturn;

        return "Yes";

    }

    String getFalseTranslatedValue(AttributeDefinitionData add) throws ApplicationException {

        String toReturn = getMiscProperty(add, MISC_XPATH_FALSEVALUE);

        if (toReturn != null && toReturn.trim().length() > 0) return toReturn;

        return "No";

    }

    /**
     * Returns null when no widget is created, the first widget is not a WCMBaseTransformingWidget,
     * the misc is null or the XPath yields nothing, so that callers apply their own defaults.
     */
    protected String getMiscProperty(AttributeDefinitionData add, String xPath) throws ApplicationException {

        log.debug("getTranslator");

        AttributeDefinitionData[] adds = new AttributeDefinitionData[1];

        adds[0] = add;

        // The factory takes an array, so the single definition is wrapped in a one-element array
        // and only the first widget is inspected.
        TransformingWidget[] transformingWidget = WidgetFactory.createWidgets(adds);

        if (transformingWidget != null && transformingWidget.length > 0) {

            log.debug("got transforming widget");

            if ((Object) transformingWidget[0] instanceof WCMBaseTransformingWidget) {

                String misc = ((WCMBaseTransformingWidget) (Object) transformingWidget[0]).getBaseWidget().getMiscValue();

                String property = null;

                if (misc != null) {

                    log.debug("misc not null");

                    property = MiscUtility.getXpathValue(misc, xPath);

                    if (property != null && property.length() > 0) {

                        log.debug("got property " + xPath + " : " + property);

                        return property;

                    }

                }

            }

        }

        log.debug("return RelatorKeyTranslatorImpl");

        return null;

    }

}
