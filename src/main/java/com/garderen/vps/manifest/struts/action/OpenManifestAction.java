/*
 * Shows the selected clipboard items on the save-manifest page.
 */
package com.garderen.vps.manifest.struts.action;

public class OpenManifestAction extends GetManifestClipboardSelectionAction {

	String getForwardingURL() {
		return "/secure/saveManifest.jsp";
	}
}
