/*
 * Prepares render/preview parameters for the EditLive-based inline tag widget. After the base
 * class fills the parameter map, it makes sure the widget data map has non-empty lddXmlName and
 * iddXmlName entries, then copies the whole data map into the parameters.
 */
package com.garderen.widgets.inline;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.wcmeditlive.WCMEditLiveTransformingWidget;

import java.util.Locale;
import java.util.Map;

public class EphoxInlineTagTransformingWidget extends WCMEditLiveTransformingWidget
{

    /**
     * Constructor.
     */
    public EphoxInlineTagTransformingWidget(AttributeDefinitionData data) {
        super(data);
    }

    /**
     * Initialize parameters to be used by TransformingWidget.
     */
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

        // Defaults are written into the widget data map itself, not only into params_, so the data
        // map keeps them after this call.
        Map dataMap = _data.getWidgetDataMap();
        // Example: a missing or empty lddXmlName becomes LinkDefinitionForm, and any other value
        // is left as it is; iddXmlName below gets ImageDefinitionForm by the same rule.
        if (!dataMap.containsKey("lddXmlName")) {
            dataMap.put("lddXmlName",
                "LinkDefinitionForm");
        } else {
            String lddName = (String) dataMap.get("lddXmlName");
            if (WidgetUtils.isEmpty(lddName)) {
                dataMap.put("lddXmlName",
                    "LinkDefinitionForm");
            }
        }
        if (!dataMap.containsKey("iddXmlName")) {
            dataMap.put("iddXmlName",
                "ImageDefinitionForm");
        } else {
            String iddName = (String) dataMap.get("iddXmlName");
            if (WidgetUtils.isEmpty(iddName)) {
                dataMap.put("iddXmlName",
                    "ImageDefinitionForm");
            }
        }
        // putAll runs last, so data map entries replace any parameter of the same name set by the
        // base class.
        params_.putAll(dataMap);
    }
    
    /**
     * Adds interested event listeners.
     */
    protected void configureSubmitEventListener()
    {
        // Submission is handled by an InlineTagSubmitListener.
        addSubmitEventListener(new InlineTagSubmitListener());
    }
}
