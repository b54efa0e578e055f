package com.garderen.vps.configview;

import com.garderen.config.client.common.IConfigSpaceCS;
import com.garderen.config.client.mgr.IComponentMgrEnv;

/**
 * Carries the config space that component managers get through IComponentMgrEnv. A null space
 * tells ConfigviewMgr to reconnect before use.
 */
public class ConfigviewComponentMgrEnv implements IComponentMgrEnv{

	private IConfigSpaceCS _configSpace = null;

	/**
	 * Constructor for ConfigviewComponentMgrEnv class
	 */ 
	public ConfigviewComponentMgrEnv() {
	}
	
	/**
	 * Sets the IConfigSpace object
	 * @param configSpace 
	 */ 
	void setIConfigSpaceCS(IConfigSpaceCS configSpace) { 
		_configSpace = configSpace;
	} 
	 
	/**
	 * Returns the IConfigSpace object
	 * @return IConfigSpace object for this ConfigviewComponentMgrEnv
	 */ 
	public IConfigSpaceCS getIConfigSpace() {
		return _configSpace;
	}
}
