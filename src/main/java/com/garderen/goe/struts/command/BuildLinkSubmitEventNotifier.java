/*
 * Submit notifier that carries a JavaScript callback name, arguments, a mask and a custom value
 * for a property page. Each setter is write-once: it stores its value only while the field is
 * still empty. getSubmitEvent builds each SubmitEvent from the stored name, arguments and mask.
 * The JS call building and event dispatch are left to the parent unchanged.
 */
package com.garderen.goe.struts.command;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.common.util.StringUtil;
import com.garderen.as.ui.common.property.events.SubmitEvent;
import com.garderen.as.ui.common.property.events.SubmitEventNotifier;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class BuildLinkSubmitEventNotifier extends SubmitEventNotifier {

	// Notifier parameters
	private String spfJSName = null;
	/**
	 * All four fields stay null until their setter is first called with a value.
	 */
	private String spfJSArgs = null;
	private String spfMask = null;
	private String spfCustom = null;

	public BuildLinkSubmitEventNotifier(HttpServletRequest request) {
		super(request);
   }

	public String getJSCall(Object baseObject, String objectId, String commandId, boolean isNewObject, String jsName, ArrayList paramList)
   	throws ApplicationException {
       return super.getJSCall(baseObject, objectId, commandId, isNewObject, jsName, paramList);
    }

    /**
     * A new event is created per call from the current field values; spfCustom is not passed into
     * it.
     */
    public SubmitEvent getSubmitEvent(Object baseObject, String objectId, String commandId, boolean isNewObject) {
        return new SubmitEvent(baseObject, objectId, commandId, isNewObject, spfJSName, spfJSArgs, spfMask );
    }

    public String getJSName()   {
       return spfJSName;
     }
    
    public String getJSArgs()   {
        return spfJSArgs;
      }
    public String getMask()   {
        return spfMask;
      }
    /**
     * spfCustom is stored and returned here but not used anywhere else in this class.
     */
    public String getSpfCustom()   {
        return spfCustom;
      }

    /**
     * Write-once rule, for example setJSName("a") then setJSName("b") leaves the name "a"; a
     * second call only takes effect while the stored name is empty.
     */
    public void setJSName (String s)  {
         if (StringUtil.isEmpty(spfJSName))
			{
         	spfJSName = s;
         }
    }
    
    public void setJSArgs (String s)  {
    	if (StringUtil.isEmpty(spfJSArgs))
		{
    		spfJSArgs = s;
      }
    }
    
    public void setMask (String s)  {
    	if (StringUtil.isEmpty(spfMask))
		{
    		spfMask = s;
      }
    }
    
   public void setSpfCustom (String s)  {
    	if (StringUtil.isEmpty(spfCustom))
		{
    		spfCustom = s;
      }
    }
    
    public void dispatchSubmitEvent(SubmitEvent submitEvent) throws ApplicationException, ValidationException, AuthorizationException {
    	super.dispatchSubmitEvent(submitEvent);
    }

}
