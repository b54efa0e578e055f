// Stand-in for the CMS host: thrown when a widget's model cannot be written as XML.
package com.garderen.as.ui.cm.ctm.shared.IR;

import com.garderen.util.VgnException;

public class ModelException extends VgnException {
	public ModelException(Object source, VgnException cause) {
		super(null, cause);
	}
}
