/*
 * Struts form bean for a teaser inline tag that adds image path, image, height, width and alt text
 * to the inline link form, all held as plain strings, and that supplies its own default attribute
 * set name.
 */
package com.garderen.widgets.inline.struts;

public class TeaserForm extends InlineLinkForm {
    private String teaserImagePath;
    private String teaserImage;
    private String teaserImageHeight;
    /**
     * Height and width are stored as strings and are not parsed or range checked here.
     */
    private String teaserImageWidth;    
    private String teaserImageAltText;
    
    public TeaserForm() {
        super();
    }

    public String getTeaserImagePath() {
        return teaserImagePath;
    }

    public void setTeaserImagePath(String teaserImagePath) {
        this.teaserImagePath = teaserImagePath;
    }

    public String getTeaserImageWidth() {
        return teaserImageWidth;
    }

    public void setTeaserImageWidth(String teaserImageWidth) {
        this.teaserImageWidth = teaserImageWidth;
    }

    public String getTeaserImageHeight() {
        return teaserImageHeight;
    }

    public void setTeaserImageHeight(String teaserImageHeight) {
        this.teaserImageHeight = teaserImageHeight;
    }

    public String getTeaserImage() {
        return teaserImage;
    }

    public void setTeaserImage(String teaserImage) {
        this.teaserImage = teaserImage;
    }

    public String getTeaserImageAltText() {
        return teaserImageAltText;
    }

    public void setTeaserImageAltText(String teaserImageAltText) {
        this.teaserImageAltText = teaserImageAltText;
    }
    @Override
    public String getInlineTagAttributeSetName() {
        // A name already held in the inherited field wins, and only null falls back to
        // teaserAttrs, so an empty string is returned unchanged.
        if (inlineTagAttributeSetName != null) {
            return inlineTagAttributeSetName;
        } else {
            return "teaserAttrs";
        }
    }

}
