package com.sample.widgets.inline;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.StaticFileDBQuery;
import com.garderen.as.client.common.StaticFileWhereClause;
import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.goe.utils.GoeUtils;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.util.StringQueryOp;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.widgets.inline.IInlineTagPersistor;
import com.garderen.widgets.inline.InlineTagMsg;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.ecs.xhtml.a;
import org.apache.ecs.xhtml.img;
import org.apache.ecs.xhtml.param;
import org.apache.ecs.xml.XMLDocument;

/**
 * Resolves each key of the inline links map (an a, img, XMLDocument or param tag) into a
 * ContentRelationInstance of the set content type. Tags that cannot be deployed are logged,
 * reported and removed from the map.
 */
public class InlineLinkAndImagePersistor implements IInlineTagPersistor {
	private ContentType ctype = null;
	private String contentToParse = "";
	private HashMap inlineLinksMap = null;
	private InlineLinkAndImageConfig conf = null;
	private boolean initialised = false;
	private Writer reportWriter = null;

	private static final ContextLogger log = ContextLogger.getLogger(InlineLinkAndImagePersistor.class
			.getName());

	/**
	 * Values stored in the link tag type attribute so each relation records which form of tag it
	 * came from.
	 */
	public static String LINK_TAG_TYPE_XML = "xml";
	public static String LINK_TAG_TYPE_ANCHOR = "anchor";
	public static String LINK_TAG_TYPE_ANCHOR_WRAP = "wrappedAnchor";
	public static String LINK_TAG_TYPE_IMG = "img";
	public static String LINK_TAG_TYPE_IMG_WRAP = "wrappedImg";
	public static String LINK_TAG_TYPE_PARAM_WRAP = "wrappedParam";

	/**
	 * Keys of the map returned by splitupUrl.
	 */
	public static String URL_CONTENT_ID = "content";
	public static String URL_CHANNEL_ID = "channel";

	public InlineLinkAndImagePersistor() {
		this.inlineLinksMap = new HashMap();
	}

	/**
	 * Initialises the instance once by creating its configuration.
	 */
	public void init() throws ApplicationException {
		// Only the first call creates the configuration; later calls keep it.
		if (!this.initialised) {
			this.conf = new InlineLinkAndImageConfig();
			this.initialised = true;
		}
	}

	protected InlineLinkAndImageConfig getConf() {
		return this.conf;
	}

	/**
	 * Sets the content type that will own the inline links extracted
	 * by this processor.
	 * 
	 * @param ctype
	 *            The contentType to set
	 */
	@Override
	public void setContentType(ContentType ctype) {
		this.ctype = ctype;
	}

	public ContentType getContentType() {
		return this.ctype;
	}

	@Override
	public void setInlineLinksMap(HashMap inlineLinksMap) {
		// Entries of this same map object are replaced and removed in place by
		// completeInlineLinks, and getCompletedInlineLinksMap returns it.
		this.inlineLinksMap = inlineLinksMap;
	}

	@Override
	public HashMap getCompletedInlineLinksMap() {
		return this.inlineLinksMap;
	}

	@Override
	public void completeInlineLinks() throws ApplicationException {
		if (!this.initialised)
			this.init();

		// Both preconditions are checked before any entry is touched, so a failure here leaves the
		// map unchanged.
		if (this.ctype == null) {
			MsgObject mo = InlineTagMsg.getMsgObject("10");
			throw WidgetUtils.getApplicationException(this, mo, new IllegalStateException(
					"Content type not set."));
		}

		if (this.inlineLinksMap == null) {
			MsgObject mo = InlineTagMsg.getMsgObject("11");
			throw WidgetUtils.getApplicationException(this, mo, new IllegalStateException(
					"Inline links map not set."));
		}

		// keys of tags that are to be ignored and dropped from the map
		Vector toRemoveKeys = new Vector();
		// Only put on an existing key happens during iteration, which is not a structural change
		// to a HashMap. Removals are deferred to after the loop, because removing here would make
		// the iterator throw ConcurrentModificationException.
		for (Iterator keys = this.inlineLinksMap.keySet().iterator(); keys.hasNext();) {
			Object currentKey = keys.next();
			ContentRelationInstance currentCRI = (ContentRelationInstance) this.inlineLinksMap
					.get(currentKey);

			ContentRelationInstance updatedCRI = null;
			try {
				updatedCRI = processInlineTag(currentKey, currentCRI);
				// if it was a new instance then replace the old value in the map key/value
				if (currentCRI==null) {
					this.inlineLinksMap.put(currentKey, updatedCRI);
				}
			}
			catch(NonDeploymentTagException e) {
				// these exceptions mean we should ignore the inline tag,
				// so tell the user we're doing it and continue
				log.info(CustomerMsg.getMsgObject("Inline tag ["+currentKey.toString()+"] is being ignored : "+e.getMessage()));
				writeMessage("Tag ["+currentKey.toString()+"] is being ignored : "+e.getMessage());
				toRemoveKeys.add(currentKey);
			}
			catch(ValidationException e) {
				MsgObject mo = CustomerMsg.getMsgObject("Error processing inline tag ["+currentKey.toString()+"]");
				throw WidgetUtils.getApplicationException(this, mo, e);
			}
		}
		
		// remove the ignored tags from the map
		Iterator invalidTags = toRemoveKeys.iterator();
		while (invalidTags.hasNext()) {
			Object key = invalidTags.next();
			this.inlineLinksMap.remove(key);
		}

	}

