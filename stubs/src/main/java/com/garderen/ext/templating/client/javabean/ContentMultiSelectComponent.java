// Stand-in for the CMS host: a component showing several selected content items (attribute linkedAssetsLinkedId).
package com.garderen.ext.templating.client.javabean;

public class ContentMultiSelectComponent extends ContentComponent {
}
