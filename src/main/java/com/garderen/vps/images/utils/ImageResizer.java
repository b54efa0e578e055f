/*
 * Creates resized copies of a master image as new static files, plus the lookups a resize form
 * needs. submitImageResizerForm finds the master by its id and hands it to
 * submitResizedStaticFile, which reads the content into memory, resizes it through ImageUtil and
 * stores the result with ContentManagementOps.createStaticFile. getFileContentType and canShrink
 * decide whether a file is a resizable image, getNewFileName derives the copy's name, and
 * findFileByPath and findProjectPath locate a file and its folder. The class holds no fields, so
 * its methods need no particular call order.
 */
package com.garderen.vps.images.utils;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.StaticFileDBQuery;
import com.garderen.as.client.common.StaticFileWhereClause;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.StaticFileRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentManagementOps;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.util.CustomerMsg;
import com.garderen.util.ObjectQueryOp;
import com.garderen.util.StringQueryOp;
import com.garderen.vps.images.utils.struts.form.ImageResizerForm;
import com.garderen.wcm.util.ImageUtil;
import com.garderen.wcm.util.WCMImageViewer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * This bean implements the resizing the master image
 * and creating new versions of the image
 * 
 * Aimed to be used as a session bean
 * Even though it does not hold any session state
 * inside.
 * 
 * Supplementary methods for finding documents,
 * projects and other helpers
 *
 */
public class ImageResizer implements Serializable {

	 /**
	  * The form's strings are passed through unchecked; width and height are only parsed inside
	  * resizeImageAsInputStream.
	  */
	 public StaticFileRef submitImageResizerForm(ImageResizerForm irForm)  throws  ApplicationException, ValidationException, AuthorizationException {
		 //Find the static file bean first
		 String masterId = irForm.getMasterFileId();
		 StaticFile origFile = (StaticFile) StaticFile.findByContentManagementId(new ManagedObjectVCMRef(masterId));
		 return submitResizedStaticFile(origFile, irForm.getTargetPlacementPath(), irForm.getTargetProjectPath(), irForm.getImgName(), irForm.getWidth(), irForm.getHeight());
	 	};

	 public StaticFileRef submitResizedStaticFile(StaticFile origFile, String imgPlacementPath, String imgProjectPath, String imgName, String width, String height) 
	 throws  ApplicationException, ValidationException, AuthorizationException {
		StaticFileRef ret = null;
		InputStream targetFileStream = resizeImageAsInputStream(origFile, width, height);
		// When the master's content stream is null no file is created and null is returned.
		if (targetFileStream != null){
			ret = ContentManagementOps.createStaticFile(imgPlacementPath, imgProjectPath, imgName, targetFileStream);
		};
		return ret;
	};

	
	 public InputStream resizeImageAsInputStream(com.garderen.as.client.javabean.StaticFile origFile, String width, String height) throws  ApplicationException, ValidationException{
		InputStream ret = null;
		//Create resized image:
		//Convert into the byte array
		//Call the resize method
		    
		InputStream fStream = null;
	    // The whole image is read into a byte array, so memory use grows with the master's size.
	    fStream = ContentManagementOps.getStaticFileContentsToInputStream(new com.garderen.as.client.common.ref.StaticFileRef(origFile));
		byte img[] = null;
		byte finalImg[] = null;
		if (fStream != null){
			try {
				img = WCMImageViewer.convertImageStreamToBytes(fStream);

			
				// A non-numeric width or height throws NumberFormatException, which is not among
				// the caught exceptions and so leaves this method unwrapped.
				int resizeHeight = Integer.parseInt(height);
				int resizeWidth = Integer.parseInt(width);

				ByteArrayOutputStream outp = new ByteArrayOutputStream();
				// Height is passed before width in this call.
				ImageUtil.resizeImageAsOutputStream(img, outp, resizeHeight, resizeWidth);
					    
				finalImg = outp.toByteArray();
				ret = new ByteArrayInputStream(finalImg);
			} catch (IOException e) {
				// IOException and InterruptedException are both rethrown as ApplicationException,
				// with the exception's own message as the message text.
				throw ApplicationException.getOne(this, CustomerMsg.getMsgObject(e.getMessage()), e);
					    	
			} catch (InterruptedException e) {
				throw ApplicationException.getOne(this, CustomerMsg.getMsgObject(e.getMessage()), e);						    	
			} finally {
				try {
					// Once the stream was obtained it is closed on every path; a failure to close
					// is ignored.
					fStream.close();
				} catch (IOException e) {
				}
			}
		};
		return ret;
	};
	

