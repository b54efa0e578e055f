package com.garderen.vps.images.widgets.imageresizer;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.StaticFileRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.client.javabean.IRelatedAttribute;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.server.event.AsEvent;
import com.garderen.as.server.event.AsPrePersistenceEvent;
import com.garderen.as.server.event.IAsEventListener;
import com.garderen.vps.images.utils.ImageResizer;

/**
 * When a CI with an empty attribute of type Image Resizer is saved this creates a scaled copy of
 * the referenced master image and sets the attribute to it
 * 
 */
public class ImageResizerListener implements IAsEventListener {

	/**
	 * Only pre-persistence create and update events are handled; every other event passes through
	 * untouched.
	 */
	public void consume(AsEvent event) throws ApplicationException,
	AuthorizationException, ValidationException {

		if ((Object) event instanceof AsPrePersistenceEvent) {
		    AsPrePersistenceEvent prePEvent = (AsPrePersistenceEvent) (Object) event;

		    // The type strings must match exactly. Create and update run the same walk, so an
		    // image is filled in on either save.
		    if (prePEvent.getType().equals("PrePersistence.Create")) {
		        handlePreCreate(prePEvent);
		    } else if (prePEvent.getType().equals("PrePersistence.Update")) {
		        handlePreUpdate(prePEvent);
		    }
		}

	}

	public int getPriority() {
		return 1000;
	}



	void handlePreCreate(AsPrePersistenceEvent event) throws ApplicationException, AuthorizationException, ValidationException {

	    //get CI
	    ManagedObject mo = event.getManagedObject();
	    // Both checks are required. Only content instances that also carry the
	    // IImageResizableContentInstance marker are processed.
	    if ((mo instanceof ContentInstance) && (mo instanceof IImageResizableContentInstance)) {
	        //it is a CI that can be modified for images

	        //walk CI tree and scale any image
	        ContentInstance ci = (ContentInstance) mo;
	        walkContentInstance(ci);
	    }
	}

	void handlePreUpdate(AsPrePersistenceEvent event) throws ApplicationException, AuthorizationException, ValidationException {

	    //get CI
	    ManagedObject mo = event.getManagedObject();
	    if ((mo instanceof ContentInstance) && (mo instanceof IImageResizableContentInstance)) {
	        //it is a CI that can be modified for images

	        //walk CI tree and scale any image
	        ContentInstance ci = (ContentInstance) mo;
	        walkContentInstance(ci);
	    }
	}

	/**
	 * Depth-first walk. Each object is inspected before its related objects, and the related
	 * objects are visited per relation name in array order. A null name list or a null relation
	 * array is skipped.
	 */
	void walkContentInstance(IRelatedAttribute ira) throws ApplicationException, AuthorizationException, ValidationException {

	    //get this CI as Attributed Object
	    inspectContentInstance((IAttributedObject)ira);

	    //get all children of current CI starts with root
	    String[] relationArray = ira.getRelationNames();
	    if (relationArray != null) {
	        for (int i = 0; i < relationArray.length; i++) {
	            //get the relations of a particular name
	            AttributedObject[] aoArray = ira.getRelations(relationArray[i]);
	            if (aoArray != null) {
	                for (int j = 0; j < aoArray.length; j++) {
	                    //walk the child
	                    walkContentInstance(aoArray[j]);
	                }
	            }

	        }
	    }

	}

