/*
 * Shows the selected clipboard items on the manifest groups page.
 */
package com.garderen.vps.manifest.struts.action;

public class GroupManifestAction extends GetManifestClipboardSelectionAction {
	String getForwardingURL() {
		return "/secure/setManifestGroups.jsp";
	}

}
