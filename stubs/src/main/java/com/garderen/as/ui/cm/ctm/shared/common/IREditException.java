// Stand-in for the CMS host: thrown when a widget-configuration page cannot apply its data to a widget.
package com.garderen.as.ui.cm.ctm.shared.common;

import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;

public class IREditException extends VgnException {
	public IREditException(Object source, MsgObject msgObject) {
		super(msgObject);
	}

	public IREditException(Object source, VgnException cause) {
		super(null, cause);
	}
}
