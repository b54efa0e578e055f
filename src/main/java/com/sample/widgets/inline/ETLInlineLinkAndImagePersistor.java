/*
 * Turns a map of parsed inline XHTML tags into content relation instances by reading each anchor
 * or image URL and setting destination attributes on a relation of the configured content type.
 * completeInlineLinks walks the map and sends each key through processInlineTag to the overload
 * for its tag class. It stores each newly built relation back into the map and, once the walk
 * ends, removes the tags that raised NonDeploymentTagException. URLs wrapped in BEGIN_TOKEN and
 * END_TOKEN are split into query fields by splitupUrl, and the set of fields chooses a channel,
 * content item or static file destination through internalLinkCRI or staticFileCRI; other anchors
 * may become external links. Attributes are looked up by name against the content type's
 * definitions, so setContentType must be called first.
 */
package com.sample.widgets.inline;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.StaticFileDBQuery;
import com.garderen.as.client.common.StaticFileWhereClause;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.goe.utils.GoeUtils;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.util.StringQueryOp;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.widgets.inline.InlineTagMsg;

import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.transform.TransformerException;

import org.apache.ecs.xhtml.a;
import org.apache.ecs.xhtml.img;
import org.apache.ecs.xhtml.param;
import org.apache.ecs.xml.XMLDocument;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
Persists inline XHTML anchor and image tags as content relation instances.
*/
public class ETLInlineLinkAndImagePersistor extends InlineLinkAndImagePersistor {
    /**
     * Supplies the relation type and the attribute definitions for every relation built here;
     * completeInlineLinks refuses to run while it is null, and the helper methods use it without
     * checking.
     */
    private ContentType ctype = null;
    /**
     * Keys are parsed tag objects such as anchors, images, XMLDocuments and params; values are the
     * relation built for that tag, or null until one exists. The constructor supplies an empty
     * map, which setInlineLinksMap may replace.
     */
    private HashMap inlineLinksMap = null;
    /**
     * Created by init; isKnownSite and isKnownPath read the known sites and known paths from it,
     * so init must have run before either is called.
     */
    private InlineLinkAndImageConfig conf = null;
    /**
     * Guards init so the configuration is built at most once per instance.
     */
    private boolean initialised = false;
    /**
     * Optional sink for writeMessage; while it is null, messages are dropped.
     */
    private Writer reportWriter = null;

    private static final ContextLogger log =
            ContextLogger.getLogger(ETLInlineLinkAndImagePersistor.class.getName());

    /**
     * These values are written into the tag type attribute by updateCommonLinkAttrs to record
     * which kind of tag a relation came from.
     */
    public static String LINK_TAG_TYPE_XML = "xml";
    public static String LINK_TAG_TYPE_ANCHOR = "anchor";
    public static String LINK_TAG_TYPE_ANCHOR_WRAP = "wrappedAnchor";
    public static String LINK_TAG_TYPE_IMG = "img";
    public static String LINK_TAG_TYPE_IMG_WRAP = "wrappedImg";
    public static String LINK_TAG_TYPE_PARAM_WRAP = "wrappedParam";

    /**
     * URL_CONTENT_ID and URL_CHANNEL_ID hold the same field names as VGN_OID and VGN_CHANNEL; the
     * parsing code in this class reads the VGN_ constants.
     */
    public static String URL_CONTENT_ID = "vgnextoid";

    public static String URL_CHANNEL_ID = "vgnextchannel";

    /**
     * Prefix and suffix that mark a rewritable URL; an href or image name is parsed only when it
     * has both, and the text between them is read as an ampersand-separated query.
     */
    public static final String BEGIN_TOKEN = "vgn_ext_templ_rewrite?";
    public static final String END_TOKEN = "/vgn_ext_templ_rewrite";

    /**
     * Query field names recognised between the tokens; splitupUrl keys its map by these exact
     * strings, so the match is case-sensitive.
     */
    public static final String VGN_OID = "vgnextoid";
    public static final String VGN_CHANNEL = "vgnextchannel";
    public static final String VGN_FORMAT = "vgnextfmt";
    public static final String VGN_EXT_PATH = "vgnextpath";
    public static final String VGN_MGMT_PATH = "vgnextmgmtpath";
    public static final String CURRENT_CHANNEL = "vgnextcurrentchannel";
    public static final String SPECIFIC_CHANNEL = "vgnextspecificchannel";
    public static final String CURRENT_SITE_FIRST_CHANNEL = "vgnextcurrentsitefirstchannel";
    public static final String STATIC_FILE = "vgnextstaticfile";
    public static final String WRAPPED_STATIC_FILE = "vgnextwrapperstaticfile";

