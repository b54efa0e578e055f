// Stand-in for the CMS host: hands out service providers by id: the host's own, and the project's registered in cms-service-providers.properties.
package com.garderen.as.ui.spf;

import com.garderen.as.ui.serviceprovider.common.ServiceProviderCommonMsg;
import com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryServiceProvider;
import com.garderen.as.ui.serviceprovider.managedobject.ManagedObjectServiceProvider;
import com.garderen.as.ui.serviceprovider.managedobject.SiteServiceProvider;
import com.garderen.as.ui.serviceprovider.programtask.ProgramTaskServiceProvider;
import com.garderen.as.ui.serviceprovider.taxonomy.TaxonomyServiceProvider;
import com.garderen.as.ui.serviceprovider.workflow.WorkflowServiceProvider;
import com.garderen.ext.templating.ui.template.serviceprovider.TemplateServiceProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

public class ServiceProviderManager {
    /** The host's own providers; their ids are their class names. */
    private static final Class[] HOST_PROVIDERS = { ContentRepositoryServiceProvider.class,
            ManagedObjectServiceProvider.class, SiteServiceProvider.class, TaxonomyServiceProvider.class,
            WorkflowServiceProvider.class, ProgramTaskServiceProvider.class, TemplateServiceProvider.class };

    public static ServiceProviderManager create(ServiceProviderAuthn authn, Locale locale) {
        return new ServiceProviderManager();
    }

    /** A new provider of the registered id; fails when no provider has that id. */
    public IServiceProvider getServiceProviderById(String id) throws SPFException {
        try {
            Properties registry = new Properties();
            try (InputStream in = ServiceProviderManager.class.getResourceAsStream("/cms-service-providers.properties")) {
                registry.load(in);
            }
            for (Class host : HOST_PROVIDERS) {
                registry.setProperty(host.getName(), host.getName());
            }
            return (IServiceProvider) Class.forName(registry.getProperty(String.valueOf(id))).getDeclaredConstructor()
                    .newInstance();
        } catch (IOException | ReflectiveOperationException | RuntimeException e) {
            throw SPFException.getOne(SPFErrorCode.ASSET_NOT_FOUND_ERROR, this,
                    ServiceProviderCommonMsg.getMsgObject("providerNotFound", id), e);
        }
    }
}
