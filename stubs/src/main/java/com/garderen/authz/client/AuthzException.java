// Stand-in for the CMS host: thrown by the authorization service.
package com.garderen.authz.client;

public class AuthzException extends Exception {
}
