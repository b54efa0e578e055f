// Stand-in for the CMS host: the form of a static file upload (target project, file, placement path, widget field).
package com.garderen.as.ui.serviceprovider.managedobject.struts.form;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

public class StaticFileSubmitForm extends ActionForm {
    private String targetProject;
    private FormFile staticFile;
    private String placementPath;
    private String formElementName;

    public String getTargetProject() {
        return targetProject;
    }

    public void setTargetProject(String targetProject) {
        this.targetProject = targetProject;
    }

    public FormFile getStaticFile() {
        return staticFile;
    }

    public void setStaticFile(FormFile staticFile) {
        this.staticFile = staticFile;
    }

    public String getPlacementPath() {
        return placementPath;
    }

    public void setPlacementPath(String placementPath) {
        this.placementPath = placementPath;
    }

    public String getFormElementName() {
        return formElementName;
    }

    public void setFormElementName(String formElementName) {
        this.formElementName = formElementName;
    }
}
