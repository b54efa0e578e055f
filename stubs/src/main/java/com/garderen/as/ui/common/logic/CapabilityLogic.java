// Stand-in for the CMS host: the rights a console screen requires; the stand-in's console checks none, so none are listed.
package com.garderen.as.ui.common.logic;

import com.garderen.authz.client.Capability;

public class CapabilityLogic {
	/** The capabilities needed to create (isNew) or edit an object of the given kind: none in the stand-in. */
	public static Capability[] buildObjectCapabilities(int objectKind, boolean isNew) {
		return new Capability[0];
	}
}
