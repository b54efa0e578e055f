/*
 * Maps a content instance to an array of inline tag attributes. The array is chosen by the XML
 * name of the instance's content type and by the requested attribute set name. File, general and
 * form types give a teaser title and abstract only for "teaserAttrs". Image and image-map types
 * give width, height, hspace, vspace, border and align only for "inlineImgAttrs". A null instance,
 * another type or another set name gives an empty array, never null. Every builder reads named
 * attributes from the instance and turns each one into a field through one shared helper, leaving
 * out any field the helper returns as null.
 */
package com.sample.widgets.inline;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.widgets.inline.IInlineTagAttributeProvider;
import com.garderen.widgets.inline.InlineTagAttribute;
import com.garderen.widgets.inline.InlineTagAttributeCIHelper;

import java.util.ArrayList;

/**
 * <p>A Java bean to hold the mapping between content instances and inline tag attributes.
 *
 */

public class OptusInlineTagAttributeMap implements IInlineTagAttributeProvider
{

    /**
     * Content type XML names that getInlineTagAttributes compares against the instance's type name
     * to pick a builder.
     */
    private static final String OPTUS_CT_NAME_FILE = "optusFile";
    private static final String OPTUS_CT_NAME_GENERAL = "optusGeneral";
    private static final String OPTUS_CT_NAME_IMAGE = "optusImage";
    private static final String OPTUS_CT_NAME_IMAGE_MAP = "optusImageMap";
    private static final String OPTUS_CT_NAME_FORM = "optusForm";
    /**
     * Attribute names looked up on the content instance; each content type keeps its title and
     * abstract under its own names.
     */
    public static final String OPTUS_FILE_ATTR_TITLE = "optusFileTitle";
    public static final String OPTUS_FILE_ATTR_ABSTRACT = "optusFileAbstract";
    public static final String OPTUS_GENERAL_ATTR_TITLE = "optusGeneralTitle";
    public static final String OPTUS_GENERAL_ATTR_ABSTRACT = "optusGeneralAbstract";
    public static final String OPTUS_FORM_ATTR_TITLE = "optusFormTitle";
    public static final String OPTUS_FORM_ATTR_ABSTRACT = "optusFormAbstract";
	/**
	 * Image attribute names; getOptusImageAttrSet reads width, height, hspace, vspace, border and
	 * then align, in that order.
	 */
	public static final String OPTUS_IMAGE_ATTR_ALT = "optusImageAltText";
	public static final String OPTUS_IMAGE_ATTR_WIDTH = "optusImageWidth";
	public static final String OPTUS_IMAGE_ATTR_HEIGHT = "optusImageHeight";
	public static final String OPTUS_IMAGE_ATTR_HSPACE = "optusImageHspace";
	public static final String OPTUS_IMAGE_ATTR_VSPACE = "optusImageVspace";
	public static final String OPTUS_IMAGE_ATTR_BORDER = "optusImageBorder";
	public static final String OPTUS_IMAGE_ATTR_ALIGN = "optusImageAlign";
    /**
     * Image-map counterparts of the image names, read the same way by getOptusImageMapAttrSet.
     */
    public static final String OPTUS_IMAGE_MAP_ATTR_ALT = "optusImageMapAltText";
    public static final String OPTUS_IMAGE_MAP_ATTR_WIDTH = "optusImageMapWidth";
    public static final String OPTUS_IMAGE_MAP_ATTR_HEIGHT = "optusImageMapHeight";
    public static final String OPTUS_IMAGE_MAP_ATTR_HSPACE = "optusImageMapHspace";
    public static final String OPTUS_IMAGE_MAP_ATTR_VSPACE = "optusImageMapVspace";
    public static final String OPTUS_IMAGE_MAP_ATTR_BORDER = "optusImageMapBorder";
    public static final String OPTUS_IMAGE_MAP_ATTR_ALIGN = "optusImageMapAlign";
    /**
     * One helper per map, shared by every builder to make text fields, text areas and select lists
     * from attribute data.
     */
    private InlineTagAttributeCIHelper helper = new InlineTagAttributeCIHelper();

    /* (non-Javadoc)
     * @see com.garderen.widgets.inline.IInlineTagAttributeProvider#getInlineTagAttributes(com.garderen.as.client.javabean.ContentInstance)
     */
    @Override
    public InlineTagAttribute[] getInlineTagAttributes(ContentInstance ci) throws ApplicationException
    {
        // Defaults to the teaser set, so an "optusImage" or "optusImageMap" instance gets an empty
        // array from this overload, because those types only answer "inlineImgAttrs".
        return getInlineTagAttributes(ci, "teaserAttrs");
    }

