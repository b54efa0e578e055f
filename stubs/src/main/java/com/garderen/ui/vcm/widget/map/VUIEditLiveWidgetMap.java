// Stand-in for the CMS host: widget data mapping of the rich-text widget.
package com.garderen.ui.vcm.widget.map;

public class VUIEditLiveWidgetMap extends VUIAbstractWidgetMap {
}