	/**
	 * Dispatches on the runtime type of the key. An unrecognised type returns cri unchanged, which
	 * may be null.
	 */
	protected ContentRelationInstance processInlineTag(Object tag, ContentRelationInstance cri)
			throws ApplicationException, NonDeploymentTagException, ValidationException {
		if (tag instanceof a) {
			cri = buildContentRelationInstance((a) tag, cri);
		} else if (tag instanceof img) {
			cri = buildContentRelationInstance((img) tag, cri);
		} else if (tag instanceof XMLDocument) {
			cri = buildContentRelationInstance((XMLDocument) tag, cri);
		} else if (tag instanceof param) {
			cri = buildContentRelationInstance((param) tag, cri);
		}

		return cri;
	}

	protected ContentRelationInstance buildContentRelationInstance(XMLDocument xmlTag,
			ContentRelationInstance currentCRI) throws ApplicationException,
			NonDeploymentTagException, ValidationException {
		// xml tags are not processed; the current relation is returned unchanged
		return currentCRI;
	}

	protected ContentRelationInstance buildContentRelationInstance(param paramTag,
			ContentRelationInstance currentCRI) throws ApplicationException,
			NonDeploymentTagException, ValidationException {
		// param tags are not processed; the current relation is returned unchanged
		return currentCRI;
	}

	/**
	 * A non-blank alt attribute is taken as a wrapper id for an internal link. Otherwise src is
	 * treated as a static file path, and the tag is dropped if that file does not exist.
	 */
	protected ContentRelationInstance buildContentRelationInstance(img imgTag, ContentRelationInstance currentCRI)
			throws ApplicationException, NonDeploymentTagException, ValidationException {
		if (imgTag == null)
			return currentCRI;

		ContentRelationInstance cri = null;

		if (currentCRI == null)
			cri = new ContentRelationInstance(new ObjectTypeRef(this.ctype));
		else
			cri = currentCRI;
			
		// the src attribute is required
		String imgSrc = imgTag.getAttribute("src");
		// A missing src is a hard error, not an ignored tag.
		if (imgSrc == null) {
			MsgObject mo = InlineTagMsg.getMsgObject("13",
					"src", imgTag.toString());
			throw WidgetUtils.getApplicationException(this, mo, null);
		}

		writeMessage("raw img tag [" + imgTag.toString() + "]");

		String wrapperVCMId = imgTag.getAttribute("alt");

		if (wrapperVCMId != null && !wrapperVCMId.trim().equalsIgnoreCase("")) {
			/*
			 * internal link
			 */
			internalLinkCRI(cri, wrapperVCMId, null);
			// Images have no link text, so the fixed text "NA" is stored.
			updateCommonLinkAttrs(cri, "NA", InlineLinkAndImagePersistor.LINK_TAG_TYPE_IMG_WRAP);
		} else {
			/*
			 * static file
			 */
			staticFileCRI(cri, imgSrc);
			updateCommonLinkAttrs(cri, "NA", InlineLinkAndImagePersistor.LINK_TAG_TYPE_IMG);
		}

		log.debug("   img - built CRI = "+WidgetUtils.AOtoString(cri));
		this.writeMessage("constructed Content Relation Instance ["+WidgetUtils.AOtoString(cri)+"]");

		return cri;
	}

