/*
 * Visitable wrapper for one named attribute of an attributed object; accept passes the object and
 * the name to visitAttribute, leaving the value lookup to the visitor.
 */
package com.garderen.widgets.inline.util;

import com.garderen.as.client.javabean.IAttributedObject;

public class AsVisitableAttribute implements com.garderen.widgets.inline.util.AsVisitable {
	private String name;
	private IAttributedObject ao;
	
	public AsVisitableAttribute(IAttributedObject ao, String name) {
		setAo(ao);
		setName(name);
	}

	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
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
		// Goes through the getters, so the visitor sees any values set after construction.
		v.visitAttribute(this.getAo(), this.getName());
	}

}
