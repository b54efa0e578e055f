// Stand-in for the CMS host: thrown when a widget cannot be built from its XML features.
package com.garderen.as.ui.cm.ctm.shared.features;

import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;

public class VCMFeatureException extends VgnException {
	public VCMFeatureException(Object source, MsgObject msgObject) {
		super(msgObject);
	}
}
