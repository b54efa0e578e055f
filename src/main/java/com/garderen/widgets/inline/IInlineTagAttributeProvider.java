package com.garderen.widgets.inline;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentInstance;

/**
 * Provides inline tag attributes for content instances.
 * 
 */
public interface IInlineTagAttributeProvider 
{
    /** Attribute set name, to be used to get inline link tag attributes */
    public static final String INLINE_LINK_ATTR_SET = "inlineLinkAttrs";
    /** Attribute set name, to be used to get inline image tag attributes */
    public static final String INLINE_IMG_ATTR_SET  = "inlineImgAttrs";
    /** Attribute set name, to be used to get teaser attributes */
    public static final String TEASER_ATTR_SET      = "teaserAttrs";
    /** Attribute set name, to be used by default */
    public static final String DEFAULT_ATTR_SET = TEASER_ATTR_SET;

    /** Content instance attribute, to be used in inline image |teaser tag attributes */
    public static final String TEASER_TITLE         = "teaserTitle";
    /** Content instance attribute, to be used in inline image |teaser tag attributes */
    public static final String TEASER_ABSTRACT      = "teaserAbstract";
    /** Content instance attribute, to be used in inline image |teaser tag attributes */
    public static final String TEASER_IMAGE         = "teaserImage";
    
    /** Get a list of inline tag attributes for default inline link/image/teaser attribute set. */
    InlineTagAttribute[] getInlineTagAttributes(ContentInstance ci_) throws ApplicationException;
    /** Get a list of inline tag attributes for the given attribute set. */
    InlineTagAttribute[] getInlineTagAttributes(ContentInstance ci_, String attrsetname_) throws ApplicationException;

}
