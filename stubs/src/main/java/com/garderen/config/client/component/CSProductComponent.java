// Stand-in for the CMS host: the component of a product node (the config store's product root).
package com.garderen.config.client.component;

import com.garderen.config.client.common.IConfigSpaceCS;

public class CSProductComponent extends ConfigComponent {
	public CSProductComponent(String configId, String type, IConfigSpaceCS configSpace) {
		super(configId, type, configSpace);
	}
}