	/**
	 * Given an object of type a build an appropriate ContentRelationInstance
	 * 
	 * @param anchorTag
	 * @param currentCRI
	 * @return the built ContentRelationInstance
	 * @throws ApplicationException
	 * @throws ValidationException
	 * @throws NonDeploymentTagException
	 */
	protected ContentRelationInstance buildContentRelationInstance(a anchorTag,
			ContentRelationInstance currentCRI) throws ApplicationException,
			NonDeploymentTagException, ValidationException {
		if (anchorTag == null)
			return currentCRI;

		// Null baseURL means it will be ignored when used to build absolute URLs.
		// Means we can safely pass in absolute URL strings and have the same create method
		URL url = null;
		String href = null;
		boolean baselessURLFailed = false;
		boolean externalUrl = false;
		String linkTag = InlineLinkAndImagePersistor.LINK_TAG_TYPE_ANCHOR;
		
		href = anchorTag.getAttribute("href");
		if (href == null) {
			MsgObject mo = InlineTagMsg.getMsgObject("13",
					"href", anchorTag.toString());
			throw WidgetUtils.getApplicationException(this, mo, null);
		}

		writeMessage("Raw href ["+href+"]");

		// Succeeds only for absolute URLs. Any non-http(s) scheme, such as mailto, is never a
		// known site and so is treated as external.
		try {
			url = new URL(null, href);
			externalUrl = !(isKnownSite(url));
		} catch (MalformedURLException e) {
			// relative URL, so use dummy base to complete them
			baselessURLFailed = true;
		}

		if (baselessURLFailed) {
			try {
				URL base = new URL("http://dummy");
				url = new URL(base, href);
				
				// check if it was a fragment url only
				if (isFragmentOnly(base,url)) {
					throw new NonDeploymentTagException("Fragment URL ignored.");
				}
			} catch (MalformedURLException e) {
				// An href that cannot be resolved even against the base aborts the pass.
				MsgObject mo = InlineTagMsg.getMsgObject("9");
				throw WidgetUtils.getApplicationException(this, mo, e);
			}
		}

		writeMessage("Valid url from href ["+url.toExternalForm()+"]");

		// then url should be formed properly, so lets look at the elements:
		log.debug("   scheme = " + url.getProtocol());
		log.debug("   authority = " + url.getAuthority());
		log.debug("   path = "+url.getPath());
		log.debug("   query = "+url.getQuery());
		log.debug("   isExternalUrl = "+String.valueOf(externalUrl));

		// get the link text
		// this stuff is to handle subelements of the a tag
		StringBuffer linkTextSB = new StringBuffer();
		Enumeration enumeration = anchorTag.elements();
		while (enumeration.hasMoreElements())
			linkTextSB.append(enumeration.nextElement().toString());
			
		log.debug("   link text = "+linkTextSB.toString());

		ContentRelationInstance cri = null;

		// create a new one if we havent been given a current one
		if (currentCRI == null)
			cri = new ContentRelationInstance(new ObjectTypeRef(this.ctype));
		else
			cri = currentCRI;

		String path = url.getPath();
		
		// now check/process the content
		if (!externalUrl) {
			if (isKnownPath(path)) {
				HashMap params = splitupUrl(url);
				String channelId = (String) params.get(InlineLinkAndImagePersistor.URL_CHANNEL_ID);
				String contentId = (String) params.get(InlineLinkAndImagePersistor.URL_CONTENT_ID);
				log.debug("   contentId = "+contentId);
				log.debug("   channelId = "+channelId);

				// If the query has neither article nor channel, no target attribute is set, and
				// only the link text and tag type are stored.
				internalLinkCRI(cri, contentId, channelId);
			} else {
				// check if we have been given a wrapper 
				String wrapperVCMId = anchorTag.getAttribute("title");
				if (wrapperVCMId != null && !wrapperVCMId.trim().equalsIgnoreCase("")) {
					/*
					 * internal link (wrapped)
					 */
					internalLinkCRI(cri, wrapperVCMId, null);
					linkTag = InlineLinkAndImagePersistor.LINK_TAG_TYPE_ANCHOR_WRAP;
				} else {
					/*
					 * static file
					 */
					staticFileCRI(cri, path);
				}
			}
		} else {
			externalLinkCRI(cri,url);
		}

		updateCommonLinkAttrs(cri, linkTextSB.toString(), linkTag);	
		
		log.debug("   a - built CRI = "+WidgetUtils.AOtoString(cri));
		this.writeMessage("constructed Content Relation Instance ["+WidgetUtils.AOtoString(cri)+"]");	
		
		return cri;
	}


