/*
 * Creates a widget definition node in the configuration space from a submitted
 * ConfigviewWidgetForm. doPerform asks the form for the target path and creates a node of type
 * "vmc.widget" there through ConfigviewUtils. It then writes each form field as a separate named
 * variable on that node, using createVar to build every ConfigVariable. getActionForward marks the
 * request for reload and returns the indirect forward.
 */
package com.garderen.vps.configview.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFIndirectAction;
import com.garderen.config.client.common.ConfigException;
import com.garderen.config.client.common.IConfigSpaceCS;
import com.garderen.config.client.data.ConfigNode;
import com.garderen.config.client.data.ConfigVariable;
import com.garderen.vps.configview.ConfigviewMgr;
import com.garderen.vps.configview.ConfigviewUtils;
import com.garderen.vps.configview.struts.form.ConfigviewWidgetForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ConfigviewCreateWidgetAction extends SPFIndirectAction
{
    
    /* (non-Javadoc)
     * @see com.garderen.as.ui.serviceprovider.common.struts.action.SPFIndirectAction#getActionForward(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward getActionForward(ActionMapping actionmapping, ActionForm actionform, HttpServletRequest httpServletRequest, HttpServletResponse httpservletresponse)
    {
        setReload(httpServletRequest, true);
        return getIndirectActionForward();
    }

    public void doPerform(ActionMapping actionmapping, ActionForm actionform, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, ActionErrors actionErrors) throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException
    {

        // The cast assumes the mapping binds this action to ConfigviewWidgetForm; any other form
        // class raises ClassCastException before anything is written.
        ConfigviewWidgetForm widgetForm = (ConfigviewWidgetForm) actionform;
        // getPath builds a slash path from the form's spfLP and configId; for spfLP "list/root:wc"
        // and configId "5" it yields "root/wc/widget-5".
        String basePath = widgetForm.getPath();

        try
        {
            ConfigviewMgr configviewMgr = ConfigviewMgr.getInstance();
            IConfigSpaceCS configSpace = configviewMgr.getIConfigSpaceCS();
            ConfigNode configNode = ConfigviewUtils.createNode(basePath, "vmc.widget", false, false);
            // Variables are keyed by the path the created node reports, not by basePath. Each
            // setVariable call is separate, so if one throws, the variables already written stay
            // and the remaining ones are skipped.
            configSpace.setVariable(createVar(configNode.getNodePath(), "DISPLAY_NAME", widgetForm.getDisplayName()));
            configSpace.setVariable(createVar(configNode.getNodePath(), "CLASS_NAME", widgetForm.getClassName()));
            configSpace.setVariable(createVar(configNode.getNodePath(), "PACKAGE_NAME", widgetForm.getPackageName()));
            configSpace.setVariable(createVar(configNode.getNodePath(), "VALID_DATA_TYPES", widgetForm.getValidDataTypes()));
            configSpace.setVariable(createVar(configNode.getNodePath(), "CONFIGURATION_JSP", widgetForm.getConfigurationJsp()));
            configSpace.setVariable(createVar(configNode.getNodePath(), "JSP_CONTEXT", widgetForm.getJspContext()));
            configSpace.setVariable(createVar(configNode.getNodePath(), "ALLOW_ON_KEY", widgetForm.getAllowOnKey()));
            configSpace.setVariable(createVar(configNode.getNodePath(), "ALLOW_ON_NON_NULLABLE", widgetForm.getAllowOnNonNullable()));
            configSpace.setVariable(createVar(configNode.getNodePath(), "ALLOW_ON_EXTENSIBLE_ATTRS", widgetForm.getAllowOnExtensibleAttrs()));
            // The form starts minLength and maxLength at "-1" and validDataTypes at "STRING", so
            // those values are stored unless the request supplies others.
            configSpace.setVariable(createVar(configNode.getNodePath(), "MIN_LENGTH", widgetForm.getMinLength()));
            configSpace.setVariable(createVar(configNode.getNodePath(), "MAX_LENGTH", widgetForm.getMaxLength()));
            configSpace.setVariable(createVar(configNode.getNodePath(), "XSLT", widgetForm.getXslt()));
        } catch (ConfigException e)
        {
            // A ConfigException from node creation or any write is wrapped through
            // ApplicationException.getOne; nothing written earlier is removed here.
            throw ApplicationException.getOne(this, e);
        }

    }

    /**
     * Builds a fresh, unsaved ConfigVariable for one name and value on the given node path; the
     * caller stores it with setVariable.
     */
    private ConfigVariable createVar(String basePath, String varName, String varValue)
    {
        ConfigVariable var = new ConfigVariable();
        var.setNodePath(basePath);
        var.setName(varName);
        var.setValue(varValue, false);
        return var;
    }

}
