/*
 * Builds an editor configuration string for one attribute. getELJConfigText reads a config
 * document by URI, removes custom menu items and toolbar buttons that the source attribute's
 * widget settings do not allow, appends a suffix to each command name from getELJCommandsList, and
 * URL-encodes the result as UTF-8. The command list and the compiled patterns are static, set up
 * once at class initialization and shared by every call.
 */
package com.garderen.vps.widgets.wcmeditlive;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.serviceprovider.managedobject.be.BEUtils;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.wcmeditlive.WCMEditLiveWidget;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ConfigUtils {

	private static ContextLogger log = LoggingManager.getContextLogger(ConfigUtils.class.getName());

	/**
	 * Custom command names that getELJCommandsList copies and getELJConfigText renames with the
	 * suffix; filled once by the static block below.
	 */
	private static List<String> DEFAULT_ELJ_CUSTOM_COMMANDS = new ArrayList<String>(7);
	static {
		DEFAULT_ELJ_CUSTOM_COMMANDS.add("editVCMLink");
		DEFAULT_ELJ_CUSTOM_COMMANDS.add("pageVCMLink");
		DEFAULT_ELJ_CUSTOM_COMMANDS.add("channelVCMLink");
		DEFAULT_ELJ_CUSTOM_COMMANDS.add("contentVCMLink");
		DEFAULT_ELJ_CUSTOM_COMMANDS.add("fileVCMLink");
		DEFAULT_ELJ_CUSTOM_COMMANDS.add("bookmarkVCMLink");
		DEFAULT_ELJ_CUSTOM_COMMANDS.add("urlVCMLink");
		DEFAULT_ELJ_CUSTOM_COMMANDS.add("editVCMMedia");
		DEFAULT_ELJ_CUSTOM_COMMANDS.add("selectVCMMedia");
		DEFAULT_ELJ_CUSTOM_COMMANDS.add("customCommand");
	}

	/**
	 * Retrieves the default ELJ config for the widget.
	 * <p>
	 * This method will also take into consideration the source attribute to determine
	 * which insert link options should be enabled.
	 */
	public static String getELJConfigText(String sourceObjectTypeName,
										  String sourceAttrName, String configFile,
										  String suffix) throws ApplicationException
	{
		// read content from the config URI
		String ret = WidgetUtils.readContentByURI(configFile);
		// remove or customize commands based on source attribute
		try {
			// determine which insert-link options should be enabled/disabled
			boolean insertMediaDisabled = false;
			boolean insertLinkDisabled = false;
			boolean insertItemDisabled = false;
			boolean insertChannelDisabled = false;
			boolean insertContentDisabled = false;
			boolean insertFileDisabled = false;
			// The attribute lookup needs both names; if either is empty, or the type or attribute
			// is not found, every flag stays false and only the templating check below can remove
			// commands.
			if (!WidgetUtils.isEmpty(sourceObjectTypeName) && !WidgetUtils.isEmpty(sourceAttrName))
			{
				ObjectType ot = ObjectType.findByName(sourceObjectTypeName);
				if (ot != null) {
					ObjectTypeData otd = ot.getData();
					AttributeDefinitionData add = otd.getAttributeDefinition(sourceAttrName);
					if (add != null) {
						// The attribute's widget data supplies the link and media options read
						// below.
						WCMEditLiveWidget editLiveWidget = new WCMEditLiveWidget(add.getWidgetData());
						String allowItems = editLiveWidget.getStringProperty("itagpfxlinkpfxallowItems");
						String allowFiles = editLiveWidget.getStringProperty("itagpfxlinkpfxallowFiles");
						String allowMedia = editLiveWidget.getStringProperty("itagpfxmediapfxallowMedia");
						// An option counts as enabled only when its property is exactly the string
						// "true"; null, empty or any other value, including "TRUE", disables it.
						insertMediaDisabled = !"true".equals(allowMedia);
						// The link editor stays enabled when either items or files are allowed;
						// for example allowItems "true" and allowFiles null give
						// insertLinkDisabled false, insertItemDisabled false and
						// insertFileDisabled true.
						insertLinkDisabled = !"true".equals(allowItems) && !"true".equals(allowFiles);
						insertItemDisabled = !"true".equals(allowItems);
						insertFileDisabled = !"true".equals(allowFiles);
						// The channel and content split is only worked out when item links are
						// allowed; otherwise every item link command is removed below anyway.
						if (!insertItemDisabled) {
							String itemObjectType = editLiveWidget.getStringProperty("itagpfxlinkpfxcsimpfxobjectType");
							// Null is turned into empty so the length check cannot fail, and an
							// empty type limits neither channel nor content links.
							itemObjectType = (itemObjectType == null ? "" : itemObjectType);
							if (itemObjectType.length() > 0) {
								// A value equal to this literal disables content links, a longer
								// value that contains it keeps both kinds, and a non-empty value
								// without it disables channel links.
								if ("CHANNEL00000000000000000000000000000TYPE".equals(itemObjectType)) {
									insertContentDisabled = true;
								} 
								else if (itemObjectType.indexOf("CHANNEL00000000000000000000000000000TYPE") == -1) {
									insertChannelDisabled = true;
								}
							}
						}
					}
				}
			}
			// if templating is not installed
			if (!BEUtils.isTemplatingInstalled()) {
				// Page link toolbar buttons are removed whenever templating is absent, whatever
				// the attribute allows; if the item block below runs too, its second removal finds
				// nothing and leaves the text as it is.
				ret = ELJ_COMMAND_PAGE_LINK_TOOLBAR_PATTERN.matcher(ret).replaceAll("");
			}
			// disable link editor based on flag
			if (insertLinkDisabled) {
				// Each pattern matches one self-closing element, from its opening tag to the first
				// "/>" after the quoted command name, and [^<]*? keeps the match inside a single
				// tag.
				ret = ELJ_COMMAND_EDIT_LINK_MENU_PATTERN.matcher(ret).replaceAll("");
				ret = ELJ_COMMAND_EDIT_LINK_TOOLBAR_PATTERN.matcher(ret).replaceAll("");
			}
			// disable insert item links based on flag
			if (insertItemDisabled) {
				// The channel and content flags can only be set when item links are allowed, so
				// this block and the two after it never strip the same commands twice.
				ret = ELJ_COMMAND_PAGE_LINK_MENU_PATTERN.matcher(ret).replaceAll("");
				ret = ELJ_COMMAND_CHANNEL_LINK_MENU_PATTERN.matcher(ret).replaceAll("");
				ret = ELJ_COMMAND_CONTENT_LINK_MENU_PATTERN.matcher(ret).replaceAll("");
				ret = ELJ_COMMAND_PAGE_LINK_TOOLBAR_PATTERN.matcher(ret).replaceAll("");
				ret = ELJ_COMMAND_CHANNEL_LINK_TOOLBAR_PATTERN.matcher(ret).replaceAll("");
				ret = ELJ_COMMAND_CONTENT_LINK_TOOLBAR_PATTERN.matcher(ret).replaceAll("");
			}
			// disable insert channel link based on flag
			if (insertChannelDisabled) {
				ret = ELJ_COMMAND_CHANNEL_LINK_MENU_PATTERN.matcher(ret).replaceAll("");
				ret = ELJ_COMMAND_CHANNEL_LINK_TOOLBAR_PATTERN.matcher(ret).replaceAll("");
			}
			// disable insert content link based on flag
			if (insertContentDisabled) {
				ret = ELJ_COMMAND_CONTENT_LINK_MENU_PATTERN.matcher(ret).replaceAll("");
				ret = ELJ_COMMAND_CONTENT_LINK_TOOLBAR_PATTERN.matcher(ret).replaceAll("");
			}
			// disable insert file links based on flag
			if (insertFileDisabled) {
				ret = ELJ_COMMAND_FILE_LINK_MENU_PATTERN.matcher(ret).replaceAll("");
				ret = ELJ_COMMAND_FILE_LINK_TOOLBAR_PATTERN.matcher(ret).replaceAll("");
			}
			// disable media insert
			if (insertMediaDisabled) {
				// Media being disabled removes both the edit and the select media commands, from
				// menus and toolbars alike.
				ret = ELJ_COMMAND_EDIT_MEDIA_MENU_PATTERN.matcher(ret).replaceAll("");
				ret = ELJ_COMMAND_EDIT_MEDIA_TOOLBAR_PATTERN.matcher(ret).replaceAll("");
				ret = ELJ_COMMAND_SELECT_MEDIA_MENU_PATTERN.matcher(ret).replaceAll("");
				ret = ELJ_COMMAND_SELECT_MEDIA_TOOLBAR_PATTERN.matcher(ret).replaceAll("");
			}
		}	
		catch(Exception e) {
			// Failures from the type lookup, the widget property reads or the stripping are
			// wrapped as ApplicationException.
			throw ApplicationException.getOne(ConfigUtils.class, e);
		}
		// rename all elj custom commands to have the attribute suffix
		for (String command : getELJCommandsList()) {
			// Renaming runs after stripping because the patterns match the names without the
			// suffix; for example suffix "body" turns every "editVCMLink" into "editVCMLink_body".
			// Each name is used as a regular expression and each occurrence in the text is
			// replaced.
			ret = ret.replaceAll(command, command + "_" + suffix);
		}			
		// encode
		try {
			// URLEncoder form-encodes the whole text; for example "<a b>" becomes "%3Ca+b%3E", so
			// the logged and returned value is the encoded form.
			ret = URLEncoder.encode(ret, "UTF-8");
		} catch(UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not reached in practice;
			// it turns the checked exception into an unchecked one.
			throw new IllegalStateException(e.getMessage());
		}
		if (log.isDebugEnabled()) {
			log.debug(ret);
		}
		return ret;
	}

	/** Retrieves a list of elj custom commands  */
	public static List<String> getELJCommandsList() {
		// A new list is built on each call, so a caller can change it without altering the shared
		// defaults.
		List<String> ret = new ArrayList<String>();
		// add hard coded
		ret.addAll(DEFAULT_ELJ_CUSTOM_COMMANDS);
		if (log.isDebugEnabled()) {
			log.debug(ret);
		}
		return ret;
	}

    /* ELJ Commands patterns */
	private static final String ELJ_COMMAND_EDIT_LINK_MENU_PATTERN_STRING = "<customMenuItem[^<]*?\"editVCMLink\"[\\s]*/>";
	private static final String ELJ_COMMAND_PAGE_LINK_MENU_PATTERN_STRING = "<customMenuItem[^<]*?\"pageVCMLink\"[\\s]*/>";
    private static final String ELJ_COMMAND_CHANNEL_LINK_MENU_PATTERN_STRING = "<customMenuItem[^<]*?\"channelVCMLink\"[\\s]*/>";
    private static final String ELJ_COMMAND_CONTENT_LINK_MENU_PATTERN_STRING = "<customMenuItem[^<]*?\"contentVCMLink\"[\\s]*/>";
    private static final String ELJ_COMMAND_FILE_LINK_MENU_PATTERN_STRING = "<customMenuItem[^<]*?\"fileVCMLink\"[\\s]*/>";
    private static final String ELJ_COMMAND_BOOKMARK_LINK_MENU_PATTERN_STRING = "<customMenuItem[^<]*?\"bookmarkVCMLink\"[\\s]*/>";
    private static final String ELJ_COMMAND_URL_LINK_MENU_PATTERN_STRING = "<customMenuItem[^<]*?\"urlVCMLink\"[\\s]*/>";
    private static final String ELJ_COMMAND_EDIT_MEDIA_MENU_PATTERN_STRING = "<customMenuItem[^<]*?\"editVCMMedia\"[\\s]*/>";
    private static final String ELJ_COMMAND_SELECT_MEDIA_MENU_PATTERN_STRING = "<customMenuItem[^<]*?\"selectVCMMedia\"[\\s]*/>";
    /**
     * Compiled once at class initialization and reused by every call; Pattern objects are
     * immutable and may be used from several threads at once.
     */
    private static final Pattern ELJ_COMMAND_EDIT_LINK_MENU_PATTERN = Pattern.compile(ELJ_COMMAND_EDIT_LINK_MENU_PATTERN_STRING, Pattern.MULTILINE | Pattern.DOTALL);
    private static final Pattern ELJ_COMMAND_PAGE_LINK_MENU_PATTERN = Pattern.compile(ELJ_COMMAND_PAGE_LINK_MENU_PATTERN_STRING, Pattern.MULTILINE | Pattern.DOTALL);
    private static final Pattern ELJ_COMMAND_CHANNEL_LINK_MENU_PATTERN = Pattern.compile(ELJ_COMMAND_CHANNEL_LINK_MENU_PATTERN_STRING, Pattern.MULTILINE | Pattern.DOTALL);
    private static final Pattern ELJ_COMMAND_CONTENT_LINK_MENU_PATTERN = Pattern.compile(ELJ_COMMAND_CONTENT_LINK_MENU_PATTERN_STRING, Pattern.MULTILINE | Pattern.DOTALL);
    private static final Pattern ELJ_COMMAND_FILE_LINK_MENU_PATTERN = Pattern.compile(ELJ_COMMAND_FILE_LINK_MENU_PATTERN_STRING, Pattern.MULTILINE | Pattern.DOTALL);
    private static final Pattern ELJ_COMMAND_BOOKMARK_LINK_MENU_PATTERN = Pattern.compile(ELJ_COMMAND_BOOKMARK_LINK_MENU_PATTERN_STRING, Pattern.MULTILINE | Pattern.DOTALL);
    private static final Pattern ELJ_COMMAND_URL_LINK_MENU_PATTERN = Pattern.compile(ELJ_COMMAND_URL_LINK_MENU_PATTERN_STRING, Pattern.MULTILINE | Pattern.DOTALL);
    private static final Pattern ELJ_COMMAND_EDIT_MEDIA_MENU_PATTERN = Pattern.compile(ELJ_COMMAND_EDIT_MEDIA_MENU_PATTERN_STRING, Pattern.MULTILINE | Pattern.DOTALL);
    private static final Pattern ELJ_COMMAND_SELECT_MEDIA_MENU_PATTERN = Pattern.compile(ELJ_COMMAND_SELECT_MEDIA_MENU_PATTERN_STRING, Pattern.MULTILINE | Pattern.DOTALL);
    /**
     * Toolbar patterns have the same shape as the menu ones but match customToolbarButton
     * elements.
     */
    private static final String ELJ_COMMAND_EDIT_LINK_TOOLBAR_PATTERN_STRING = "<customToolbarButton[^<]*?\"editVCMLink\"[\\s]*/>";
    private static final String ELJ_COMMAND_PAGE_LINK_TOOLBAR_PATTERN_STRING = "<customToolbarButton[^<]*?\"pageVCMLink\"[\\s]*/>";
    private static final String ELJ_COMMAND_CHANNEL_LINK_TOOLBAR_PATTERN_STRING = "<customToolbarButton[^<]*?\"channelVCMLink\"[\\s]*/>";
    private static final String ELJ_COMMAND_CONTENT_LINK_TOOLBAR_PATTERN_STRING = "<customToolbarButton[^<]*?\"contentVCMLink\"[\\s]*/>";
    private static final String ELJ_COMMAND_FILE_LINK_TOOLBAR_PATTERN_STRING = "<customToolbarButton[^<]*?\"fileVCMLink\"[\\s]*/>";
    private static final String ELJ_COMMAND_EDIT_MEDIA_TOOLBAR_PATTERN_STRING = "<customToolbarButton[^<]*?\"editVCMMedia\"[\\s]*/>";
    private static final String ELJ_COMMAND_SELECT_MEDIA_TOOLBAR_PATTERN_STRING = "<customToolbarButton[^<]*?\"selectVCMMedia\"[\\s]*/>";
    private static final Pattern ELJ_COMMAND_EDIT_LINK_TOOLBAR_PATTERN = Pattern.compile(ELJ_COMMAND_EDIT_LINK_TOOLBAR_PATTERN_STRING, Pattern.MULTILINE | Pattern.DOTALL);
    private static final Pattern ELJ_COMMAND_PAGE_LINK_TOOLBAR_PATTERN = Pattern.compile(ELJ_COMMAND_PAGE_LINK_TOOLBAR_PATTERN_STRING, Pattern.MULTILINE | Pattern.DOTALL);
    private static final Pattern ELJ_COMMAND_CHANNEL_LINK_TOOLBAR_PATTERN = Pattern.compile(ELJ_COMMAND_CHANNEL_LINK_TOOLBAR_PATTERN_STRING, Pattern.MULTILINE | Pattern.DOTALL);
    private static final Pattern ELJ_COMMAND_CONTENT_LINK_TOOLBAR_PATTERN = Pattern.compile(ELJ_COMMAND_CONTENT_LINK_TOOLBAR_PATTERN_STRING, Pattern.MULTILINE | Pattern.DOTALL);
    private static final Pattern ELJ_COMMAND_FILE_LINK_TOOLBAR_PATTERN = Pattern.compile(ELJ_COMMAND_FILE_LINK_TOOLBAR_PATTERN_STRING, Pattern.MULTILINE | Pattern.DOTALL);
    private static final Pattern ELJ_COMMAND_EDIT_MEDIA_TOOLBAR_PATTERN = Pattern.compile(ELJ_COMMAND_EDIT_MEDIA_TOOLBAR_PATTERN_STRING, Pattern.MULTILINE | Pattern.DOTALL);
    private static final Pattern ELJ_COMMAND_SELECT_MEDIA_TOOLBAR_PATTERN = Pattern.compile(ELJ_COMMAND_SELECT_MEDIA_TOOLBAR_PATTERN_STRING, Pattern.MULTILINE | Pattern.DOTALL);
    /**
     * Same shape again for shrtMenuItem elements that carry the edit link or the edit media
     * command.
     */
    private static final String ELJ_COMMAND_EDIT_LINK_INLINE_PATTERN_STRING = "<shrtMenuItem[^<]*?\"editVCMLink\"[\\s]*/>";
    private static final String ELJ_COMMAND_EDIT_MEDIA_INLINE_PATTERN_STRING = "<shrtMenuItem[^<]*?\"editVCMMedia\"[\\s]*/>";
    private static final Pattern ELJ_COMMAND_EDIT_LINK_INLINE_PATTERN = Pattern.compile(ELJ_COMMAND_EDIT_LINK_INLINE_PATTERN_STRING, Pattern.MULTILINE | Pattern.DOTALL);
    private static final Pattern ELJ_COMMAND_EDIT_MEDIA_INLINE_PATTERN = Pattern.compile(ELJ_COMMAND_EDIT_MEDIA_INLINE_PATTERN_STRING, Pattern.MULTILINE | Pattern.DOTALL);

}
