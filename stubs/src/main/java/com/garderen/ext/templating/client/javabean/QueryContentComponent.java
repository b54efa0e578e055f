// Stand-in for the CMS host: a component listing the results of its saved query (attribute saved-query).
package com.garderen.ext.templating.client.javabean;

public class QueryContentComponent extends ContentComponent {
}
