package com.sample.widgets.inline;

import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.logging.context.ContextLogger;
import com.garderen.widgets.inline.IInlineTagParser;

import java.io.Writer;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.ecs.xhtml.a;
import org.apache.ecs.xhtml.img;

/**
 * This class implements the IInlineTagParser interface.  This parser looks for
 * instances of href and img tags in content and collects them in a map.
 */

public class InlineLinkAndImageParser
		implements IInlineTagParser {

	private ContentType ctype = null;
	private String contentToParse = "";
	private HashMap inlineLinksMap = null;
	private static final ContextLogger log = ContextLogger
			.getLogger(InlineLinkAndImageParser.class.getName());
	protected TagPrefixHelper tp = null;

	/** Where the report should go */
	private Writer reportWriter = null;

	// build the link and image recognition patterns,
	// compiled once and reused

	// match the hrefs, href, text, and then closing a tag
	// anything between any of the above will be considered wrapper tags -- ie
	// <a id="0123456789abcdef" href="/link/url">link text</a>
	// <a href="/link/url" id="0123456789abcdef">link text</a>
	static Pattern linkPattern = Pattern.compile(
			"<a ([^>]*?)href=\"(.*?)\"(.*?)>(.*?)</a?>", Pattern.CASE_INSENSITIVE);

	/**
	 * Unlike the link pattern, no space is required after "img", so group 1 may be empty. The
	 * reluctant groups stop each match at the first closing ">".
	 */
	static Pattern imagePattern = Pattern.compile(
			"<img(.*?)src=\"(.*?)\"(.*?)>", Pattern.CASE_INSENSITIVE);

	/**
	 * default constructor
	 */
	public InlineLinkAndImageParser() {

		inlineLinksMap = new HashMap();
		tp = new TagPrefixHelper();
	}

	/**
	 * Set the content type this parser is geared for, which in this class is
	 * ignored.
	 * 
	 * @param ctype
	 */
	public void setContentType(ContentType ctype) {
		// The stored type is never read in this class.
		this.ctype = ctype;
	}

	/**
	 * Set the string which will be parsed for inline links and images
	 * 
	 * @param value
	 */
	public void setContent(String value) {
		if (value == null) {
			value = "";
		}
		log.debug("setting conetent to - '" + value + "'");
		this.contentToParse = value;
	}

	/**
	 * Get the string being parsed for inline links and images
	 */
	public String getContent() {
		return contentToParse;
	}

	/**
	 * Get the map of parsed tags
	 * 
	 * @return instance of a HashMap whose keys are the found link and image
	 *         tags and whose values are their ContentRelationInstance
	 *         (currently always null)
	 */
	public HashMap getInlineLinksMap() {
		return inlineLinksMap;
	}

	/**
	 * Start parsing the given content
	 * 
	 * @throws ApplicationException
	 */
	public void parse()
			throws ApplicationException {

		// Links and images go into the same map, and nothing clears it, so calling parse again
		// adds to the earlier results.
		parseForInlineLinks();
		parseForInlineImages();
	}

	/**
	 * add a tag to the internal map, ignoring nulls
	 * 
	 * @param tag
	 */
	protected void addTagToMap(Object tag, ContentRelationInstance cri) {

		if (tag != null) {
			inlineLinksMap.put(tag, cri);
		}
	}

	/**
	 * find every link within the content and add it to the map
	 * 
	 * @throws ApplicationException
	 */
	protected void parseForInlineLinks()
			throws ApplicationException {

		// Line breaks are removed first because "." in both patterns does not match line
		// terminators, so a tag split across lines would otherwise never match.
		String sLinks = stripNewline(getContent());
		String sLinkHref = "";
		String sLinkText = "";
		a currLink = null;
		// if null is passed into this, we just fail silently
		if (sLinks == null) {
			return;
		}

		Matcher match = linkPattern.matcher(sLinks);

		// find EVERY instance in the content
		while (match.find()) {

			for (int i = 1; i <= match.groupCount(); i++) {
				log.debug("parseForInlineLinks - group[" + i + "]: " + match.group(i));
			}

			// unescape ampersands in the href
			sLinkHref = match.group(2).replaceAll("(?i)&amp;", "&")
					.replaceAll("(?i)&#38;"	, "&");
			// take the link text
			if (match.group(4) != null || !match.group(4).equals("")
					) {
				sLinkText = match.group(4);
			}

			String wrapperCIVCMId = null;

			// do we have wrapper tag inbetween?
			if (((match.group(1) != null && !match.group(1).trim().equals("")) ||
					(match.group(3) != null && !match.group(3).trim().equals("")))) {
				log.debug("parseForInlineLinks - sLinkHref pre stripPrefix: " + sLinkHref);

				// The two attribute runs are joined so the helper sees every attribute except href
				// in a single string.
				sLinkHref = tp.stripPrefix(sLinkHref, match.group(1) + match.group(3));

				log.debug("parseForInlineLinks - sLinkHref post stripPrefix: " + sLinkHref);

				wrapperCIVCMId = tp.findVCMId(match.group(1) + match.group(3));
			}

			currLink = new a(sLinkHref, sLinkText);

			// also need to add the RM tag wrapper
			if (wrapperCIVCMId != null) {
				// The wrapper id is carried in the title attribute of the rebuilt link.
				currLink.setTitle(wrapperCIVCMId);
			}
			log.debug("parseForInlineLinks - found - '" + currLink.toString() + "'");
			addTagToMap(currLink, null);

		}
	}

	/**
	 * find every image within the content and add it to the map
	 * 
	 * @throws ApplicationException
	 */
	protected void parseForInlineImages()
			throws ApplicationException {

		String sImages = stripNewline(getContent());
		String sSrc = "";
		img currImage = null;
		if (sImages == null) {
			return;
		}

		Matcher match = imagePattern.matcher(sImages);

		while (match.find()) {

			for (int i = 1; i <= match.groupCount(); i++) {
				log.debug("parseForInlineImages - group[" + i + "]: " + match.group(i));
			}

			String wrapperCIVCMId = null;
			String altText = null;

			sSrc = match.group(2);

			// do we have wrapper tag inbetween?
			if (((match.group(1) != null && !match.group(1).trim().equals("")) ||
					(match.group(3) != null && !match.group(3).trim().equals("")))) {
				log.debug("parseForInlineImages - sSrc pre stripPrefix: " + sSrc);

				sSrc = tp.stripPrefix(sSrc, match.group(1) + match.group(3));

				log.debug("parseForInlineImages - sSrc post stripPrefix: " + sSrc);

				wrapperCIVCMId = tp.findVCMId(match.group(1) + match.group(3));
			}

			currImage = new img(sSrc);

			// also need to add the RM tag wrapper
			if (wrapperCIVCMId != null) {
				// For images, the wrapper id is carried in the alt attribute instead.
				currImage.setAlt(wrapperCIVCMId);
			}

			log.debug("parseForInlineImages - found - '" + currImage.toString() + "'");

			addTagToMap(currImage, null);

		}
	}

	/**
	 * strip carriage return and newline characters from the input string
	 * passed in
	 * <br/>
	 * DONT USE THIS IF YOUR CODE NEEDS THEM
	 * 
	 * @param sInString
	 */
	protected String stripNewline(String sInString) {
		// Every carriage return and newline is removed without putting a space in its place, so
		// "a\r\nb" becomes "ab".
		return sInString.replaceAll("[\r\n]", "");
	}

	/**
	 * Where the report should go
	 */
	public Writer getReportWriter() {
		return reportWriter;
	}

	/**
	 * Where the report should go
	 * 
	 * @param w
	 */
	public void setReportWriter(Writer w) {
		this.reportWriter = w;
	}

	/**
	 * The helper used to strip wrapper prefixes
	 */
	public TagPrefixHelper getTagPrefix() {
		return tp;
	}
}
