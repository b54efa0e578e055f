// Stand-in for the CMS host: the definition of a content type: an object type plus its editor, icon and schema settings.
package com.garderen.as.client.common;

public class ContentTypeData extends ObjectTypeData {
	private String dataSourceLabel;
	private String editorStyle;
	private String iconPath;
	private String smallIconPath;
	private String largeIconPath;
	private String userApplURL;
	private String fileXSDRef;
	private String eligibilitiesClassName;

	public String getDataSourceLabel() {
		return dataSourceLabel;
	}

	public void setDataSourceLabel(String dataSourceLabel) {
		this.dataSourceLabel = dataSourceLabel;
	}

	public String getEditorStyle() {
		return editorStyle;
	}

	public void setEditorStyle(String editorStyle) {
		this.editorStyle = editorStyle;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getSmallIconPath() {
		return smallIconPath;
	}

	public void setSmallIconPath(String smallIconPath) {
		this.smallIconPath = smallIconPath;
	}

	public String getLargeIconPath() {
		return largeIconPath;
	}

	public void setLargeIconPath(String largeIconPath) {
		this.largeIconPath = largeIconPath;
	}

	public String getUserApplURL() {
		return userApplURL;
	}

	public void setUserApplURL(String userApplURL) {
		this.userApplURL = userApplURL;
	}

	public String getFileXSDRef() {
		return fileXSDRef;
	}

	public void setFileXSDRef(String fileXSDRef) {
		this.fileXSDRef = fileXSDRef;
	}

	public String getEligibilitiesClassName() {
		return eligibilitiesClassName;
	}

	public void setEligibilitiesClassName(String eligibilitiesClassName) {
		this.eligibilitiesClassName = eligibilitiesClassName;
	}
}
