/*
 * Presents one configuration component as a container asset in the service-provider UI tree. Child
 * containers come from getContainerChildren, which picks a fixed or component-supplied list and
 * hands it to ConfigviewContainerPagingList to wrap each entry as another asset of this class.
 * Leaf entries are the component's variables, wrapped by ConfigviewVariablePagingList. Display
 * name, id, icon and extended attributes are all derived from the wrapped component's config id,
 * type and label. Toolbar buttons depend on the state of the configuration space root node,
 * obtained through the ConfigviewMgr singleton.
 */
package com.garderen.vps.configview;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderContainerTypeSpecificationBackedAsset;
import com.garderen.as.ui.serviceprovider.common.registry.AuthzButtonURLAction;
import com.garderen.as.ui.serviceprovider.common.registry.ServiceProviderAssetTypeRegistry;
import com.garderen.as.ui.serviceprovider.common.registry.ServiceProviderAssetTypeSpecification;
import com.garderen.as.ui.spf.ButtonURLAction;
import com.garderen.as.ui.spf.ExtendedAttribute;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.config.client.common.ConfigException;
import com.garderen.config.client.common.IConfigSpaceCS;
import com.garderen.config.client.component.CSAgentComponent;
import com.garderen.config.client.component.CSComponent;
import com.garderen.config.client.component.CSProductComponent;
import com.garderen.config.client.component.ConfigComponent;
import com.garderen.config.client.data.ConfigNode;
import com.garderen.config.client.data.ConfigNodeState;
import com.garderen.config.client.data.ConfigVariable;

import java.util.ArrayList;
import java.util.ResourceBundle;

public class ConfigviewContainerAsset extends ServiceProviderContainerTypeSpecificationBackedAsset{

	/**
	 * Component this asset shows; its config id, type and label drive the name, id, icon and
	 * children below.
	 */
	protected com.garderen.config.client.component.ConfigComponent _configComponent;
	/**
	 * Cache filled on the first getExtendedAttributes call and reused afterwards; null means it
	 * has not been built yet.
	 */
	protected ExtendedAttribute[] _extendedAttributes;
	
	protected static final String DEFAULT_TYPE_NAME = "ConfigviewStandardContainer";
	protected static final String DEF_TOOLBAR = "ConfigviewDefaultToolbar";
	protected static final String STD_TOOLBAR = "ConfigviewStandardToolbar";
	protected static final String CHG_TOOLBAR = "ConfigviewChangedToolbar";
	protected static final String PSH_TOOLBAR = "ConfigviewPushedToolbar";

	/**
	 * Registry keys of the button sets appended to the inherited buttons when the root node is
	 * pushed or changed.
	 */
	protected static final String PSH_TYPESPEC = "ConfigviewPushedButtons";
	protected static final String CHG_TYPESPEC = "ConfigviewChangedButtons";	
	
	/**
	 * Icon URL pieces: an image name foo taken from the bundle becomes
	 * /../configview/configview/foo.gif.
	 */
	protected static final String IMG_BASE_PATH = "/../configview/configview/";
	protected static final String IMG_EXTENSION = ".gif";
	/**
	 * Bundle whose keys are component types and whose values are icon image names.
	 */
	private static final String IMAGE_MAP_BUNDLE = "com.garderen.vps.configview.ConfigviewImageMap";

	/**
	 * Constructor for ConfigviewContainerAsset class with a copy of the parent object
	 */ 
	public ConfigviewContainerAsset(IHierarchicalObject parent, com.garderen.config.client.component.ConfigComponent configComponent) {
		super(parent);
		_configComponent = configComponent;
		_extendedAttributes = null;	
	}	
	
	/**
	 * Returns the array of button URLs
	 * @param RequestParameters object
	 * @return array of ButtonURLAction objects
	 * @exception SPFException
	 */ 
	public ButtonURLAction[] getContainerButtons(RequestParameters requestParameters) throws SPFException {

		ButtonURLAction[] buttons = super.getContainerButtons(requestParameters);
		ConfigNodeState s;
		try{

			// The root node "/" of the shared configuration space decides which extra buttons
			// apply; a ConfigException here is rethrown as a fatal SPFException.
			ConfigviewMgr _configViewMgr = ConfigviewMgr.getInstance();
			IConfigSpaceCS space = _configViewMgr.getIConfigSpaceCS();
			ConfigNode rootNode = space.getNode("/");
			s = rootNode.getState();
		}catch (com.garderen.config.client.common.ConfigException exception){
			throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, exception.getMsgObject(), exception);
		}
		ServiceProviderAssetTypeSpecification pushbuttons = null;
		// Changed is checked before pushed, so a root that is both gets the changed buttons; a
		// root that is neither keeps the inherited buttons unchanged.
		if(s.isChanged()) {
			pushbuttons = (ServiceProviderAssetTypeSpecification) ServiceProviderAssetTypeRegistry.getInstance().get(CHG_TYPESPEC, requestParameters.getLocale());
		} 
		else if(s.isPushed()) {
			pushbuttons = (ServiceProviderAssetTypeSpecification) ServiceProviderAssetTypeRegistry.getInstance().get(PSH_TYPESPEC, requestParameters.getLocale());
		}
		else return buttons;
		
