// Stand-in for the CMS host: the rich-text widget of the new console.
package com.garderen.ui.vcm.widget;

public class VUIEditLiveWidget extends VUIAbstractWidget {
}
