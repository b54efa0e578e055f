/*
 * Commits the object editor's content instance together with the multi-COE user objects attached
 * to the page. First, each user object gets the page's current content instance as its master and
 * is committed. Then the instance's channel, taxonomy, scheduling and caching selections are
 * saved, the instance is committed, its new content management id goes into the result, and page
 * titles are refreshed. Finally, each user object receives the master again and is reloaded.
 * Components user objects use ComponentsMultiCOESheet's static commit and reload instead of their
 * own methods.
 */
package com.garderen.as.ui.cm.multicoe.template;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.cm.coe.COEUtils;
import com.garderen.as.ui.cm.coe.struts.form.ObjectEditorSheet;
import com.garderen.as.ui.cm.coe.struts.logic.CoeLogicMsg;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorPersistor;
import com.garderen.as.ui.cm.multicoe.MultiCOEUtils;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.as.ui.common.property.PersistorResult;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.util.ExceptionUtils;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.util.VgnLocale;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class ComponentsMultiCOEPersistor extends ObjectEditorPersistor
{
	private static final ContextLogger log = ContextLogger.getLogger( ComponentsMultiCOEPersistor.class.getName() );
    
	public PersistorResult doCommit(PropertyPage page, ActionErrors errors, HttpServletRequest request, PersistorResult result)
		throws ApplicationException, AuthorizationException, ValidationException 
	{
        if ( log.isDebugEnabled() )
        {
            log.debug( "Entering object editor persistor commit()" );
        }

		//	Before we commit, loop through the MultiCOEUserObjects,
		//	set the master content instance and commit each one
        MultiCOEUserObject[] userObjects = MultiCOEUtils.getMultiCOEUserObjects(page);
        // A null array skips both user-object passes; null entries are skipped one by one.
        if (userObjects != null)
        {
	        for (int i = 0; i < userObjects.length; i++)
	        {
	        	MultiCOEUserObject userObject = userObjects[i];
	            if (userObject != null)
	            {
	                //   Before committing, make sure master content instance is up to date
	                userObject.setMasterContentInstance(COEUtils.getContentInstance(page));
					// The COMPONENTS_USER_OBJECT marker in custom info selects the static
					// components commit, which rewrites the master's relation rows.
					if (ComponentsMultiCOESheet.isComponentsUserObject(userObject))
		            {
		                ComponentsMultiCOESheet.commitUserObject(userObject);
		            }
		            else
		            {
		                userObject.commit();   
		            }
	            }
	        }
        }
		ContentInstance ci = (ContentInstance)(page.getAttribute("vignette.coe.ContentInstance"));
		Locale locale = VgnLocale.getLocale(request);
		
		// Exceptions from the user-object commits above fall outside this try, so they propagate
		// without the message rewrapping below.
		try
		{
			// With no instance, nothing is saved or reloaded and message 2 is added to errors, but
			// the result is still returned normally.
			if (ci != null)
			{
				//	cache off user-selected channel/relation associations
				saveChannelAssociations(ci, page, errors);
				//	cache off user-selected taxonomy associations
				saveTaxonomyAssociations(ci, page, errors);
				//	cache off user-selected scheduling info
				saveSchedulingDates(ci, page, errors);
				//	cache off user-selected caching info
				saveCachingDetails(ci, page, errors);
				//	commit content instances
				ci.commit();
				//	use new content management id returned by commit
				ManagedObjectVCMRef refid = ci.getContentManagementId();
				// The result's object id becomes the id assigned by the commit, so callers see the
				// saved instance's id.
				result.setObjectId(refid.getId());
	
	
				/*
				 * refresh the titles in the page
				 */
				ObjectEditorSheet sheet = (ObjectEditorSheet)page.getSheet(ObjectEditorSheet.class);
				if (sheet != null)
				{
					sheet.refreshTitlesInPage(false, locale);
				}
				else
				{
					// A missing ObjectEditorSheet does not abort anything; it is reported as
					// message 9 after the instance has already been saved.
					MsgObject msg = CoeLogicMsg.getMsgObject("9", ObjectEditorSheet.class.getName());
					errors.add(ApplicationException.class.getName(), new VgnActionError(msg));
				}
				//	Now that instances have been committed, loop through MultiCOEUserObjects 
				//	again and reload them
		        if (userObjects != null)
		        {
			        for (int i = 0; i < userObjects.length; i++)
			        {
			        	MultiCOEUserObject userObject = userObjects[i];
			            if (userObject != null)
			            {
			                //   After committing, make sure master content instance is up to date
							userObject.setMasterContentInstance(COEUtils.getContentInstance(page));
							if (ComponentsMultiCOESheet.isComponentsUserObject(userObject))
				            {
								ComponentsMultiCOESheet.reloadUserObject(userObject);
				            }
				            else
				            {
				            	userObject.reload();
				            }
			            }
			        }
		        }
			}
			else
			{
				MsgObject msg =
					CoeLogicMsg.getMsgObject("2");
				errors.add(ApplicationException.class.getName(), new VgnActionError(msg));
			}
	
			return result;
		}
		catch (ApplicationException ex)
		{
			// When a nested cause carries a non-empty message, a new exception with message 7
			// wrapping that cause is thrown instead. No cause, or a null or empty message,
			// rethrows the original.
			if (ExceptionUtils.hasCausedByException(ex))
			{
				Throwable ne = ExceptionUtils.findCausedByException(ex);
				if (ne != null)
				{
					String realMessage = ne.getMessage();
					if ((realMessage != null) && (realMessage.length() != 0))
					{
						MsgObject msg =
							CoeLogicMsg.getMsgObject(
								"7",
								realMessage);
						throw ApplicationException.getOne(
							this,
							msg,
							(Throwable) ne);
					}
				}
			}
			throw ex;
		}
	} 
	    
}
