/*
 * Builds hrefs that send content and channel links through a configured site controller with vgn
 * query parameters, resolving channel GUIDs to channel ids and site DNS names through
 * managed-object lookups. buildHref calls getDnsName and getChannelId, which both go through
 * getChannelTopFromVCMRefId and turn an ApplicationException into a logged error and a null
 * result. Static files use the form's display value, and external URLs pass through as typed.
 * Every type but external URLs gets prefixes: the image prefix name for static files, the
 * static-file prefix name otherwise.
 */
package com.sample.widgets.inline;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Site;
import com.garderen.ext.templating.util.ContentUtil;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.widgets.inline.InlineTagMsg;
import com.garderen.widgets.inline.struts.InlineLinkForm;

import java.rmi.RemoteException;

public class VAPWTemplInlineLinkAndImageBuilder extends InlineLinkAndImageBuilder
{

    private static final ContextLogger log = ContextLogger.getLogger(VAPWTemplInlineLinkAndImageBuilder.class.getName());
    /**
     * Assigned in the constructor only after super() returns, so it is still null while the base
     * constructor runs.
     */
    protected VAPWTemplInlineLinkAndImageConfig conf = null;
    
    /**
     * These are public, static and not final, so changing one alters the parameter name in every
     * href built afterwards.
     */
    public static String PARAM_NAME_VCM_CHANNEL_ID = "vgnChId";
    public static String PARAM_NAME_VCM_CONTENT_ID = "vgnCId";
    public static String PARAM_NAME_VCM_FORMAT_NAME = "vgnFormat";
    public static String PARAM_NAME_RESET_TEMPL_CONTEXT = "vgnReset";
    public static String PARAM_VALUE_RESET_TC = "1";

    public VAPWTemplInlineLinkAndImageBuilder() throws ApplicationException
    {
        super();

        this.conf = new VAPWTemplInlineLinkAndImageConfig();
    }

    @Override
    protected String buildHref(InlineLinkForm linkForm)
    {
        // Content example: controller /ctl, DNS name en, fragment a=1, channel id 7, item c1 and
        // format f give /ctl/en?a=1&vgnChId=7&vgnCId=c1&vgnFormat=f&vgnReset=1. An unrecognised
        // link type gives an empty string.
        StringBuffer sHref = new StringBuffer();

        //this is an external url so construct the url from the inputted text
        if (linkForm.getLinkType().equals("External URL")) {
            sHref.append(linkForm.getExternalURL());
        }
        else if (linkForm.getLinkType().equals("Content Instance")) {

            // the dns name is looked up from the site of the content channel's vcm guid
            String dnsName = getDnsName(linkForm.getContentChannel());

            sHref.append(this.conf.getSiteController());
            // no site for the current channel: the controller's own site
            sHref.append(dnsName == null ? "" : "/" + dnsName);
            sHref.append("?");
            sHref.append(conf.getLinkResolverQueryStringFragment());
            // Both ids go through addNameValue, so a null or empty value drops that parameter
            // rather than writing it empty.
            sHref.append(addNameValue(PARAM_NAME_VCM_CHANNEL_ID, getChannelId(linkForm.getContentChannel()), true));
            sHref.append(addNameValue(PARAM_NAME_VCM_CONTENT_ID, linkForm.getContentItem(), true));
            
            String formatName = linkForm.getContentFormatName();
            // The format is optional; when it is absent the parameter is left out.
            if ((formatName != null) && (!formatName.equals("")))
            {
                sHref.append(addNameValue(PARAM_NAME_VCM_FORMAT_NAME, formatName, true));
            }
            
            sHref.append("&" + PARAM_NAME_RESET_TEMPL_CONTEXT + "=");
            sHref.append(PARAM_VALUE_RESET_TC);
        }
        else if (linkForm.getLinkType().equals("Channel")) {

            // the dns name is looked up from the site of the channel's vcm guid
            String dnsName = getDnsName(linkForm.getChannel());

            sHref.append(this.conf.getSiteController());
            // no site for the current channel: the controller's own site
            sHref.append(dnsName == null ? "" : "/" + dnsName);
            sHref.append("?");
            sHref.append(conf.getLinkResolverQueryStringFragment());
            sHref.append("&" + PARAM_NAME_VCM_CHANNEL_ID + "=");
            sHref.append(getChannelId(linkForm.getChannel()));
            sHref.append("&" + PARAM_NAME_RESET_TEMPL_CONTEXT + "=");
            sHref.append(PARAM_VALUE_RESET_TC);
        }
        else if (linkForm.getLinkType().equals("Static File")) {
            // Static files use the form's display value as the href, with no controller or
            // parameters.
            sHref.append(linkForm.getStaticFileDisplay());

        }

        log.debug("buildHref - href: " + sHref.toString());
        return sHref.toString();
    }

