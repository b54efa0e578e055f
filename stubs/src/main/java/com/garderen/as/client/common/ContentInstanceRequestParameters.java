// Stand-in for the CMS host: request parameters for content instance finders.
package com.garderen.as.client.common;

public class ContentInstanceRequestParameters extends RequestParameters {
}
