// Stand-in for the CMS host: the user a service provider manager works for; the stand-in's lists check no rights.
package com.garderen.as.ui.spf;

public class ServiceProviderAuthn {
    public ServiceProviderAuthn(String user) {
    }
}
