package com.garderen.widgets.inline.struts;

import com.sample.widgets.inline.InlineLinkAndImageConfig;
import com.garderen.as.client.common.ContentInstanceDBQuery;
import com.garderen.as.client.common.ContentInstanceWhereClause;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.client.javabean.Site;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.util.ObjectQueryOp;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.widgets.inline.ContentFormatOption;
import com.garderen.widgets.inline.IContentFormatHelper;
import com.garderen.widgets.inline.IInlineTagAttributeProvider;
import com.garderen.widgets.inline.IInlineTagBuilder;
import com.garderen.widgets.inline.InlineTagAttribute;
import com.garderen.widgets.inline.InlineTagMsg;
import com.garderen.widgets.inline.xmltags.XmlLinkHelper;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/**
 * Handles much of the business logic behind the Inline Link and Image JSPs and Struts Actions
 */
public class InlineTagLogic
{
    /**
     * logger for this class
     */
    private static final ContextLogger log = ContextLogger.getLogger(InlineTagLogic.class);

    /**
     * The configuration of this application.
     */
    private InlineLinkAndImageConfig conf;

    /**
     * removes data associated with link types / options which do not match the user's choices
     * (i.e. if external link selected, remove all xxxx_content_or_static)    
     *
     * @param linkForm the InlineLinkForm associated with the request
    */
    public void purifyLinkFormData(InlineLinkForm linkForm)
    {
        log.debug("purifyLinkFormData - removing any invalid attribs");

        // if link type is external link, remove anything with a prefix of contentLinkPrefix or staticLinkPrefix
        if (linkForm.getLinkType().equals(XmlLinkHelper.TYPE_LINK_EXTERNAL))
        {
            linkForm.setChannel("");
            linkForm.setContentChannel("");
            linkForm.setContentFormatName("");
            linkForm.setContentItem("");
            linkForm.setContentItemDisplay("");
            linkForm.setContextChannelOption("");
            linkForm.setStaticFile("");
            linkForm.setStaticFileDisplay("");
        }

        // if link type is content item, remove anything with a prefix of externalLinkPrefix or staticLinkPrefix
        if (linkForm.getLinkType().equals(XmlLinkHelper.TYPE_LINK_CONTENT))
        {
            linkForm.setChannel("");
            linkForm.setExternalURL("");
            linkForm.setStaticFile("");
            linkForm.setStaticFileDisplay("");
        }

        // if link type is channel, remove anything with a prefix of externalLinkPrefix, contentLinkPrefix or staticLinkPrefix
        if (linkForm.getLinkType().equals(XmlLinkHelper.TYPE_LINK_CHANNEL))
        {
            linkForm.setContentChannel("");
            linkForm.setContentItem("");
            linkForm.setContentItemDisplay("");
            linkForm.setContextChannelOption("");
            linkForm.setExternalURL("");
            linkForm.setStaticFile("");
            linkForm.setStaticFileDisplay("");
        }
        // if link type is static link, remove anything with a prefix of externalLinkPrefix or contentLinkPrefix
        if (linkForm.getLinkType().equals(XmlLinkHelper.TYPE_LINK_FILE))
        {
            linkForm.setChannel("");
            linkForm.setContentChannel("");
            linkForm.setContentFormatName("");
            linkForm.setContentItem("");
            linkForm.setContentItemDisplay("");
            linkForm.setContextChannelOption("");
            linkForm.setExternalURL("");
        }

        // if context channel option is explicitly set, but contentChannel is not specified, 
        // then switch back to current site
        if (linkForm.getContextChannelOption().equals(XmlLinkHelper.TYPE_CONTEXT_EXPLICIT)
                && (linkForm.getContentChannel() == null || linkForm.getContentChannel().equals("")))

        {
            linkForm.setContextChannelOption(XmlLinkHelper.TYPE_CONTEXT_CURRENT_SITE);
        }

        // if context channel option is NOT explicitly set, then remove content channel
        if (!linkForm.getContextChannelOption().equals(XmlLinkHelper.TYPE_CONTEXT_EXPLICIT))
        {
            linkForm.setContentChannel("");
        }

    }

