// Stand-in for the CMS host: thrown when a widget cannot be created, built or edited.
package com.garderen.as.ui.cm.ctm.shared.widgets;

import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;

public class VCMWidgetException extends VgnException {
	public VCMWidgetException(Object source, MsgObject msgObject) {
		super(msgObject);
	}

	public VCMWidgetException(Object source, Exception cause) {
		super(null, cause);
	}
}
