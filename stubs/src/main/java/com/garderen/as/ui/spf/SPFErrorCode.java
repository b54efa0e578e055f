// Stand-in for the CMS host: named error codes of the console lists.
package com.garderen.as.ui.spf;

import com.garderen.as.client.exception.ASErrorCode;

public class SPFErrorCode extends ASErrorCode {
    public static final SPFErrorCode FATAL_ERROR = new SPFErrorCode("FATAL_ERROR");
    public static final SPFErrorCode ASSET_NOT_FOUND_ERROR = new SPFErrorCode("ASSET_NOT_FOUND_ERROR");
    public static final SPFErrorCode AUTHORIZATION_ERROR = new SPFErrorCode("AUTHORIZATION_ERROR");
    public static final SPFErrorCode VALIDATION_ERROR = new SPFErrorCode("VALIDATION_ERROR");

    protected SPFErrorCode(String name) {
        super(name);
    }
}
