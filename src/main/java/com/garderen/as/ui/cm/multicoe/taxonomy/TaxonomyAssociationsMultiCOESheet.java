/*
 * Multi-COE sheet that lists and edits the content items classified under one taxonomy node, whose
 * id is the page's object id. doInit stores the node's category path as the user object's custom
 * info, and TaxonomyMultiCOEHandler later appends that path to items' classifications. Around the
 * superclass doInit/doPopulate pair, and again around doLoad, the page's content type, instance
 * and widget attributes are swapped out while the superclass runs and then put back. This way the
 * shared page keeps its own values afterwards.
 */
package com.garderen.as.ui.cm.multicoe.taxonomy;

import com.garderen.as.client.common.AsObjectRequestParameters;
import com.garderen.as.client.common.ManagedObjectDBQuery;
import com.garderen.as.client.common.ManagedObjectWhereClause;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.server.logic.taxonomy.TaxonomyOpsLogic;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.as.ui.cm.multicoe.MultiCOEUtils;
import com.garderen.as.ui.cm.multicoe.struts.form.MultiCOEFamilySheet;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.util.ObjectQueryOp;
import com.garderen.util.StringQueryOp;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class TaxonomyAssociationsMultiCOESheet extends MultiCOEFamilySheet
{
	//	Page attributes saved in doInit and restored in doPopulate
	ManagedObject savedManagedObject;
	/**
	 * Set by doInit and read by doPopulate, so doPopulate relies on a preceding doInit for the
	 * same command. When the command is doRelatorRemove, neither method touches these fields.
	 */
	ObjectType    savedObjectType;
	WidgetManager savedWidgetManager;
    
	/**
	 * The saved values live in locals that shadow the fields, so doLoad leaves the
	 * doInit/doPopulate state alone. The attributes are cleared for the superclass load and then
	 * put back; the restore call takes them in the order type, instance, widgets.
	 */
	public void doLoad(ActionMapping actionMapping, PropertyPage page, HttpServletRequest request, ActionErrors errors)
		throws ApplicationException, AuthorizationException, ValidationException 
	{
		 ManagedObject savedManagedObject = (ManagedObject) page.getAttribute("vignette.coe.ContentInstance");
		 ObjectType savedObjectType       = (ObjectType) page.getAttribute("vignette.coe.ContentType");
		 WidgetManager savedWidgetManager = (WidgetManager) page.getAttribute("vignette.coe.Widgets");
		 //   Temporarily clear these page attributes while the superclass loads
		 MultiCOEUtils.setCommonPageAttributes(page, null, null, null);
		 super.doLoad(actionMapping, page, request, errors);
        //  Now reset to values saved above
         MultiCOEUtils.setCommonPageAttributes(page, savedObjectType, savedManagedObject, savedWidgetManager);
	}
	
	/**
	 * Routes handler work to TaxonomyMultiCOEHandler and shows status, published status and type
	 * for all content types. The page's content type and instance are filled from the master
	 * values only when absent, so values already on the page win.
	 */
	protected void customInitialize(PropertyPage page, HttpServletRequest request, ActionErrors errors)
		throws ApplicationException, ValidationException, AuthorizationException
	{
		MultiCOEUserObject userObject = getUserObject();
		userObject.setHandlerClassname(TaxonomyMultiCOEHandler.class.getName());
		userObject.setShowStatus(true); 	
		userObject.setShowPublishedStatus(true); 	
		userObject.setShowType(true);
		userObject.setTypeSyffix("ASSOC");
		userObject.setAllContentTypes(true);
        //  Default the page's content type and content instance
        //  to the user object's master values when missing
         if (page.getAttribute("vignette.coe.ContentType") == null)
         {
             page.setAttribute("vignette.coe.ContentType", userObject.getMasterContentType());
         }
         if (page.getAttribute("vignette.coe.ContentInstance") == null)
         {
             page.setAttribute("vignette.coe.ContentInstance", userObject.getMasterContentInstance());
         }
	}
	
	/**
	 * Returns an empty array when there is no property page or its object id is empty. Otherwise
	 * it returns the query results of getFamilyIds, converted by toArray into a ContentInstance
	 * array.
	 */
	public ContentInstance[] getFamilyMembers()
		throws ApplicationException, ValidationException, AuthorizationException
	{
		ContentInstance[] ret = new ContentInstance[] {};
		
		PropertyPage page = this.getPropertyPage();
		if (page != null)
		{
			String taxonomyId = page.getObjectId();
			if (!WidgetUtils.isEmpty(taxonomyId))
			{
				List familyIds = getFamilyIds(taxonomyId);
				ret = (ContentInstance[])familyIds.toArray(new ContentInstance[] {});
			}
		}
		
		return ret;
	}
    
    public void doInit(ActionMapping actionMapping, PropertyPage page, HttpServletRequest request, ActionErrors errors)
    	throws ApplicationException, AuthorizationException, ValidationException 
    {
        String taxonomyId = page.getObjectId();
        if (!WidgetUtils.isEmpty(taxonomyId))
        {
        	// The category path is looked up only while custom info is empty, so it is fetched
        	// once per user object and reused afterwards.
        	if (WidgetUtils.isEmpty(this.getUserObject().getCustomInfo()))
        	{
        		// store the taxonomy's category path as the user object's custom info
        		TaxonomyOpsLogic ops = TaxonomyOpsLogic.getInstance();
        		ObjectId taxId = new ObjectId(taxonomyId);
        		String tax = ops.getCategoryPath(taxId);
        		this.getUserObject().setCustomInfo(tax);
        	}
        	
        	if (!getUserObject().isAllowCreate())
        	{
        		getUserObject().setAllowCreate(true);
        	}
			
			if (!getUserObject().isAllowAppend())
			{
				getUserObject().setAllowAppend(true);
			}
        }
        else
        {
        	// Without a taxonomy id, creating and appending are both switched off, overriding any
        	// earlier setting on this user object.
        	getUserObject().setAllowCreate(false);
			getUserObject().setAllowAppend(false);
        }
            
        String cmd = page.getCmd();
        // A doRelatorRemove command skips both this swap and the restore in doPopulate. The two
        // checks must stay in step, or doPopulate would restore fields that were never saved for
        // this request.
        if (!"doRelatorRemove".equals(cmd))
        {
            //   Save the page attributes and substitute the master content
            //   type and instance while the superclass initializes
            savedManagedObject = (ManagedObject) page.getAttribute("vignette.coe.ContentInstance");
            savedObjectType    = (ObjectType) page.getAttribute("vignette.coe.ContentType");
            savedWidgetManager = (WidgetManager) page.getAttribute("vignette.coe.Widgets");
            // The widget manager is set to null, so the superclass initializes against the master
            // type and instance with no widgets on the page.
            MultiCOEUtils.setCommonPageAttributes(page, getUserObject().getMasterContentType(), 
                                                  getUserObject().getMasterContentInstance(), 
                                                  null);
        }
        super.doInit(actionMapping, page, request, errors);    	 
    }
    
    public void doPopulate(PropertyPage page, HttpServletRequest request, ActionErrors errors)
        throws ApplicationException, AuthorizationException, ValidationException
    {
        // Restoring only after super.doPopulate keeps the master values in place for the whole
        // populate step.
        super.doPopulate(page, request, errors);
        String cmd = page.getCmd();
        if (!"doRelatorRemove".equals(cmd))
        {
            MultiCOEUtils.setCommonPageAttributes(page, savedObjectType, savedManagedObject, savedWidgetManager);
        }
    }	
    
    /**
     * Static, so callers can list a taxonomy's items without a sheet. An empty id yields an empty
     * list. Otherwise the node id is converted to its category path, which is matched exactly;
     * static files are excluded, results are ordered by last modification time, and content
     * management ids are returned.
     */
    public static List getFamilyIds(String taxonomyId)
    	throws ApplicationException, ValidationException, AuthorizationException
    {
    	List ret = new ArrayList();
		if (!WidgetUtils.isEmpty(taxonomyId))
		{
			TaxonomyOpsLogic ops = TaxonomyOpsLogic.getInstance();
			ObjectId taxId = new ObjectId(taxonomyId);
			String tax = ops.getCategoryPath(taxId);
			//	Exclude static files
			ManagedObjectDBQuery query = new ManagedObjectDBQuery();
			ManagedObjectWhereClause clause = new ManagedObjectWhereClause();
			clause.checkObjectTypeId(ObjectQueryOp.NOT_EQUAL, StaticFile.getTypeObjectTypeRef());
			clause.checkTaxonomy(StringQueryOp.EQUAL, tax);
			query.setWhereClause(clause);
	        query.addOrderByLastModTime(false);
	        query.addReturnsContentManagementId();
	        AsObjectRequestParameters rp = new RequestParameters(true);
	        IPagingList ipl = QueryManager.execute(query, rp);
	        ret = ipl.asList();
		}
		return ret;
    }
	
}
