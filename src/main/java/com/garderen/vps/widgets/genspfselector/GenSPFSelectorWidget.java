/*
 * Holds the stored settings of a widget that lets an editor pick a service provider and, within
 * it, a root container and a logical container, and returns the page service and transforming
 * widget classes paired with it. The constructor registers ten string features as child features
 * of the element and starts each one at the empty string. Two plain fields carry the ids the user
 * has just picked. They are not registered features, so they last only until the page service
 * reads and clears them. The flag setters reduce any input to "true" or "false", and
 * getServiceProviders fills the provider choice lists.
 */
package com.garderen.vps.widgets.genspfselector;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.config.component.ServiceProviderComponent;
import com.garderen.as.ui.cm.ctm.shared.features.VCMFeatureException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMAbstractInputElement;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.as.ui.spf.IServiceProvider;
import com.garderen.util.CustomerMsg;

import java.util.ArrayList;

import org.w3c.dom.Node;

public class GenSPFSelectorWidget extends VCMAbstractInputElement {

  
  /**
   * Each of these is a child feature added in the constructor and is read or written only through
   * its getter and setter, which pass plain strings.
   */
  private VCMXmlStringFeature serviceProvider;
  private VCMXmlStringFeature rootPath;
  private VCMXmlStringFeature logicalPath;
  private VCMXmlStringFeature rootContainerId;
  private VCMXmlStringFeature logicalContainerId;

  /**
   * The three flag features hold "true" or "false" once their setters have run, but they start as
   * the empty string, so readers cannot assume one of the two values.
   */
  private VCMXmlStringFeature displayAssets;
  private VCMXmlStringFeature enableAssetSelection;
  private VCMXmlStringFeature enableContainerSelection;
  private VCMXmlStringFeature listTitle;
  private VCMXmlStringFeature displayName;

  /**
   * These hold the selection from the editing page. They are not child features, and the page
   * service resets them to "" after each edit. It treats a non-empty value as meaning a new root
   * or logical container was picked.
   */
  private String selectedRootId;
  private String selectedLogicalId;

  public Object build(Node node) throws VCMFeatureException {
    return super.build(node);
  }

  /**
   * @return String containing selected root id
   */
  public String getSelectedRootId() {
     return selectedRootId;
  }

  /**
   * @param selectedRootId
   */
  public void setSelectedRootId(String selectedRootId) {
    this.selectedRootId = selectedRootId;
  }

  /**
   * @return String containing selected logical id
   */
  public String getSelectedLogicalId() {
    return selectedLogicalId;
  }

  /**
   * @param selectedLogicalId
   */
  public void setSelectedLogicalId(String selectedLogicalId) {
    this.selectedLogicalId = selectedLogicalId;
  }

  /**
   * create sub features that will be persisted
   */
  public GenSPFSelectorWidget() {
    // The assignment inside addChild keeps a field reference to each child, so the getters and
    // setters act on the same object the element holds.
    addChild(serviceProvider = new VCMXmlStringFeature("serviceProvider", "serviceProvider", (short) 3));
    addChild(rootPath = new VCMXmlStringFeature("rootPath", "rootPath", (short) 3));
    addChild(logicalPath = new VCMXmlStringFeature("logicalPath", "logicalPath", (short) 3));
    addChild(rootContainerId = new VCMXmlStringFeature("rootContainerId", "rootContainerId", (short) 3));
    addChild(logicalContainerId = new VCMXmlStringFeature("logicalContainerId", "logicalContainerId", (short) 3));
    addChild(displayAssets = new VCMXmlStringFeature("displayAssets", "displayAssets", (short) 3));
    addChild(enableAssetSelection = new VCMXmlStringFeature("enableAssetSelection", "enableAssetSelection", (short) 3));
    addChild(enableContainerSelection = new VCMXmlStringFeature("enableContainerSelection", "enableContainerSelection", (short) 3));
    addChild(listTitle = new VCMXmlStringFeature("listTitle", "listTitle", (short) 3));
    addChild(displayName = new VCMXmlStringFeature("displayName", "displayName", (short) 3));

    //set recommended initial values at creation time
    serviceProvider.setString("");
    rootPath.setString("");
    logicalPath.setString("");
    rootContainerId.setString("");
    logicalContainerId.setString("");
    displayAssets.setString("");
    enableAssetSelection.setString("");
    enableContainerSelection.setString("");
    listTitle.setString("");
    displayName.setString("");
  }

  /**
   * @see com.garderen.as.ui.cm.ctm.shared.common.VCMElement#getWidgetPageService()
   */
  public VCMWidgetPageService getWidgetPageService() {
  	// A new page service is returned on each call; it keeps no fields of its own and works only on
  	// the widget passed to its edit method.
  	return new GenSPFSelectorWidgetPageService();
  }