    public ETLInlineLinkAndImagePersistor () {
        this.inlineLinksMap = new HashMap ();
    }

    /**
     * A second call keeps the existing configuration. completeInlineLinks calls this itself, so an
     * explicit call is needed only before calling isKnownSite or isKnownPath directly.
     */
    public void init() throws com.garderen.as.client.exception.ApplicationException {
        if(!initialised) {
            this.conf = new InlineLinkAndImageConfig ();
            initialised = true;
        }
    }

    protected InlineLinkAndImageConfig getConf () {
        return conf;
    }

    public void setContentType (ContentType ctype) {
        this.ctype = ctype;
    }

    public ContentType getContentType() {
        return this.ctype;
    }

    public void setInlineLinksMap (HashMap inlineLinksMap) {
        this.inlineLinksMap = inlineLinksMap;
    }

    /**
     * Returns the same map object that completeInlineLinks edits in place.
     */
    public HashMap getCompletedInlineLinksMap () {
        return this.inlineLinksMap;
    }

    /*
        Resolves each inline tag into a content relation instance and
        drops the tags that cannot be deployed.
    */
    public void completeInlineLinks()
            throws com.garderen.as.client.exception.ApplicationException {

        // Initialising first ensures conf exists before any anchor reaches isKnownSite.
        if(!initialised) {
            init();
        }

        // Both checks fail fast with an ApplicationException before any tag is touched, so a
        // misconfigured call leaves the map unchanged.
        if(ctype == null) {
            MsgObject mo = InlineTagMsg.getMsgObject("10");
            throw WidgetUtils.getApplicationException(this, mo, new IllegalStateException("Content type not set."));
        }

        if(inlineLinksMap == null) {
            MsgObject mo = InlineTagMsg.getMsgObject("11");
            throw WidgetUtils.getApplicationException(this, mo, new IllegalStateException("Inline links map not set."));
        }

        ContentRelationInstance currentCRI;
        ContentRelationInstance updatedCRI;
        Object currentKey;

        // Keys to drop are collected here and removed after the loop, because removing entries
        // while iterating the key set would make the iterator throw
        // ConcurrentModificationException.
        Vector toRemoveKeys= new Vector();

        Iterator keys = inlineLinksMap.keySet().iterator();

        while(keys.hasNext()) {
            currentKey = keys.next();
            // Values are cast to ContentRelationInstance, so any other value type in the map
            // throws ClassCastException here.
            currentCRI = (ContentRelationInstance) inlineLinksMap.get(currentKey);
            updatedCRI = null;

            try {
                // The build methods fill an existing relation in place, so only a null value needs
                // writing back. Replacing the value of an existing key is not a structural change,
                // so this put is allowed during iteration. An anchor or image whose URL matches no
                // rule still yields a new relation that has no destination attribute.
                updatedCRI = processInlineTag(currentKey, currentCRI);

                if(currentCRI == null) {
                    inlineLinksMap.put(currentKey, updatedCRI);
                }
            } catch (NonDeploymentTagException e) {
                // A non-deployable tag is logged and marked for removal, and processing goes on
                // with the next key.
                log.info(CustomerMsg.getMsgObject("Inline tag ["+currentKey.toString()+"] is being ignored : " +e.getMessage()));
                log.debug("completeInlineLinks() Tag ["+currentKey.toString()+"] is being ignored : " +e.getMessage());
                toRemoveKeys.add(currentKey);
            } catch (ValidationException e) {
                // A validation failure aborts the whole pass. Relations already written stay in
                // the map, and no ignored tags are removed, because the removal loop is never
                // reached.
                MsgObject mo = CustomerMsg.getMsgObject("Error processing inline tag ["+currentKey.toString()+"]");
                throw WidgetUtils.getApplicationException(this, mo, e);
            }
        }


        //Get rid of the tags that got ignored.
        Iterator invalidTags = toRemoveKeys.iterator();
        while(invalidTags.hasNext()) {
            Object key = invalidTags.next();
            inlineLinksMap.remove(key);
        }

    }


    /*
        purpose is to examine content of this inline tag
    */

    protected ContentRelationInstance processInlineTag(Object tag, ContentRelationInstance cri)
    throws com.garderen.as.client.exception.ApplicationException, NonDeploymentTagException,com.garderen.as.client.exception.ValidationException {
        // Dispatches on the runtime class to the matching overload; a key of any other type gets
        // back the cri it passed in.
        if(tag instanceof a) {
            cri = buildContentRelationInstance((a)tag, cri);
        }
        else if(tag instanceof img) {
            cri = buildContentRelationInstance((img)tag, cri);
        }
        else if(tag instanceof XMLDocument) {
            cri = buildContentRelationInstance ((XMLDocument)tag, cri);
        }
        else if(tag instanceof param) {
            cri = buildContentRelationInstance((param)tag, cri);
        }
        return cri;
    }

