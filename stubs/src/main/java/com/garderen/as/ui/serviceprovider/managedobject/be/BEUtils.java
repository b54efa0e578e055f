// Stand-in for the CMS host: tells whether the templating engine is installed (the stand-in has one).
package com.garderen.as.ui.serviceprovider.managedobject.be;

public class BEUtils {
    public static boolean isTemplatingInstalled() {
        return true;
    }
}