    /**
     * populates both lists associated contentFormatNames and contentFormatValues. 
     *
     * @param linkForm the InlineLinkForm associated with the request
    */
    public void loadContentFormats(InlineLinkForm linkForm)
    {
        log.debug("loadContentFormats - start.");

        if (!linkForm.isContentFormatsLoaded())
        {
            log.debug("loadContentFormats - formats not loaded.");
            // Everything based off the Content Format Helper class. Specifically, its output to
            // include all Content Format option(s) names and values from the ContentFormatOption[] array.

            ArrayList cfNameList = new ArrayList();
            ArrayList cfValueList = new ArrayList();

            if (linkForm.getContentFormatHelperClass() != null && !linkForm.getContentFormatHelperClass().trim().equals(""))
            {
                String contentFormatClassName = linkForm.getContentFormatHelperClass();
                log.debug("loadContentFormats - helper class: " + contentFormatClassName);

                IContentFormatHelper contentFormatHelper = instantiateContentFormatHelper(contentFormatClassName);

                if (contentFormatHelper != null)
                {
                    ContentFormatOption[] cfo = contentFormatHelper.getOptions();

                    for (int i = 0; i < cfo.length; i++)
                    {
                        ContentFormatOption option = cfo[i];
                        cfNameList.add(option.getProperty("name"));
                        cfValueList.add(option.getProperty("value"));
                        if (log.isDebugEnabled())
                        {
                            log.debug("loadContentFormats - cfo[" + i + "].name: " + option.getProperty("name"));
                            log.debug("loadContentFormats - cfo[" + i + "].value: " + option.getProperty("value"));
                        }
                    }
                }
            }

            linkForm.setContentFormatNames(cfNameList);
            linkForm.setContentFormatValues(cfValueList);
            linkForm.setContentFormatsLoaded(true);
        }

        log.debug("loadContentFormats - end.");

    } // end loadContentFormats()

    /**
     * retrieves all channels for which the present content item (selected in link dialog) appears.
     *
     * @param linkForm the InlineLinkForm associated with the request
    */
    public void loadChannels(InlineLinkForm linkForm)
    {
        log.debug("loadChannels - start.");

        // the content item whose channels are looked up
        String currContentGUID = linkForm.getContentItem();

        ArrayList alChannelGUIDs = new ArrayList();
        ArrayList alChannelNames = new ArrayList();

        if (currContentGUID != null && !currContentGUID.equals(""))
        {
            try
            {
                ManagedObjectVCMRef vref = new ManagedObjectVCMRef(currContentGUID);
                IPagingList iplChannels = Channel.findByContentInstance(vref);
                ArrayList alChannels = new ArrayList(iplChannels.asList());

                Channel ciCurrChannel = null;

                for (int i = 0; i < alChannels.size(); i++)
                {
                    ciCurrChannel = (Channel) alChannels.get(i);

                    // store the channel GUID
                    alChannelGUIDs.add(ciCurrChannel.getContentManagementId().getId());

                    // store the full channel reference (e.g. Site>Channel>Subchannel)
                    String channelBreadcrumb = formatBreadcrumb(ciCurrChannel);
                    alChannelNames.add(channelBreadcrumb);
                }
            }
            catch (Exception e)
            {
                MsgObject mo = InlineTagMsg.getMsgObject("31", currContentGUID);
                log.error(mo, e);
            }
        }

        linkForm.setContentChannelGUIDs(alChannelGUIDs);
        linkForm.setContentChannelNames(alChannelNames);

        log.debug("loadChannels - end.");

    }

