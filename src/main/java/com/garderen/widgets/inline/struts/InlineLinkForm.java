package com.garderen.widgets.inline.struts;

import com.garderen.as.client.javabean.ContentInstance;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * InlineLinkForm extends InlineTagForm
 */
public class InlineLinkForm extends InlineTagForm
{
	private String linkText = "";
	/**
	 * The default matches LINK_TYPE_CONTENT_INSTANCE. Keep this literal in step with that
	 * constant.
	 */
	private String linkType = "Content Instance";

	public static final String LINK_TYPE_EXTERNAL_URL = "External URL";
	public static final String LINK_TYPE_CONTENT_INSTANCE = "Content Instance";
	public static final String LINK_TYPE_CHANNEL = "Channel";
	public static final String LINK_TYPE_STATIC_FILE = "Static File";


	/**
	 * The form does not check that linkType is one of these values.
	 */
	private String[] linkTypes = {LINK_TYPE_EXTERNAL_URL, LINK_TYPE_CONTENT_INSTANCE, LINK_TYPE_CHANNEL, LINK_TYPE_STATIC_FILE};

	private String externalURL = "";

	private String contentChannel    = "";

	// Names and GUIDs of the channels offered in the channel lookup list
	private ArrayList contentChannelNames = new ArrayList();
	/**
	 * Names and GUIDs are separate lists that are replaced independently. Nothing here keeps their
	 * sizes equal.
	 */
	private ArrayList contentChannelGUIDs = new ArrayList();

	/* Options for overriding the channel context of a link */
	private String[]  contextChannelOptionValues =
	{
		"explicit",
		"current",
		"currentSite"
	};

	/**
	 * Labels match contextChannelOptionValues by index. Keep both arrays in the same order and
	 * with the same length.
	 */
	private String[] contextChannelOptionLabels =
	{
		"Select a channel",
		"Use the current channel",
		"Use the first channel on the current site"
	};

	/**
	 * DEFAULT and CURRENT share "current", so a blank option behaves like choosing the current
	 * channel.
	 */
	public static final String DEFAULT_CONTEXT_CHANNEL_OPTION           = "current";
	public static final String EXPLICIT_CONTEXT_CHANNEL_OPTION          = "explicit";
	public static final String CURRENT_SITE_CONTEXT_CHANNEL_OPTION      = "currentSite";
	public static final String CURRENT_CONTEXT_CHANNEL_OPTION           =  "current";

	/**
	 * Stored raw. getContextChannelOption maps null or blank to "current".
	 */
	private String contextChannelOption  = "";   // Key of the chosen channel context override
	// Names and values of the content formats offered in the format lookup list
	private ArrayList contentFormatNames = new ArrayList();
	/**
	 * Format names and values are separate lists. Each setter replaces only its own list.
	 */
	private ArrayList contentFormatValues = new ArrayList();
	
	private String channelDisplay = "";
	private String channel = "";

	private boolean newWindow = false;
	/**
	 * The window defaults to 800 by 600. The setters accept any int, including zero or negative
	 * values.
	 */
	private int windowWidth = 800;
	private int windowHeight = 600;

	private String contentFormatName = "";
	private String contentFormatHelperClass = "";

	// Cached content instance of the link target
	private ContentInstance cachedContentInstance;
	/**
	 * Only the setter changes this flag. reset does not clear it.
	 */
	private boolean contentFormatsLoaded = false;

	/**
	 * Constructor for InlineLinkForm object
	 */
	public InlineLinkForm()
	{
		super();

	}

	/**
	 * getLinkText method for InlineLinkForm object
	 * @return String
	 */
	public String getLinkText()
	{
		return linkText;
	}

	/**
	 * setLinkText method for InlineLinkForm object
	 * @param sLinkText String
	 */
	public void setLinkText(String sLinkText)
	{
		linkText = sLinkText;
	}

	/**
	 * getLinkType method for InlineLinkForm object
	 * @return String
	 */
	public String getLinkType()
	{
		return linkType;
	}

	/**
	 * setLinkType method for InlineLinkForm object
	 * @param sLinkType String
	 */
	public void setLinkType(String sLinkType)
	{
		linkType = sLinkType;
	}

