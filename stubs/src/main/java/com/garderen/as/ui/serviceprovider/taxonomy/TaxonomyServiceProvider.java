// Stand-in for the CMS host: the taxonomy console list; it lists no categories.
package com.garderen.as.ui.serviceprovider.taxonomy;

import com.garderen.as.ui.spf.ServiceProviderBase;

public class TaxonomyServiceProvider extends ServiceProviderBase {
}