    /**
     * helper for parsing the breadcrumb path of a channel.
     * 
     * @param ciCurrChannel the channel
     * @return	the breadcrumb of the channel
     */
    private String formatBreadcrumb(Channel ciCurrChannel) throws ApplicationException, ValidationException
    {

        String result = "";
        if (ciCurrChannel != null)
        {

            StringBuffer sb = new StringBuffer();

            // get the site too
            Site site = getSiteForChannel(ciCurrChannel);
            if (site != null)
            {
                sb.append(site.getName());
            }

            String[] namePath;

            // parse for all bridges
            boolean parseForAllBridges = true;

            namePath = ciCurrChannel.getBreadcrumbNamePath(parseForAllBridges);

            // continue to build the full breadcrumb path for this channel
            for (int i = 0; i < namePath.length; i++)
            {
                sb.append(">");
                sb.append(namePath[i]);
            }

            result = sb.toString();
        }
        return result;
    }

    /**
     * helper for retrieving the site of a channel.
     * 
     * @param c the current channel
     * @return	the site the channel's root channel belongs to, or null if the channel is null
     */
    private Site getSiteForChannel(Channel c) throws ValidationException, ApplicationException
    {
        Site s = null;
        if (c != null)
        {
            Channel root = c.getRootChannel();
            s = Site.findByChannel(new ChannelRef(root));
        }
        return s;
    }

    /**
     * Helper method to instantiate a helper class.
     * It does not cast the helper class to a type.
     * <p>
     * @param className the class name of the helper class to instantiate
     * @param classType the type that this is to be instantiated as (1 builder, 4 content format helper, 5 attribute provider)
     * @return Object the instantiated object
     * @throws ApplicationException if the class cannot be instantiated or is not of the expected type
     */
    protected Object instantiateHelper(String className, int classType) throws ApplicationException
    {
        Object obj = null;

        try
        {
            Class helperClass = Class.forName(className, false, InlineTagLogic.class.getClassLoader());

            // verify the helper class type before creating an instance of it
            if (classType == 4
                    && !IContentFormatHelper.class.isAssignableFrom(helperClass))
            {
                MsgObject mo = InlineTagMsg.getMsgObject("4", "IContentFormatHelper");
                throw WidgetUtils.getApplicationException(this, mo, null);
            }
            if (classType == 1
                    && !IInlineTagBuilder.class.isAssignableFrom(helperClass))
            {
                MsgObject mo = InlineTagMsg.getMsgObject("4", "IInlineTagBuilder");
                throw WidgetUtils.getApplicationException(this, mo, null);
            }
            if (classType == 5
                    && !IInlineTagAttributeProvider.class.isAssignableFrom(helperClass))
            {
                MsgObject mo = InlineTagMsg.getMsgObject("4", "IInlineTagAttributeProvider");
                throw WidgetUtils.getApplicationException(this, mo, null);
            }

            // try to call getInstance() - if the class has one, then always use it
            try
            {
                Method method = helperClass.getMethod("getInstance", (Class[]) null);
                obj = method.invoke(helperClass, (Object[]) null);
            }
            catch (Exception e)
            {
                // we didn't find a getInstance() method, so do this the normal way
                obj = helperClass.newInstance();
            }

            // verify the helper object type
            if (classType == 4
                    && !(obj instanceof IContentFormatHelper))
            {
                MsgObject mo = InlineTagMsg.getMsgObject("4", "IContentFormatHelper");
                throw WidgetUtils.getApplicationException(this, mo, null);
            }
            if (classType == 1
                    && !(obj instanceof IInlineTagBuilder))
            {
                MsgObject mo = InlineTagMsg.getMsgObject("4", "IInlineTagBuilder");
                throw WidgetUtils.getApplicationException(this, mo, null);
            }
            if (classType == 5
                    && !(obj instanceof IInlineTagAttributeProvider))
            {
                MsgObject mo = InlineTagMsg.getMsgObject("4", "IInlineTagAttributeProvider");
                throw WidgetUtils.getApplicationException(this, mo, null);
            }
        }
        catch (ClassNotFoundException e)
        {
            MsgObject mo = InlineTagMsg.getMsgObject("5", className, e.getLocalizedMessage());
            throw WidgetUtils.getApplicationException(this, mo, e);
        }
        catch (IllegalAccessException e)
        {
            MsgObject mo = InlineTagMsg.getMsgObject("5", className, e.getLocalizedMessage());
            throw WidgetUtils.getApplicationException(this, mo, e);
        }
        catch (Exception e)
        {
            MsgObject mo = InlineTagMsg.getMsgObject("5", className, e.getLocalizedMessage());
            throw WidgetUtils.getApplicationException(this, mo, e);
        }

        return obj;
    }

