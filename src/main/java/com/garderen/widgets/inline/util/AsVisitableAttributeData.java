/*
 * Visitable wrapper around one AttributeData value, which accept hands unchanged to
 * visitAttributeData, null included.
 */
package com.garderen.widgets.inline.util;

import com.garderen.as.client.common.AttributeData;

public class AsVisitableAttributeData implements AsVisitable {

    private AttributeData ad = null;
    
	public AsVisitableAttributeData(AttributeData ad) {
		setAd(ad);
	}

	public AttributeData getAd() {
		return ad;
	}

	public void setAd(AttributeData ad) {
		this.ad = ad;
	}

	/* (non-Javadoc)
	 * @see com.garderen.widgets.inline.util.AsVisitable#accept(com.garderen.widgets.inline.util.AsVisitor)
	 */
	public void accept(AsVisitor v) {
		v.visitAttributeData(this.getAd());
	}

}
