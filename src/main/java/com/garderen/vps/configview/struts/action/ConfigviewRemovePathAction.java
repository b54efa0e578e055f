/*
 * Deletes the configuration nodes selected in a list view. doPerform takes the selected ids from
 * the request through URLAction, fetches the configuration space once, and calls removePath for
 * each id in order. removePath maps the id to a node path and looks up the node to learn its type.
 * It then deletes the node through a ConfigComponent built for that path.
 */
package com.garderen.vps.configview.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFImmediateAction;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.config.client.common.ConfigException;
import com.garderen.config.client.common.IConfigSpaceCS;
import com.garderen.config.client.component.ConfigComponent;
import com.garderen.config.client.data.ConfigNode;
import com.garderen.vps.configview.ConfigviewMgr;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ConfigviewRemovePathAction extends SPFImmediateAction
{

    /* (non-Javadoc)
     * @see com.garderen.as.ui.serviceprovider.common.struts.action.SPFImmediateAction#doPerform(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, org.apache.struts.action.ActionErrors)
     */
    public void doPerform(ActionMapping actionmapping, ActionForm actionform, HttpServletRequest httpServletRequest, HttpServletResponse httpservletresponse, ActionErrors actionerrors) throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException
    {
        String[] assetIds = URLAction.getSelectedIdsFromRequest(httpServletRequest);
        
        // No selection gives a null array, in which case nothing is deleted and the action
        // completes normally.
        if(assetIds != null)
        {
            ConfigviewMgr configviewMgr = ConfigviewMgr.getInstance();
            try
            {
                IConfigSpaceCS configSpace = configviewMgr.getIConfigSpaceCS();
                for(int i = 0; i < assetIds.length; i++)
                {
                    // The first ConfigException ends the loop; ids already handled stay deleted
                    // and later ids are not attempted.
                    removePath(configSpace, assetIds[i]);
                }
            } catch (ConfigException e)
            {
                throw ApplicationException.getOne(this, e);
            }
        }
        

    }

    private void removePath(IConfigSpaceCS configSpace, String assetId) throws ConfigException
    {
        // Ids use ":" where node paths use "/", so "root:tsr:ts-7" becomes "root/tsr/ts-7".
        String nodePath = assetId.replaceAll(":", "/");
        ConfigNode configNode = configSpace.getNode(nodePath);
        // The node is read first so that the component is created with the node's own type.
        ConfigComponent configComponent = new ConfigComponent(nodePath, configNode.getNodeType(), configSpace);
        configComponent.delete();        
    }
}
