// Stand-in for the CMS host: the console's view templates (toolbars), read from the seed's viewTemplate elements.
package com.garderen.as.ui.spf;

import com.garderen.as.client.javabean.Repository;
import com.garderen.as.ui.serviceprovider.common.registry.ViewTemplateSpecification;

import java.util.Locale;

import org.w3c.dom.Element;

public class ViewTemplateManager {
    private static final ViewTemplateManager INSTANCE = new ViewTemplateManager();

    public static ViewTemplateManager getInstance() {
        return INSTANCE;
    }

    /** The template of that name, null when the seed holds none. */
    public ViewTemplateSpecification getTemplate(String name, Locale locale) {
        for (Element e : Repository.get().seedElement("viewTemplate")) {
            if (name.equals(e.getAttribute("name"))) {
                return new ViewTemplateSpecification(name, e.getAttribute("path"));
            }
        }
        return null;
    }
}
