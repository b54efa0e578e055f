package com.sample.widgets.inline;

import java.util.Hashtable;
import java.util.Vector;

public class ActiveContentConfig {
	
	String name = null;
	String mimeType = null;
	Vector extensions = null;
	String JSFunctionName = null;
	Hashtable params = null;
	String urlParamName = null;
	
	/**
	 * Constructor for ActiveContentConfig 
	 */
	public ActiveContentConfig(String name, String mimeType, String[] extns) {
		super();
		this.name = name;
		this.mimeType = mimeType;
		setExtensions(extns);
	}

	/**
	 * Returns the extensions.
	 * @return String[]
	 */
	public String[] getExtensions() {
		String[] dummy = new String[0];
		if (extensions == null) {
			return dummy;
		}
		return (String[])extensions.toArray(dummy);
	}

	/**
	 * Returns the jSFunctionName.
	 * @return String
	 */
	public String getJSFunctionName() {
		return JSFunctionName;
	}

	/**
	 * Returns the mimeType.
	 * @return String
	 */
	public String getMimeType() {
		return mimeType;
	}

	/**
	 * Returns the name.
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the params.
	 * @return Hashtable
	 */
	public Hashtable getParams() {
		return params;
	}

	/**
	 * Returns the urlParamName.
	 * @return String
	 */
	public String getUrlParamName() {
		return urlParamName;
	}

	/**
	 * Sets the extensions.
	 * @param extns The extensions to set
	 */
	public void setExtensions(String[] extns) {
		if (extns != null) {
			extensions = new Vector(extns.length);
			for (int i = 0; i < extns.length; i++) {
				extensions.add(extns[i]);
			}
		}
	}

	/**
	 * Sets the jSFunctionName.
	 * @param newJSFunctionName The jSFunctionName to set
	 */
	public void setJSFunctionName(String newJSFunctionName) {
		JSFunctionName = newJSFunctionName;
	}

	/**
	 * Sets the mimeType.
	 * @param newMimeType The mimeType to set
	 */
	public void setMimeType(String newMimeType) {
		mimeType = newMimeType;
	}

	/**
	 * Sets the name.
	 * @param newName The name to set
	 */
	public void setName(String newName) {
		name = newName;
	}

	/**
	 * Sets the params.
	 * @param newParams The params to set
	 */
	public void setParams(Hashtable newParams) {
		params = newParams;
	}

	/**
	 * Sets a param.
	 * @param paramName
	 * @param paramValue
	 */
	public void setParam(String paramName, String paramValue) {
		params = getParams();
		if (params == null) {
			params = new Hashtable();
			setParams(params);
		}
		params.put(paramName, paramValue);
	}

	/**
	 * Sets the urlParamName.
	 * @param newUrlParamName The urlParamName to set
	 */
	public void setUrlParamName(String newUrlParamName) {
		urlParamName = newUrlParamName;
	}

}