	/**
	 * getLinkTypes method for InlineLinkForm object
	 * @return String[]
	 */
	public String[] getLinkTypes()
	{
		return linkTypes;
	}

	/**
	 * getExternalURL method for InlineLinkForm object
	 * @return String
	 */
	public String getExternalURL()
	{
		return externalURL;
	}

	/**
	 * setExternalURL method for InlineLinkForm object
	 * @param sExternalURL String
	 */
	public void setExternalURL(String sExternalURL)
	{
		externalURL = sExternalURL;
	}

	/**
	 * getContentChannel method for InlineLinkForm object
	 * @return String
	 */
	public String getContentChannel()
	{
		return contentChannel;
	}

	/**
	 * setContentChannel method for InlineLinkForm object
	 * @param sContentChannel String
	 */
	public void setContentChannel(String sContentChannel)
	{
		contentChannel = sContentChannel;
	}

	/**
	 * getContentChannelNames method for InlineLinkForm object
	 * @return ArrayList
	 */
	public ArrayList getContentChannelNames()
	{
		return contentChannelNames;
	}

	/**
	 * setContentChannelNames method for InlineLinkForm object
	 * @param alContentChannelNames ArrayList
	 */
	public void setContentChannelNames(ArrayList alContentChannelNames)
	{
		// A null argument is ignored and the previous list is kept, so the getter never returns
		// null. The list is stored by reference.
		if(alContentChannelNames != null)
		{
			contentChannelNames = alContentChannelNames;
		}
	}

	/**
	 * getContentChannelGUIDs method for InlineLinkForm object
	 * @return ArrayList
	 */
	public ArrayList getContentChannelGUIDs()
	{
		return contentChannelGUIDs;
	}

	/**
	 * setContentChannelGUIDs method for InlineLinkForm object
	 * @param alContentChannelGUIDs ArrayList
	 */
	public void setContentChannelGUIDs(ArrayList alContentChannelGUIDs)
	{
		// A null argument is ignored, keeping the previous list, so the getter never returns null.
		if(alContentChannelGUIDs != null)
		{
			contentChannelGUIDs = alContentChannelGUIDs;
		}
	}

	/**
	 * getChannelDisplay method for InlineLinkForm object
	 * @return String
	 */
	public String getChannelDisplay()
	{
		return channelDisplay;
	}

	/**
	 * setChannelDisplay method for InlineLinkForm object
	 * @param sChannelDisplay String
	 */
	public void setChannelDisplay(String sChannelDisplay)
	{
		channelDisplay = sChannelDisplay;
	}

	/**
	 * getChannel method for InlineLinkForm object
	 * @return String
	 */
	public String getChannel()
	{
		return channel;
	}

	/**
	 * setChannel method for InlineLinkForm object
	 * @param sChannel String
	 */
	public void setChannel(String sChannel)
	{
		channel = sChannel;
	}

	/**
	 * getNewWindow method for InlineLinkForm object
	 * @return boolean
	 */
	public boolean getNewWindow()
	{
		return newWindow;
	}

	/**
	 * setNewWindow method for InlineLinkForm object
	 * @param bNewWindow boolean
	 */
	public void setNewWindow(boolean bNewWindow)
	{
		newWindow = bNewWindow;
	}

	/**
	 * getWindowWidth method for InlineLinkForm object
	 * @return int
	 */
	public int getWindowWidth()
	{
		return windowWidth;
	}

	/**
	 * setWindowWidth method for InlineLinkForm object
	 * @param nWindowWidth int
	 */
	public void setWindowWidth(int nWindowWidth)
	{
		windowWidth = nWindowWidth;
	}

	/**
	 * getWindowHeight method for InlineLinkForm object
	 * @return int
	 */
	public int getWindowHeight()
	{
		return windowHeight;
	}

	/**
	 * setWindowHeight method for InlineLinkForm object
	 * @param nWindowHeight int
	 */
	public void setWindowHeight(int nWindowHeight)
	{
		windowHeight = nWindowHeight;
	}

