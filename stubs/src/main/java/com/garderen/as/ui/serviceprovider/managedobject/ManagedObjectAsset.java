// Stand-in for the CMS host: a console list asset for a managed object of the repository (name, status, type).
package com.garderen.as.ui.serviceprovider.managedobject;

import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.common.sheets.struts.form.CommonFormMsg;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderAssetTypeSpecificationBackedAsset;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderCommonMsg;
import com.garderen.as.ui.spf.ExtendedAttribute;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;

import java.util.Locale;

public class ManagedObjectAsset extends ServiceProviderAssetTypeSpecificationBackedAsset {
    private final ManagedObject managedObject;

    public ManagedObjectAsset(IHierarchicalObject parent, ManagedObject managedObject) {
        super(parent);
        this.managedObject = managedObject;
    }

    public ManagedObject getManagedObject() throws SPFException {
        return managedObject;
    }

    public String getId() throws SPFException {
        return getManagedObject().getContentManagementId().getId();
    }

    /** The name of the object's type. */
    protected String getTypeName(RequestParameters requestParameters) throws SPFException {
        try {
            return getManagedObject().getObjectType().getName();
        } catch (Exception e) {
            throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, ServiceProviderManagedObjectMsg.getMsgObject("type"), e);
        }
    }

    /** The name attribute, wherever a subclass puts it among the attributes. */
    public ExtendedAttribute getLabelAttribute(RequestParameters requestParameters) throws SPFException {
        return getExtendedAttribute(label("24", requestParameters.getLocale()), requestParameters);
    }

    /** Name, status (approved or not, as the console words it) and the display name of the object's type. */
    public ExtendedAttribute[] getExtendedAttributes(RequestParameters requestParameters) throws SPFException {
        Locale locale = requestParameters.getLocale();
        ManagedObject managedObject = getManagedObject();
        try {
            ExtendedAttribute name = new ExtendedAttribute(label("24", locale), managedObject.getName());
            ExtendedAttribute status = new ExtendedAttribute(label("25", locale),
                    CommonFormMsg.getMsgObject(managedObject.isStatusApproved() ? "3" : "5").localize(locale));
            ExtendedAttribute type = new ExtendedAttribute(label("26", locale),
                    managedObject.getObjectType().getData().getDisplayName());
            return new ExtendedAttribute[] { name, status, type };
        } catch (Exception e) {
            throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, ServiceProviderManagedObjectMsg.getMsgObject("attributes"), e);
        }
    }

    private static String label(String id, Locale locale) {
        return ServiceProviderCommonMsg.getMsgObject(id).localize(locale);
    }
}
