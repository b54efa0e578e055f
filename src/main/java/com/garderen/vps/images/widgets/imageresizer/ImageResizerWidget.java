/*
 * Defines the image resizer field type with three string settings: target width, target height and
 * the name of the master image attribute. Each setting is held in a feature that is registered as
 * a child. The type supplies the page service that validates edits to these settings, and a
 * transforming widget for a given attribute definition.
 */
package com.garderen.vps.images.widgets.imageresizer;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMFileWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;

/**
 * ImageResizerListener recognises this field by a widget name that ends in this class's simple
 * name, so renaming the class changes which attributes it processes.
 */
public class ImageResizerWidget extends VCMFileWidget {
	
    public ImageResizerWidget() {
    	
        super();
        
        // ImageResizerListener reads these settings from the widget data under the names width,
        // height and attribute, so renaming a feature would stop it from finding them.
        width = new VCMXmlStringFeature("width", "width", (short) 3);
        addChild(width);
        
        height = new VCMXmlStringFeature("height", "height", (short) 3);
        addChild(height);
        
        attribute = new VCMXmlStringFeature("attribute", "attribute", (short) 3);
        addChild(attribute);   	
    }
	
    public String getWidth() {
        return width.getString();
    }
    
    public void setWidth(String paramString) {
        width.setString(paramString);
    }
    
    public String getHeight() {
        return height.getString();
    }
    
    public void setHeight(String paramString) {
        height.setString(paramString);
    }

    public String getAttribute() {
        return attribute.getString();
    }
    
    public void setAttribute(String paramString) {
        attribute.setString(paramString);
    }    
    
    public VCMWidgetPageService getWidgetPageService() {
        return new ImageResizerWidgetPageService();
    }
    
    public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
        return new ImageResizerTransformingWidget(data);
    }
    
    private VCMXmlStringFeature width;
    private VCMXmlStringFeature height;
    private VCMXmlStringFeature attribute;
    
}