    /**
     * Instantiates the builder class.
     * <p>
     * @param className the class of the builder
     * @return IInlineTagBuilder the instantiated builder, null if an error occurs
     */
    protected IInlineTagBuilder instantiateBuilder(String className)
    {
        IInlineTagBuilder tb = null;

        try
        {
            tb = (IInlineTagBuilder) instantiateHelper(className, 1);
        }
        catch (ApplicationException e)
        {
            log.debug("An error occured retrieving the builder class", e);
        }

        return tb;
    }

    /**
     * Instantiates the content format helper class.
     * <p>
     * @param className the class of the content format helper
     * @return IContentFormat the instantiated content format helper, null if an error occurs
     */
    protected IContentFormatHelper instantiateContentFormatHelper(String className)
    {
        IContentFormatHelper cfh = null;

        try
        {
            cfh = (IContentFormatHelper) instantiateHelper(className, 4);
        }
        catch (ApplicationException e)
        {
            log.debug("An error occured retrieving the content format helper class", e);
        }

        return cfh;
    }

    /**
     * method to call the link builder specified in the form
     *
     * @param linkForm the InlineLinkForm associated with the request
     *
     * @return sLink string containing the generated link / html tag
    */
    public String invokeLinkBuilder(InlineLinkForm linkForm)
    {
        String sLink = "";

        // purify the form data first
        purifyLinkFormData(linkForm);

        IInlineTagBuilder builder = instantiateBuilder(linkForm.getBuilderClass());

        if (builder != null)
        {
            try
            {
                sLink = builder.buildLinkTag(linkForm);
            }
            catch (ApplicationException e)
            {
                MsgObject mo = InlineTagMsg.getMsgObject("32", "Anchor");
                log.error(mo, e);
            }
        }

        return sLink;
    }

    /**
     * method to call the image builder specified in the form
     *
     * @param imageForm is the InlineImageForm associated with the request
     *
     * @return sLink string containing the generated image tag
    */
    public String invokeLinkBuilder(InlineImageForm imageForm)
    {
        String sLink = "";

        IInlineTagBuilder builder = instantiateBuilder(imageForm.getBuilderClass());

        if (builder != null)
        {
            try
            {
                sLink = builder.buildImageTag(imageForm);
            }
            catch (ApplicationException e)
            {
                MsgObject mo = InlineTagMsg.getMsgObject("32", "Img");
                log.error(mo, e);
            }
        }

        return sLink;
    }

    /**
     * sets tagAttributeValues for image and/or link from the selected content item.
     * does nothing if no content item is set.
     *
     * @param tagForm either an inlinelinkform or inlineimageform
      */
    public void loadDestinationContentItemFields(InlineTagForm tagForm)
    {
        log.debug("loadDestinationContentItemFields - start.");

        // the content item whose attributes are loaded
        String currContentGUID = tagForm.getContentItem();

        String attrSetName = tagForm.getInlineTagAttributeSetName();

        log.debug("loadDestinationContentItemFields - current GUID: " + currContentGUID);

        if (currContentGUID != null && !currContentGUID.equals(""))
        {
            try
            {
                // get the content item
                ManagedObjectVCMRef vref = new ManagedObjectVCMRef(currContentGUID);
                ManagedObject mo = vref.retrieveManagedObject(new RequestParameters(true));

                ContentInstance ci = getContentInstance(mo, new RequestParameters(true));

                if (ci != null)
                {
                    // retrieve the dynamic attributes from the content item
                    InlineTagAttribute[] attrs = getInlineTagAttributes(ci, attrSetName);

                    if (log.isDebugEnabled())
                    {
                        if (attrs != null)
                        {
                            log.debug(CustomerMsg.getMsgObject(
                                    "Just asked the content instance for InlineTagAttributes, length:" + attrs.length));
                        }
                        else
                        {
                            log.debug(CustomerMsg.getMsgObject(
                                    "Just asked the content instance for InlineTagAttributes. NULL returned."));
                        }
                    }

                    // set the tag attributes in the form
                    tagForm.setTagAttributesFromDestContentInstance(attrs);
                }
                else
                {
                    MsgObject mesgO =
                            CustomerMsg.getMsgObject("unable to load content instance:" + currContentGUID);
                    log.debug(mesgO);
                }
            }
            catch (ApplicationException e)
            {
                MsgObject mo = InlineTagMsg.getMsgObject("33", currContentGUID);
                log.error(mo, e);
            }
            catch (ValidationException e)
            {
                MsgObject mo = InlineTagMsg.getMsgObject("33", currContentGUID);
                log.error(mo, e);
            }
            catch (RemoteException e)
            {
                MsgObject mo = InlineTagMsg.getMsgObject("33", currContentGUID);
                log.error(mo, e);
            }

        }

    }

