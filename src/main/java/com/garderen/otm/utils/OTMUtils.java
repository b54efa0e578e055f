package com.garderen.otm.utils;

import com.garderen.as.client.common.ChannelData;
import com.garderen.as.client.common.DataType;
import com.garderen.as.client.common.ManagedObjectStatus;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.SiteContentTypeAssocData;
import com.garderen.as.client.common.SiteContentTypeData;
import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.SiteRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.client.javabean.SiteContentType;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Utility methods for OTM widgets, channels, sites and content.
 */
public class OTMUtils
    implements Serializable {
    /**
     * Determine the OTM Widget type for the given dataType.  If the dataType
     * is null, the text field widget is used.
     *
     * @param dataType com.garderen.as.client.common DataType
     * @return name of OTM Widget
     */
    public static String
        getPreferredWidgetType(DataType dataType) {
        // The text field widget is the result for a null data type and for any value not listed
        // below.
        String
            preferredWidget =
            "OTMTextFieldWidget";
        //Map the data type value to a widget
        if (dataType != null) {
            // Only values 8, 6 and 5 map to another widget; every other value keeps the text
            // field.
            switch (dataType.getValue()) {
                case 8:
                    preferredWidget = "OTMLargeObjectWidget";
                    break;
                case 6:
                    preferredWidget = "OTMRadiobuttonWidget";
                    break;
                case 5:
                    preferredWidget = "OTMDateWidget";
                    break;
                default:
                    break;
            }
        }
        return preferredWidget;
        }

    /**
     * Find or create the OTM Select Channel under the site of this object
     * (a channel or a site) and get its ID.  If the object is not found
     * return null.
     * 
     * @param objectId object id
     * @return id of select channel
     * @throws com.garderen.as.client.exception.ValidationException validation exception
     * @throws com.garderen.as.client.exception.ApplicationException application exception
     */
    public static String
        getSelectChannelId(String objectId)
        throws ValidationException,
               ApplicationException {
        String
            channelId =
            null;
        // Only ids of exactly 40 characters are looked up. Null or any other length returns null
        // without a lookup.
        if ((objectId != null) &&
            (objectId.length() == 40)) {
            ManagedObject
                mo =
                ManagedObject.findByContentManagementId(new
                    ManagedObjectVCMRef(
                        objectId), new RequestParameters(true));
            if (mo != null) {
                Site
                    site =
                    null;
                // Any object other than a Channel or a Site leaves site null, and the result is
                // null.
                if (mo instanceof Channel) {
                    site = getSiteByChannel((Channel) mo);
                }
                else if (mo instanceof Site) {
                    site = (Site) mo;
                }
                if (site != null) {
                    // createChannel returns an existing channel of the same name under the same
                    // parent, so repeated calls give the same channel instead of creating a
                    // duplicate.
                    Channel
                        selectChannel =
                        createSelectChannel(site);
                    if (selectChannel != null) {
                        channelId = selectChannel.getContentManagementId().getId();
                    }
                }
            }
        }
        return channelId;
    }

    /**
     * Create "Select Channel" as child of the application assets channel.
     *
     * @param site the parent site
     * @return the select channel
     * @throws com.garderen.as.client.exception.ApplicationException application exception
     * @throws com.garderen.as.client.exception.ValidationException validation exception
     */
    public static Channel
        createSelectChannel(Site site)
        throws ApplicationException,
               ValidationException {
        // The name is the localized text, and createChannel matches existing channels by this
        // name, so the text must be the same across calls for the same channel to be found.
        String
            channelName =
            OTMMsg.getMsgObject("3").localize(),
        channelDescription =
            OTMMsg.getMsgObject("7").localize();
        return createOTMChannel(site, channelName, channelDescription);
    }

    /**
     * Create "Files Channel" as child of the application assets channel.
     *
     * @param site the parent site
     * @return the files channel
     * @throws com.garderen.as.client.exception.ApplicationException application exception
     * @throws com.garderen.as.client.exception.ValidationException validation exception
     */
    public static Channel
        createFileChannel(Site site)
        throws ApplicationException,
               ValidationException {
        String
            channelName =
            OTMMsg.getMsgObject("4").localize(),
        channelDescription =
            OTMMsg.getMsgObject("8").localize();
        return createOTMChannel(site, channelName, channelDescription);
    }

    /**
     * Create channel of OTM like:
     *          - select channel
     *          - file channel
     * as child of the application assets channel.
     *
     * @param site the parent site
     * @param OTMChannel name of new channel
     * @param OTMChannelDescription description of new channel
     * @return new channel
     * @throws com.garderen.as.client.exception.ApplicationException application exception
     * @throws com.garderen.as.client.exception.ValidationException validation exception
     */
    private static Channel
        createOTMChannel(Site site, String OTMChannel,
                         String OTMChannelDescription)
        throws ApplicationException,
               ValidationException {
        Channel
            applicationAssets =
            null,
        ret =
            null;
        try {
            //  Lookup the application assets channel
            applicationAssets = site.getApplicationAssetsChannel(new
                                    RequestParameters(true));

            // OTM channels are always created approved and active.
            ret =
                    createChannel(applicationAssets,
                                  OTMChannel,
                                  OTMChannelDescription,
                                  true,
                                  true);
        }
        catch (RemoteException e) {
            // Remote and authorization failures are both reported as the internal error message
            // and keep the cause.
            MsgObject
                mo =
                OTMMsg.getMsgObject(OTMMsg.OTM_ERR_INTERNAL);
            throw ApplicationException.getOne(OTMUtils.class, mo, e);
        }
        catch (AuthorizationException e) {
            MsgObject
                mo =
                OTMMsg.getMsgObject(OTMMsg.OTM_ERR_INTERNAL);
            throw ApplicationException.getOne(OTMUtils.class, mo, e);
        }
        StringBuffer
            sb =
            new StringBuffer("/");
        sb.append(OTMChannel);
        log.debug("Creating channel " + sb.toString());
        return ret;
    }

    /**
     * Create a channel in the given parent, or return the existing one of that
     * name under the parent.
     *
     * @param channelName            channel name
     * @param channelDescription     channel description
     * @param parentChannel          parent channel
     * @param setApproved            status approved   
     * @param setActive              channel active
     * @return the channel
     * @throws com.garderen.as.client.exception.ValidationException validation exception
     * @throws com.garderen.as.client.exception.ApplicationException application exception
     * @throws com.garderen.as.client.exception.AuthorizationException authorization exception
     */
    public static Channel
        createChannel(Channel parentChannel,
                      String channelName,
                      String channelDescription,
                      boolean setApproved,
                      boolean setActive)
        throws ValidationException,
               ApplicationException,
               AuthorizationException {
        // Channels are found by name across all parents, then filtered by parent id; the first
        // match wins.
        IPagingList
            channelPL =
            Channel.findByName(channelName);
        List
            channelList =
            channelPL.asList();
        Iterator
            iter =
            channelList.iterator();
        Channel
            currChannel,
        ret =
            null;
        boolean
            isFound =
            false;
        ChannelRef
            parentChannelRef =
            new ChannelRef(parentChannel);
        while (iter.hasNext()) {
            currChannel = (Channel) iter.next();
            // Null entries in the result are skipped.
            if ((currChannel != null) &&
                currChannel.getData().getParentChannelRef().getId().equals(
                    parentChannelRef.getId())) {
                isFound = true;
                // The match is loaded again by its id rather than returned as listed.
                ret = (Channel) Channel.findByContentManagementId(currChannel.
                    getContentManagementId(), new RequestParameters(false));
                break;
            }
        }
        // A new channel gets the given name, description, active flag and parent. It is approved
        // only when setApproved is true, and it is committed before returning.
        if (!isFound) {
            ChannelData
                cd =
                new ChannelData();
            cd.setName(channelName);
            cd.setDescription(channelDescription);
            cd.setActive(setActive);
            cd.setParentChannelRef(new ChannelRef(parentChannel));
            ret = new Channel();
            ret.setData(cd);
            if (setApproved) {
                ret.setManagedObjectStatus(ManagedObjectStatus.APPROVED);
            }
            ret.commit();
        }
        return ret;
    }

    /**
     * List parameter names
     * @param request HttpServletRequest parameter
     */
    public static void
        logParameterNames(HttpServletRequest request) {
        // Nothing is enumerated unless debug logging is on.
        if (log.isDebugEnabled()) {
            String
                name;
            log.debug("Getting param names");
            for (Enumeration
                     names =
                     request.getParameterNames();
                 names.hasMoreElements(); ) {
                name = (String) names.nextElement();
                log.debug(name);
            }
            log.debug("End of param names");
        }
    }

    /**
     * This method associates the content type with a site.
     *
     * @param ct ContentType object
     * @param theSite Site object
     * @throws com.garderen.as.client.exception.ApplicationException application exception
     * @throws com.garderen.as.client.exception.ValidationException validation exception
     * @throws com.garderen.as.client.exception.AuthorizationException authorization exception

     */
    public static void
        associateContentTypeToSite(ContentType ct,
                                   Site theSite)
        throws ApplicationException,
               ValidationException,
               AuthorizationException {
        SiteContentType
            sct =
            null;
        // A site without a SiteContentType fails with message "5", wrapped around an
        // IllegalStateException.
        sct = SiteContentType.findBySite(new SiteRef(theSite));
        if (sct != null) {
            SiteContentTypeAssocData[]
                siteCTAssocs =
                sct.getData().getContentTypeAssocs();
            SiteContentTypeAssocData
                currSctad;
            ContentTypeRef
                currCtr;
            ContentType
                currCt;
            boolean
                hasAssoc =
                false;
            // Existing associations are compared with equals on the resolved content type; the
            // first match ends the scan.
            for (int
                     i =
                     0;
                     i < siteCTAssocs.length;
                     i++) {
                currSctad = siteCTAssocs[i];
                currCtr = currSctad.getContentTypeId();
                currCt = null;
                // A remote failure while resolving any one association aborts the whole call with
                // message "6".
                try {
                    currCt = currCtr.getContentType();
                }
                catch (RemoteException e) {
                    MsgObject
                        mo =
                        OTMMsg.getMsgObject("6");
                    throw ApplicationException.getOne(OTMUtils.class, mo, e);
                }
                if (currCt.equals(ct)) {
                    hasAssoc = true;
                    break;
                }
            }
            // Only a missing association is appended, marked approved and committed. Calling again
            // with the same type changes nothing and does not commit.
            if (!hasAssoc) {
                SiteContentTypeAssocData
                    sctad =
                    new SiteContentTypeAssocData();
                sctad.setContentTypeId(new ContentTypeRef(ct));
                SiteContentTypeData
                    sctd =
                    sct.getData();
                sctd.addContentTypeAssocs(sctad);
                sct.setManagedObjectStatus(ManagedObjectStatus.APPROVED);
                sct.commit();
            }
        }
        else {
            MsgObject
                mo =
                OTMMsg.getMsgObject(OTMMsg.OTM_ERR_SITECONTENTTYPE);
            Exception
                e =
                new IllegalStateException(mo.localize());
            throw ApplicationException.getOne(OTMUtils.class, mo, e);
        }
    }

    /**
     * Utility method which gets the site instance from the channel instance
     * @param channel channel whose root channel is used to look up the site
     * @return the site
     * @throws com.garderen.as.client.exception.ApplicationException application exception
     */
    public static Site
        getSiteByChannel(Channel channel)
        throws ApplicationException {
        try {
            // The site is found through the root channel, so every channel in one tree yields the
            // same site.
            ChannelRef
                homeRef =
                new ChannelRef(channel.getRootChannel().getId());
            return Site.findByChannel(homeRef);
        }
        catch (ValidationException e) {
            throw ApplicationException.getOne(OTMUtils.class, e);
        }
    }

    /**
     * Finds the Content Instance or Static File object associated with the content id.
     * Checks if the content is associated with the channel. If not it associates it.
     * If already associated it does not modify it
     * @param contentId id of content object to associate with channel
     * @param channel channel for associating
     * @throws com.garderen.as.client.exception.ApplicationException application exception
     * @throws com.garderen.as.client.exception.AuthorizationException authorization exception
     */
    public static void
        associateContentToChannel(String contentId, Channel channel)
        throws ApplicationException,
               AuthorizationException {
        try {
            // A null or empty contentId does nothing.
            if ((contentId != null) &&
                (contentId.length() > 0)) {
                ManagedObjectVCMRef
                        moRef =
                        new ManagedObjectVCMRef(contentId);
                ManagedObject
                        mo =
                        ManagedObject.findByContentManagementId(moRef,
                                                                new
                                                                RequestParameters(
                                                                                  false));
                ChannelRef
                        channelRef =
                        new ChannelRef(channel);
                ChannelRef[]
                        channelRefArray =
                        null;
                // Only content instances and static files have their associations read; any other
                // object leaves the array null and nothing is committed below.
                if (mo instanceof ContentInstance) {
                    ContentInstance
                            ci =
                            (ContentInstance) mo;
                    channelRefArray = ci.getChannelAssociations();
                }
                else if (mo instanceof StaticFile) {
                    StaticFile
                            sf =
                            (StaticFile) mo;
                    channelRefArray = sf.getChannelAssociations();
                }
                ChannelRef
                        currChannelRef;
                ArrayList
                        channelRefList =
                        new ArrayList();
                // The new channel goes first, followed by the existing associations in their
                // order: existing [A, B] plus C gives [C, A, B].
                channelRefList.add(channelRef);
                boolean
                        found =
                        false;
                if (channelRefArray != null) {
                    for (int
                             i =
                             0;
                             i < channelRefArray.length;
                             i++) {
                        currChannelRef = channelRefArray[i];
                        // When the channel is already associated, the loop stops and the built
                        // list is discarded, so nothing is written.
                        if (currChannelRef.getId().equals(channelRef.getId())) {
                            found = true;
                            break;
                        }
                        else {
                            channelRefList.add(channelRefArray[i]);
                        }
                    }
                }
                if (!found) {
                    if (mo instanceof ContentInstance) {
                        ContentInstance
                                ci =
                                (ContentInstance) mo;
                        ci.setChannelAssociations((ChannelRef[]) channelRefList.
                                toArray(new ChannelRef[0]));
                        ci.commit();
                    }
                    else if (mo instanceof StaticFile) {
                        StaticFile
                                sf =
                                (StaticFile) mo;
                        sf.setChannelAssociations((ChannelRef[]) channelRefList.
                                toArray(new ChannelRef[0]));
                        sf.commit();
                    }
                }
        }
    }
        catch (ValidationException e) {
            // Validation failures are wrapped; authorization failures pass through unchanged.
            throw ApplicationException.getOne(OTMUtils.class, e);
        }
    }
    /**
     * Logger for this class.
     */
    private static ContextLogger
        log =
        ContextLogger.getLogger(OTMUtils.class);

}
