/*
 * Renders the associated link widget for render and preview by adding a lddXmlName entry to the
 * parameter map after the base class has filled it. The name comes from the lddXmlName element in
 * the widget's data string when that element names an existing content type; otherwise it is
 * AssocLinkWidget.DEFAULT_LDD_XML_NAME. The result is cached in the instance.
 */
package com.garderen.widgets.inline;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.common.widgets.TransformingWidget;

import java.util.Locale;
import java.util.Map;

public class AssocLinkTransformingWidget extends TransformingWidget
{

    /**
     * Constructor.
     */
    public AssocLinkTransformingWidget(AttributeDefinitionData data) {
        super(data);
    }

    /**
     * Adds interested event listeners.
     */
    protected void configureSubmitEventListener()
    {
        // Submission is handled by an InlineTagSubmitListener, the same listener
        // EphoxInlineTagTransformingWidget registers.
        addSubmitEventListener(new InlineTagSubmitListener());
    }

    /**
     * Initialize parameters to be used by TransformingWidget.
     */
    private String lddXmlName = null;
    @Override
    protected void initializeParameters(
            Map params_,
            boolean aRepeating,
            Locale locale_)
            throws AuthorizationException, ValidationException, ApplicationException {
        super.initializeParameters(
                params_,
                aRepeating,
                locale_);
        String xmlString = getData();

        // Parsing runs only while the field is null, so after the first call the cached name,
        // whether default or parsed, is reused.
        if (lddXmlName == null) {
            // If lddXmlName hasn't been loaded from data yet, try to get it.
            lddXmlName = AssocLinkWidget.DEFAULT_LDD_XML_NAME;
            String startTag = "<lddXmlName>";
            String endTag = "</lddXmlName>";
            // Example: for data "<lddXmlName>Foo</lddXmlName>", start becomes 0 + 12 = 12 and end
            // is 15, so value is "Foo". It replaces the default only if ContentType.findByName
            // returns a type.
            int start = xmlString.indexOf(startTag);
            start += startTag.length();
            int end = xmlString.indexOf(endTag);
            if (start > 0 && end > start) {
                String value = xmlString.substring(start, end);
                ContentType ct = ContentType.findByName(value);
                if (ct != null) {
                    // Replace value obtained from the attribute only when it is a valid content type. 
                    lddXmlName = value;
                }
            }
        }
        params_.put("lddXmlName", lddXmlName);
    }

}