    /**
     * Used to retrieve an array of additional dynamic attributes that may be added to the link
     * or image.
     *
     * @param ci Allows the caller to query the content instance for map attributes
     * @param attrSetName name of the attribute set to request
     *
     * @return an array of the tag attributes specific to the content instance;
     *         null if the attribute provider returns null
     */
    public InlineTagAttribute[] getInlineTagAttributes(ContentInstance ci, String attrSetName)
    {
        // 		instantiate the map builder class
        InlineTagAttribute[] results = new InlineTagAttribute[0];

        try
        {
            if (conf == null)
            {
                conf = new InlineLinkAndImageConfig();
            }

            String tagProviderClass = conf.getDynamicAttributeMapClass();
            if (tagProviderClass != null)
            {
                IInlineTagAttributeProvider tagProvider = (IInlineTagAttributeProvider) instantiateHelper(tagProviderClass,
                        5);

                if (tagProvider != null)
                {
                    // 	get all the attributes
                    log.debug("getInlineTagAttributes: asking [" +
                            ci.getName() + "] for an attribute set of name [" +
                            attrSetName + "]");

                    results = tagProvider.getInlineTagAttributes(ci, attrSetName);

                    if (results != null)
                    {
                        log.debug("getInlineTagAttributes: the number of attributes is [" + results.length + "]");
                    }
                    else
                    {
                        log.debug("getInlineTagAttributes: attribute array is null");
                    }
                }
                else
                {
                    log.debug("getInlineTagAttributes: cannot instantiate dynamic attribute map class");
                }
            }
            else
            {
                log.debug("getInlineTagAttributes: no dynamic attribute map class configured");
            }

        }
        catch (ApplicationException e)
        {
            String ciName = null;
            try
            {
                ciName = ci.getName();
            }
            catch (ApplicationException ae)
            {
                // do nothing
            }
            MsgObject mo = InlineTagMsg.getMsgObject("34", ciName);
            log.error(mo, e);
        }

        // an empty array is returned if there is a problem
        return results;
    }

    /**
     * Used to determine whether the given ContentInstance reference can be cast to an
     * IInlineTagAttributeProvider implementor.
     *
     * @param ci The content instance attempting to be cast
     *
     * @return true if it CAN be cast
     */
    private boolean CIinstanceOfProvider(ContentInstance ci)
    {
        return (ci != null && ci instanceof IInlineTagAttributeProvider);
    }

    /**
     * method to retrieve content instance based on provided managed object.
     *
     * @param mo managed object to obtain content item for
     * @param rp request parameters for the query
     *
     * @return ci content instance, or null if the managed object is null or the query returns null
    */
    private ContentInstance getContentInstance(ManagedObject mo, RequestParameters rp) throws ApplicationException, ValidationException
    {
        ContentInstance ci = null;

        if (mo != null)
        {
            ContentTypeRef ctr = (ContentTypeRef) mo.getObjectTypeRef();
            ContentInstanceDBQuery ciQuery = new ContentInstanceDBQuery(ctr);
            ContentInstanceWhereClause VCMIdClause = new ContentInstanceWhereClause();
            VCMIdClause.checkContentManagementId(ObjectQueryOp.EQUAL, mo.getContentManagementId());
            ciQuery.setWhereClause(VCMIdClause);

            IPagingList pl = QueryManager.execute(ciQuery, rp);
            if (pl != null)
            {
                // get back first one (e.g. should be only one)
                ci = (ContentInstance) pl.get(0);
            }
        }

        return ci;
    }

