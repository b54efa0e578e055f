/*
 * An empty subclass that adds nothing to the list-select widget map.
 */
package com.garderen.ui.ext.widget.chainselect;

import com.garderen.ui.vcm.widget.map.VUIListSelectWidgetMap;

public class VUIChainSelectWidgetMap extends VUIListSelectWidgetMap {
}
