/*
 * Wraps one ConfigVariable as a service-provider asset of type ConfigviewVariable. Its three
 * display attributes (Name, Path and Type/Value) are built once from the variable, encoded, marked
 * as raw HTML and then cached. The label is read back from the Name attribute. Encrypted values
 * are masked, and variables named XML or XSLT have their value reformatted so that each opening
 * tag starts on its own line. The id encodes the full path with ':' in place of '/', and
 * ConfigviewServiceProvider.getDescendantById reverses that encoding.
 */
package com.garderen.vps.configview;

import com.garderen.as.ui.serviceprovider.common.ServiceProviderAssetTypeSpecificationBackedAsset;
import com.garderen.as.ui.spf.ExtendedAttribute;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.config.client.data.ConfigVariable;
import com.garderen.util.HTMLEncoder;
import com.garderen.wcm.util.XMLHelper;

public class ConfigviewVariableAsset extends ServiceProviderAssetTypeSpecificationBackedAsset {

    protected ConfigVariable _configVariable = null;

    /**
     * Filled by getExtendedAttributes and stays null when no variable was given.
     */
    protected ExtendedAttribute[] _extendedAttributes = null;

    /**
     * The name of the asset type.
     */
    protected String _typeName = "ConfigviewVariable";

    public ConfigviewVariableAsset(ConfigVariable confVar, IHierarchicalObject parent) {
        super(parent);
        _configVariable = confVar;
        _extendedAttributes = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garderen.as.ui.spf.ServiceProviderAssetTypeSpecificationBackedAsset#getTypeName(com.garderen.as.ui.spf.RequestParameters)
     */
    protected String getTypeName(RequestParameters requestparameters) throws SPFException {
        return _typeName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garderen.as.ui.spf.ServiceProviderAssetTypeSpecificationBackedAsset#getDefaultImageURL(com.garderen.as.ui.spf.RequestParameters)
     */
    @Override
    public String getDefaultImageURL(RequestParameters requestParameters) throws SPFException {
        return super.getDefaultImageURL(requestParameters);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garderen.as.ui.spf.ServiceProviderAssetBase#getExtendedAttributes(com.garderen.as.ui.spf.RequestParameters)
     */
    public ExtendedAttribute[] getExtendedAttributes(RequestParameters requestParameters) throws SPFException {

        // Built only on the first call, so later changes to the variable do not show up.
        if (_extendedAttributes == null && _configVariable != null) {
            String theName = _configVariable.getName();

            ExtendedAttribute name = new ExtendedAttribute("Name", encodeText(_configVariable.getName()));
            name.setRawHTML(true);
            ExtendedAttribute path = new ExtendedAttribute("Path", encodeText(_configVariable.getFullPath()));
            path.setRawHTML(true);

            String theValue = "";
            // An encrypted variable shows a fixed mask instead of its run value.
            if (_configVariable.getEncrypted()) {
                theValue = "************";
            } else {
                theValue = _configVariable.getRunValue();
                if ("XML".equalsIgnoreCase(theName) || "XSLT".equalsIgnoreCase(theName)) {
                    theValue = XMLHelper.xmlReformat(_configVariable.getRunValue());
                    theValue = HTMLEncoder.encodeXML(theValue);
                    // Puts a break before every encoded '<' and then removes it before closing
                    // tags. "&lt;a&gt;x&lt;/a&gt;" becomes "<BR>&lt;a&gt;x<BR>&lt;/a&gt;" and then
                    // "<BR>&lt;a&gt;x&lt;/a&gt;".
                    theValue = theValue.replaceAll("(?i)&lt;", "<BR>&lt;");
                    theValue = theValue.replaceAll("(?i)<BR>&lt;/", "&lt;/");
                } else {
                    theValue = encodeText(theValue);
                }
            }
            // Raw HTML is needed so the inserted <BR> tags render as line breaks rather than as
            // text.
            ExtendedAttribute value = new ExtendedAttribute("Type/Value", theValue);
            value.setRawHTML(true);

            _extendedAttributes = new ExtendedAttribute[] { name, path, value };
        }
        return _extendedAttributes;

    }

    private static String encodeText(String text) {
        // Null passes through, so a missing name or path gives a null attribute value.
        return text == null ? null : HTMLEncoder.encodeXML(text);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garderen.as.ui.spf.ServiceProviderAssetBase#getLabelAttribute(com.garderen.as.ui.spf.RequestParameters)
     */
    public ExtendedAttribute getLabelAttribute(RequestParameters requestParameters) throws SPFException {
        if (_configVariable != null) {
            ExtendedAttribute ret = getExtendedAttribute("Name", requestParameters);
            return ret;
        } else {
            return new ExtendedAttribute("Name", "");
        }
    }

    /**
     * Override of the getId() method for this asset.
     */
    @Override
    public String getId() throws SPFException {

        if (_configVariable != null) {
            String configPath = _configVariable.getFullPath();
            // A full path "/a/b" gives "::a:b", and that leading "::" is how getDescendantById
            // recognises variable ids.
            String id = ":" + configPath.replaceAll("/", ":");
            return id;
        } else {
            return super.getId();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garderen.as.ui.spf.IServiceProviderAsset#isPropertyPageButtonVisible()
     */
    public boolean isPropertyPageButtonVisible() throws SPFException {
        return true;
    }

}