    /*
        In this method, we will not support Inline handling for XML tags.
    */
    protected ContentRelationInstance buildContentRelationInstance (XMLDocument xmlTag, ContentRelationInstance currentCRI)
            throws com.garderen.as.client.exception.ApplicationException, NonDeploymentTagException, com.garderen.as.client.exception.ValidationException {
        // Returns the incoming relation unchanged, so a fresh map entry for this tag stays null
        // rather than being removed.
        return currentCRI;
    }

    /*
        In this method, we will not support param tags.
    */
    protected ContentRelationInstance buildContentRelationInstance (param paramTag, ContentRelationInstance currentCRI)
            throws com.garderen.as.client.exception.ApplicationException, NonDeploymentTagException, com.garderen.as.client.exception.ValidationException {
        // As for XML tags, the incoming relation comes back untouched, which keeps a null entry
        // null.
        return currentCRI;
    }

    /**
        In this method we process the inlined image and try
        to create a relation to either a content item
        or a static file.  Any other format is only logged.
    */
    protected ContentRelationInstance buildContentRelationInstance (img imgTag, ContentRelationInstance currentCRI)
    throws com.garderen.as.client.exception.ApplicationException, NonDeploymentTagException, com.garderen.as.client.exception.ValidationException {

        if(imgTag == null) {
            return currentCRI;
        }

        ContentRelationInstance cri = null;

        // A relation is created only when none exists; otherwise attributes are added to the
        // caller's instance, which is why completeInlineLinks need not write it back.
        if(currentCRI == null) {
            cri = new ContentRelationInstance(new ObjectTypeRef(ctype));
        }
        else {
            cri = currentCRI;
        }

        // Here the rewritable URL is carried by the image's name attribute, not by src.
        String imgName = imgTag.getAttribute("name");

        if (imgName == null) {
            log.debug("buildContentRelationInstance() for image: Could not find name attribute");
        } else {
            log.debug("buildContentRelationInstance() for image:  raw img id tag [" + imgTag.toString() + "]");
        }

        String vgnextoid;
        HashMap querymap = new HashMap();

        // Example: the name
        // "vgn_ext_templ_rewrite?vgnextoid=42&vgnextstaticfile=1/vgn_ext_templ_rewrite" is cut
        // down to "vgnextoid=42&vgnextstaticfile=1" by taking the text after the begin token up to
        // the first occurrence of the end token.
        if (imgName != null && imgName.startsWith(ETLInlineLinkAndImagePersistor.BEGIN_TOKEN) && imgName.endsWith(ETLInlineLinkAndImagePersistor.END_TOKEN)) {
            // We have the expected ETLInlineLinkAndImagePersistor URL format - i.e.
            // BEGIN_TOKEN + 'vgnextoid=...' + END_TOKEN
            imgName = imgName.substring(ETLInlineLinkAndImagePersistor.BEGIN_TOKEN.length(),
                    imgName.indexOf(ETLInlineLinkAndImagePersistor.END_TOKEN));
            log.debug("buildContentRelationInstance() for image:  href without tokens [" + imgName + "]");


            querymap = splitupUrl(imgName);
            // Without an oid field nothing is set, and the new relation is returned bare. When
            // both static file flags are present, the plain static file branch wins.
            if (querymap.containsKey(ETLInlineLinkAndImagePersistor.VGN_OID)) {
                // The static file is looked up by oid, and staticFileCRI checks and stores its
                // placement path. That call throws NonDeploymentTagException when no file has the
                // path, which makes completeInlineLinks drop the tag. A null lookup result leaves
                // the relation without attributes.
                if (querymap.get(ETLInlineLinkAndImagePersistor.STATIC_FILE) != null) {
                    // - image/static file
                    vgnextoid = querymap.get(ETLInlineLinkAndImagePersistor.VGN_OID).toString();

                    // -- find StaticFile based on it's id
                    StaticFile sf = (StaticFile) StaticFile.findByContentManagementId(new ManagedObjectVCMRef(vgnextoid));

                    if (sf != null) {
                        String placementPath = sf.getPlacementPath();
                        staticFileCRI(cri, placementPath);
                        // Images have no link text, so the fixed text "NA" is stored with the tag
                        // type.
                        this.updateCommonLinkAttrs(cri, "NA", LINK_TAG_TYPE_IMG);
                    }
                } else if (querymap.get(ETLInlineLinkAndImagePersistor.WRAPPED_STATIC_FILE) != null) {
                    // - wrapped image/static file
                    vgnextoid = querymap.get(ETLInlineLinkAndImagePersistor.VGN_OID).toString();

                    // Wrapped images go through internalLinkCRI with no channel, so the
                    // destination depends on whether the oid resolves to a content instance or to
                    // a static file.
                    internalLinkCRI(cri, vgnextoid, null);
                    this.updateCommonLinkAttrs(cri, "NA", LINK_TAG_TYPE_IMG_WRAP);
                }
            }
        } else {
            // We do not have the expected ETLInlineLinkAndImagePersistor URL format
            log.debug("buildContentRelationInstance() for image:  This link format is not valid for ETLInlineLinkAndImagePersistor");
        }


        log.debug("buildContentRelationInstance() for image:  constructed Content Relation Instance ["+WidgetUtils.AOtoString(cri)+"]");

        return cri;
    }

