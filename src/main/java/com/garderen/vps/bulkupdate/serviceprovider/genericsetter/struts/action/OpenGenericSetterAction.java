/*
 * Opening action for the generic setter; it supplies the content type name
 * GenericDescriptorSetter, which BaseOpenAction places in the spfOT parameter of its forward path.
 */
package com.garderen.vps.bulkupdate.serviceprovider.genericsetter.struts.action;

public class OpenGenericSetterAction extends BaseOpenAction {
    
    public static final String CONTENT_TYPE = "GenericDescriptorSetter";
    
    public OpenGenericSetterAction() {
        super();
    }

    /* (non-Javadoc)
     * @see com.garderen.vps.bulkupdate.serviceprovider.genericsetter.struts.action.BaseOpenAction#getContentTypeName()
     */
    public String getContentTypeName() {
        return CONTENT_TYPE;
    }

}
