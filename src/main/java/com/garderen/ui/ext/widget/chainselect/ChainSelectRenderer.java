/*
 * Exposes a chain-select widget's parsed settings to rendering by passing each getter through to
 * the widget being rendered, and otherwise behaves as a list-select renderer.
 */
package com.garderen.ui.ext.widget.chainselect;

import com.garderen.ui.vcm.widget.renderer.impl.ListSelectRenderer;

import java.util.List;

public class ChainSelectRenderer extends ListSelectRenderer {

	public String getOptionRetrievalClassname() {
		// The cast through Object lets the compiler accept the downcast; a renderer bound to any
		// other widget class throws ClassCastException from these getters.
		return ((VUIChainSelectWidget) (Object) _widget).getOptionRetrievalClassname();
	}

	public String getParentValue() {
		return ((VUIChainSelectWidget) (Object) _widget).getParentValue();
	}

	public String getParentAttribute() {
		return ((VUIChainSelectWidget) (Object) _widget).getParentAttribute();
	}

	public List<String> getAncestorList() {
		return ((VUIChainSelectWidget) (Object) _widget).getAncestorList();
	}

	public String getApplicationValue() {
		return ((VUIChainSelectWidget) (Object) _widget).getApplicationValue();
	}

	public String getApplicationAttribute() {
		return ((VUIChainSelectWidget) (Object) _widget).getApplicationAttribute();
	}

	public String getDropdown() {
		return ((VUIChainSelectWidget) (Object) _widget).getDropdown();
	}

	public String getDatasource() {
		return ((VUIChainSelectWidget) (Object) _widget).getDatasource();
	}

	public String getSelect() {
		return ((VUIChainSelectWidget) (Object) _widget).getSelect();
	}

	@Override
	public String getValue() {
		// No chain-specific handling; the value comes straight from the list-select renderer.
		String ret = super.getValue();
		return ret;
	}
}