    /**
        In this method we process the inlined anchor and try
        to create a relation to either a content item,
        channel, static file or external URL.
    */
    protected ContentRelationInstance buildContentRelationInstance (a anchorTag, ContentRelationInstance currentCRI)
            throws com.garderen.as.client.exception.ApplicationException, NonDeploymentTagException, com.garderen.as.client.exception.ValidationException {
        if(anchorTag == null) {
            return currentCRI;
        }

        URL url = null;
        String href = null;
        boolean externalUrl = false;
        // Starts as the plain anchor type and switches to the wrapped type only at the end, when
        // the parsed fields call for it.
        String linkTag = LINK_TAG_TYPE_ANCHOR;

        // An anchor without an href fails the whole pass rather than being ignored, because an
        // ApplicationException is thrown instead of NonDeploymentTagException.
        href = anchorTag.getAttribute("href");

        if (href == null) {
            MsgObject mo = InlineTagMsg.getMsgObject("13", "href", anchorTag.toString());
            throw WidgetUtils.getApplicationException(this, mo, null);
        } else {
            log.debug("buildContentRelationInstance() for ahref: Raw href ["+href+"]");
        }

        String vgnextoid = null;
        String vgnchannel = null;
        HashMap querymap = new HashMap();

        StringBuffer linkTextSB = new StringBuffer();
        // The link text is the concatenated string form of the anchor's child elements, so any
        // nested markup is kept in the text.
        for (Enumeration en = anchorTag.elements(); en.hasMoreElements();) {
            linkTextSB.append(en.nextElement().toString());
        }
        log.debug("buildContentRelationInstance() for ahref:   link text = "+linkTextSB.toString());

        // create the ContentRelationInstance
        ContentRelationInstance cri = null;


        if(currentCRI == null) {
            cri = new ContentRelationInstance(new ObjectTypeRef(ctype));
        }
        else {
            cri = currentCRI;
        }

        // Set only when a destination attribute was written; it gates the link text and tag type
        // attributes below.
        boolean updateCommon = false;
        if (href.startsWith(ETLInlineLinkAndImagePersistor.BEGIN_TOKEN) && href.endsWith(ETLInlineLinkAndImagePersistor.END_TOKEN)) {
            // We have the expected ETLInlineLinkAndImagePersistor URL format - i.e.
            // BEGIN_TOKEN + 'vgnextoid=...' + END_TOKEN
            href = href.substring(ETLInlineLinkAndImagePersistor.BEGIN_TOKEN.length(),
                    href.indexOf(ETLInlineLinkAndImagePersistor.END_TOKEN));
            log.debug("buildContentRelationInstance() for ahref: href without tokens ["+href+"]");


            querymap = splitupUrl(href);

            // A vgnextpath field turns off all handling of the token URL. Otherwise the three
            // channel context fields choose between two rules. Without any of them, an oid and
            // channel pair links to the channel, or a static file flag links to the oid. With any
            // of them, the oid links to a content item in the optional channel.
            if (querymap != null && !querymap.containsKey(ETLInlineLinkAndImagePersistor.VGN_EXT_PATH)) {
                if (!(querymap.containsKey(ETLInlineLinkAndImagePersistor.CURRENT_CHANNEL)) &&
                    !(querymap.containsKey(ETLInlineLinkAndImagePersistor.SPECIFIC_CHANNEL)) &&
                    !(querymap.containsKey(ETLInlineLinkAndImagePersistor.CURRENT_SITE_FIRST_CHANNEL))) {
                    // Example: "vgnextoid=7&vgnextchannel=7" gives a channel relation for 7, while
                    // "vgnextoid=7&vgnextchannel=9" matches no rule and only logs. Null values
                    // would be compared as empty strings.
                    if (querymap.containsKey(ETLInlineLinkAndImagePersistor.VGN_OID) && querymap.containsKey(ETLInlineLinkAndImagePersistor.VGN_CHANNEL)) {
                        vgnextoid = querymap.get(ETLInlineLinkAndImagePersistor.VGN_OID) == null ? "" : querymap.get(ETLInlineLinkAndImagePersistor.VGN_OID).toString();
                        vgnchannel = querymap.get(ETLInlineLinkAndImagePersistor.VGN_CHANNEL) == null ? "" : querymap.get(ETLInlineLinkAndImagePersistor.VGN_CHANNEL).toString();
                        // - same content id and channel id => link to the channel
                        if (vgnextoid.equals(vgnchannel)) {
                            log.debug("buildContentRelationInstance() for ahref: Creating Channel Relation with : CH="+vgnchannel);
                            internalLinkCRI(cri, null, vgnchannel);
                            updateCommon = true;
                        } else {
                            log.debug("buildContentRelationInstance() for ahref: Could not create relation to channel");
                        }
                    } else if (querymap.containsKey(ETLInlineLinkAndImagePersistor.STATIC_FILE)
                            || querymap.containsKey(ETLInlineLinkAndImagePersistor.WRAPPED_STATIC_FILE)) {
                        // - link to a static file
                        vgnextoid = querymap.get(ETLInlineLinkAndImagePersistor.VGN_OID) == null ? "" : querymap.get(ETLInlineLinkAndImagePersistor.VGN_OID).toString();
                        internalLinkCRI(cri, vgnextoid, null);
                        updateCommon = true;
                    }
                } else {
                    // - link to a content item in a channel context
                    if (querymap.containsKey(ETLInlineLinkAndImagePersistor.VGN_CHANNEL) && querymap.get(ETLInlineLinkAndImagePersistor.VGN_CHANNEL) != null) {
                        vgnchannel = querymap.get(ETLInlineLinkAndImagePersistor.VGN_CHANNEL).toString();
                    }
                    if (querymap.containsKey(ETLInlineLinkAndImagePersistor.VGN_OID) && querymap.get(ETLInlineLinkAndImagePersistor.VGN_OID) != null) {
                        vgnextoid = querymap.get(ETLInlineLinkAndImagePersistor.VGN_OID).toString();
                        log.debug("buildContentRelationInstance() for ahref: Creating CI Relation with : CI="+vgnextoid + "  :  CH="+vgnchannel);
                        internalLinkCRI(cri, vgnextoid, vgnchannel);
                        updateCommon = true;
                    } else {
                        log.debug("buildContentRelationInstance() for ahref: Could not create relation to content item");
                    }
                }
            }
        } else {
            // We do not have the expected ETLInlineLinkAndImagePersistor URL format -
            // It is possible this is a standard relative or fully qualified URL, so try to process.
            try {
                // URL(null, href) has no base, so a relative href such as "/about.html" throws
                // MalformedURLException and is only logged, leaving no destination.
                url = new URL(null, href);
                // Only URLs whose host is not among the configured known sites become external
                // links. Protocols not starting with http, such as ftp, never count as known, so
                // they are stored as external.
                externalUrl = !isKnownSite(url);
                if (externalUrl) {
                    log.debug("buildContentRelationInstance() for ahref: External URL is: "+url);
                    externalLinkCRI(cri, url);
                    updateCommon = true;
                }
            } catch (MalformedURLException e) {
                log.debug("buildContentRelationInstance() for ahref: URL Entered was not valid");
            }
        }


        // if we have actually found a contentId or url or staticAsset update the common link attributes
        if (updateCommon) {

            // On the external branch querymap is still the empty map, so only a token URL carrying
            // the wrapped static file field gets the wrapped anchor tag type.
            if (LINK_TAG_TYPE_ANCHOR.equals(linkTag) && querymap.containsKey(WRAPPED_STATIC_FILE)) {
                linkTag = LINK_TAG_TYPE_ANCHOR_WRAP;
            }
            this.updateCommonLinkAttrs(cri, linkTextSB.toString(), linkTag);
            log.debug("buildContentRelationInstance() for ahref: constructed Content Relation Instance ["+WidgetUtils.AOtoString(cri)+"]");
        }

        return cri;
    }