    /**
     * Example: an "optusImage" instance asked for "teaserAttrs" returns length 0, while
     * "inlineImgAttrs" returns up to six attributes.
     */
    @Override
    public InlineTagAttribute[] getInlineTagAttributes(ContentInstance ci, String attributeSetName) throws ApplicationException
    {
        // Starting from an empty array means a null instance or an unmatched type returns length 0
        // rather than null.
        InlineTagAttribute[] result = new InlineTagAttribute[0];
        if (ci != null)
        {
            // Each comparison is constant.equals(name), so a null type name matches no branch and
            // the empty array is kept.
            String ctXmlName = ci.getObjectType().getData().getName();
            if (OPTUS_CT_NAME_FILE.equals(ctXmlName))
            {
                result = getOptusFileAttrSet(ci, attributeSetName);
            }
            else if (OPTUS_CT_NAME_GENERAL.equals(ctXmlName))
            {
                result = getOptusGeneralAttrSet(ci, attributeSetName);
            }
            else if (OPTUS_CT_NAME_IMAGE.equals(ctXmlName))
            {
                result = getOptusImageAttrSet(ci,attributeSetName);
            }
            else if (OPTUS_CT_NAME_FORM.equals(ctXmlName))
            {
                result = getOptusFormAttrSet(ci, attributeSetName);
            }
            else if (OPTUS_CT_NAME_IMAGE_MAP.equals(ctXmlName))
            {
                result = getOptusImageMapAttrSet(ci,attributeSetName);
            }
        }
        return result;
    }

    /**
     * Files contribute only teaser attributes; any other set name, including null, yields the
     * empty array.
     */
    private InlineTagAttribute[] getOptusFileAttrSet(ContentInstance ci, String attributeSetName) throws ApplicationException
    {
        InlineTagAttribute[] result = new InlineTagAttribute[0];
        if ("teaserAttrs".equals(attributeSetName))
        {
            result = getTitleAbstractAttrSet(ci, OPTUS_FILE_ATTR_TITLE, OPTUS_FILE_ATTR_ABSTRACT);
        }
        return result;
    }

    /**
     * Same rule as files: only "teaserAttrs" produces output, and only from the general type's own
     * title and abstract names.
     */
    private InlineTagAttribute[] getOptusGeneralAttrSet(ContentInstance ci, String attributeSetName) throws ApplicationException
    {
        InlineTagAttribute[] result = new InlineTagAttribute[0];
        if ("teaserAttrs".equals(attributeSetName))
        {
            result = getTitleAbstractAttrSet(ci, OPTUS_GENERAL_ATTR_TITLE, OPTUS_GENERAL_ATTR_ABSTRACT);
        }
        return result;
    }

	/**
	 * Same rule for forms, using the form title and abstract attribute names.
	 */
	private InlineTagAttribute[] getOptusFormAttrSet(ContentInstance ci, String attributeSetName) throws ApplicationException
	{
		InlineTagAttribute[] result = new InlineTagAttribute[0];
		if ("teaserAttrs".equals(attributeSetName))
		{
			result = getTitleAbstractAttrSet(ci, OPTUS_FORM_ATTR_TITLE, OPTUS_FORM_ATTR_ABSTRACT);
		}
		return result;
	}


    /**
     * Builds the teaser-only title and abstract attributes from the given attribute names.
     */
    private InlineTagAttribute[] getTitleAbstractAttrSet(ContentInstance ci, String titleAttrName, String abstractAttrName) throws ApplicationException
    {
        // Entries are collected title first, then abstract, so the result holds 0, 1 or 2
        // attributes in that order.
        ArrayList tagList = new ArrayList();
        AttributeData titleAd = ci.getAttribute(titleAttrName);
        // The title becomes a single-line text field under the key "teaserTitle"; the abstract
        // below becomes a text area under "teaserAbstract".
        InlineTagAttribute titleTagAttr = helper.createTextField(titleAd, "teaserTitle");
        if (titleTagAttr != null)
        {
        	  // Both fields are flagged teaser-only before they are added, so neither leaves this
        	  // method without the flag.
        	  titleTagAttr.setTeaserOnly(true);
            tagList.add(titleTagAttr);
        }

        AttributeData abstractAd = ci.getAttribute(abstractAttrName);
        InlineTagAttribute abstractTagAttr = helper.createTextArea(abstractAd, "teaserAbstract");
        if (abstractTagAttr != null)
        {
        	  abstractTagAttr.setTeaserOnly(true);
            tagList.add(abstractTagAttr);
        }

        // The zero-length array only supplies the runtime element type; toArray allocates a new
        // array of the list's size, which is why the cast to InlineTagAttribute[] holds.
        InlineTagAttribute [] dummy = new InlineTagAttribute[0];
        return (InlineTagAttribute[]) tagList.toArray(dummy);

    }

