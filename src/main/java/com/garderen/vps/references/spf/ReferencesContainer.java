package com.garderen.vps.references.spf;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentManagementOps;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.ui.cm.descriptor.BaseDescriptorObjectEditor;
import com.garderen.as.ui.cm.descriptor.IDescriptorContentInstance;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertySheet;
import com.garderen.as.ui.common.util.managedobject.ContentUtils;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ServiceProviderContainerAssetBase;
import com.garderen.ext.templating.client.javabean.Page;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;
import com.garderen.vps.references.sheets.ReferencesSheetHelper;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.TreeMap;

/**
 * Container listing the objects that refer to, or are referred to by, the
 * managed object of a property page.
 */

public class ReferencesContainer extends ServiceProviderContainerAssetBase {

    /** Properties page */
    private PropertyPage page;

    /** Managed Object of properties page */
    private ManagedObject managedObject;

    public static final String CONTAINER_ID = "References Report";

    /**
     * Instantiate the services provider container asset
     *
     * @param parent
     *            the parent object
     * @param page
     *            the page object
     *
     */
    public ReferencesContainer(IHierarchicalObject parent, PropertyPage page) {
        super(parent);
        setPage(page);
    }

    /**
     * Gets the page
     *
     * @return the page object
     *
     */

    public PropertyPage getPage() {
        return page;
    }

    /**
     * Sets the page
     *
     * @param page
     *            the page object
     *
     */

    public void setPage(PropertyPage page) {
        this.page = page;
    }

    /**
     * Gets the content management object based on container. Uses the PropertyPage to resolve this.
     *
     * @return Managed Object
     * @throws SPFException
     *
     */
    public ManagedObject getManagedObject() throws SPFException {
        // The object is resolved once and cached. A null result is not cached, so each call
        // retries the lookup until one succeeds.
        if (managedObject == null) {
            // First, try to get the managed object out of the page.
            managedObject = (new ReferencesSheetHelper()).getManagedObjectFromPage(getPage());
        }
        return managedObject;

    }

    /**
     * Returns the content management id of the managed object, or
     * "/References Report" when there is no managed object.
     */
    public String getId() throws SPFException {
        // Fallback id "/References Report", used only when no managed object can be resolved from
        // the page.
        String ret = "/" + CONTAINER_ID;
        if (getManagedObject() != null) {
            ret = getManagedObject().getContentManagementId().getId();
        }

        return ret;
    }