		if (pushbuttons != null) {
			
			AuthzButtonURLAction[] containerButtons = pushbuttons.getContainerButtons();
			ButtonURLAction[] retButtons = null;
			// Inherited buttons come first, then the type-specific ones: 2 inherited and 3 extra
			// give an array of 5 with the extras at indexes 2 to 4. With no inherited buttons the
			// extras are returned on their own.
			if (buttons != null) {
				retButtons = new ButtonURLAction[buttons.length+containerButtons.length];
				for (int i = 0; i < buttons.length; i++) {
					retButtons[i] = buttons[i];
				}
				for (int j = 0; j < containerButtons.length; j++) {
					retButtons[buttons.length+j] = containerButtons[j];
				}
				return retButtons;
			} else {
				return containerButtons;
			}
		} else return buttons;
	}

	/**
	 * Returns the type name for the ContainerAsset object
	 * @param RequestParameters object
	 * @return String type name
	 * @exception SPFException
	 */ 
	protected String getTypeName(RequestParameters requestParameters) throws SPFException {
		// Looks up a per-component type spec named CV- plus the display name with spaces removed,
		// e.g. Configuration Components becomes CV-ConfigurationComponents; if the registry has
		// none for the request locale, the standard container type is used.
		String name = "CV-" + getName().replaceAll(" ", ""); 
		if (ServiceProviderAssetTypeRegistry.getInstance().get(name, requestParameters.getLocale()) == null) { 
			name = DEFAULT_TYPE_NAME; 
		}
		return name; 	
	}

	public boolean isPropertyPageButtonVisible() throws SPFException {
		return true;
	}
		
	/**
	 * Returns the URL for the default icon image
	 * @param RequestParameters object
	 * @return URL for a default asset icon image
	 * @exception SPFException
	 */ 
	public String getDefaultImageURL(RequestParameters requestParameters) throws SPFException {

		String ret = super.getDefaultImageURL(requestParameters);
		ResourceBundle rb = ResourceBundle.getBundle(IMAGE_MAP_BUNDLE);
		String type = _configComponent.getType();
		// The component type is the bundle key; the built image path replaces the inherited
		// default URL only when the image name is non-empty.
		String imgName = rb.getString(type);
		if ((imgName != null) && (imgName.length() > 0)) {
			ret = IMG_BASE_PATH + imgName + IMG_EXTENSION;
		}
		return ret;
	}
		
	/**
	 * Returns this object's array of ExtendedAttribute objects
	 * @param RequestParameters object
	 * @return ExtendedAttribute[]
	 * @exception SPFException
	 */ 
	public ExtendedAttribute[] getExtendedAttributes(RequestParameters requestParameters) throws SPFException {
		
		// Built once and cached, so later calls return the same three attributes (Name, Path,
		// Type/Value) whatever the request parameters.
		if (_extendedAttributes == null) { 
			ExtendedAttribute name = new ExtendedAttribute("Name", getName()); 
			ExtendedAttribute configId = new ExtendedAttribute("Path", _configComponent.getConfigId());
			configId.setRawHTML(true);
			ExtendedAttribute configType = new ExtendedAttribute("Type/Value", _configComponent.getType());
			_extendedAttributes = new ExtendedAttribute[]{name, configId, configType}; 
		}
		return _extendedAttributes; 
	}
	
	/**
	 * Returns the Name field for the ExtendedAttribute
	 * @return Name (friendly name, label or last path segment) for this configuration component
	 * @exception SPFException
	 */
	private String getName() throws SPFException {
		// Default is the last segment of the config id, e.g. /cs/cfs/jndi gives jndi; an id with
		// no slash is kept whole because lastIndexOf returns -1.
		String theName = _configComponent.getConfigId().substring(_configComponent.getConfigId().lastIndexOf("/")+1);
		try {
			// Precedence: a product component gets a fixed title, then a localized label message
			// wins, then a plain label that differs from the config id; otherwise the path segment
			// stays.
			if (_configComponent instanceof CSProductComponent) {
				theName = "Configuration Components";
			} else if (_configComponent.getLabelMsgObj() != null){
				theName = _configComponent.getLabelMsgObj().localize();
			} else if (_configComponent.getLabel() != null &&
					!_configComponent.getLabel().equals(_configComponent.getConfigId())) {
				theName = _configComponent.getLabel();
			} 
		} catch (ConfigException e) {
			throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, e.getMsgObject(), e);
		}
		return theName;
	}
	
	/**
	 * Returns a volatile, store-dependent attribute for labeling the asset
	 * @param RequestParameters object
	 * @return ExtendedAttribute which is used to label the asset in generic UI components
	 * @exception SPFException 
	 */ 

	public ExtendedAttribute getLabelAttribute(RequestParameters requestParameters) throws SPFException {
		// Asks the inherited lookup for the attribute keyed Name, which is the key
		// getExtendedAttributes gives the display name.
		return getExtendedAttribute("Name", requestParameters); 
	}	
	/**
	 * Returns the children of this container
	 * @param requestParameters
	 * @return IPagingList container children
	 * @exception SPFException
	 */ 
	public IPagingList getContainerChildren(RequestParameters requestParameters) throws SPFException {
		
		IPagingList ret = null;
		try {
			ConfigComponent[] inclComponents = null;
			ConfigviewMgr _configViewMgr = ConfigviewMgr.getInstance();
			// Three sources of children: the product component lists the configuration-server
			// component followed by each of its agents; the configuration-server component gets a
			// fixed list of six subtrees under /cs/cfs; any other component supplies its own
			// included components.
			if (_configComponent instanceof CSProductComponent) {
				ArrayList compList = new ArrayList(); 
				CSComponent cs = CSComponent.getCSComponent(_configViewMgr.getIConfigSpaceCS());
				compList.add(cs);
				CSAgentComponent[] csaArray = cs.getConfigAgents();
					for (int i=0; i < csaArray.length; i++) {
						compList.add(csaArray[i]);
				}
				inclComponents = (ConfigComponent[]) compList.toArray(new ConfigComponent[0]);
			} else if (_configComponent instanceof CSComponent) {
				inclComponents = new ConfigComponent[6];
				inclComponents[0] = new ConfigComponent("/cs/cfs/auth", "auth", _configViewMgr.getIConfigSpaceCS());
				inclComponents[1] = new ConfigComponent("/cs/cfs/common.logging", "common.logging", _configViewMgr.getIConfigSpaceCS());
				inclComponents[2] = new ConfigComponent("/cs/cfs/jndi", "common.jndi", _configViewMgr.getIConfigSpaceCS());
				inclComponents[3] = new ConfigComponent("/cs/cfs/jsse", "common.jsse", _configViewMgr.getIConfigSpaceCS());
				inclComponents[4] = new ConfigComponent("/cs/cfs/tas", "vcm.cms.cps.tas", _configViewMgr.getIConfigSpaceCS());
				inclComponents[5] = new ConfigComponent("/cs/cfs/wlas", "wlas", _configViewMgr.getIConfigSpaceCS());				
			} else {
				inclComponents = _configComponent.getIncludedComponents();
			}
			// ConfigviewContainerPagingList re-resolves each entry by config id and turns it into
			// a child ConfigviewContainerAsset with this asset as parent.
			ArrayPagingList inclCompList = new ArrayPagingList(inclComponents);
			ret = new ConfigviewContainerPagingList(inclCompList, this);
		} catch (ConfigException e) {
			throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, e.getMsgObject(), e);
		}
		return ret;
	} 

	/**
	 * Returns the non-container children of this container
	 * @param requestParameters
	 * @return IPagingList non-container children
	 * @exception SPFException
	 */ 

	public IPagingList getNonContainerChildren(RequestParameters requestParameters) throws SPFException { 

		IPagingList ret = null;

		// Variables are read from the component's own config space, not through ConfigviewMgr;
		// each is wrapped by ConfigviewVariablePagingList with this asset as context.
		IConfigSpaceCS cs = _configComponent.getIConfigSpace();
		try {
			ConfigVariable[] vars = cs.getVariables(_configComponent.getConfigId(), true);
			ArrayPagingList varList = new ArrayPagingList(vars); 
			ret = new ConfigviewVariablePagingList(varList, this);
		}catch (ConfigException ex) {
			throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, ex.getMsgObject(), ex);
		} 
		
		return ret;
	} 
	
	public String getId() throws SPFException {
		String configPath = _configComponent.getConfigId();
		// Slashes become colons, e.g. /cs/cfs/jndi gives :cs:cfs:jndi.
		String id = configPath.replaceAll("/", ":");
		return id;
	}
}
