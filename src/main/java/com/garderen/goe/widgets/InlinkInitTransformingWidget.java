/*
 * Turns a selected HTML or XML fragment from the request into an inline-link relation on the
 * current content instance. initialize caches the content type and normalizes the "selectedHTML"
 * parameter into newVal: lowercase tags, joined lines, host-relative URLs, quoted img attributes,
 * the URL path prefix and rewrite markers. Until setup is done, initialize also looks up a
 * matching relation through a parser and persistor named in the request. setValue then stores the
 * text and, only once, either fills that relation's attributes or builds a new relation, and sets
 * it on the content. initialize must run first, because setValue reads the cached content type and
 * newVal.
 */
package com.garderen.goe.widgets;

import com.sample.widgets.inline.TagPrefixHelper;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.ui.common.widgets.HiddenTransformingWidget;
import com.garderen.config.client.common.ConfigException;
import com.garderen.config.client.component.ConfigComponent;
import com.garderen.goe.utils.GoeUtils;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.widgets.inline.IInlineTagParser;
import com.garderen.widgets.inline.IInlineTagPersistor;
import com.garderen.widgets.inline.InlineTagPersistenceListenerHelper;
import com.garderen.widgets.inline.xmltags.XmlLinkBuilder;
import com.garderen.widgets.inline.xmltags.XmlLinkHelper;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public class InlinkInitTransformingWidget extends HiddenTransformingWidget {
	/**
	 * Each pair has a quoted and a MissingQuotes form; the second is tried only when no quoted
	 * attribute exists. The lazy group before the space ends at the first space after '=', e.g.
	 * alt=Logo width=5 captures Logo as group 2.
	 */
	static Pattern imgAltPattern = Pattern.compile(
			"<img(.*?) alt=[\"](.*?) (.*?)>", Pattern.CASE_INSENSITIVE);
	static Pattern imgAltMissingQuotesPattern = Pattern.compile(
			"<img(.*?) alt=(.*?) (.*?)>", Pattern.CASE_INSENSITIVE);
	static Pattern imgIdPattern = Pattern.compile(
			"<img(.*?) id=[\"](.*?) (.*?)>", Pattern.CASE_INSENSITIVE);
	static Pattern imgIdMissingQuotesPattern = Pattern.compile(
			"<img(.*?) id=(.*?) (.*?)>", Pattern.CASE_INSENSITIVE);
	static Pattern imgSrcPattern = Pattern.compile(
			"<img(.*?) src=[\"](.*?) (.*?)>", Pattern.CASE_INSENSITIVE);
	static Pattern imgSrcMissingQuotesPattern = Pattern.compile(
			"<img(.*?) src=(.*?) (.*?)>", Pattern.CASE_INSENSITIVE);
	/**
	 * Captures the vgnextfmt value up to the next quote, ampersand or slash, e.g.
	 * vgnextfmt=print&x=1 gives print.
	 */
	static Pattern formatPattern = Pattern.compile(
			"vgnextfmt=(.*?)[\"&/]", Pattern.CASE_INSENSITIVE);

	/**
	 * Holds the normalized selection, or placeholder text when no selection was sent; setValue
	 * stores it and may edit it further.
	 */
	private String newVal;
	private ContentType currContentType = null;
	/**
	 * Stays false until setValue has run its one-time relation setup; while false, initialize also
	 * repeats the relation lookup.
	 */
	private boolean initDone = false;
	private String tagType;
	/**
	 * Relation found by initRelation; null makes setValue build a fresh relation instead of
	 * filling this one.
	 */
	private ContentRelationInstance contentRelationInstance = null;

	public InlinkInitTransformingWidget(AttributeDefinitionData data) {
		super(data);
	}

	public void initialize(HttpServletRequest request)
			throws ApplicationException, AuthorizationException,
			ValidationException {
		// The content type must be cached before the lookups below, because initRelation and
		// setValue read its name.
		super.initialize(request);

		initContentType(request);

		String selectedHTML = request.getParameter("selectedHTML");
		if (selectedHTML != null) {
			newVal = selectedHTML;

			// fix start <A to be lower case
			newVal = newVal.replaceAll("(?i)<A", "<a");
			// fix end </A to be lower case
			newVal = newVal.replaceAll("(?i)</A", "</a");
			// fix <IMG to be lower case
			newVal = newVal.replaceAll("(?i)<IMG", "<img");
			// fix </IMG to be lower case
			newVal = newVal.replaceAll("(?i)</IMG", "</img");
			// fix CR and LF problems
			newVal = newVal.replaceAll("(\r)?\n", " ");
			// fix absolute URL against current host
			String serverBaseUrl = request.getScheme() + "://"
					+ request.getServerName() + ":"
					+ request.getServerPort() + "/";
			newVal = newVal.replaceAll(serverBaseUrl,
					"/");

			// fix absolute URL against host without port
			if (request.getServerPort() == 80) {
				// On port 80 a link may omit the port, so the portless form is stripped as well.
				serverBaseUrl = request.getScheme() + "://"
						+ request.getServerName()
						+ "/";
				newVal = newVal.replaceAll(serverBaseUrl,
						"/");
			}
			Matcher match;
			// fix missing quotes around alt text
			if (!imgAltPattern.matcher(newVal).find()) {
				// Only the first unquoted match is rewritten, through replaceFirst, and only when
				// no quoted alt appears anywhere in newVal.
				match = imgAltMissingQuotesPattern.matcher(newVal);
				if (match.find()) {
					newVal = match.replaceFirst("<img$1 alt=\"$2\" $3>");
				}
			}
			// fix missing quotes around id text
			if (!imgIdPattern.matcher(newVal).find()) {
				match = imgIdMissingQuotesPattern.matcher(newVal);
				if (match.find()) {
					newVal = match.replaceFirst("<img$1 id=\"$2\" $3>");
				}
			}
			// fix missing quotes around src text
			if (!imgSrcPattern.matcher(newVal).find()) {
				match = imgSrcMissingQuotesPattern.matcher(newVal);
				if (match.find()) {
					newVal = match.replaceFirst("<img$1 src=\"$2\" $3>");
				}
			}

			// collapse doubled quotes and restore empty alt values
			newVal = newVal.replaceAll("\"\"", "\"");
			// Quoting an already quoted value produces doubled quotes, and the collapse above also
			// turns alt="" into alt=". These two lines restore empty alt values that are followed
			// by a space or '>'.
			newVal = newVal.replaceAll("alt=\" ", "alt=\"\" ");
			newVal = newVal.replaceAll("alt=\">", "alt=\"\">");

			// fix for possible existence of URL Path Prefix
			String urlPathPrefix = "";
			// Config lookup errors are rethrown as ApplicationException carrying the config
			// message.
			try {
				ConfigComponent cc = ConfigUtil.getASComponent()
						.getCDSComponent().getResource("URLPathPrefix",
								"static_file");
				if (cc != null) {
					urlPathPrefix = cc.getVariableValue("URL_PATH_PREFIX");
					if (urlPathPrefix != null) {
						urlPathPrefix = urlPathPrefix.trim();
					} else {
						urlPathPrefix = "";
					}
				}
			} catch (ConfigException e) {
				throw ApplicationException.getOne(this, CustomerMsg
						.getMsgObject(e.getMessage()), e);
			}
			// With a prefix configured and static_file~ found after the first character, the text
			// between the last static_file~ and the last ~ becomes the prefix. For example, with
			// prefix P, a/static_file~old~x.gif becomes a/static_file~P~x.gif.
			if (urlPathPrefix.length() > 0
					&& newVal.lastIndexOf("static_file~") > 0) {
				newVal = newVal.substring(0, newVal
						.lastIndexOf("static_file~"))
						+ "static_file~"
						+ urlPathPrefix
						+ newVal.substring(newVal.lastIndexOf("~"));
			}
			// repair unquoted or space-separated vgn_ext_templ_rewrite references
			if (newVal.indexOf("name=vgn_ext_templ_rewrite") > -1) {
				// Adds the opening quote after name=, and the next step turns a space before the
				// marker into a slash, so every occurrence reads /vgn_ext_templ_rewrite before the
				// split.
				newVal = newVal.replaceAll(
						"name=vgn_ext_templ_rewrite",
						"name=\"vgn_ext_templ_rewrite");
			}
			if (newVal.indexOf(" vgn_ext_templ_rewrite") > -1) {
				newVal = newVal.replaceAll(" vgn_ext_templ_rewrite",
						"/vgn_ext_templ_rewrite");
			}
			// Rejoins the pieces split on the marker and adds a quote after each marker that is
			// not already followed by one, e.g. a/vgn_ext_templ_rewrite/x becomes
			// a/vgn_ext_templ_rewrite"/x.
			String[] splitArray = newVal
					.split("/vgn_ext_templ_rewrite");
			if (splitArray != null && splitArray.length > 0) {
				String tmpString = splitArray[0];
				for (int s = 1; s < splitArray.length; s++) {
					String currString = splitArray[s];
					tmpString = tmpString + "/vgn_ext_templ_rewrite";
					if (!currString.startsWith("\"")) {
						tmpString = tmpString + "\"";
					}
					tmpString = tmpString + currString;
				}
				newVal = tmpString;
			}
		} else {
			// This placeholder becomes the stored value and, for a newly built relation, its link
			// text.
			newVal = "enter link text here";
		}

		// Initialize backing beans if needed
		if (!initDone) {
			// initialize tag type if needed
			tagType = request.getParameter("tagType");
			// The default xml selects the XmlLinkHelper branch in setValue; any other value takes
			// the TagPrefixHelper branch.
			if (tagType == null) {
				tagType = "xml";
			}

			// A null result makes setValue create a new relation rather than fill an existing one.
			ContentInstance thisCi = GoeUtils.getCurrentContentInstance(request);
			contentRelationInstance = initRelation(request, thisCi, null,
					newVal);
		}
	}
	
	/**
	 * A non-null value goes straight to the base class. Only a null value stores newVal and
	 * triggers the relation setup, which needs the content type cached by initialize.
	 */
	@Override
	public void setValue(java.lang.Object obj)
			throws AuthorizationException, ValidationException,
			ApplicationException {
		// setting the value of the linkText attribute
		String ctName = currContentType.getData().getName();

		if (obj != null) {
			super.setValue(obj);
		} else {
			super.setValue(newVal);

			// initialize CRIs on the content if needed
			if (!initDone) {
				// Runs once per widget: initDone is set after this block even when no content
				// instance is found, so the setup is not retried.
				ContentInstance thisCi = GoeUtils.getCurrentContentInstance(_request);
				if (thisCi != null) {
					// find relation and CRI on bean (java object)
					ContentRelationInstance[] criArray = new ContentRelationInstance[1];

					// using the contentrelationinstance that was initialized in the initialize method.
					if (contentRelationInstance != null) {
						// The one-element array is later passed to setRelations as the content's
						// inline-link relations.
						criArray[0] = contentRelationInstance;

						if (criArray[0] != null) {
							// set link type if needed
							String linkType = GoeUtils.getLinkType(criArray[0],
									ctName);
							// The link type is stored on the content only when non-empty; it also
							// decides the format attribute and file wrapper handling below.
							if (linkType != null && linkType.length() > 0) {
								thisCi.setAttributeValue(GoeUtils.getLddAttrName(
										"linktype", ctName), linkType);
							}

							// set link text in the CRI
							ContentRelationInstance cri = criArray[0];
							// Existing link text is kept; only null or blank text is replaced by
							// newVal.
							String linkText = (cri.getAttributeValue(GoeUtils
									.getInlinkAttrName("linktext", ctName)) == null) ? ""
									: cri.getAttributeValue(
											GoeUtils.getInlinkAttrName("linktext", ctName))
											.toString();
							if (linkText.trim().length() == 0) {
								cri.setAttributeValue(GoeUtils
										.getInlinkAttrName("linktext", ctName), newVal);
							}

							// (special) handle ad hoc parser
							TagPrefixHelper tph = new TagPrefixHelper();
							String altText = null;
							String format = null;
							// Exactly one of the two parsing branches runs: tag types other than
							// xml use TagPrefixHelper and regex matching, and xml uses
							// XmlLinkHelper below.
							if (newVal != null && (!"xml".equalsIgnoreCase(tagType))) {
								// normalize line breaks
								newVal = newVal.replaceAll("(\r)?\n", " ");

								// init alt text if needed
								altText = tph.findAltText(newVal);
								if (altText != null && altText.trim().length() > 0) {
									cri.setAttributeValue(GoeUtils
											.getInlinkAttrName("alttext", ctName),
											altText);
								}

								// init format if needed
								if ("CH".equals(linkType)
										|| "CI".equals(linkType)) {
									// A format is taken only for CH and CI links; CI stores it
									// under format and CH under channelformat.
									Matcher match = formatPattern.matcher(newVal);
									// group() includes the vgnextfmt= text, so the length test
									// holds for any match; an empty value such as vgnextfmt=& is
									// caught by the blank check on group 1.
									if (match.find() && match.group().length() > 1) {
										String fmt = match.group(1);

										if (fmt != null
												&& !(fmt.trim().equalsIgnoreCase(""))) {
											format = fmt;
										}
									}

									if (format != null) {
										String chFmtAttrName = GoeUtils
												.getInlinkAttrName("channelformat",
														ctName);

										if ("CI".equals(linkType)) {
											chFmtAttrName = GoeUtils
													.getInlinkAttrName("format",
															ctName);
										}

										cri.setAttributeValue(chFmtAttrName,
												format);
									}
								}

								// init target workspace if needed
								String channel = (cri.getAttributeValue(GoeUtils
										.getInlinkAttrName("contextchannelpath",
												ctName)) == null) ? ""
										: cri.getAttributeValue(
												GoeUtils
														.getInlinkAttrName(
																"contextchannelpath",
																ctName))
												.toString();
								// A context channel path of exactly 40 characters after trimming
								// sets an explicit context. Otherwise a current-channel flag in
								// the text sets current, and anything else sets currentSite.
								if (channel.trim().length() == 40) {
									cri.setAttributeValue(GoeUtils
											.getInlinkAttrName("context", ctName),
											"explicit");
								} else {
									if (newVal.indexOf("cpsextcurrchannel=1") > -1
											|| newVal
													.indexOf("vgnextcurrentchannel=1") > -1) {
										cri.setAttributeValue(GoeUtils
												.getInlinkAttrName("context",
														ctName), "current");
									} else {
										cri.setAttributeValue(GoeUtils
												.getInlinkAttrName("context",
														ctName), "currentSite");
									}
								}
							}

							// (generic) handle xml parser
							if (newVal != null
									&& "xml".equalsIgnoreCase(tagType)) {
								// init file wrapper path if needed
								if ("CI".equals(linkType)) {
									// A CI link whose destination path gives a non-empty wrapped
									// file path is switched to link type FW, and that path is
									// copied into filewrapper.
									XmlLinkBuilder ilb = new XmlLinkBuilder();
									String vcmId = (String) cri
											.getAttributeValue(GoeUtils
													.getInlinkAttrName(
															"destcontentpath",
															ctName));
									if (vcmId != null
											&& !"".equals(ilb.getWrappedFilePath(vcmId))) {
										thisCi.setAttributeValue(GoeUtils
												.getLddAttrName("linktype",
														ctName), "FW");
										cri.setAttributeValue(GoeUtils
												.getInlinkAttrName("filewrapper",
														ctName), vcmId);
									}
								}

								// init alt text if needed
								altText = XmlLinkHelper
										.getXmlElement(
												newVal,
												XmlLinkHelper.NODE_LINK_THUMB_ALT_TEXT);
								if (altText != null && altText.trim().length() > 0) {
									cri.setAttributeValue(GoeUtils
											.getInlinkAttrName("alttext", ctName),
											altText);
								}

								// init target workspace if needed
								if (XmlLinkHelper.TYPE_CONTEXT_CURRENT_SITE
										.equals(XmlLinkHelper
												.getXmlElement(
														newVal,
														XmlLinkHelper.NODE_LINK_CONTEXT_TYPE))) {
									// The context changes only when the XML context element equals
									// one of the two known types; any other value leaves the
									// attribute as it was.
									cri.setAttributeValue(GoeUtils
											.getInlinkAttrName("context", ctName),
											"currentSite");
								} else if (XmlLinkHelper.TYPE_CONTEXT_CURRENT
										.equals(XmlLinkHelper
												.getXmlElement(
														newVal,
														XmlLinkHelper.NODE_LINK_CONTEXT_TYPE))) {
									cri.setAttributeValue(GoeUtils
											.getInlinkAttrName("context", ctName),
											"current");
								}

								// init format if needed
								format = XmlLinkHelper.getXmlElement(newVal,
										XmlLinkHelper.NODE_LINK_FORMAT);
								if (format != null) {
									String chFmtAttrName = GoeUtils
											.getInlinkAttrName("channelformat",
													ctName);
									if ("CI".equals(linkType)) {
										chFmtAttrName = GoeUtils
												.getInlinkAttrName("format",
														ctName);
									}

									cri.setAttributeValue(chFmtAttrName, format);
								}
							}

							// (common) init popup window if needed
							if (newVal != null) {
								// Popup attributes are set only when width and height are both
								// positive integers.
								String szWidth = _request.getParameter("width");
								String szHeight = _request.getParameter("height");
								if ((szWidth != null) && (szHeight != null)) {
									szWidth = szWidth.trim();
									szHeight = szHeight.trim();

									Integer width = null;
									Integer height = null;
									try {
										width = new Integer(szWidth);
										height = new Integer(szHeight);
									} catch (Exception e) {
										// A parse failure in either value resets both to 0, e.g.
										// width=500 with height=abc sets no popup.
										width = 0;
										height = 0;
									}

									if (width.intValue() > 0
											&& height.intValue() > 0) {
										cri.setAttributeValue(GoeUtils
												.getInlinkAttrName("openwin",
														ctName), "Y");
										cri.setAttributeValue(GoeUtils
												.getInlinkAttrName("width", ctName),
												width);
										cri.setAttributeValue(GoeUtils
												.getInlinkAttrName("height",
														ctName), height);
									}
								}
							}

							// set CRI on the content
							thisCi.setRelations(GoeUtils.getInlinkRelationName(),
									criArray);
						}
					} else {
						// init CRI on the content
						criArray[0] = new ContentRelationInstance(
								new ObjectTypeRef(currContentType));

						// set link text and tag type in the CRI
						// decode URL-encoded text first
						String linkText = newVal;
						// A decoding failure, such as a stray percent sign, keeps the raw text.
						try {
							linkText = URLDecoder.decode(newVal, "UTF8");
						} catch (Exception uee) { // ignore
						}
						// A relation built here carries only the decoded link text and the tag
						// type.
						criArray[0].setAttributeValue(GoeUtils.getInlinkAttrName(
								"linktext", ctName), linkText);
						criArray[0].setAttributeValue(GoeUtils.getInlinkAttrName(
								"linktagtype", ctName), tagType);

						// set CRI on the content
						thisCi.setRelations(GoeUtils.getInlinkRelationName(),
								criArray);
					}
				}
				// mark beans as initialized
				initDone = true;
			}
		}
	}

	/**
	 * Returns the first relation from the inline-tag helper whose linktagtype matches tagType,
	 * ignoring case. It returns null when a class name is missing or no relation matches. A
	 * wrappedImg relation also matches img, and a wrappedAnchor relation matches anchor; such a
	 * relation is converted in place to the plain tag type before it is returned.
	 */
	ContentRelationInstance initRelation(HttpServletRequest request,
			ContentInstance thisCi, IAttributedObject ao, String valueToParse)
			throws ApplicationException, ValidationException {
		// name of the current content type
		String ctName = currContentType.getData().getName();
		ContentRelationInstance ret = null;

		// determine parser type
		String parserClass = request.getParameter("parserClass");
		String persistorClass = request.getParameter("persistorClass");
		// Both class names must be present and non-empty; otherwise no lookup happens and null is
		// returned.
		if (parserClass != null && persistorClass != null
				&& parserClass.length() > 0 && persistorClass.length() > 0) {
			IInlineTagParser parser = null;
			IInlineTagPersistor persistor = null;

			// instantiate parser object
			try {
				// asSubclass rejects a class that does not implement the expected interface.
				// Passing false delays static initialization until the class is first used.
				Class _classParser = Class.forName(parserClass, false,
						InlinkInitTransformingWidget.class.getClassLoader()).asSubclass(IInlineTagParser.class);
				Class _classPersistor = Class.forName(persistorClass, false,
						InlinkInitTransformingWidget.class.getClassLoader()).asSubclass(IInlineTagPersistor.class);
				// parser
				Object objParser;
				try {
					// A public static getInstance is tried first; if it is missing or fails, the
					// no-argument constructor creates a new object.
					Method method = _classParser.getMethod("getInstance");
					objParser = method.invoke(_classParser);
				} catch (Exception e) { // some are singleton, some aren't
					objParser = _classParser.newInstance();
				}
				parser = (IInlineTagParser) objParser;
				// persistor
				Object objPersistor;
				try {
					Method method = _classPersistor.getMethod("getInstance");
					objPersistor = method.invoke(_classPersistor);
				} catch (Exception e) { // some are singleton, some aren't
					objPersistor = _classPersistor.newInstance();
				}
				persistor = (IInlineTagPersistor) objPersistor;
			} catch (Exception e) {
				// Any loading, type or construction failure is rethrown as ApplicationException
				// with the original message.
				MsgObject mo = CustomerMsg.getMsgObject(e.getMessage());
				throw ApplicationException.getOne(this, mo, e);
			}

			// initialize CRI's if needed
			if (parser != null && persistor != null) {
				String assocAttrIdName = GoeUtils.getInlinkAttrName(
						"assocationdefn", ctName);

				ContentType ctype = GoeUtils.getCurrentContentType(request);
				ObjectTypeData otData = ctype.getData();
				RelationData inlineLinksRelation = otData
						.getRelation(GoeUtils.getInlinkRelationName());
				String attrName = GoeUtils.getInlinkAttrName("linktext",
						ctName);

				// initialize CRIs if needed
				InlineTagPersistenceListenerHelper helper = new InlineTagPersistenceListenerHelper();
				// decode URL-encoded text first
				try {
					// A decoding error leaves the text undecoded and is not reported.
					valueToParse = URLDecoder.decode(valueToParse, "UTF8");
				} catch (Exception uee) { // ignore
				}
				try {
					ArrayList relations = helper.getInlineTagCRIsForAttribute(
							parser, persistor, inlineLinksRelation,
							assocAttrIdName, ao, ctype, attrName, valueToParse);
					
					// Relations are checked in list order and the first match wins, so later
					// matching relations are ignored.
					if (relations != null && relations.size() > 0) {
						for (int x = 0; x < relations.size(); x++) {
							ContentRelationInstance currCri = (ContentRelationInstance) relations.get(x);
							String currTagType = (String) currCri.getAttributeValue(GoeUtils.getInlinkAttrName("linktagtype", ctName));
							if(currTagType!=null && currTagType.equalsIgnoreCase(tagType)){
								return (ContentRelationInstance) relations.get(x);	
							}
							else if(currTagType!=null && currTagType.equals("wrappedImg") && tagType.equals("img")){
								// The stored tag type is rewritten so the returned relation reads
								// as img from then on.
								currCri.setAttributeValue(GoeUtils.getInlinkAttrName("linktagtype", ctName), tagType);
								return (ContentRelationInstance) relations.get(x);
							}
							else if(currTagType!=null && currTagType.equals("wrappedAnchor") && tagType.equals("anchor")){
								// The destination path moves to filewrapper, destcontentpath is
								// cleared and the content's link type becomes FW.
								currCri.setAttributeValue(GoeUtils.getInlinkAttrName("linktagtype", ctName), tagType);
								currCri.setAttributeValue(GoeUtils.getInlinkAttrName("filewrapper", ctName), currCri.getAttributeValue(GoeUtils.getInlinkAttrName("destcontentpath", ctName)));
								currCri.setAttributeValue(GoeUtils.getInlinkAttrName("destcontentpath", ctName),null);
								thisCi.setAttributeValue(GoeUtils.getLddAttrName("linktype", ctName), "FW");
								return (ContentRelationInstance) relations.get(x);
							}
						}
					}
				} catch (IOException e) {
					MsgObject msg = CustomerMsg.getMsgObject(e.getMessage());
					throw ApplicationException.getOne(this, msg, e);
				}
			}
		}
		// Reached only when nothing matched or the lookup was skipped; ret is never assigned, so
		// this returns null.
		return ret;
	}

	/**
	 * Reads the content type from the request attribute only while none is cached, so a value from
	 * a later request never replaces the first.
	 */
	private void initContentType(HttpServletRequest request) {
		if (currContentType == null) {
			currContentType = (ContentType) request
					.getAttribute("vignette.coe.ContentType");
		}
	}
}
