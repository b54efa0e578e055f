/*
 * A static file asset that reads its file's bytes to decide whether the file is an image and, if
 * it is, records its width, height and MIME type. checkImage has to run before
 * getExtendedAttributes and getDefaultImageURL show anything image-specific. Until it runs, the
 * size and MIME type columns stay empty and the inherited default image URL is used.
 * ImageAssetPagingList calls checkImage on every asset it creates, and checkedImage caches the
 * outcome so that later calls don't read the file again.
 */
package com.garderen.vps.images.serviceprovider.image;

import com.garderen.as.client.common.ref.StaticFileRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentManagementOps;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.server.logic.repository.CRStaticFile;
import com.garderen.as.ui.serviceprovider.managedobject.StaticFileAsset;
import com.garderen.as.ui.spf.ExtendedAttribute;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.vps.images.utils.ImageInfo;
import com.garderen.wcm.util.WCMImageViewer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageAsset extends StaticFileAsset
{
  /**
   * Becomes true only after ImageInfo.check accepts the file contents.
   */
  private boolean isImage = false;
  /**
   * Set once the contents have been read, or an IOException was swallowed, so later checkImage
   * calls return the cached isImage; it stays false when the asset has no StaticFile.
   */
  private boolean checkedImage = false;
  /**
   * This field, height and width are filled only when the image check succeeds; otherwise these
   * defaults are what the extended attributes show.
   */
  private String mimeType = "";
  private int height = 0;
  private int width = 0;    
  
  public ImageAsset(IHierarchicalObject parent, CRStaticFile theStaticFile)
  {
    super(parent, theStaticFile);
  }    
  
  /**
     * Determines if the underlying staticfile is an image type.
     * @return boolean - is Image
     * @throws SPFException - any exception
     */
  public boolean checkImage() throws SPFException
  {
      boolean ret = false;
      if (!checkedImage)
      {
          StaticFileRef fileRef = null;
          // A null StaticFile leaves isImage false and checkedImage unset, so a later call tries
          // again.
          StaticFile sf = ((CRStaticFile)getCRStaticFile()).getStaticFile();
          isImage = false;
          if (sf != null)
          {
              ImageInfo imageInfo = new ImageInfo();
              try
              {
                  // The whole file is copied into a byte array before ImageInfo parses it, so
                  // memory use grows with the file size.
                  InputStream is = ContentManagementOps.getStaticFileContentsToInputStream(new StaticFileRef(sf));
                  byte[] imageData = WCMImageViewer.convertImageStreamToBytes(is);
                  ByteArrayInputStream bais = new ByteArrayInputStream(imageData);
                  imageInfo.setInput(bais);
              } 
              catch (IOException e)
              {
                  // if error, file is not an image
              }
              catch (ValidationException e)
              {
                  // Validation and application failures become SPFExceptions with matching error
                  // codes, and checkedImage stays false so the check can be retried.
                  throw SPFException.getOne(SPFErrorCode.VALIDATION_ERROR, this, e.getMsgObject(), e);
              }
              catch (ApplicationException e)
              {
                  throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, e.getMsgObject(), e);
              }
              checkedImage = true;
              // Only a successful check copies the dimensions and MIME type; otherwise the earlier
              // values remain.
              if (imageInfo.check())
              {
                  isImage = true;
                  width = imageInfo.getWidth();
                  height = imageInfo.getHeight();
                  mimeType = imageInfo.getMimeType();
              }
          }
      }
      return isImage;
  }

  
  /** 
   * Overrides to add more columns of information
   * 
   * @return ExtendedAttributes the columns to display
   */
  @Override
  public synchronized ExtendedAttribute[] getExtendedAttributes(RequestParameters requestParameters) throws SPFException {
    // Three columns are put in front of the inherited ones: the arraycopy shifts the inherited
    // attributes to start at index 3, leaving slots 0 to 2 for placement path, image size and MIME
    // type; 5 inherited columns give an array of 8, with the originals at indexes 3 to 7.
    int numNewAttrs = 3;
    ExtendedAttribute[] ea = super.getExtendedAttributes(requestParameters);
    ExtendedAttribute[] ea2 = new ExtendedAttribute[ea.length + numNewAttrs];
    System.arraycopy(ea, 0, ea2, numNewAttrs, ea.length);

    String nameAttrName = "Placement Path";
    String nameAttrValue = "";
    // Without a StaticFile the placement path column shows an empty string.
    StaticFile staticFile = ((CRStaticFile)getCRStaticFile()).getStaticFile();
    if (staticFile != null)
    {
      nameAttrValue = staticFile.getStaticFileData().getPlacementPath();
    }

    ExtendedAttribute thumbnailAttribute = new ExtendedAttribute(nameAttrName, nameAttrValue);
    String dimValue = "";
    // The size appears only when both dimensions are positive, so unchecked assets and non-images
    // show an empty value; a width of 640 and a height of 480 give "640x480".
    if (width > 0 && height > 0)
    {
          StringBuffer sb = new StringBuffer();
          sb.append(width);
          sb.append("x");
          sb.append(height);
          dimValue = sb.toString();
      }
      ExtendedAttribute dimAttribute = new ExtendedAttribute("Image Size", dimValue);

      ExtendedAttribute mimeTypeAttribute = new ExtendedAttribute("Mime Type", mimeType);

      ea2[0] = thumbnailAttribute;
      ea2[1] = dimAttribute;
      ea2[2] = mimeTypeAttribute;
      return ea2;
  } 
  
  @Override
  public String getDefaultImageURL(RequestParameters requestParameters) throws SPFException {
      // The superclass URL is kept unless there is a StaticFile and checkImage has marked it as an
      // image. In that case the image viewer is asked for a preview by content-management id, with
      // height fixed at 75 and width at 150.
      String imageURL = super.getDefaultImageURL(requestParameters);

      // for images, point to a scaled preview from the image viewer
      StaticFile staticFile = ((CRStaticFile)getCRStaticFile()).getStaticFile();
      if (staticFile != null && isImage)
      {
          StringBuffer sb = new StringBuffer();
          sb.append("/../vgn-wcm-up/imageViewer");
          sb.append("?moId=").append(staticFile.getContentManagementId().getId());
          sb.append("&height=75&width=150");
          imageURL = sb.toString();
      }
      return imageURL;
  }  
}
