package com.garderen.widgets.inline.struts;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * InlineImageForm extends InlineTagForm
 */
public class InlineImageForm extends InlineTagForm
{
	private String altText = "";

	public static String IMG_TAG_SOURCE_TYPE_SF = "staticfile";
	public static String IMG_TAG_SOURCE_TYPE_CI = "ci";

	/**
	 * Source types and labels are matched by index, so both arrays must keep the same order and
	 * length.
	 */
	public String[]  imgTagSourceTypes = {IMG_TAG_SOURCE_TYPE_SF, IMG_TAG_SOURCE_TYPE_CI};
	public String[] imgTagSourceLabels = {"Static File", "Static File Wrapper"};
	private String sourceType = "";

	
	/**
	 * Constructor for InlineImageForm object
	 */
	public InlineImageForm()
	{
		super();
	}


	/**
	 * getAltText method for InlineImageForm object
	 * @return String
	 */
	public String getAltText()
	{
		return altText;
	}

	/**
	 * setAltText method for InlineImageForm object
	 * @param sAltText String
	 */
	public void setAltText(String sAltText)
	{
		altText = sAltText;
	}

	/**
	 * getImgTagSourceLabels method for InlineImageForm object
	 * @return String[]
	 */
	public String[] getImgTagSourceLabels()
	{
		return imgTagSourceLabels;
	}

	/**
	 * getImgTagSourceTypes method for InlineImageForm object
	 * @return String[]
	 */
	public String[] getImgTagSourceTypes()
	{
		return imgTagSourceTypes;
	}


	/**
	 * getSourceType method for InlineImageForm object
	 * @return String
	 */
	public String getSourceType()
	{
		// A null, empty or whitespace-only source type reads as "staticfile". Other values are
		// returned untrimmed.
		if (sourceType == null || sourceType.trim().equals(""))
			return IMG_TAG_SOURCE_TYPE_SF;
		else
			return sourceType ;
	}

	/**
	 * setSourceType method for InlineImageForm object
	 * @param value String
	 */
	public void setSourceType(String value)
	{
		sourceType = value;
	}


	/**
	 * getInlineTagAttributeSetName method for InlineImageForm object.
	 *
	 */
	public String getInlineTagAttributeSetName()
	{

		// Only null falls back to "inlineImgAttrs". An empty string is returned unchanged.
		if(inlineTagAttributeSetName != null)
			return inlineTagAttributeSetName;
		else
			return "inlineImgAttrs";
	}




	/**
	 * reset method for InlineImageForm object
	 * @param mapping ActionMapping
	 * @param request HttpServletRequest
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request)
	{
	}
}
