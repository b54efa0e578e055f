/*
 * Hands each widget submit event unchanged to the inherited file submit handling, so an image
 * resizer field is submitted the same way as a plain file field.
 */
package com.garderen.vps.images.widgets.imageresizer;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.FileSubmitListener;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;

public class ImageResizerSubmitListener extends FileSubmitListener {


	public void submitPerformed(WidgetSubmitEvent evt) 
	throws AuthorizationException, ApplicationException,
	ValidationException {
		
		super.submitPerformed(evt);				
		
	}

	

}
