// Stand-in for the CMS host: a right that a console screen requires of the current user.
package com.garderen.authz.client;

public class Capability {
}
