package com.garderen.vps.configview.struts.form;

import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.util.CustomerMsg;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Form for a widget's settings. ConfigviewCreateWidgetAction stores each field one-to-one as a
 * config variable.
 */
public class ConfigviewWidgetForm extends ActionForm
{

    private String className;
    private String packageName;
    private String displayName;
    private String validDataTypes;
    private String configurationJsp;
    private String jspContext;
    private String allowOnKey;
    private String allowOnNonNullable;
    private String allowOnExtensibleAttrs;
    private String minLength;
    private String maxLength;
    private String xslt;
    private String spfLP;
    private String configId;

    /**
     * Used as the prefix of the new node's name in getPath.
     */
    private final String WIDGET_TYPE = "widget";

    /**
     * These defaults apply whenever the request does not set the field: "-1" for both lengths and
     * "STRING" for the data types.
     */
    public ConfigviewWidgetForm()
    {
        minLength = "-1";
        maxLength = "-1";
        validDataTypes = "STRING";
    }

    /**
     * @return the className
     */
    public String getClassName()
    {
        return className;
    }

    /**
     * @param className
     *            the className to set
     */
    public void setClassName(String className)
    {
        this.className = className;
    }

    /**
     * @return the packageName
     */
    public String getPackageName()
    {
        return packageName;
    }

    /**
     * @param packageName
     *            the packageName to set
     */
    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    /**
     * @return the displayName
     */
    public String getDisplayName()
    {
        return displayName;
    }

    /**
     * @param displayName
     *            the displayName to set
     */
    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    /**
     * @return the validDataTypes
     */
    public String getValidDataTypes()
    {
        return validDataTypes;
    }

    /**
     * @param validDataTypes
     *            the validDataTypes to set
     */
    public void setValidDataTypes(String validDataTypes)
    {
        this.validDataTypes = validDataTypes;
    }

    /**
     * @return the configurationJsp
     */
    public String getConfigurationJsp()
    {
        return configurationJsp;
    }

    /**
     * @param configurationJsp
     *            the configurationJsp to set
     */
    public void setConfigurationJsp(String configurationJsp)
    {
        this.configurationJsp = configurationJsp;
    }

    /**
     * @return the jspContext
     */
    public String getJspContext()
    {
        return jspContext;
    }

    /**
     * @param jspContext
     *            the jspContext to set
     */
    public void setJspContext(String jspContext)
    {
        this.jspContext = jspContext;
    }

    /**
     * @return the allowOnKey
     */
    public String getAllowOnKey()
    {
        return allowOnKey;
    }

    /**
     * @param allowOnKey
     *            the allowOnKey to set
     */
    public void setAllowOnKey(String allowOnKey)
    {
        this.allowOnKey = allowOnKey;
    }

    /**
     * @return the allowOnNonNullable
     */
    public String getAllowOnNonNullable()
    {
        return allowOnNonNullable;
    }

    /**
     * @param allowOnNonNullable
     *            the allowOnNonNullable to set
     */
    public void setAllowOnNonNullable(String allowOnNonNullable)
    {
        this.allowOnNonNullable = allowOnNonNullable;
    }

    /**
     * @return the allowOnExternsibleAttrs
     */
    public String getAllowOnExtensibleAttrs()
    {
        return allowOnExtensibleAttrs;
    }

    /**
     * @param allowOnExternsibleAttrs
     *            the allowOnExternsibleAttrs to set
     */
    public void setAllowOnExtensibleAttrs(String allowOnExternsibleAttrs)
    {
        this.allowOnExtensibleAttrs = allowOnExternsibleAttrs;
    }

    /**
     * @return the minLength
     */
    public String getMinLength()
    {
        return minLength;
    }

    /**
     * @param minLength
     *            the minLength to set
     */
    public void setMinLength(String minLength)
    {
        this.minLength = minLength;
    }

    /**
     * @return the maxLength
     */
    public String getMaxLength()
    {
        return maxLength;
    }

    /**
     * @param maxLength
     *            the maxLength to set
     */
    public void setMaxLength(String maxLength)
    {
        this.maxLength = maxLength;
    }

    /**
     * @return the xslt
     */
    public String getXslt()
    {
        return xslt;
    }

    /**
     * @param xslt
     *            the xslt to set
     */
    public void setXslt(String xslt)
    {
        this.xslt = xslt;
    }

    /**
     * @return the spfLP
     */
    public String getSpfLP()
    {
        return spfLP;
    }

    /**
     * @param spfLP
     *            the spfLP to set
     */
    public void setSpfLP(String spfLP)
    {
        this.spfLP = spfLP;
    }

    /**
     * @return the configId
     */
    public String getConfigId()
    {
        return configId;
    }

    /**
     * @param configId
     *            the configId to set
     */
    public void setConfigId(String configId)
    {
        this.configId = configId;
    }

    public ActionErrors validate(ActionMapping actionmapping, ServletRequest servletrequest)
    {
        return super.validate(actionmapping, servletrequest);
    }

    /**
     * Unlike ConfigviewSpecForm, reset clears no fields. Values from an earlier request stay on a
     * reused instance, and so does spfLP, which keeps initialize from reading the request again.
     */
    public void reset(ActionMapping actionmapping, HttpServletRequest httpservletrequest)
    {
        super.reset(actionmapping, httpservletrequest);
    }

    public void initialize(HttpServletRequest request) throws SPFException
    {
        // The request is consulted only while spfLP is unset.
        if (getSpfLP() == null)
        {
            setSpfLP(request.getParameter("spfLP"));
            // The launching path must contain ":wc". Otherwise a fatal SPFException ends the
            // request before anything is created.
            if (getSpfLP() == null || getSpfLP().indexOf(":wc") == -1)
            {
                String msg = "This action can be used inside widget containers only.";
                Exception e = new Exception(msg);
                throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, CustomerMsg.getMsgObject(msg), e);
            }
        }

    }

    /**
     * Builds the new widget node's path from the last '/' segment of spfLP. For example, spfLP
     * "p/a:wc" with configId "3" gives "a/wc/widget-3". With no '/', the whole string is used.
     */
    public String getPath()
    {
        String basePath = getSpfLP();
        basePath = basePath.substring(basePath.lastIndexOf("/") + 1);
        basePath = basePath.replaceAll(":", "/");
        basePath = basePath + "/" + WIDGET_TYPE + "-" + getConfigId();

        return basePath;
    }
}
