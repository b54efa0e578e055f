// Stand-in for the CMS host: a content-type attribute's widget as the widget-configuration pages see it.
package com.garderen.as.ui.cm.ctm.shared.widgets;

import com.garderen.as.ui.cm.ctm.shared.IR.ModelException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMFeatureException;

import org.w3c.dom.Node;

public interface IVCMWidget {
	String getType();

	String toXML() throws ModelException;

	Object build(Node node) throws VCMFeatureException;
}
