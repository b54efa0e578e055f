package com.garderen.vps.images.widgets.imageresizer;

import com.garderen.as.client.javabean.ContentInstance;

/**
 * Content instance implementing {@link IImageResizableContentInstance} for use with this package imageresizer
 * 
 */
public class ImageResizableContentInstance extends ContentInstance implements IImageResizableContentInstance {

}
