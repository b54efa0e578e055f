// Stand-in for the CMS host: a page command that opens a popup at a context and path, with the checks the
// page makes before offering it.
package com.garderen.as.ui.common.property.commands;

import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.util.MsgObject;

import java.util.Locale;

public interface PopupCommand {
	String getForwardingContext(PropertyPage page, String hbId);

	String getForwardingPath(PropertyPage page, String hbId);

	boolean isAllowedOnNewObject(PropertyPage page, String hbId);

	MsgObject getNotAllowedOnNewObjectMsg(Locale locale);

	boolean isAllowedOnDirtyObject(PropertyPage page, String commandId);

	MsgObject getNotAllowedOnDirtyObjectMsg(Locale locale);
}
