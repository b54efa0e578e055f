/*
 * Backs the property sheet for one config variable. doPreInit turns the page's object id into a
 * config path, loads the variable from the config space, and records its name, parent path and
 * read-only flag. doInit then copies the run, default, config and revert values into fields, and
 * masks all of them except the config value when the variable is encrypted. doInit relies on
 * doPreInit having loaded the variable first. ConfigviewVariablePersistor reads the path, name,
 * config value and read-only flag from this sheet when it commits.
 */
package com.garderen.vps.configview;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.spf.SPFBasePropertySheet;
import com.garderen.config.client.common.ConfigException;
import com.garderen.config.client.common.IConfigSpaceCS;
import com.garderen.config.client.data.ConfigVariable;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class ConfigviewVariableGeneralSheet extends SPFBasePropertySheet {

    private String name;

    private String path;

    private String runValue;

    private String defaultValue;

    private String revertValue;

    private String configValue;

    /**
     * Public field that ConfigviewVariablePersistor reads directly; when it is true the commit
     * writes nothing.
     */
    public boolean isReadOnly;

    /**
     * Loaded in doPreInit; it stays null when the page carries no object id.
     */
    private ConfigVariable configVariable;

    @Override
    public void doPreInit(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors)
            throws ApplicationException, AuthorizationException, ValidationException {

        super.doPreInit(mapping, page, request, errors);
        String spfAId = page.getObjectId();
        if (spfAId != null) {

            try {
                ConfigviewMgr configviewMgr = ConfigviewMgr.getInstance();
                IConfigSpaceCS configSpace = configviewMgr.getIConfigSpaceCS();

                String fullPath = ConfigviewUtils.getConfigIdFromSpfAId(spfAId);
                configVariable = configSpace.getVariable(fullPath, true);
                name = configVariable.getName();
                // The parent path is everything before the last '/', so "/a/b" gives "/a". This is
                // the component path the persistor writes to.
                path = fullPath.substring(0, fullPath.lastIndexOf("/"));
                isReadOnly = configVariable.getReadOnly();

                // Variables named XML or XSLT are editable whatever their stored read-only flag
                // says.
                if (name != null && (name.equalsIgnoreCase("XML") || name.equalsIgnoreCase("XSLT"))) {
                    isReadOnly = false;
                }
            } catch (ConfigException e) {
                throw ApplicationException.getOne(this, e);
            }
        }

    }

    @Override
    public void doInit(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors)
            throws ApplicationException, AuthorizationException, ValidationException {

        super.doInit(mapping, page, request, errors);

        // Assumes doPreInit has already loaded configVariable, which requires the page to carry an
        // object id.
        runValue = configVariable.getRunValue();
        defaultValue = configVariable.getDefaultValue();
        configValue = configVariable.getConfigValue();
        revertValue = configVariable.getRevertValue();

        // The config value is not masked here, unlike the other three values.
        if (configVariable.getEncrypted()) {
            runValue = "************";
            defaultValue = "************";
            revertValue = "************";
        }

    }

    /**
     * @return the runValue
     */
    public String getRunValue() {
        return runValue;
    }

    /**
     * @param runValue
     *            the runValue to set
     */
    public void setRunValue(String runValue) {
        this.runValue = runValue;
    }

    /**
     * @return the defaultValue
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * @param defaultValue
     *            the defaultValue to set
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * @return the revertValue
     */
    public String getRevertValue() {
        return revertValue;
    }

    /**
     * @param revertValue
     *            the revertValue to set
     */
    public void setRevertValue(String revertValue) {
        this.revertValue = revertValue;
    }

    /**
     * @return the configValue
     */
    public String getConfigValue() {
        return configValue;
    }

    /**
     * @param configValue
     *            the configValue to set
     */
    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    /**
     * @return the configVariable
     */
    public ConfigVariable getConfigVariable() {
        return configVariable;
    }

    /**
     * @param configVariable
     *            the configVariable to set
     */
    public void setConfigVariable(ConfigVariable configVariable) {
        this.configVariable = configVariable;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * @param path
     *            the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

}