    /**
     * Evaluates xPath against context through XPathAPI. On TransformerException the message goes
     * to standard output and null is returned, so callers must handle a null list.
     */
    public static NodeList selectNodes (String xPath, Node context) {
        NodeList list = null;
        try {
            list = XPathAPI.selectNodeList (context, xPath);
        } catch (TransformerException e) {
            System.out.println ("Exception in selectNodes() "+e.getMessage());
        }
        return list;
    }

    /**
     * Uses the same error handling as selectNodes, so null means either no matching node or a
     * failed expression.
     */
    public static Node selectSingleNode (String xPath, Node context) {
        Node node = null;
        try {
            node = XPathAPI.selectSingleNode (context, xPath);
        } catch (TransformerException e) {
            System.out.println ("Exception in selectSingleNode() "+e.getMessage());
        }
        return node;
    }


    /**
     * A null or empty path is only logged and leaves the relation unchanged. A path with no
     * matching static file throws NonDeploymentTagException, and a missing attribute definition
     * throws ApplicationException. Only when both checks pass is the static file path attribute
     * set.
     */
    protected void staticFileCRI (ContentRelationInstance cri, String path)
    throws com.garderen.as.client.exception.ApplicationException, NonDeploymentTagException {
        ObjectTypeData otd = ctype.getData();

        log.debug("staticFileCRI(): Check for path, path="+path);
        if(path == null || path.equals("")) {
            log.debug("staticFileCRI(): Path was null or empty");
        } else {
            log.debug("staticFileCRI(): processing as staticFile ["+path+"] ");
            if(!staticFileExists(path) ) {
                throw new NonDeploymentTagException("staticFileCRI(): Static file with path ["+path+"] does not exist.");
            } else {
                // -- add the path to the content relation instance
                String attrName = GoeUtils.getInlinkAttrName(InlineLinkAndImageConfig.INLINETAG_RELATOR_DESTSTATICFILEPATH, ctype.getData().getName());
                AttributeDefinitionData staticFilePathADD = otd.getAttributeDefinition(attrName);

                if(staticFilePathADD == null) {
                    log.debug("staticFileCRI(): Attrib definition not found");
                    MsgObject mo = InlineTagMsg.getMsgObject("15", attrName);
                    throw com.garderen.wcm.util.widgets.WidgetUtils.getApplicationException(this, mo, null);
                }

                AttributeData staticFileAttr = new AttributeData(staticFilePathADD, path, ctype.getObjectTypeRef());
                cri.setAttribute(staticFileAttr);
            }
        }
    }


