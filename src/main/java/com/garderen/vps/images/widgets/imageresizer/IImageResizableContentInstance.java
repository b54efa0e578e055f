package com.garderen.vps.images.widgets.imageresizer;

/**
 * A Content Instance that can be the subject of ImageResizerListener processing.
 * 
 */
public interface IImageResizableContentInstance {

}
