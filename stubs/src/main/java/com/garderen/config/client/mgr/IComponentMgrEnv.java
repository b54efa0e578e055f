// Stand-in for the CMS host: hands a component manager the config store it works on.
package com.garderen.config.client.mgr;

import com.garderen.config.client.common.IConfigSpaceCS;

public interface IComponentMgrEnv {
	IConfigSpaceCS getIConfigSpace();
}