    /**
     * Queries for static files whose placement path equals path exactly, and answers true when the
     * first result is non-null. Query failures are logged as warnings and answered with false, so
     * staticFileCRI sees them as a missing file.
     */
    protected boolean staticFileExists(String path) {
        boolean result = false;

        if(path != null && (!path.equals(""))) {
            StaticFileWhereClause clause = new StaticFileWhereClause();
            clause.checkPlacementPath(StringQueryOp.EQUAL, path);

            try {
                StaticFileDBQuery query = new StaticFileDBQuery();
                query.setWhereClause(clause);
                query.addReturnsPlacementPath();

                IPagingList pl = com.garderen.as.client.javabean.QueryManager.execute(query);

                log.debug("staticFileExists(): Files found = "+pl.size());
                if(pl != null && pl.size() > 0) {
                    result = (pl.get(0) != null);
                }
            } catch (com.garderen.as.client.exception.ApplicationException ae) {
                MsgObject mo = InlineTagMsg.getMsgObject("30", path);
                log.warn(mo, ae);
            } catch (ValidationException e) {
                MsgObject mo = InlineTagMsg.getMsgObject("30", path);
                log.warn(mo, e);
            }
        }

        return result;
    }

    /**
     * Sets destination attributes from whichever ids are given. A content id that resolves to a
     * content instance sets the destination content path to the id, one that resolves to a static
     * file sets the static file path to its placement path, and anything else is only logged. Both
     * ids together add a context channel, a channel alone sets the destination channel, and two
     * nulls set nothing.
     */
    protected void internalLinkCRI (ContentRelationInstance cri,
                                    String contentId,
                                    String channelId)
    throws com.garderen.as.client.exception.ApplicationException, NonDeploymentTagException {

        ObjectTypeData otd = ctype.getData();

        if (contentId != null) {
            // - get the ManagedObject and check for type
            log.debug("internalLinkCRI(): processing as internal Link");
            try {
                // Looks the object up by content management id. A ValidationException here is
                // rethrown as an ApplicationException, so it aborts the pass rather than skipping
                // the tag.
                ManagedObject mo = ManagedObject.findByContentManagementId(new com.garderen.as.client.common.ref.ManagedObjectVCMRef(contentId), new com.garderen.as.client.common.RequestParameters(true));
                if(mo instanceof ContentInstance) {
                    // add destcontentpath
                    String attrName = GoeUtils.getInlinkAttrName(InlineLinkAndImageConfig.INLINETAG_RELATOR_DESTCONTENTPATH, ctype.getData().getName());
                    AttributeDefinitionData contentIdADD = otd.getAttributeDefinition(attrName);
                    if(contentIdADD == null) {
                        MsgObject msg = InlineTagMsg.getMsgObject("15",attrName);
                        throw WidgetUtils.getApplicationException(this, msg,null);
                    }
                    AttributeData contentIdAttr = new AttributeData(contentIdADD, contentId, ctype.getObjectTypeRef());
                    cri.setAttribute(contentIdAttr);
                } else if (mo instanceof StaticFile) {
                    // destination is a staticfile - get the path from the object and save in the DSTSTATICFILEPATH attribute
                    StaticFile sf = (StaticFile)mo;
                    String placementPath = sf.getPlacementPath();
                    String attrName = GoeUtils.getInlinkAttrName(InlineLinkAndImageConfig.INLINETAG_RELATOR_DESTSTATICFILEPATH, ctype.getData().getName());
                    // Set directly by attribute name rather than through an
                    // AttributeDefinitionData lookup.
                    cri.setAttributeValue(attrName, placementPath);
                } else {
                    // - neither content instance nor static file: just write debug message
                    log.debug("internalLinkCRI(): the object is neither a CI nor a SF");
                }
            } catch (ValidationException e) {
                throw com.garderen.as.client.exception.ApplicationException.getOne(this, e);
            }
        }


        // The context channel is recorded only together with a content id, while a channel with no
        // content id becomes the destination itself in the next block, so the two blocks never
        // both run.
        if (contentId != null && channelId != null) {
            String attrName = GoeUtils.getInlinkAttrName(InlineLinkAndImageConfig.INLINETAG_RELATOR_CONTEXTCHANNELPATH, ctype.getData().getName());
            AttributeDefinitionData contextChannelIdADD = otd.getAttributeDefinition(attrName);
            if(contextChannelIdADD == null) {
                MsgObject mo = InlineTagMsg.getMsgObject("15", attrName);
                throw com.garderen.wcm.util.widgets.WidgetUtils.getApplicationException(this, mo, null);
            }

            // -- and set it into the relation instance
            AttributeData contextChannelIdAttr = new AttributeData(contextChannelIdADD, channelId, ctype.getObjectTypeRef());
            cri.setAttribute(contextChannelIdAttr);
        }


        // Example: internalLinkCRI(cri, null, "34") sets only the destination channel attribute,
        // to "34".
        if (contentId == null && channelId != null) {
            String attrName = GoeUtils.getInlinkAttrName(InlineLinkAndImageConfig.INLINETAG_RELATOR_DESTCHANNELPATH, ctype.getData().getName());
            AttributeDefinitionData channelIdADD = otd.getAttributeDefinition(attrName);
            if(channelIdADD == null) {
                MsgObject mo = InlineTagMsg.getMsgObject("15", attrName);
                throw com.garderen.wcm.util.widgets.WidgetUtils.getApplicationException(this, mo, null);
            }

            // -- and set it into the relation instance
            AttributeData channelIdAttr = new AttributeData(channelIdADD, channelId, ctype.getObjectTypeRef());
            cri.setAttribute(channelIdAttr);
        }

    }

