/*
 * Creates a type-spec or view-spec node in the configuration space from a submitted
 * ConfigviewSpecForm. doPerform takes the path from the form, and createNode picks the node type
 * from the form's spec type and creates the node. The display name, template name and XML are then
 * stored as three variables on it via createVar. getActionForward flags the request for reload and
 * returns the indirect forward.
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
import com.garderen.util.CustomerMsg;
import com.garderen.vps.configview.ConfigviewMgr;
import com.garderen.vps.configview.ConfigviewUtils;
import com.garderen.vps.configview.struts.form.ConfigviewSpecForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ConfigviewSpecAction extends SPFIndirectAction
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

        ConfigviewSpecForm specForm = (ConfigviewSpecForm) actionform;
        // For spfLP "list/root:tsr", specType "ts" and configId "7", getPath returns
        // "root/tsr/ts-7".
        String basePath = specForm.getPath();

        try
        {
            ConfigviewMgr configviewMgr = ConfigviewMgr.getInstance();
            IConfigSpaceCS configSpace = configviewMgr.getIConfigSpaceCS();
            ConfigNode configNode = createNode(basePath, specForm.getSpecType());
            // Each write is independent, so a failure part way leaves the node and any earlier
            // variables stored.
            configSpace.setVariable(createVar(configNode.getNodePath(), "DISPLAY_NAME", specForm.getSpecDisplayName()));
            configSpace.setVariable(createVar(configNode.getNodePath(), "TEMPLATE_NAME", specForm.getSpecTemplateName()));
            configSpace.setVariable(createVar(configNode.getNodePath(), "XML", specForm.getSpecXML()));
        } catch (ConfigException e)
        {
            // Only ConfigException is converted here; the ApplicationException that createNode
            // throws for an unknown type passes straight through.
            throw ApplicationException.getOne(this, e);
        }

    }

    /**
     * Maps the form's spec type to a node type: "ts" (TYPE_SPEC) gives "vmc.ts" and "vt"
     * (VIEW_SPEC) gives "vmc.vt". Any other value stops the action with an ApplicationException
     * before a node is created.
     */
    private ConfigNode createNode(String nodePath, String type) throws ConfigException, ApplicationException
    {
        String nodeType = "";
        if (type.equals(ConfigviewSpecForm.TYPE_SPEC))
        {
            nodeType = "vmc.ts";
        }
        else if (type.equals(ConfigviewSpecForm.VIEW_SPEC))
        {
            nodeType = "vmc.vt";
        }
        else
        {
            String msg = "missing type";
            Exception e = new Exception(msg);
            throw ApplicationException.getOne(this, CustomerMsg.getMsgObject(msg), e);
        }
        
        return ConfigviewUtils.createNode(nodePath, nodeType, false, false);
    }

    /**
     * Builds an unsaved ConfigVariable for one name and value on the given node path; the caller
     * stores it with setVariable.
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