    /**
     * outputs the javascript necessary to perform field validation for the cf fields
     * that should appear for the particular link / image item - as defined in getDestCIFieldJsp().
     *
     * @param pageContext pageContext object to pass into destCIField jsp
     * @param form form object containing the dest ci fields to be passed into destCIField jsp
     * @param JSFormVar name of the js form variable to use
    */
    public void renderDestCIFieldValidationJS(PageContext pageContext, InlineTagForm form, String JSFormVar)
    {
        // If the page context is null, do nothing
        if (pageContext != null)
        {
            // 		get a handle to the output stream
            PrintWriter printWriter = new PrintWriter(pageContext.getOut());

            // 	output StringBuffer
            StringBuffer sb = new StringBuffer();

            if (form != null)
            {
                //		 - NOTE - this tagAttrs array should have already been loaded
                InlineTagAttribute[] attrs = form.getTagAttributesFromDestContentInstance();

                //		check for null array
                if (attrs != null)
                {
                    //			print attributes to perform validation on
                    for (int i = 0; i < attrs.length; i++)
                    {
                        InlineTagAttribute attribute = attrs[i];
                        sb.append(buildAttributeValidationJS(attribute, JSFormVar));
                    }
                }
            }

            // 	if no javascript appended, then just return empty string
            if (sb.length() == 0)
            {
                sb.append("return \"\";");
            }

            // 	write the string buffer contents out, to javascript onsubmit handler
            printWriter.write(sb.toString());
        }
    }

    public String buildAttributeValidationJS(InlineTagAttribute attribute, String jsFormVar)
    {
        StringBuffer sb = new StringBuffer();

        if (attribute != null && attribute.isRequiredForTagSpecification())
        {
            sb.append("if (");
            sb.append(jsFormVar);
            sb.append(".");
            sb.append(attribute.getName());
            sb.append(".value == \"\") {");

            sb.append("sErrorMessage = \"Please specify a value for the field - ");
            sb.append(attribute.getName());
            sb.append("\";");
            sb.append("bValid = false;");
            sb.append("}");
        }

        return sb.toString();
    }

    /**
     * Outputs the destCIField jsp, but only if the form holds tag attributes.
     *
     * @param pageContext pageContext object to pass into destCIField jsp
     * @param form form object containing the dest ci fields to be passed into destCIField jsp
    */
    public void includeDestCIFieldJsp(PageContext pageContext, InlineTagForm form)
    {
        includeDestCIFieldJsp(pageContext, form, false);
    }

    // Logic for showing tag attributes
    public InlineTagAttribute[] getCurrentInlineTagAttributes(InlineTagForm f)
    {
        InlineTagAttribute[] result = null;

        if (f != null)
        {
            result = f.getTagAttributesFromDestContentInstance();
        }

        return result;
    }

