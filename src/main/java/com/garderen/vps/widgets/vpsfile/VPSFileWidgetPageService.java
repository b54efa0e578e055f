/*
 * Saves the file widget's edit form into a VPSFileWidget after the parent service has handled the
 * shared fields. The selector class name is checked by loading the class and testing that it
 * implements IProjectSelector. A failed check adds a ValidationException error to the Struts
 * ActionErrors but does not stop the name from being stored. The three flags are read from form
 * fields whose names start with an underscore.
 */
package com.garderen.vps.widgets.vpsfile;

import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMFileWidgetPageService;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

public class VPSFileWidgetPageService extends VCMFileWidgetPageService {

  public void edit(IVCMWidget widget_, HashMap data_, ActionErrors errors)
      throws IREditException {
    super.edit(widget_, data_, errors);
    VPSFileWidget fileWidget = (VPSFileWidget) widget_;

    // A missing or empty field clears the stored class name to "".
    String defaultProjectSelectionClassname = (String) data_.get("_DefaultProjectSelectionClass");
    if (defaultProjectSelectionClassname != null
        && defaultProjectSelectionClassname.length() > 0) {
    	Class defaultProjectSelectionClass = null;
    	try {
			// Loading the class by name also runs its static initializers.
			defaultProjectSelectionClass = Class.forName(defaultProjectSelectionClassname);
			if (!IProjectSelector.class.isAssignableFrom(defaultProjectSelectionClass)) {
				MsgObject msg = CustomerMsg.getMsgObject("The Project Selector Class must implement " + IProjectSelector.class.getName());
	        	errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(ValidationException.getOne(this,
		                msg, new IllegalStateException())));
			}
		} catch (ClassNotFoundException e) {
			MsgObject msg = CustomerMsg.getMsgObject("Unable to find the class " + defaultProjectSelectionClassname);
        	errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(ValidationException.getOne(this,
	                msg, e)));
		}
      // The name is stored even when a check above failed; only the entry added to errors signals
      // the problem.
      fileWidget.setDefaultProjectSelectionClass(defaultProjectSelectionClassname);
    } else {
      fileWidget.setDefaultProjectSelectionClass("");
    }
    String projectChangeAllowed = (String)data_.get("_ProjectChangeAllowed");
    // Only the exact lowercase string "true" stores TRUE; "TRUE", "on" or a missing field all
    // store FALSE, and the two flags below follow the same rule.
    if (projectChangeAllowed != null && projectChangeAllowed.equals("true")) {
    	fileWidget.setProjectChangeAllowed(Boolean.TRUE);
    } else {
    	fileWidget.setProjectChangeAllowed(Boolean.FALSE);
    }

    String placementPathChangeAllowed = (String)data_.get("_PlacementPathChangeAllowed");
    if (placementPathChangeAllowed != null && placementPathChangeAllowed.equals("true")) {
    	fileWidget.setPlacementPathChangeAllowed(Boolean.TRUE);
    } else {
    	fileWidget.setPlacementPathChangeAllowed(Boolean.FALSE);
    }

    String showPlacementPath = (String)data_.get("_ShowPlacementPath");
    if (showPlacementPath != null && showPlacementPath.equals("true")){
    	fileWidget.setShowPlacementPath(Boolean.TRUE);
    } else {
    	fileWidget.setShowPlacementPath(Boolean.FALSE);
    }
  }
}
