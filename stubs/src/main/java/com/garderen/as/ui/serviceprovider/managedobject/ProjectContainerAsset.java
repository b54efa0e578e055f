// Stand-in for the CMS host: a console list container for a project of the workbench.
package com.garderen.as.ui.serviceprovider.managedobject;

import com.garderen.as.server.logic.repository.CRProject;
import com.garderen.as.ui.spf.IHierarchicalObject;

public class ProjectContainerAsset extends CRSPProjectContainerAsset {

    public ProjectContainerAsset(IHierarchicalObject parent, CRProject crProject) {
        super(parent, crProject);
    }
}