    /**
     * Outputs the destCIField jsp.
     * The tag attributes are stored in the "inline.destCIFields.array" request attribute
     * before the jsp is included.
     *
     * @param pageContext pageContext object to pass into destCIField jsp
     * @param form        form object containing the dest ci fields to be passed into destCIField jsp
     * @param ignoreNoAttrs true indicates to still execute the jsp even with no attributes, false indicates do not execute the jsp if no attributes
    */
    public void includeDestCIFieldJsp(PageContext pageContext,
            InlineTagForm form,
            boolean ignoreNoAttrs)
    {
        // 	if the page context is null, do nothing
        if (pageContext != null)
        {
            log.debug("includeDestCIFieldJsp - pageContext is not null");
            // 	if form is not null, pass it in
            if (form != null)
            {
                log.debug("includeDestCIFieldJsp - form is not null");
                // 		retrieve the dest ci field jsp
                String uri = form.getDestCIFieldJsp();

                log.debug("includeDestCIFieldJsp - uri to include is: " + uri);

                // 		if uri not empty, output javascript/includeJSP
                if (uri != null && !uri.trim().equals(""))
                {
                    // 			get the attributes for the present link / image form
                    InlineTagAttribute[] tagAttrs = getCurrentInlineTagAttributes(form);

                    if (tagAttrs != null)
                    {
                        log.debug("includeDestCIFieldJsp - tagAttrs.length: " + tagAttrs.length);
                    }
                    else
                    {
                        log.debug("includeDestCIFieldJsp - tagAttrs.length: 0 (null actually)");
                    }

                    // 			if array length greater than 0, output the jsp
                    if (ignoreNoAttrs || tagAttrs != null && tagAttrs.length > 0)
                    {
                        try
                        {
                            pageContext.setAttribute("inline.destCIFields.array", tagAttrs, PageContext.REQUEST_SCOPE);
                            contextIndependentInclude(uri, pageContext);
                        }
                        catch (Exception e)
                        {
                            MsgObject mo = InlineTagMsg.getMsgObject("37", uri);
                            log.error(mo, e);
                        }
                    }
                }
            }
            else
            {
                log.debug("includeDestCIFieldJsp - form is null.");
            }
        }
    }

    /**
     * Include is a transfer of processing, with the return of control.
     * This means that the current JSP will retain control after the dispatched
     * components are finished executing.
     * <p>
     * The servlet context for the URI is looked up; if the URI is absolute, its first
     * path segment is stripped and the remainder is passed to the request dispatcher of that context.
     *
     * @param uri the request URI
     * @param pageContext the current page context
     * @throws ApplicationException if the include fails with an I/O error
     * @throws ServletException if the included resource fails
     */
    private void contextIndependentInclude(String uri, PageContext pageContext) throws ApplicationException, ServletException
    {
        log.debug("RequestContext.contextIndependentForward: Entering contextIndependentForward with URI: " + uri);

        ServletContext servletContext = pageContext.getServletContext();

        // get the context from the URI
        ServletContext newCtx = servletContext.getContext(uri);

        if (newCtx == null)
        {
            MsgObject mo = InlineTagMsg.getMsgObject("36", uri);
            log.error(mo);
            return;
        }

        /*
         * Get the relative portion of the URI, but only if it is an absolute path.
         */

        if (uri.startsWith("/"))
        {
            int pos = uri.indexOf("/", 1);
            if (pos > 0)
            {
                uri = uri.substring(pos);
            }
            else
            {
                uri = "/";
            }

        }

        RequestDispatcher dispatcher = newCtx.getRequestDispatcher(uri);

        HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();

        try
        {
            dispatcher.include(pageContext.getRequest(), response);
        }
        catch (IOException ioException)
        {
            MsgObject mo = InlineTagMsg.getMsgObject("37", uri);
            throw WidgetUtils.getApplicationException(this, mo, ioException);
        }
    }

    private String getDisplayName(String vcmId) throws ApplicationException, ValidationException
    {
        String displayName = "";
        log.debug("   vcmid = " + vcmId);

        if (vcmId != null && !vcmId.trim().equalsIgnoreCase(""))
        {
            ManagedObjectVCMRef vref = new ManagedObjectVCMRef(vcmId);
            //get managed object
            ManagedObject mo = ManagedObject.findByContentManagementId(vref);

            //getName
            log.debug("   MO == " + mo);
            if (mo != null)
            {
                log.debug("mo.getObjectType().getName() = " +
                        mo.getObjectType().getName());
                if (mo.getObjectType()
                        .getName()
                        .equals(XmlLinkHelper.TYPE_LINK_FILE))
                {
                    displayName = mo.getProjectPath();
                }
                else
                {
                    displayName = mo.getName();
                }

            }
        }

        return displayName;
    }

