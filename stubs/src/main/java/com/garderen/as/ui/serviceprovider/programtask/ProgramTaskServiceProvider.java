// Stand-in for the CMS host: the program tasks console list; the stand-in holds no program tasks, so it lists none.
package com.garderen.as.ui.serviceprovider.programtask;

import com.garderen.as.ui.spf.ServiceProviderBase;

public class ProgramTaskServiceProvider extends ServiceProviderBase {
}
