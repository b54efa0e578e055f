// Stand-in for the CMS host: renderer of the rich-text widget.
package com.garderen.ui.vcm.widget.renderer.impl;

import com.garderen.ui.vcm.widget.renderer.AbstractRenderer;

public class EditLiveRenderer extends AbstractRenderer {
}
