// Stand-in for the CMS host: a console list asset for a static file of the repository.
package com.garderen.as.ui.serviceprovider.managedobject;

import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.server.logic.repository.CRStaticFile;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;

public class StaticFileAsset extends ManagedObjectAsset {
    private final CRStaticFile crStaticFile;

    public StaticFileAsset(IHierarchicalObject parent, CRStaticFile crStaticFile) {
        super(parent, null);
        this.crStaticFile = crStaticFile;
    }

    public CRStaticFile getCRStaticFile() {
        return crStaticFile;
    }

    public ManagedObject getManagedObject() throws SPFException {
        try {
            return crStaticFile.getStaticFile();
        } catch (Exception e) {
            throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, ServiceProviderManagedObjectMsg.getMsgObject("72"), e);
        }
    }

    protected String getTypeName(RequestParameters requestParameters) throws SPFException {
        return "StaticFile";
    }
}
