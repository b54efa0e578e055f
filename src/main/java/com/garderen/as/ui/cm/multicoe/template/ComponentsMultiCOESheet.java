/*
 * Relation sheet for content components. Each row of the master instance's ContentComponents
 * relation points by ContentComponentID to a component instance and carries a RegionName.
 * customInitialize configures the user object and its MultiCOERelation, then loads one asset per
 * row. The static helpers load, reload and commit any user object tagged with the
 * COMPONENTS_USER_OBJECT custom info, and ComponentsMultiCOEPersistor calls them in place of the
 * user object's own commit and reload. A commit writes the assets, then rebuilds the relation rows
 * in asset list order.
 */
package com.garderen.as.ui.cm.multicoe.template;

import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.cm.multicoe.struts.form.MultiCOERelationSheet;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEAsset;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOERelation;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.common.property.PropertyPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class ComponentsMultiCOESheet extends MultiCOERelationSheet 
{
    /**
     * Returns null whatever the scripts hold; the relation names for this sheet are set on the
     * MultiCOERelation in customInitialize.
     */
    public String getRelationAttrName()
    {
        return null;
    }
    
    protected void customInitialize(PropertyPage page, HttpServletRequest request, ActionErrors errors)
        throws ApplicationException, ValidationException, AuthorizationException
    {
        MultiCOEUserObject userObject = getUserObject();
        userObject.setShowType(true);
        userObject.setShowStatus(true);
        userObject.setShowPublishedStatus(true);
        userObject.setAllowCreate(false);
        userObject.setAllContentTypes(true);
        userObject.setTypeSyffix("CC");
        // This marker string is what isComponentsUserObject tests, so changing it changes how the
        // persistor dispatches commit and reload.
        userObject.setCustomInfo("COMPONENTS_USER_OBJECT");
        MultiCOERelation mcRelation = new MultiCOERelation(userObject);
        mcRelation.setLinkAttrName("ContentComponentID");
        mcRelation.setRelationAttrName("ContentComponents");
        mcRelation.setGuid(true);
        mcRelation.addSummaryAttr("RegionName");
        userObject.setMultiCOERelation(mcRelation);
        // Requires the master content instance to be set on the user object already, since loading
        // reads its relations.
        loadUserObject(userObject);
    }
    
    /**
     * Replaces the superclass load. A fresh ComponentsBaseMultiCOESheet saves the page's common
     * attributes, then customInitialize configures the user object and builds the asset list.
     */
    public void doLoad(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors)
        throws ApplicationException, AuthorizationException, ValidationException
    {
        baseMultiCOESheet = new ComponentsBaseMultiCOESheet();
        baseMultiCOESheet.saveCommonPageAttributes(page);
        customInitialize(page, request, errors);
        //  save the sheet name in the user object for future reference
        getUserObject().setSheetName(getSheetName());
    }
    
    public static boolean isComponentsUserObject(MultiCOEUserObject userObject)
    {
        boolean ret = false;
        // Any custom info that is not a String, including null, gives false.
        if ((userObject.getCustomInfo() != null) && (userObject.getCustomInfo() instanceof String)) 
        {
            ret = "COMPONENTS_USER_OBJECT".equals(userObject.getCustomInfo());
        } 
        return ret;
    }

    public static void loadUserObject(MultiCOEUserObject userObject)
        throws ApplicationException, ValidationException
    {
        // Appends to the existing asset map and id list, keyed by each row's relation id;
        // reloadUserObject supplies empty containers first. The RegionName attribute becomes the
        // asset's custom info.
        AttributedObject[] aoArray = userObject.getMasterContentInstance().getRelations(userObject.getMultiCOERelation().getRelationName());
        if (aoArray != null) 
        {
            for (int i = 0; i < aoArray.length; i++) 
            {
                AttributedObject ao = aoArray[i];
                MultiCOEAsset asset = new MultiCOEAsset(ao. getRelationId().getId());
                asset.setCustomInfo(ao.getAttributeValue("RegionName"));
                String ciId = (String)(ao.getAttributeValue("ContentComponentID"));
                // Only a ContentComponentID exactly 40 characters long is looked up. Any other
                // value leaves the asset without a content instance, but the asset is still
                // listed.
                if ((ciId != null) && (ciId.length() == 40)) 
                {
                    ContentInstance ci = userObject.lookupContentInstance(ciId);
                    asset.setContentInstance(ci, userObject);
                }
                userObject.getAssetMap().put(asset.getObjectId(), asset);
                userObject.getAssetIdList().add(asset.getObjectId());
            }
            // The first row becomes the current asset; with no rows, the current asset is left
            // unchanged.
            if (userObject.getAssetIdList().size() > 0) {
                userObject.setCurrentAssetId(
                        (String) userObject.getAssetIdList().get(0));
            }
        }
    }
    
    /**
     * Fresh containers are installed before loading, so rows from an earlier load do not remain.
     */
    public static void reloadUserObject(MultiCOEUserObject userObject)
    	throws ApplicationException, ValidationException
    {
        userObject.setAssetMap(new HashMap());
        userObject.setAssetIdList(new ArrayList());
        loadUserObject(userObject);
    }
    
    public static void commitUserObject(MultiCOEUserObject userObject)
        throws ApplicationException, ValidationException, AuthorizationException
    {
        // Assets are committed in asset id list order; ids with no map entry are skipped.
        for (Iterator iter = userObject.getAssetIdList().iterator(); iter.hasNext();) 
        {
            String assetKey = (String) iter.next();
            MultiCOEAsset asset = (MultiCOEAsset) userObject.getAssetMap().get(assetKey);
            if (asset != null) 
            {
                asset.commit(userObject);
                asset.getContentInstance();
            }
        }
        // Dirty is cleared once the assets are committed, before the relation rows are rebuilt.
        userObject.setDirty(false);
        MultiCOERelation mcRelation = userObject.getMultiCOERelation();
        // Without a relation or relation name, only the assets are committed and the master's
        // relations stay as they were.
        if ((mcRelation != null) && (mcRelation.getRelationName() != null))
        {
            List rowKeys = userObject.getAssetIdList();
            String linkAttrName = userObject.getLinkAttrName();
            ContentInstance masterContentInstance = userObject.getMasterContentInstance();
            // Each new relation row is typed by the master instance's object type.
            ContentTypeRef masterCtRef = new ContentTypeRef(masterContentInstance.getObjectType());
            Iterator jter = rowKeys.iterator();
            ArrayList criList = new ArrayList();
            while (jter.hasNext())
            {
                String rowKey = (String) jter.next();
                MultiCOEAsset asset = (MultiCOEAsset) userObject.getAssetMap().get(rowKey);
                if (asset != null) 
                {
                    ContentInstance currContentInstance = (ContentInstance)asset.getContentInstance();
                    ContentRelationInstance cri = new ContentRelationInstance(masterCtRef);
                    // An asset with no content instance still adds a row with its link and
                    // RegionName attributes unset, so every mapped asset keeps a row.
                    if (currContentInstance != null) 
                    {
                        Object currId = asset.getContentManagementId();
                        cri.setAttributeValue(linkAttrName, currId);
                        cri.setAttributeValue("RegionName", asset.getCustomInfo());
                    }
                    criList.add(cri);
                }
            }
            //  Always reset the relation
            masterContentInstance.setRelations(userObject.getRelationName(), (AttributedObject[]) criList.toArray(new AttributedObject[] {}));
        }
    }	
}