    /**
     * A null URL does nothing. Otherwise the URL's string form is stored in the external URL
     * attribute, which must be defined on the content type.
     */
    protected void externalLinkCRI (ContentRelationInstance cri, URL externalUrl)
            throws com.garderen.as.client.exception.ApplicationException {


        ObjectTypeData otd = ctype.getData();

        if (externalUrl != null) {
            // attach the external url
            log.debug("externalLinkCRI(): processing as external link ");
            String attrName = GoeUtils.getInlinkAttrName(InlineLinkAndImageConfig.INLINETAG_RELATOR_EXTERNALURL, ctype.getData().getName());
            AttributeDefinitionData externalUrlADD = otd.getAttributeDefinition(attrName);
            if(externalUrlADD == null) {
                MsgObject mo = InlineTagMsg.getMsgObject("15", attrName);
                throw WidgetUtils.getApplicationException(this, mo, null);
            }

            AttributeData externalUrlAttr = new AttributeData(externalUrlADD, externalUrl.toString(), ctype.getObjectTypeRef());
            cri.setAttribute(externalUrlAttr);
        }
    }

    /**
     * Each non-null argument writes one attribute, and a null argument is skipped. A missing
     * definition for either attribute throws ApplicationException, possibly after the link text
     * has already been set.
     */
    public void updateCommonLinkAttrs(ContentRelationInstance cri, String linkText, String tagType)
            throws com.garderen.as.client.exception.ApplicationException {

        ObjectTypeData otd = ctype.getData();

        // -- linkTextADD
        if(linkText != null) {
            String attrName = GoeUtils.getInlinkAttrName(InlineLinkAndImageConfig.INLINETAG_RELATOR_LINKTEXT, ctype.getData().getName());
            AttributeDefinitionData linkTextADD = otd.getAttributeDefinition(attrName);
            if(linkTextADD == null) {
                MsgObject mo = InlineTagMsg.getMsgObject("15", attrName);
                throw WidgetUtils.getApplicationException(this, mo, null);
            }

            // -- and set it into the relation instance
            AttributeData linkTextAttr = new AttributeData(linkTextADD, linkText, ctype.getObjectTypeRef());
            cri.setAttribute(linkTextAttr);
        }

        // -- tagTypeADD
        if(tagType != null) {
            String attrName = GoeUtils.getInlinkAttrName(InlineLinkAndImageConfig.INLINETAG_RELATOR_LINKTAGTYPE, ctype.getData().getName());
            AttributeDefinitionData tagTypeADD = otd.getAttributeDefinition(attrName);
            if(tagTypeADD == null) {
                MsgObject mo = InlineTagMsg.getMsgObject("15", attrName);
                throw WidgetUtils.getApplicationException(this, mo, null);
            }

            // -- and set it into the relation instance
            AttributeData tagTypeAttr = new AttributeData(tagTypeADD, tagType, ctype.getObjectTypeRef());
            cri.setAttribute(tagTypeAttr);
        }
    }