    /**
     * Fields are added in a fixed order, and any field the helper returns as null is skipped. If
     * only width and align come back, the result has length 2 with width first.
     */
    private InlineTagAttribute[] getOptusImageAttrSet(ContentInstance ci, String attributeSetName) throws ApplicationException
    {
        InlineTagAttribute[] result = new InlineTagAttribute[0];
        if ("inlineImgAttrs".equals(attributeSetName))
        {
            ArrayList tagList = new ArrayList();

            // Sizing and spacing values become plain text fields keyed by the img attribute names
            // width, height, hspace, vspace and border.
            AttributeData widthAd = ci.getAttribute(OPTUS_IMAGE_ATTR_WIDTH);
            InlineTagAttribute widthTagAttr = helper.createTextField(widthAd, "width");
            if (widthTagAttr != null)
            {
                tagList.add(widthTagAttr);
            }

            AttributeData heightAd = ci.getAttribute(OPTUS_IMAGE_ATTR_HEIGHT);
            InlineTagAttribute heightTagAttr = helper.createTextField(heightAd, "height");
            if (heightTagAttr != null)
            {
                tagList.add(heightTagAttr);
            }

            AttributeData hspaceAd = ci.getAttribute(OPTUS_IMAGE_ATTR_HSPACE);
            InlineTagAttribute hspaceTagAttr = helper.createTextField(hspaceAd, "hspace");
            if (hspaceTagAttr != null)
            {
                tagList.add(hspaceTagAttr);
            }

            AttributeData vspaceAd = ci.getAttribute(OPTUS_IMAGE_ATTR_VSPACE);
            InlineTagAttribute vspaceTagAttr = helper.createTextField(vspaceAd, "vspace");
            if (vspaceTagAttr != null)
            {
                tagList.add(vspaceTagAttr);
            }

            AttributeData borderAd = ci.getAttribute(OPTUS_IMAGE_ATTR_BORDER);
            InlineTagAttribute borderTagAttr = helper.createTextField(borderAd, "border");
            if (borderTagAttr != null)
            {
                tagList.add(borderTagAttr);
            }

            AttributeData alignAd = ci.getAttribute(OPTUS_IMAGE_ATTR_ALIGN);
            // Six alignment choices; the same list is passed as both labels and values, so the
            // stored value equals the label shown.
            ArrayList labels = new ArrayList();
           	labels.add("top");
        		labels.add("bottom");
        		labels.add("middle");
        		labels.add("left");
        		labels.add("right");
        		labels.add("none");
            InlineTagAttribute alignTagAttr = helper.createSelectList(alignAd, "align", labels, labels );
            if (alignTagAttr != null)
            {
                tagList.add(alignTagAttr);
            }

            // Same zero-length-array idiom as in getTitleAbstractAttrSet, giving a correctly typed
            // array sized to the collected fields.
            InlineTagAttribute [] dummy = new InlineTagAttribute[0];
            result = (InlineTagAttribute[]) tagList.toArray(dummy);
        }
        return result;
    }

    /**
     * Mirrors getOptusImageAttrSet but reads the image-map attribute names. The output keys are
     * the same, so callers see identical fields for both types.
     */
    private InlineTagAttribute[] getOptusImageMapAttrSet(ContentInstance ci, String attributeSetName) throws ApplicationException
    {
        InlineTagAttribute[] result = new InlineTagAttribute[0];
        if ("inlineImgAttrs".equals(attributeSetName))
        {
            ArrayList tagList = new ArrayList();

            AttributeData widthAd = ci.getAttribute(OPTUS_IMAGE_MAP_ATTR_WIDTH);
            InlineTagAttribute widthTagAttr = helper.createTextField(widthAd, "width");
            if (widthTagAttr != null)
            {
                tagList.add(widthTagAttr);
            }

            AttributeData heightAd = ci.getAttribute(OPTUS_IMAGE_MAP_ATTR_HEIGHT);
            InlineTagAttribute heightTagAttr = helper.createTextField(heightAd, "height");
            if (heightTagAttr != null)
            {
                tagList.add(heightTagAttr);
            }

            AttributeData hspaceAd = ci.getAttribute(OPTUS_IMAGE_MAP_ATTR_HSPACE);
            InlineTagAttribute hspaceTagAttr = helper.createTextField(hspaceAd, "hspace");
            if (hspaceTagAttr != null)
            {
            	tagList.add(hspaceTagAttr);
            }

            AttributeData vspaceAd = ci.getAttribute(OPTUS_IMAGE_MAP_ATTR_VSPACE);
            InlineTagAttribute vspaceTagAttr = helper.createTextField(vspaceAd, "vspace");
            if (vspaceTagAttr != null)
            {
            	tagList.add(vspaceTagAttr);
            }

            AttributeData borderAd = ci.getAttribute(OPTUS_IMAGE_MAP_ATTR_BORDER);
            InlineTagAttribute borderTagAttr = helper.createTextField(borderAd, "border");
            if (borderTagAttr != null)
            {
                tagList.add(borderTagAttr);
            }

            // Align again uses a select list whose labels and values are the same six strings.
            AttributeData alignAd = ci.getAttribute(OPTUS_IMAGE_MAP_ATTR_ALIGN );
            ArrayList labels = new ArrayList();
           	labels.add("top");
        		labels.add("bottom");
        		labels.add("middle");
        		labels.add("left");
        		labels.add("right");
        		labels.add("none");
            InlineTagAttribute alignTagAttr = helper.createSelectList(alignAd, "align", labels, labels );
            if (alignTagAttr != null)
            {
                tagList.add(alignTagAttr);
            }

            // The result has one entry for each field the helper produced, in the order added.
            InlineTagAttribute [] dummy = new InlineTagAttribute[0];
            result = (InlineTagAttribute[]) tagList.toArray(dummy);
        }
        return result;
    }
}
