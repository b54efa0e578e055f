/*
 * Visitable wrapper around an attributed object, such as a content instance or a relation row,
 * which accept hands to visitAttributedObject unchanged.
 */
package com.garderen.widgets.inline.util;

import com.garderen.as.client.javabean.IAttributedObject;

public class AsVisitableAttributedObject implements AsVisitable {


	private IAttributedObject ao = null;

    public AsVisitableAttributedObject(IAttributedObject ad) {
		setAo(ad);
	}

	public IAttributedObject getAo() {
		return ao;
	}

	public void setAo(IAttributedObject ao) {
		this.ao = ao;
	}

	/* (non-Javadoc)
	 * @see com.garderen.widgets.inline.util.AsVisitable#accept(com.garderen.widgets.inline.util.AsVisitor)
	 */
	public void accept(AsVisitor v) {
		v.visitAttributedObject(this.getAo());
	}
}