    protected boolean isKnownSite(URL url) {
        boolean result = false;
        String host = url.getHost();
        String protocol = url.getProtocol().toLowerCase();

        if(protocol.startsWith("http")) {
            String knownHosts = conf.getKnownSites();
            result = (knownHosts.indexOf(host) != -1);
        }

        return result;
    }

    /**
     * True when path starts with any configured known path prefix; a null path or an empty list
     * gives false. Example: with known paths ["/docs"], "/docs/a.pdf" is known and "/img/b.png" is
     * not.
     */
    protected boolean isKnownPath(String path) {
        boolean result = false;

        if(path != null) {
            ArrayList knownPaths = conf.getKnownPathsList();
            if(knownPaths.size() > 0) {
                Iterator it = knownPaths.iterator();
                while(it.hasNext()) {
                    if(path.startsWith((String)it.next())) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    public Writer getReportWriter () {
		return reportWriter;
    }

    public void setReportWriter(Writer writer) {
        this.reportWriter = writer;
    }

    /**
     * Appends a newline to each message, and a null writer makes the call a no-op, so reporting is
     * optional.
     */
    protected void writeMessage(String msg) {
        Writer w = getReportWriter();
        if(w != null) {
            try {
                w.write(msg + "\n");
            } catch (java.io.IOException ioe) {
                // write failures are ignored
            }
        }
    }


    /**
     * Splits a query string on "&" into field/value pairs. Tokens without "=" are skipped, a
     * leading "amp;" is stripped so "&amp;" separators also work, and the value runs from the
     * first "=" to the end. A repeated field keeps its last value. A null query gives an empty
     * map, never null. Example: "vgnextoid=12&amp;vgnextchannel=34" gives {vgnextoid=12,
     * vgnextchannel=34}.
     */
    protected static HashMap splitupUrl(String query) {
        HashMap map = new HashMap();


        if (query != null) {
            // StringTokenizer skips empty tokens, so "a=1&&b=2" still yields two entries.
            StringTokenizer st = new StringTokenizer(query, "&");
            while (st.hasMoreTokens()) {
                String fieldAndValue = st.nextToken();
                int pos = fieldAndValue.indexOf("=");
                if (pos != -1) {
                    String field = fieldAndValue.substring(0, pos);
                    if(field.startsWith("amp;")) {
                        field = field.substring(4, field.length());
                    }

                    // The value keeps any further "=" characters; for example "x=a=b" maps x to
                    // "a=b".
                    String value = fieldAndValue.substring(pos + 1, fieldAndValue.length());

                    map.put(field, value);

                    log.debug("splitupUrl() "+field+"="+value);
                }
            }
        }

        return map;
    }




}
