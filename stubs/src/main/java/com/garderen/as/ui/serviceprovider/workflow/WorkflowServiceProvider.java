// Stand-in for the CMS host: the workflows console list; the stand-in holds no workflows, so it lists none.
package com.garderen.as.ui.serviceprovider.workflow;

import com.garderen.as.ui.spf.ServiceProviderBase;

public class WorkflowServiceProvider extends ServiceProviderBase {
}