	/**
	 * getContentFormatName method for InlineLinkForm object
	 * @return String
	 */
	public String getContentFormatName()
	{
		return contentFormatName;
	}

	/**
	 * setContentFormatName method for InlineLinkForm object
	 * @param value String
	 */
	public void setContentFormatName(String value)
	{
		contentFormatName = value;
	}

	/**
	 * getContentFormatHelperClass method for InlineLinkForm object
	 * @return String
	 */
	public String getContentFormatHelperClass()
	{
		return contentFormatHelperClass;
	}

	/**
	 * setContentFormatHelperClass method for InlineLinkForm object
	 * @param value String
	 */
	public void setContentFormatHelperClass(String value)
	{
		contentFormatHelperClass = value;
	}

	/**
	 * getContentFormatValues method for InlineLinkForm object
	 * @return ArrayList
	 */
	public ArrayList getContentFormatValues()
	{
		return contentFormatValues;
	}

	/**
	 * setContentFormatValues method for InlineLinkForm object
	 * @param list ArrayList
	 */
	public void setContentFormatValues(ArrayList list)
	{
		// A null list is ignored, so getContentFormatValues never returns null.
		if(list != null)
		{
			contentFormatValues = list;
		}
	}

	/**
	 * getContentFormatNames method for InlineLinkForm object
	 * @return ArrayList
	 */
	public ArrayList getContentFormatNames()
	{
		return contentFormatNames;
	}

	/**
	 * setContentFormatNames method for InlineLinkForm object
	 * @param list ArrayList
	 */
	public void setContentFormatNames(ArrayList list)
	{
		// A null list is ignored, so getContentFormatNames never returns null.
		if(list != null)
		{
			contentFormatNames = list;
		}
	}

	/**
	 * isContentFormatsLoaded method for InlineLinkForm object
	 * @return boolean
	 */
	public boolean isContentFormatsLoaded()
	{
		return contentFormatsLoaded;
	}

	/**
	 * setContentFormatsLoaded method for InlineLinkForm object
	 * @param loaded boolean
	 */
	public void setContentFormatsLoaded(boolean loaded)
	{
		contentFormatsLoaded = loaded;
	}



	/**
	 * getCachedContentInstance method for InlineLinkForm object
	 * @return ContentInstance
	 */
	public ContentInstance getCachedContentInstance()
	{
		return cachedContentInstance;
	}

	/**
	 * setCachedContentInstance method for InlineLinkForm object
	 * @param instance ContentInstance
	 */
	public void setCachedContentInstance(ContentInstance instance)
	{
		// Nothing in this form clears the cached instance. It keeps its value until it is set
		// again.
		cachedContentInstance = instance;
	}

	/**
	 * getContextChannelOptionLabels method for InlineLinkForm object
	 * @return String[]
	 */
	public String []getContextChannelOptionLabels()
	{
		return contextChannelOptionLabels;
	}

	/**
	 * getContextChannelOptionValues method for InlineLinkForm object
	 * @return String[]
	 */
	public String []getContextChannelOptionValues()
	{
		return contextChannelOptionValues;
	}

	/**
	 * getContextChannelOption method for InlineLinkForm object
	 * @return String
	 */
	public String getContextChannelOption()
	{
		// A null, empty or whitespace-only value reads as "current". Any other value is returned
		// untrimmed.
		if (contextChannelOption == null || contextChannelOption.trim().equals(""))
			return DEFAULT_CONTEXT_CHANNEL_OPTION;
		else
			return contextChannelOption;
	}

	/**
	 * setContextChannelOption method for InlineLinkForm object
	 * @param value String
	 */
	public void setContextChannelOption(String value)
	{
		contextChannelOption = value;
	}

	/**
	 * getInlineTagAttributeSetName method for InlineLinkForm object
	 * @return String
	 */
	public String getInlineTagAttributeSetName()
	{
		// This always returns null, unlike InlineImageForm, which falls back to "inlineImgAttrs".
		return null;
	}

	/**
	 * reset method for InlineLinkForm object
	 * @param mapping ActionMapping
	 * @param request HttpServletRequest
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request)
	{
	}
}
