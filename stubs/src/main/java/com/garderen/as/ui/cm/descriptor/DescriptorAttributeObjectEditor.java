// Stand-in for the CMS host: a descriptor editor sheet whose descriptor is named by an attribute of the object.
package com.garderen.as.ui.cm.descriptor;

public abstract class DescriptorAttributeObjectEditor extends BaseDescriptorObjectEditor {
}
