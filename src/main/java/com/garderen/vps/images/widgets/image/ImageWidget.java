package com.garderen.vps.images.widgets.image;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMFileWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

/**
 * Library manifest for the Image Widget.
 */

public class ImageWidget extends VCMFileWidget
{

	/** returns the image transforming widget for the given attribute */
	public TransformingWidget getTransformingWidget(AttributeDefinitionData definition)
	{
		// A new widget is made on every call, so the image info and logical path caches belong to
		// that instance only.
		return new ImageTransformingWidget(definition);
	}
}
