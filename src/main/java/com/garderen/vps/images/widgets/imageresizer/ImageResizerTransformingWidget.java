/*
 * Prepares the editing parameters for an image resizer field from the master image field that it
 * refers to. When the body is initialized, it searches the widgets of the same relation on the
 * current property page for the one whose attribute name equals this widget's "attribute"
 * property. If that widget is an image widget, its image size, its shrinkability, its file id and
 * this widget's target size are added to the parameter map.
 */
package com.garderen.vps.images.widgets.imageresizer;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.vps.images.utils.ImageResizer;
import com.garderen.vps.images.widgets.image.ImageTransformingWidget;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ImageResizerTransformingWidget extends ImageTransformingWidget {

    public ImageResizerTransformingWidget(AttributeDefinitionData add) {
        super(add);
    }    


    /**
     * The superclass parameters are set first, so any entry added below with the same key replaces
     * the superclass value.
     */
    protected void initializeParameters(Map paramMap, boolean head, Locale locale) throws ValidationException, AuthorizationException, ApplicationException {

        super.initializeParameters(paramMap, head, locale);
                
        // When head is true, nothing is added beyond the superclass parameters.
        if (!head) {
            String masterAttribute = getWidgetProperty("attribute");
            
            PropertyPage page = PropertyUtils.getPropertyPage(_request);   

            IWidget masterTransformingWidget = null;     

            // Without a property page no master can be found, and then none of the keys below are
            // added.
            if (page != null) {
                // Get the widget manager of the page
                WidgetManager widgets = (WidgetManager) page.getAttribute("vignette.coe.Widgets");      
            
                // Only widgets found for this field's parent relation data are candidates, so a
                // master attribute held elsewhere is never matched.
                RelationData rd = (RelationData) (Object) _data.getParentData();
                IWidget[] widgetArray = widgets.findWidgetsByRelation(rd);
                for (int x = 0; x < widgetArray.length; x++) {
                    IWidget currWidget = widgetArray[x];
                    AttributeDefinitionData add = currWidget.getAttributeDefinitionData();                  
                    // The first widget whose attribute name matches is taken; a name that matches
                    // no widget leaves the master null.
                    if (add.getName().equals(masterAttribute)) {                    
                        masterTransformingWidget = currWidget;
                        break;
                    }
                }
            }

            // A matching widget that is not an image widget is ignored, just like a missing one.
            if (masterTransformingWidget != null && masterTransformingWidget instanceof ImageTransformingWidget) {
                HashMap masterInfo = ((ImageTransformingWidget)masterTransformingWidget).getImageInfo(false);      
                String masterVcmId = ((ImageTransformingWidget)masterTransformingWidget).getFileId();
            
                if (masterInfo != null) {
                    String masterImgWidth = (String)masterInfo.get("width");
                    String masterImgHeight = (String)masterInfo.get("height");
                    String masterMimeType = (String)masterInfo.get("mimetype");
                    ImageResizer ir = new ImageResizer();
                    // Shrinkability comes from the master's mime type, the same test the save
                    // listener applies before it creates a scaled copy, and it is passed on as
                    // "true" or "false".
                    boolean canShrink = ir.canShrink(masterMimeType);
                    String szCanShrink = Boolean.toString(canShrink);
 
                    paramMap.put("masterImgWidth", masterImgWidth);
                    paramMap.put("masterImgHeight", masterImgHeight);
                    paramMap.put("masterCanShrink", szCanShrink);
                }
            
                if (masterVcmId != null) {
                    paramMap.put("masterId", masterVcmId);
                }
                
                // The target size is passed only when a master image widget was found, even if
                // that widget's image info was null.
                paramMap.put("maxWidth", getWidgetProperty("width"));
                paramMap.put("maxHeight", getWidgetProperty("height"));
            
            }
        }
	}

}
