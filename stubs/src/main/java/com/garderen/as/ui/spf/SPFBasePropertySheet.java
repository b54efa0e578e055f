// Stand-in for the CMS host: base of a property sheet of a console list asset.
package com.garderen.as.ui.spf;

import com.garderen.as.ui.common.property.BasePropertySheet;

public abstract class SPFBasePropertySheet extends BasePropertySheet {
}
