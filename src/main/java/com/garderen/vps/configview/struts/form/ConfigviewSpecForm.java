/*
 * Holds the fields of the spec page and works out where the spec node goes. initialize acts only
 * while spfLP is null: it reads spfLP and specAction from the request and rejects a missing one
 * with a fatal SPFException. On "create" it infers specType from a marker in spfLP. getPath then
 * combines spfLP, specType and configId into the node path that ConfigviewSpecAction uses.
 */
package com.garderen.vps.configview.struts.form;

import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.util.CustomerMsg;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ConfigviewSpecForm extends ActionForm
{
    private String specDisplayName;

    private String specTemplateName;

    private String specXML;
    
    /**
     * These two codes are the only spec types ConfigviewSpecAction.createNode accepts; other
     * values make it fail.
     */
    public static final String VIEW_SPEC = "vt";
    
    public static final String TYPE_SPEC = "ts";
    
    private String specType;
        
    private String specAction;
    
    /**
     * The text after the last "/" of this value, with ":" read as a separator, serves as the
     * parent node path.
     */
    private String spfLP;

    private String configId;
    
    /**
     * @return the configId
     */
    public String getConfigId()
    {
        return configId;
    }

    /**
     * @param configId the configId to set
     */
    public void setConfigId(String configId)
    {
        this.configId = configId;
    }

    /**
     * @return the spfLP
     */
    public String getSpfLP()
    {
        return spfLP;
    }

    /**
     * @param spfLP the spfLP to set
     */
    public void setSpfLP(String spfLP)
    {
        this.spfLP = spfLP;
    }

    /**
     * @return the specAction
     */
    public String getSpecAction()
    {
        return specAction;
    }

    /**
     * @param specAction the specAction to set
     */
    public void setSpecAction(String specAction)
    {
        this.specAction = specAction;
    }

    /**
     * @return the specTemplate
     */
    public String getSpecTemplateName()
    {
        return specTemplateName;
    }

    /**
     * @param specTemplateName
     *            the specTemplate to set
     */
    public void setSpecTemplateName(String specTemplateName)
    {
        this.specTemplateName = specTemplateName;
    }

    /**
     * @return the specName
     */
    public String getSpecDisplayName()
    {
        return specDisplayName;
    }

    /**
     * @param specName
     *            the specName to set
     */
    public void setSpecDisplayName(String specName)
    {
        this.specDisplayName = specName;
    }

    /**
     * @return the specType
     */
    public String getSpecType()
    {
        return specType;
    }

    /**
     * @param specType the specType to set
     */
    public void setSpecType(String specType)
    {
        this.specType = specType;
    }

    /**
     * @return the specXML
     */
    public String getSpecXML()
    {
        return specXML;
    }

    /**
     * @param specXML
     *            the specXML to set
     */
    public void setSpecXML(String specXML)
    {
        this.specXML = specXML;
    }

    public ActionErrors validate(ActionMapping actionmapping, ServletRequest servletrequest)
    {
        return super.validate(actionmapping, servletrequest);
    }

    public void reset(ActionMapping actionmapping, HttpServletRequest httpservletrequest)
    {
        super.reset(actionmapping, httpservletrequest);
        // spfLP, specAction and configId are left alone, so once initialize has set spfLP, later
        // calls see it non-null and skip reading the request again.
        specDisplayName = null;
        specTemplateName = null;
        specType = null;
        specXML = null;
    }

    public void initialize(HttpServletRequest request) throws SPFException
    {
        // The request parameters are read only when spfLP is not yet known.
        if (getSpfLP() == null)
        {
            setSpfLP(request.getParameter("spfLP"));
            setSpecAction(request.getParameter("specAction"));
            if (getSpecAction() == null || getSpfLP() == null)
            {
                String msg = "Missing parameter";
                Exception e = new Exception(msg);
                throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, CustomerMsg.getMsgObject(msg), e);
            }

            // For other actions specType keeps whatever value it already holds. On create, ":tsr"
            // is tested first, so a path holding both markers is treated as a type spec.
            if (getSpecAction().equals("create"))
            {
                // on create, the spec type follows from the parent path
                if (getSpfLP().indexOf(":tsr") != -1)
                {
                    setSpecType(TYPE_SPEC);
                }
                else if (getSpfLP().indexOf(":vtr") != -1)
                {
                    setSpecType(VIEW_SPEC);
                }
                else
                {
                    // With neither marker present the parent cannot be classified, so creation is
                    // refused with a fatal SPFException.
                    String msg = "wrong parameter";
                    Exception e = new Exception(msg);
                    throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, CustomerMsg.getMsgObject(msg), e);
                }
            }
        }
    }
    
    /**
     * Requires spfLP to be set, since it is dereferenced directly. Example: spfLP "list/root:vtr",
     * specType "vt", configId "3" gives "root:vtr" after the last "/", then "root/vtr", then
     * "root/vtr/vt-3". With no "/" at all, lastIndexOf returns -1 and the whole string is kept.
     */
    public String getPath()
    {
        String basePath = getSpfLP();
        basePath = basePath.substring(basePath.lastIndexOf("/") + 1);
        basePath = basePath.replaceAll(":", "/");
        basePath =  basePath+ "/" + getSpecType() + "-" + getConfigId();
        
        return basePath;
    }
}