    /**
     * This method is used to fetch the children given the parameter information
     *
     * @param requestParameters
     *            the sort criterion and order of the listing
     * @return IPagingList an interface object that can be used to fetch
     *         elements in a paging fashion.
     * @throws SPFException
     */
    public IPagingList getNonContainerChildren(RequestParameters requestParameters) throws SPFException {
        ArrayPagingList ret = null;
        int referringArraySize = 0;
        int referredArraySize = 0;
        ManagedObjectVCMRef[] referringArray = null;
        ManagedObjectVCMRef[] referredArray = null;

        try {
            // An empty or missing sort criterion falls back to the reference column, named by its
            // label as the sort criterion is.
            String sortCol = "Reference Type";
            if ((requestParameters.getSortCriterion() != null) && (requestParameters.getSortCriterion().length() > 0)) {
                sortCol = requestParameters.getSortCriterion();
            }

            ReferencesAssetComparator rac = new ReferencesAssetComparator(sortCol, requestParameters.isSortAscending());
            // The comparator decides the listing order, and only the key set is read back. Assets
            // it ranks equal collapse into one entry, because TreeMap keeps a single key per
            // comparator match.
            TreeMap sortedMap = new TreeMap(rac);
            if (getManagedObject() != null) {
                referringArray = ContentManagementOps.getReferringManagedObjects(getManagedObject()
                        .getContentManagementId());
                referredArray = ContentManagementOps.getReferredManagedObjects(getManagedObject()
                        .getContentManagementId());
                // A null array from the ops layer counts as zero, so the loop over it is skipped.
                if (referringArray != null) {
                    referringArraySize = referringArray.length;
                }
                if (referredArray != null) {
                    referredArraySize = referredArray.length;
                }
            }
            ReferencesAsset refA;

            for (int i = 0; i < referringArraySize; i++) {
                // Referring objects are tagged "1" and referred objects "0". The related objects
                // added below use "2" and "3".
                refA = new ReferencesAsset(this, referringArray[i].retrieveManagedObject(), "1", sortCol);
                refA.getExtendedAttributes(requestParameters);
                // Indexes run on across both loops. With 3 referring and 2 referred objects, the
                // referring ones get 0..2 and the referred ones 3..4.
                sortedMap.put(refA, new Integer(i));
            }

            for (int j = 0; j < referredArraySize; j++) {
                refA = new ReferencesAsset(this, referredArray[j].retrieveManagedObject(), "0", sortCol);
                refA.getExtendedAttributes(requestParameters);
                sortedMap.put(refA, new Integer(referringArraySize + j));
            }

            // Numbering continues after both arrays. In the example above, lastIndex starts at 5,
            // and each related object added below takes the next value.
            int lastIndex = referringArraySize + referredArraySize;

            // Special cases: descriptor content instances, pages and channels get their related object added.
            if (getManagedObject() instanceof IDescriptorContentInstance) {
                IDescriptorContentInstance dci = (IDescriptorContentInstance) getManagedObject();
                String keyValue = dci.getKeyValue();
                // The descriptor's key value is used as a content management id. An entry is added
                // only when an object is found for it.
                ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(keyValue));
                if (mo != null) {
                    refA = new ReferencesAsset(this, mo, "3", sortCol);
                    refA.getExtendedAttributes(requestParameters);
                    sortedMap.put(refA, new Integer(lastIndex));
                    lastIndex += 1;
                }
            } else if (getManagedObject() instanceof Page) {
                // Reference the object that shares this page's id
                Page page = (Page) getManagedObject();
                // The page's own id is used as a content management id to look up the related
                // object.
                ManagedObjectVCMRef channelVCMRef = new ManagedObjectVCMRef(page.getId());
                refA = new ReferencesAsset(this, ManagedObject.findByContentManagementId(channelVCMRef), "3",
                        sortCol);
                refA.getExtendedAttributes(requestParameters);
                sortedMap.put(refA, new Integer(lastIndex));
                lastIndex += 1;
            } else if (getManagedObject() instanceof Channel) {
                // Any failure in this lookup is swallowed. The rest of the list is still returned
                // instead of the whole call failing with an SPFException.
                try {
                    Page page = Page.findById(getManagedObject().getContentManagementId().getId());
                    if (page != null) {
                        refA = new ReferencesAsset(this, page, "2", sortCol);
                        refA.getExtendedAttributes(requestParameters);
                        sortedMap.put(refA, new Integer(lastIndex));
                        lastIndex += 1;
                    }
                } catch (Exception ex) {
                    // No op. The channel's page is skipped when it can't be found.
                }
            }

            // Add the content instance edited by any descriptor sheet on the page.
            PropertySheet[] sheets = getPage().getSheets();
            // Every descriptor editor sheet on the page can add one content instance, tagged "2".
            // A sheet is skipped when its type name is null or no content type or instance is
            // found.
            for (int i = 0; i < sheets.length; i++) {
                PropertySheet currSheet = sheets[i];
                if (currSheet instanceof BaseDescriptorObjectEditor) {
                    BaseDescriptorObjectEditor instance = (BaseDescriptorObjectEditor) currSheet;
                    String ctName = instance.getContentTypeDefinitionName();
                    if (ctName != null) {
                        ContentType ct = (ContentType) ContentType.findByName(ctName);
                        if (ct != null && getManagedObject() != null) {
                            // create referring asset from this content instance type
                            ContentInstance ci = ContentUtils.getContentInstance(getManagedObject()
                                    .getContentManagementId().getId(), ct, true);
                            if (ci != null) {
                                refA = new ReferencesAsset(this, ci, "2", sortCol);
                                refA.getExtendedAttributes(requestParameters);
                                sortedMap.put(refA, new Integer(lastIndex));
                                lastIndex += 1;
                            }
                        }
                    }
                }
            }

            Collection c = sortedMap.keySet();
            // The key set iterates in comparator order, so this array is already sorted for
            // paging.
            ReferencesAsset[] referencesAssetArray = (ReferencesAsset[]) c.toArray(new ReferencesAsset[0]);

            ret = new ArrayPagingList(referencesAssetArray);
        } catch (VgnException e) {
            // A VgnException already carries a message object. A RemoteException's text is mapped
            // to one through CustomerMsg.
            throw SPFException.getOne(null, this, e.getMsgObject(), e);
        } catch (RemoteException e) {
            MsgObject msg = CustomerMsg.getMsgObject(e.getMessage());
            throw SPFException.getOne(null, this, msg, e);
        }

        return ret;
    }

    /**
     * Hides the property button on selection state.
     *
     * @return boolean
     */
    public boolean isPropertyPageButtonVisible() throws SPFException {
        return false;
    }
}
