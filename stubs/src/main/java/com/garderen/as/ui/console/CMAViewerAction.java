// Stand-in for the CMS host: the console's object-viewer action, the property page driver; initialize sets up the property page it shows.
package com.garderen.as.ui.console;

import com.garderen.as.ui.console.driver.PropertyPageDriver;

public class CMAViewerAction extends PropertyPageDriver {
}
