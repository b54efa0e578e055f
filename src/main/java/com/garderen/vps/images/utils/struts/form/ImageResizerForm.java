package com.garderen.vps.images.utils.struts.form;

import org.apache.struts.action.ActionForm;

/**
 * Struts Form for the Image Resizer Action and Dispatcher
 */
public class ImageResizerForm extends ActionForm
{
	/**
	 * All values are kept as strings, exactly as they arrive in the request; nothing is parsed or
	 * checked here.
	 */
	private String masterFileId = null;
	private String width = null;
	private String height = null;
	
	// original width, height, and name
	private String originalWidth;
	private String originalHeight;
	private String originalName;
	
	private String vgnSessionVar;
	private String spfMask;
	private String targetProjectPath = null;
	private String targetPlacementPath = null;
	private String imgName = null;

	/**
	 * These fields start out null. After setVgnSessionVar or setSpfMask, those two are never null.
	 */
	public ImageResizerForm()
	{
		this.originalHeight = null;
		this.originalWidth = null;
		this.originalName = null;
		this.vgnSessionVar = null;
		this.spfMask = null;		
	}
	
	// keeps the state of the vgnSessionVar while the resize dialog is in use
	public String getVgnSessionVar() {
		return vgnSessionVar;
	}

	// keeps the state of the vgnSessionVar; null is stored as an empty string
	public void setVgnSessionVar(String vgnSessionVar) {
		this.vgnSessionVar = vgnSessionVar;
		if (this.vgnSessionVar == null) this.vgnSessionVar = "";
	}
	
	// keeps the state of the spfMask while the resize dialog is in use
	public String getSpfMask() {
		return spfMask;
	}

	// keeps the state of the spfMask; null is stored as an empty string
	public void setSpfMask(String spfMask) {
		this.spfMask = spfMask;
		if (this.spfMask == null) this.spfMask = "";
	}
	
	/**
	 * This sets the six target fields at once. The original size, name, mask and session variable
	 * are set separately and keep their previous values until then.
	 */
	public void initialize(String masterFileId, String width, String height, String targetProjectPath, String targetPlacementPath, String imgName)
	{
		this.masterFileId = masterFileId;
		this.width = width;
		this.height = height;
		this.targetProjectPath = targetProjectPath;
		this.targetPlacementPath = targetPlacementPath;
		this.imgName =  imgName;
	}
	
	// the image's original name
	public String getOriginalName() {
		return originalName;
	}

	// the image's original name
	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	// the image's original width
	public String getOriginalWidth() {
		return originalWidth;
	}

	// the image's original width
	public void setOriginalWidth(String originalWidth) {
		this.originalWidth = originalWidth;
	}

	// the image's original height
	public String getOriginalHeight() {
		return originalHeight;
	}

	// the image's original height
	public void setOriginalHeight(String originalHeight) {
		this.originalHeight = originalHeight;
	}
	
	public String getMasterFileId()
	{
		return masterFileId;
	}

	public void setMasterFileId(String masterFileId)
	{
		this.masterFileId = masterFileId;
	}

	public String getWidth()
	{
		return width;
	}

	public void setWidth(String width)
	{
		this.width = width;
	}

	public String getHeight()
	{
		return height;
	}

	public void setHeight(String height)
	{
		this.height = height;
	}

	public String getTargetProjectPath()
	{
		return targetProjectPath;
	}

	public void setTargetProjectPath(String targetProjectPath)
	{
		this.targetProjectPath = targetProjectPath;
	}

	public String getTargetPlacementPath()
	{
		return targetPlacementPath;
	}

	public void setTargetPlacementPath(String targetPlacementPath)
	{
		this.targetPlacementPath = targetPlacementPath;
	}

	public String getImgName()
	{
		return imgName;
	}

	public void setImgName(String imgName)
	{
		this.imgName = imgName;
	}
}
