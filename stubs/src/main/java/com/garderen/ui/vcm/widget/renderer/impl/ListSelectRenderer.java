// Stand-in for the CMS host: renderer of the list selection widget.
package com.garderen.ui.vcm.widget.renderer.impl;

import com.garderen.ui.vcm.widget.renderer.AbstractRenderer;

public class ListSelectRenderer extends AbstractRenderer {
}