    private String addNameValue(String name, String value, boolean includeAmpBefore)
    {
        StringBuffer sb = new StringBuffer();
        // Returns an empty string unless both name and value are non-empty, which lets callers
        // append optional parameters unconditionally.
        if (name != null && !name.equals("") && value != null && !value.equals("")) {

            if (includeAmpBefore) {
                sb.append("&");
            }
            sb.append(name);
            sb.append("=");
            sb.append(value);
        }

        return sb.toString();
    }

    private String getChannelId(String channelVCMGUID)
    {
        // Null when the GUID does not resolve to a channel, or when the lookup throws
        // ApplicationException, which is logged with message 14.
        String channelId = null;
        try {
            Channel c = getChannelTopFromVCMRefId(channelVCMGUID);
            if (c != null) {
                channelId = c.getId().getId();
            }
        }
        catch (ApplicationException e) {
            MsgObject mo = InlineTagMsg.getMsgObject("14", channelVCMGUID);
            log.error(mo, e);
        }
        return channelId;
    }

    /**
     * A null or empty GUID (the current channel) returns null. Lookup failures are logged and also give null.
     */
    private String getDnsName(String channelVCMGUID)
    {
        String dns = null;

        // we need the channel for the appropriate site, so retrieve this object
        if (channelVCMGUID != null && !channelVCMGUID.equals("")) {
            try {
                Channel c = getChannelTopFromVCMRefId(channelVCMGUID);
                Site s = ContentUtil.getSiteByChannel(c);

                log.debug("looking for dns name for site id: " + s.getId().getId());

                // The DNS name is looked up by the id of the site that owns the channel.
                dns = this.conf.getVAPSiteDns(s.getId().getId());
            }
            catch (ApplicationException e) {
                MsgObject mo = InlineTagMsg.getMsgObject("14", channelVCMGUID);
                log.error(mo, e);
            }
        }
        return dns;
    }

    @Override
    protected boolean applyPrefixes(String linkType)
    {
        // A null link type is not prefixed.
        boolean result = false;
        if (linkType != null) {
            if (!linkType.equals("External URL")) {
                result = true;
            }
        }

        return result;
    }

    @Override
    protected String getPrefixName(String linkType) throws ApplicationException
    {
        // A null link type, or any type other than Static File, gets the static-file prefix name.
        log.debug("getPrefixName - linkType:" + linkType);
        if ((linkType != null) && (linkType.equals("Static File"))) {
            return conf.getImagePrefix();
        }

        return conf.getStaticFilePrefix();
    }

    private Channel getChannelTopFromVCMRefId(String vcmGuid) throws ApplicationException
    {
        // Null when the managed object is missing or is not a Channel. An ApplicationException
        // propagates unchanged, and a RemoteException is wrapped in an ApplicationException
        // carrying its message, so callers handle one exception type only.
        Channel channel = null;
        try {
            ManagedObjectVCMRef ref = new ManagedObjectVCMRef(vcmGuid);
            ManagedObject mo = ref.retrieveManagedObject();

            if (mo != null && mo instanceof Channel) {
                channel = (Channel) mo;
            }
        }
        catch (ApplicationException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw ApplicationException.getOne(this, CustomerMsg.getMsgObject(e.getMessage()), e);
        }

        return channel;
    }

}