    public void setExtraDisplayFields(InlineLinkForm form) throws ValidationException, ApplicationException
    {
        log.debug("form=" + form + " linktype=" + form.getLinkType());
        if (form.getLinkType() != null)
        {
            if (form.getLinkType().equals(XmlLinkHelper.TYPE_LINK_CONTENT))
            {
                String name = getDisplayName(form.getContentItem());
                if (name != null)
                {
                    form.setContentItemDisplay(name);
                }
                else
                {
                    form.setContentItemDisplay(null);
                }
            }
            if (form.getLinkType().equals(XmlLinkHelper.TYPE_LINK_CHANNEL))
            {
                String name = getDisplayName(form.getChannel());
                if (name != null)
                {
                    form.setChannelDisplay(name);
                }
                else
                {
                    form.setChannelDisplay(null);
                }
            }
        }
    }

    public String replace(String regex, String replacement, String input)
    {
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(input);
        StringBuffer sb = new StringBuffer();
        boolean result = m.find();
        while (result)
        {
            m.appendReplacement(sb, replacement);
            result = m.find();
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public void logAllAttribute(TeaserForm form)
    {
        if (form != null)
        {

            log.debug("getCoeFieldName= " + form.getCoeFieldName() + "\n");
            log.debug("getContentItem= " + form.getContentItem() + "\n");
            log.debug("getContentItemDisplay=  " +
                    form.getContentItemDisplay() + "\n");
            log.debug("getCreateTag=  " + form.getCreateTag() + "\n");
            log.debug("getPreload=  " + form.getPreload() + "\n");
            log.debug("getDestCIFieldJsp=  " + form.getDestCIFieldJsp() + "\n");
            log.debug("getDestinationContentItemFieldNames=  " +
                    form.getDestinationContentItemFieldNames() + "\n");
            log.debug("getStaticFile= " + form.getStaticFile() + "\n");
            log.debug("getStaticFileDisplay=  " +
                    form.getStaticFileDisplay() + "\n");
            log.debug("getTagValue= " + form.getTagValue() + "\n");
            log.debug("getLinkType= " + form.getLinkType() + "\n");
            log.debug("getBuilderClass= " + form.getBuilderClass() + "\n");
            log.debug("getChannel=  " + form.getChannel() + "\n");
            log.debug("getLinkText= " + form.getLinkText() + "\n");
            log.debug("getBuilderClass=  " + form.getBuilderClass() + "\n");
            log.debug("teaserImagePath=  " +
                    form.getTeaserImagePath() + "\n");
            log.debug("teaserImage=  " + form.getTeaserImage() + "\n");
            log.debug("teaserImageHeight=  " +
                    form.getTeaserImageHeight() + "\n");
            log.debug("teaserImageWidth=  " +
                    form.getTeaserImageWidth() + "\n");
            log.debug("teaserImageAltText=  " +
                    form.getTeaserImageAltText() + "\n");
            log.debug("destinationContentItemFieldNames=  " +
                    form.getDestinationContentItemFieldNames() + "\n");
            log.debug("destCIFieldJsp=  " +
                    form.getDestCIFieldJsp() + "\n");
            log.debug("externalURL=  " + form.getExternalURL() + "\n");
            log.debug("contentChannel=  " + form.getContentChannel() + "\n");
            log.debug("contextChannelOption=  " +
                    form.getContextChannelOption() + "\n");
            log.debug("channelDisplay=  " +
                    form.getChannelDisplay() + "\n");
            log.debug("channel=  " + form.getChannel() + "\n");
            log.debug("newWindow=  " +
                    form.getNewWindow() + "\n");
            log.debug("windowWidth=  " +
                    form.getWindowWidth() + "\n");
            log.debug("windowHeight=  " +
                    form.getWindowHeight() + "\n");
            log.debug("contentFormatName=  " +
                    form.getContentFormatName() + "\n");
            log.debug("contentFormatHelperClass=  " +
                    form.getContentFormatHelperClass() + "\n");
            log.debug("static file display=  " +
                    form.getStaticFileDisplay() + "\n");

        }
        else
        {
            log.debug("form is null");
        }

    }

}
