/*
 * Adapts a paging list of configuration components into child container assets. adapt re-resolves
 * each component by its config id through the ConfigviewMgr singleton, so the manager registered
 * for its node type supplies it. The result is wrapped as a ConfigviewContainerAsset whose parent
 * is the context given at construction.
 */
package com.garderen.vps.configview;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.AdapterPagingList;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.config.client.component.ConfigComponent;

public class ConfigviewContainerPagingList extends AdapterPagingList { 
	
	public ConfigviewContainerPagingList(IPagingList underlyingPagingList, Object context) { 
		super(underlyingPagingList, context); 
	} 
	
	protected Object adapt(Object obj) throws ApplicationException { 
		IHierarchicalObject parent = (IHierarchicalObject) getContext();
		ConfigviewMgr _configViewMgr = ConfigviewMgr.getInstance();
		ConfigComponent cc = (ConfigComponent) obj; 
		ConfigComponent castedConfigComponent = null;
		try {
			castedConfigComponent = _configViewMgr.getConfigComponent(cc.getConfigId());
		} catch (com.garderen.config.client.common.ConfigException e) {
			// Lookup failures are rethrown as ApplicationException.
			throw ApplicationException.getOne(this, e);
		}
		return new ConfigviewContainerAsset(parent, castedConfigComponent); 
	} 
}