	 public com.garderen.as.client.javabean.StaticFile findFileByPath(String imgFilePath) throws ValidationException, ApplicationException{
		 com.garderen.as.client.javabean.StaticFile ret = null;
		 //1. Create the query
		 StaticFileDBQuery fileQ = new StaticFileDBQuery();
		 // The query returns only the content management id, so the match is fetched again by that
		 // id below to get the full object.
		 fileQ.addReturnsContentManagementId();
		 //2. add the clause
		 StaticFileWhereClause whereClause = new StaticFileWhereClause();
		 // Exact placement path match; when several files match, only the first result is used and
		 // none gives null.
		 whereClause.checkPlacementPath(StringQueryOp.EQUAL, imgFilePath);
		 fileQ.addWhereClause(whereClause);
		 //3. Execute
		 IPagingList listResults = QueryManager.execute(fileQ);
		 //Take the first match only
		 if ((listResults != null) && (listResults.size() > 0)){
			 com.garderen.as.client.javabean.StaticFile searchSF = (com.garderen.as.client.javabean.StaticFile) listResults.get(0);
				
			 ret = (com.garderen.as.client.javabean.StaticFile) com.garderen.as.client.javabean.StaticFile.findByContentManagementId(searchSF.getContentManagementId(), new RequestParameters(false));
		 };
		 return ret;
	};

	 public String findProjectPath(com.garderen.as.client.javabean.StaticFile origFile) throws ValidationException, ApplicationException{
		 String ret = null;
		 if (origFile != null){
			 ManagedObjectVCMRef moFileRef = origFile.getContentManagementId();
			 //Find parent project of the file by the mo ref
			 StaticFileDBQuery fileQ = new StaticFileDBQuery();
			 fileQ.addReturnsProjectPath();
			 //add the clause
			 StaticFileWhereClause where = new StaticFileWhereClause();
			 where.checkContentManagementId(ObjectQueryOp.EQUAL, moFileRef);
			 // The file is looked up by its own content management id just to read its project
			 // path.
			 fileQ.addWhereClause(where);
			 IPagingList fileResList = QueryManager.execute(fileQ);
			 if ((fileResList != null) && (fileResList.size() > 0)){
				 com.garderen.as.client.javabean.StaticFile sfResult = (com.garderen.as.client.javabean.StaticFile) fileResList.get(0);
				 if (sfResult != null){
					 ret = sfResult.getProjectPath();
					 // The last path segment is then removed, so "/Site/Images/Banners" becomes
					 // "/Site/Images".
					 if (ret != null){
						 //!!! cut off the last path segment
						 ret = ret.substring(0, ret.lastIndexOf("/"));
					 }

				 }
			 };

		 }
	   return ret;

	};
	
	 public String getNewFileName(String masterFileName, String newWidth, String newHeight){
		 String ret = masterFileName;
		 String masterFileExt = "";
		 String masterFileBaseName = masterFileName;
		 int lastDotPos = masterFileName.lastIndexOf(".");
		 // Only the last dot splits the name: "photo.jpg" with 200 and 100 becomes
		 // "photo_200x100.jpg", "a.b.png" becomes "a.b_200x100.png", while "logo" or ".png" (dot
		 // at index 0) come back unchanged.
		 if (lastDotPos > 0){
			 masterFileBaseName = masterFileName.substring(0, lastDotPos);
			 masterFileExt = masterFileName.substring(lastDotPos + 1);
			 //return the base name + "_WxH" marker of the passed parameters + extension
			 ret = masterFileBaseName + "_" + newWidth + "x" + newHeight + "." + masterFileExt;
		 };
		 return ret;
	 };
	
	 /*
	  * Obtain the mime type of the static file's image content,
	  * or null if it cannot be determined
	  */
	 public String getFileContentType(com.garderen.as.client.javabean.StaticFile origFile){
		 String ret = null;
	     InputStream fStream = null;
	     byte img[] = null;
		 ImageInfo info = new ImageInfo();
		 // Any failure while reading is swallowed; the result then rests only on what info.check()
		 // reports for whatever input was set.
		 try {
			 fStream = ContentManagementOps.getStaticFileContentsToInputStream(new com.garderen.as.client.common.ref.StaticFileRef(origFile));
			 img = WCMImageViewer.convertImageStreamToBytes(fStream);
		     ByteArrayInputStream bais = new ByteArrayInputStream(img);			 
			 info.setInput(bais);
		 } catch (Exception e){ 
			 //do nothing!
		 } finally {
			 if (fStream != null){
				 try {
					 fStream.close();
				 } catch (IOException e) {
				 }
			 }
		 };
		 // Null whenever the check fails.
		 if (info.check()){
			 ret = info.getMimeType();
		 };
		 return ret;
	 };
	 
	 public boolean canShrink(String contentType){
		 boolean ret = false;
		 //supported image types: jpeg, gif, png 
		 if (contentType != null){
			 // Exact, case-sensitive match against three MIME types; null or any other value, such
			 // as "image/bmp" or "IMAGE/PNG", gives false.
			 if (
					 contentType.equals("image/jpeg") ||
					 contentType.equals("image/gif") ||
					 contentType.equals("image/png")
					
								 ){
				//good to resize
				ret = true;
				 
			 };
		 };
		 return ret;
	 };
	

}
