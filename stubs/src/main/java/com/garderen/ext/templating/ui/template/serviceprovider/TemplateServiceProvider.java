// Stand-in for the CMS host: the templates console list; it lists the repository as the workbench list does.
package com.garderen.ext.templating.ui.template.serviceprovider;

import com.garderen.as.ui.serviceprovider.managedobject.ManagedObjectServiceProvider;

public class TemplateServiceProvider extends ManagedObjectServiceProvider {
}
