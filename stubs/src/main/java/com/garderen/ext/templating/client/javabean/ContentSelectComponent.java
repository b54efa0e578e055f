// Stand-in for the CMS host: a component showing one selected content item (attribute contentItemGuid).
package com.garderen.ext.templating.client.javabean;

public class ContentSelectComponent extends ContentComponent {
}