	/**
	 * True only when the URL has a ref, an empty path, and the same host, port and protocol as
	 * base. "page#x" has path "/page" and so is not fragment-only.
	 */
	private boolean isFragmentOnly(URL base, URL url) {
		// go through the tests to see if its a fragment ONLY url and
		// if so, we ignore them
		boolean result = false;
		if (url!=null) {
			if (url.getRef() != null) {
				// has a ref
				if (url.getPath()==null || url.getPath().equals("")) {
					// no path
					if (url.getHost().equalsIgnoreCase(base.getHost())) {
						// same host
						if (url.getPort() == base.getPort()) {
							// same port
							if (url.getProtocol().equalsIgnoreCase(base.getProtocol())) {
								// and the same Protocol
								result = true;
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Extracts the site ids (content and channel) from the passed URL's query
	 * string. To get those ids the 'article' and 'channel' query params are parsed. 
	 * 
	 * @param url the URL to parse
	 * @return an HashMap containing the values (keyed by InlineLinkAndImagePersistor.URL_CONTENT_ID and InlineLinkAndImagePersistor.URL_CHANNEL_ID)
	 */
	protected HashMap splitupUrl(URL url) {
		HashMap map = new HashMap();

		// Get query String from the URL
		if (url != null) {
			String query = url.getQuery();

			if (query != null) {

				StringTokenizer tokenizer = new StringTokenizer(query, "&");
				String siteId = null;
				String templateType = null;

				while (tokenizer.hasMoreTokens()) {
					String fieldAndValue = tokenizer.nextToken();
					int pos = fieldAndValue.indexOf("=");
					if (pos == -1) {
						continue;
					}
					String field = fieldAndValue.substring(0, pos);
					String value = fieldAndValue.substring(pos + 1, fieldAndValue.length());

					// we've got a field and value so lets store what we're after
					// article
					if (field.equalsIgnoreCase("article")) {
						if ((value != null) && (!value.equals(""))) {
							map.put(InlineLinkAndImagePersistor.URL_CONTENT_ID, value);
						}
					}

					// channel
					if (field.equalsIgnoreCase("channel")) {
						if ((value != null) && (!value.equals(""))) {
							map.put(InlineLinkAndImagePersistor.URL_CHANNEL_ID, value);
						}
					}
				}
			}
		}

		return map;
	}

	/**
	 * Given a reference to a ContentRelationInstance and a URL as a String, populate the cri with the staticFile info.
	 * if the file doesn't exist we throw an NonDeploymentTagException - dealt with up the calling chain..
	 * 
	 * @param cri
	 * @param path
	 * @throws ApplicationException
	 * @throws NonDeploymentTagException
	 */
	protected void staticFileCRI(ContentRelationInstance cri, String path)
			throws ApplicationException, NonDeploymentTagException {
		// The order of checks matters: an empty path returns without setting anything. A missing
		// file becomes NonDeploymentTagException, so the tag is dropped. Only an existing file
		// with no attribute definition is a hard error.
		ObjectTypeData otd = this.ctype.getData();

		log.debug("staticFileCRI: Check for path, path=" + path);

		// sanity checks
		if ((path == null) || (path.equals(""))) {
			log.debug("staticFileCRI: Path was null or empty");
			return;
		}

		writeMessage("processing as staticFile ["+path+"] ");
		
		// the static file must exist
		if (!staticFileExists(path)) {
			throw new NonDeploymentTagException("Static file with path [" + path + "] does not exist.");
		}

		String attrName = GoeUtils.getInlinkAttrName(InlineLinkAndImageConfig.INLINETAG_RELATOR_DESTSTATICFILEPATH,
				this.ctype.getData().getName());

		AttributeDefinitionData staticFilePathADD = otd.getAttributeDefinition(attrName);

		if (staticFilePathADD == null) {
			log.debug("staticFileCRI: Attrib definition not found");

			MsgObject mo = InlineTagMsg.getMsgObject("15", attrName);
			throw WidgetUtils.getApplicationException(this, mo, null);
		}

		AttributeData staticFileAttr = new AttributeData(staticFilePathADD, path, this.ctype
				.getObjectTypeRef());
		cri.setAttribute(staticFileAttr);
	}

	/**
	 * Checks if the static file defined by path exists in this environment
	 * 
	 * @param path - static file selector
	 * @return true if the file exists, false otherwise
	 */
	protected boolean staticFileExists(String path) {
		// Requires an exact placement path match. Query errors are logged and count as not
		// existing, which drops the tag instead of aborting the pass.
		boolean result = false;
		if (path != null && !path.equals("")) {
			StaticFileWhereClause clause = new StaticFileWhereClause();
			clause.checkPlacementPath(StringQueryOp.EQUAL, path);

			StaticFileDBQuery query;
			try {
				query = new StaticFileDBQuery();
				query.setWhereClause(clause);
				query.addReturnsPlacementPath();
				IPagingList pagingList = QueryManager.execute(query);
				log.debug("staticFileExists: Files found = "+pagingList.size());
				if (pagingList != null && pagingList.size() > 0) {
					result = (pagingList.get(0) != null);
				}
			} catch (ApplicationException e) {
				MsgObject mo = InlineTagMsg.getMsgObject("30", path);
				log.error(mo, e);
			} catch (ValidationException e) {
				MsgObject mo = InlineTagMsg.getMsgObject("30", path);
				log.error(mo, e);
			}
		}
		return result;
	}

	/**
	 * @param cri
	 * @param contentId
	 * @param channelId
	 * @throws ApplicationException
	 * @throws NonDeploymentTagException
	 */
	protected void internalLinkCRI(ContentRelationInstance cri, String contentId, String channelId)
			throws ApplicationException, NonDeploymentTagException {

		// With a content id, it becomes the destination content, and a channel id becomes the
		// context channel. With only a channel id, that id becomes the destination channel. With
		// neither, nothing is set.
		ObjectTypeData otd = this.ctype.getData();

		// deal with contentID/contentPath
		if (contentId != null) {
			writeMessage("processing as internal Link");

			String attrName = GoeUtils.getInlinkAttrName(InlineLinkAndImageConfig.INLINETAG_RELATOR_DESTCONTENTPATH,
					this.ctype.getData().getName());

			AttributeDefinitionData contentIdADD = otd.getAttributeDefinition(attrName);

			if (contentIdADD == null) {
				MsgObject mo = InlineTagMsg.getMsgObject("15", attrName);
				throw WidgetUtils.getApplicationException(this, mo, null);
			}

			AttributeData contentIdAttr = new AttributeData(contentIdADD, contentId, this.ctype.getObjectTypeRef());
			cri.setAttribute(contentIdAttr);
		}

		// deal with channelID/contextChannelPath (where there is a contentID too)
		if ((contentId != null) && (channelId != null)) {
			String attrName = GoeUtils.getInlinkAttrName(InlineLinkAndImageConfig.INLINETAG_RELATOR_CONTEXTCHANNELPATH,
					this.ctype.getData().getName());
			AttributeDefinitionData contextChannelIdADD = otd.getAttributeDefinition(attrName);

			if (contextChannelIdADD == null) {
				MsgObject mo = InlineTagMsg.getMsgObject("15", attrName);
				throw WidgetUtils.getApplicationException(this, mo, null);
			}

			AttributeData contextChannelIdAttr = new AttributeData(contextChannelIdADD, channelId,
					this.ctype.getObjectTypeRef());
			cri.setAttribute(contextChannelIdAttr);
		}

		// deal with channelID/destChannelPath (only if there is no contentID)
		if ((contentId == null) && (channelId != null)) {
			String attrName = GoeUtils.getInlinkAttrName(InlineLinkAndImageConfig.INLINETAG_RELATOR_DESTCHANNELPATH,
					this.ctype.getData().getName());

			AttributeDefinitionData channelIdADD = otd.getAttributeDefinition(attrName);

			if (channelIdADD == null) {
				MsgObject mo = InlineTagMsg.getMsgObject("15", attrName);
				throw WidgetUtils.getApplicationException(this, mo, null);
			}

			AttributeData channelIdAttr = new AttributeData(channelIdADD, channelId, this.ctype.getObjectTypeRef());
			cri.setAttribute(channelIdAttr);
		}
	}

	/**
	 * Builds a CRI for an external link.
	 * 
	 * @param cri the CRI to be populated
	 * @param externalUrl the external link to build the CRI for
	 * @throws ApplicationException
	 */
	protected void externalLinkCRI(ContentRelationInstance cri, URL externalUrl) throws ApplicationException {
		// Stores the parsed URL's string form, not the raw href.
		ObjectTypeData otd = this.ctype.getData();

		// deal with external link
		if (externalUrl != null) {
			writeMessage("processing as external link ");
			
			String attrName = GoeUtils.getInlinkAttrName(InlineLinkAndImageConfig.INLINETAG_RELATOR_EXTERNALURL,
					this.ctype.getData().getName());

			AttributeDefinitionData externalUrlADD = otd.getAttributeDefinition(attrName);

			if (externalUrlADD == null) {
				MsgObject mo = InlineTagMsg.getMsgObject("15", attrName);
				throw WidgetUtils.getApplicationException(this, mo, null);
			}

			AttributeData externalUrlAttr = new AttributeData(externalUrlADD, externalUrl.toString(),
					this.ctype.getObjectTypeRef());
			cri.setAttribute(externalUrlAttr);
		}
	}

	/**
	 * @param cri
	 * @param linkText
	 * @param tagType
	 * @throws ApplicationException
	 */
	public void updateCommonLinkAttrs(ContentRelationInstance cri, String linkText, String tagType)
			throws ApplicationException {
		// A null text or type skips that attribute. Each attribute definition name is derived from
		// the relator constant and the content type name, and a missing definition aborts.
		ObjectTypeData otd = this.ctype.getData();
		if (linkText != null) {
			String attrName = GoeUtils.getInlinkAttrName(InlineLinkAndImageConfig.INLINETAG_RELATOR_LINKTEXT,
					this.ctype.getData().getName());

			AttributeDefinitionData linkTextADD = otd.getAttributeDefinition(attrName);

			if (linkTextADD == null) {
				MsgObject mo = InlineTagMsg.getMsgObject("15", attrName);
				throw WidgetUtils.getApplicationException(this, mo, null);
			}

			AttributeData linkTextAttr = new AttributeData(linkTextADD, linkText, this.ctype.getObjectTypeRef());
			cri.setAttribute(linkTextAttr);
		}

		// set the tag type
		if (tagType != null) {
			String attrName = GoeUtils.getInlinkAttrName(InlineLinkAndImageConfig.INLINETAG_RELATOR_LINKTAGTYPE,
					this.ctype.getData().getName());

			AttributeDefinitionData tagTypeADD = otd.getAttributeDefinition(attrName);

			if (tagTypeADD == null) {
				MsgObject mo = InlineTagMsg.getMsgObject("15", attrName);
				throw WidgetUtils.getApplicationException(this, mo, null);
			}

			AttributeData tagTypeAttr = new AttributeData(tagTypeADD, tagType, this.ctype.getObjectTypeRef());
			cri.setAttribute(tagTypeAttr);
		}
	}


	/**
	 * Requires init() to have run, since conf is only set there. A host counts as known when it
	 * occurs anywhere in the known sites string. The "http" prefix test also admits https.
	 */
	protected boolean isKnownSite(URL url) {
		boolean result = false;
		String host = url.getHost();
		String protocol = url.getProtocol().toLowerCase();
		
		// we're only interested in http or https (not mailto: etc)
		if (protocol.startsWith("http")) {
			String knownHosts = this.conf.getKnownSites();
			result = (knownHosts.indexOf(host) != -1);			
		}
		return (result);
	}


	/**
	 * Prefix match against the configured paths, stopping at the first hit. An empty list means no
	 * path is known.
	 */
	protected boolean isKnownPath(String path) {
		boolean result = false;
		
		if (path != null) {
			ArrayList knownPaths = this.conf.getKnownPathsList();
	
			if (knownPaths.size() > 0) {
				for (Iterator it = knownPaths.iterator(); it.hasNext();) {
					String check = (String) it.next();
	
					if (path.startsWith(check)) {
						result = true;
						break;
					}
				}
			}
		}
		return (result);
	}

	/**
	 * Returns the attached report writer, or null if none is set
	 */
	public Writer getReportWriter() {
		return this.reportWriter;
	}

	/**
	 * Sets the report writer to which report messages are written. 
	 * setting this to null will switch off report messages (the default)
	 * 
	 * @param writer the writer to send messages to
	 *
	 */
	@Override
	public void setReportWriter(Writer writer) {
		this.reportWriter = writer;
	}
	
	/**
	 * Convenience method for writing messages to the attached report writer
	 * @param msg - String to write
	 * 
	 */
	protected void writeMessage(String msg) {
		// With no writer, reporting is off. Write failures are swallowed, so reporting never
		// interrupts processing. Each message ends with "\n".
		Writer writer = getReportWriter();
		if (writer != null) {
			try {
				writer.write(msg+"\n");
			} catch (IOException e) {
				// unable to log this message but we dont want it to derail the main code
				// so do nothing
			}
		}
	}
}