	/**
	 * Fills each empty attribute that uses ImageResizerWidget with the placement path of a scaled
	 * copy of the master image. The master is named by the widget's "attribute" property. An
	 * attribute that already holds a value is never changed, so a manual entry wins and later
	 * saves keep the stored path.
	 */
	void inspectContentInstance(IAttributedObject iao) throws ApplicationException, AuthorizationException, ValidationException {

	    //get this CI attributes
	    AttributeData[] adArray = iao.getAttributes();

	    //loop through all attributes looking for ImageResizer widget
	    if (adArray != null) {
	        for (int i = 0; i < adArray.length; i++) {
	            AttributeData ad = adArray[i];
	            AttributeDefinitionData add = ad.getAttributeDefinition();
	            // endsWith accepts both the simple and the fully qualified class name as the
	            // widget name; an attribute without a widget has none.
	            String widgetName = add.getWidgetName();
	            if (widgetName != null && widgetName.endsWith(ImageResizerWidget.class.getSimpleName())) {
	                //got an image widget see if there is something to scale
	                String value = (String) ad.getValue();
	                if (value == null || value.length() <= 0) {
	                    //no manual entry of image, check to see if scaling required

	                    //get attributes of widget
	                    String widgetXML = add.getWidgetData();
	                    String attribute = getWidgetProperty(widgetXML, "attribute");
	                    // If the widget XML has no attribute tag, the name passed here is "".
	                    String attrValue = (String) iao.getAttributeValue(attribute);

	                    //find referenced image
	                    StaticFile masterFile = null;
	                    String masterPath = null;
	                    String masterName = null;

	                    ImageResizer imageResizer = new ImageResizer();

	                    // A 40-character value is first tried as a content management id. If no
	                    // file is found, or the length differs, the value is treated as a
	                    // placement path.
	                    if (attrValue != null) {
	                        //image has been set
	                        if (attrValue.length() == 40) {
	                            //this may be a vcm id
	                            masterFile = (StaticFile) StaticFile.findByContentManagementId(new ManagedObjectVCMRef(attrValue), new RequestParameters(true));
	                            if (masterFile != null) {
	                                masterPath = masterFile.getPlacementPath();
	                            }
	                        }

	                        if (masterFile == null) {
	                            //not found by id so try to find by path
	                            masterFile = imageResizer.findFileByPath(attrValue);
	                            masterPath = attrValue;
	                        }
	                    }

	                    // The master path must contain a "/". Without one, substring(0, -1)
	                    // throws. For example, "/images/photo.jpg" gives masterName "photo.jpg"
	                    // and masterBasePath "/images".
	                    if (masterFile != null && masterPath != null) {
	                        //have a master image to scale
	                        masterName = masterPath.substring(masterPath.lastIndexOf("/") + 1);
	                        String masterBasePath = masterPath.substring(0, masterPath.lastIndexOf("/"));
	                        String masterProjectPath = imageResizer.findProjectPath(masterFile);

	                        //get this number from the widget
	                        String width = getWidgetProperty(widgetXML, "width");
	                        String height = getWidgetProperty(widgetXML, "height");

	                        String newFileName = imageResizer.getNewFileName(masterName, width, height);

	                        //had we created this file before?
	                        StaticFile newFile = imageResizer.findFileByPath(masterBasePath + "/" + newFileName);

	                        if (newFile == null) {
	                            //didn't find the new image, so lets create it
	                            String contentType = imageResizer.getFileContentType(masterFile);
	                            // Content types that canShrink rejects get no copy, and the
	                            // attribute stays empty.
	                            if (imageResizer.canShrink(contentType)) {
	                                StaticFileRef newFileRef = imageResizer.submitResizedStaticFile(masterFile, masterBasePath, masterProjectPath, newFileName, width, height);
	                                newFile = (StaticFile) newFileRef.retrieveManagedObject();
	                            }
	                        }

	                        // With no copy found or made, the attribute stays empty, and the next
	                        // save tries again.
	                        if (newFile != null) {
	                            //now that we have a newFile attribute it to the content instance.
	                            String placementPath = newFile.getPlacementPath();
	                            // This is written inside the pre-persistence event, so the value
	                            // goes out with the save in progress.
	                            iao.setAttributeValue(ad.getName(), placementPath);
	                        }
	                    }
	                }
	            }
	        }
	    }
	}

	/**
	 * Returns the text between the first opening and first closing tag of the property, or ""
	 * otherwise. For example, "<width>120</width>" with "width" gives "120". Tags with attributes
	 * are not recognised, and a null widgetXML throws.
	 */
	private String getWidgetProperty(String widgetXML, String property) {
	    String ret = "";

	    int start = widgetXML.indexOf("<" + property + ">") + ("<" + property + ">").length();
	    int end = widgetXML.indexOf("</" + property + ">");
	    // A missing opening tag still leaves start at the tag length minus 1, not negative. The
	    // end > start test is what rejects that case.
	    if (start > 0 && end > start) {
	        ret = widgetXML.substring(start, end);
	    }

	    return ret;
	}

}
