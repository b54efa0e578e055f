// Stand-in for the CMS host: submit listener of the service-provider selector widgets.
package com.garderen.as.ui.common.widgets;

public class SPFSelectorSubmitListener extends BasicSubmitEventListener {
}
