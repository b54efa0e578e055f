/*
 * Holds the editor-side settings of the static-file widget as five XML features, registered as
 * children in the constructor on top of what the image widget stores. The feature names match the
 * property names that VPSFileTransformingWidget reads from widget data. VPSFileWidgetPageService
 * fills them from the edit form, and getTransformingWidget hands the attribute data to the
 * renderer.
 */
package com.garderen.vps.widgets.vpsfile;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlBooleanFeature;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.vps.images.widgets.image.ImageWidget;

public class VPSFileWidget extends ImageWidget {

  private VCMXmlStringFeature alternateXSLT;
  private VCMXmlStringFeature defaultProjectSelectionClass;
  private VCMXmlBooleanFeature projectChangeAllowed;
  private VCMXmlBooleanFeature placementPathChangeAllowed;
  private VCMXmlBooleanFeature showPlacementPath;
  
  public String getAlternateXSLT() {
  	return (String) this.alternateXSLT.getString();
  }
  public void setAlternateXSLT(String value) {
    // Null is stored as the empty string, so this setter never leaves the feature holding null.
    if (value != null) this.alternateXSLT.setString(value);
    else this.alternateXSLT.setString("");
  }

  public String getDefaultProjectSelectionClass() {
  	return this.defaultProjectSelectionClass.getString();
  }
  public void setDefaultProjectSelectionClass(String value) {
  	if (value != null) defaultProjectSelectionClass.setString(value);
  	else defaultProjectSelectionClass.setString("");
  }

  /**
   * Falls back to FALSE only if the feature field is unset; the constructor assigns all five
   * feature fields, so a constructed widget never reaches this fallback.
   */
  public Boolean getProjectChangeAllowed() {
  	if (this.projectChangeAllowed != null) {
  		return projectChangeAllowed.getBoolean();
  	}
  	return Boolean.FALSE;
  }
  
  public void setProjectChangeAllowed(Boolean value) {
  	// The value is passed through unchanged, null included.
  	this.projectChangeAllowed.setBoolean(value);
  }
  
  public boolean isProjectChangeAllowed() {
  	boolean ret = false;
  	// When the feature holds no value, the result is false and the getter is never called.
  	if (this.projectChangeAllowed.hasValue()) {
  		ret = getProjectChangeAllowed();
  	}
  	return ret;
  }

  public Boolean getPlacementPathChangeAllowed() {
  	if (this.placementPathChangeAllowed != null) {
  		return placementPathChangeAllowed.getBoolean();
  	}
  	return Boolean.FALSE;
  }
  
  public void setPlacementPathChangeAllowed(Boolean value) {
  	this.placementPathChangeAllowed.setBoolean(value);
  }

  public boolean isShowPlacementPath() {
  	boolean ret = false;
  	if (showPlacementPath.hasValue()) {
  		ret = getShowPlacementPath();
  	}
  	return ret;
  }
  
  public Boolean getShowPlacementPath() {
  	if (this.showPlacementPath != null) {
  		return showPlacementPath.getBoolean();
  	}
  	return Boolean.FALSE;
  }
  
  public void setShowPlacementPath(Boolean value) {
  	this.showPlacementPath.setBoolean(value);
  }

  public boolean isPlacementPathChangeAllowed() {
  	boolean ret = false;
  	if (placementPathChangeAllowed.hasValue()) {
  		ret = getPlacementPathChangeAllowed();
  	}
  	return ret;
  }
  
  public VPSFileWidget() {
    super();
    // Each feature uses its name for both string arguments and the same short flag as the other
    // four.
    this.addChild(this.alternateXSLT = new VCMXmlStringFeature("alternateXSLT","alternateXSLT", (short) 3));
    this.addChild(this.defaultProjectSelectionClass = new VCMXmlStringFeature("defaultProjectSelectionClass","defaultProjectSelectionClass", (short) 3));
    this.addChild(this.projectChangeAllowed = new VCMXmlBooleanFeature("projectChangeAllowed", "projectChangeAllowed", (short)3));
    this.addChild(this.placementPathChangeAllowed = new VCMXmlBooleanFeature("placementPathChangeAllowed", "placementPathChangeAllowed", (short)3));
    this.addChild(this.showPlacementPath = new VCMXmlBooleanFeature("showPlacementPath","showPlacementPath",(short) 3));
    
  }

  /**
   * Edits made in the widget form go through this service, which sets the selector class and the
   * three flags above.
   */
  public VCMWidgetPageService getWidgetPageService() {
    return new VPSFileWidgetPageService();
  }

  /**
   * Returns the transforming widget for this widget.
   */
  public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
    // Builds a new instance on each call, so its cache of parsed properties starts empty each
    // time.
    return new VPSFileTransformingWidget(data);
  }
  
}