  /**
   * @see com.garderen.as.ui.cm.ctm.shared.common.VCMElement#getTransformingWidget(com.garderen.as.client.common.AttributeDefinitionData)
   */
  public TransformingWidget getTransformingWidget(AttributeDefinitionData add) {
    return new GenSPFSelectorTransformingWidget(add);
  }

  /**
   * @return String containing serviceprovider class name.
   */
  public String getServiceProvider() {
    return serviceProvider.getString();
  }

  /**
   * sets the persisted service provider name
   */
  public void setServiceProvider(String serviceProvider) {
    this.serviceProvider.setString(serviceProvider);
  }

    public String getRootPath() {
    return rootPath.getString();
  }

  public void setRootPath(String rootPath) {
    this.rootPath.setString(rootPath);
  }

  public String getRootContainerId() {
    return rootContainerId.getString();
  }

  public void setRootContainerId(String rootContainerId) {
    this.rootContainerId.setString(rootContainerId);
  }

  public String getLogicalContainerId() {
    return logicalContainerId.getString();
  }

  public void setLogicalContainerId(String logicalContainerId) {
    this.logicalContainerId.setString(logicalContainerId);
  }

  /**
   * gets the persisted logical path
   */
  public String getLogicalPath() {
    return logicalPath.getString();
  }

  /**
   * sets the persisted logical path
   */
  public void setLogicalPath(String logicalPath) {
    this.logicalPath.setString(logicalPath);
  }

    /**
   * gets the persisted display assets flag
   */
  public String getDisplayAssets() {
    return displayAssets.getString();
  }

  /**
   * sets the persisted display assets flag; anything but "true" is stored as "false"
   */
  public void setDisplayAssets(String displayAssets) {
    if ("true".equals(displayAssets)) {
      this.displayAssets.setString(displayAssets);
    } else {
      this.displayAssets.setString("false");
    }
  }

  public String getEnableAssetSelection() {
    return enableAssetSelection.getString();
  }

  public void setEnableAssetSelection(String enableAssetSelection) {
    // This uses the same rule as setDisplayAssets: null, or any text other than exactly "true"
    // (for example "TRUE" or "on"), is stored as "false".
    if ("true".equals(enableAssetSelection)) {
      this.enableAssetSelection.setString(enableAssetSelection);
    } else {
      this.enableAssetSelection.setString("false");
    }
  }

  public String getEnableContainerSelection() {
    return enableContainerSelection.getString();
  }

  public void setEnableContainerSelection(String enableContainerSelection) {
    if ("true".equals(enableContainerSelection)) {
      this.enableContainerSelection.setString(enableContainerSelection);
    } else {
      this.enableContainerSelection.setString("false");
    }
  }

  public String getListTitle() {
    return listTitle.getString();
  }

  public void setListTitle(String listTitle) {
    this.listTitle.setString(listTitle);
  }

  public String getDisplayName() {
    return displayName.getString();
  }

  public void setDisplayName(String displayName) {
    this.displayName.setString(displayName);
  }

  public String getInputType() {
    return null;
  }

  /**
   * Appends the class name and display name of every configured provider whose instance reports
   * itself visible, in matching order, so index i of classNames and of displayNames describes the
   * same provider. Both lists belong to the caller and are not cleared first.
   */
  public void getServiceProviders(ArrayList classNames, ArrayList displayNames) throws ApplicationException{
    try {
      ServiceProviderComponent[] serviceProviderComponents = ConfigUtil.getVMCServiceProviderComponents();
      for (int i = 0; i < serviceProviderComponents.length; i++) {
        ServiceProviderComponent serviceProviderComponent = serviceProviderComponents[i];
        String className = serviceProviderComponent.getClassName();
        // Each provider class is loaded and built through its no-argument constructor only to ask
        // isVisible; the instance is then dropped.
        Class serviceProviderClass = Class.forName(className);
        IServiceProvider  serviceProviderInstance = (IServiceProvider)serviceProviderClass.newInstance();
        if (serviceProviderInstance.isVisible()) {
          displayNames.add(serviceProviderComponent.getDisplayName());
          classNames.add(className);
        }
      }
    } catch (Exception e) {
      // Any failure, such as an unknown class, a class that is not an IServiceProvider, or a
      // constructor error, is wrapped together with its message. Entries added before the failure
      // stay in the lists.
      throw ApplicationException.getOne(this, CustomerMsg.getMsgObject(e.getMessage()), e);
    }
  }


}
