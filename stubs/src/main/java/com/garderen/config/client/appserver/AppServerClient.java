// Stand-in for the CMS host: the client of the CMS server; here it opens the in-process repository and connects to nothing.
package com.garderen.config.client.appserver;

import com.garderen.as.client.javabean.Repository;
import com.garderen.as.config.ConfigUtil;
import com.garderen.config.client.common.ConfigException;
import com.garderen.config.client.common.IConfigSpaceCS;

public class AppServerClient {

	/** The host, port and credentials name a remote server; the in-process repository needs none of them. */
	public AppServerClient(String host, int port, String user, String password) {
		Repository.get();
	}

	public IConfigSpaceCS getIConfigSpaceCS() throws ConfigException {
		return ConfigUtil.getVMCComponent().getIConfigSpace();
	}
}
