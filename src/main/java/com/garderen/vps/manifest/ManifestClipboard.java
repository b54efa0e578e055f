package com.garderen.vps.manifest;

import com.garderen.as.client.common.ref.StaticFileRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentManagementOps;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.common.util.ObjectIdUtil;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.server.logic.repository.CMSObjectQueryPagingList;
import com.garderen.as.server.logic.repository.CRWfProgramTaskDefinition;
import com.garderen.as.ui.cm.ctm.shared.util.xml.XMLUtils;
import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.common.RecordBundle;
import com.garderen.cms.client.common.WfProcessMgrBundle;
import com.garderen.cms.client.common.WfProcessMgrBundleFlags;
import com.garderen.cms.client.javabean.WfDefinition;
import com.garderen.cms.client.javabean.WfProcessMgr;
import com.garderen.config.client.common.ConfigException;
import com.garderen.config.client.component.CSProductComponent;
import com.garderen.config.client.component.ConfigComponent;
import com.garderen.util.CustomerMsg;
import com.garderen.vps.configview.ConfigviewMgr;
import com.garderen.vps.configview.ConfigviewUtils;

import java.io.InputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.ServletContext;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The ManifestClipboard is a persistent clipboard used to store objects that will be added to Export file.. This
 * clipboard associates each item in the clipboard with a sort key and maintains
 * the clipboard in sorted order.
 * 
 */
public class ManifestClipboard implements Serializable {
	
	 /**
     * The name this manifest clipboard is ued when it is stored in the servlet
     * application context.
     */
    public static final String NAME = "MANIFEST-CLIPBOARD";
	
	/**
     * SortedMap to maintain the tree map
     */
    SortedMap theMap = null;
    
    /**
     * String to hold the current static sortValue
     */
    private String theSortValue;
    
    /**
     * String to hold the xml 
     */
    String theManifest;
    
    /**
     * String to store the import manifest file
     */
    String theFile;
	
	/**
	 * Constructor for non-persistent clipboard.
	 */
	public ManifestClipboard() {
		// Starts with an empty map and an empty sort value, so the first item added gets the sort
		// value "a".
		super();
		reset();
	}

	/**
	 * Remove a ManifestItem from the clipboard given the assert id as a
	 * String. Decrement the current static sortValue after removing the item
	 * from the clipboard.
	 * 
	 * @param assetId the asset id to remove
	 */
	public synchronized void removeItem(String assetId) {
		// The map is keyed by the item itself, not by its id, so the id is found by scanning.
		ManifestItem mi = getByKey(assetId);
		// remove the item to be deleted; an unknown id removes nothing (the comparator matches null with any item)
		if (mi != null) {
			theMap.remove(mi);
		}
		// handle both cases if the item to be deleted is the last item
		// or if the item to be deleted is not the last item
		if (theMap.isEmpty()) {
			// An empty clipboard restarts the sequence, so the next item added gets "a" again.
			theSortValue = "";
		} else {
			// The next sort value is built on the last remaining item's value, so new items still
			// land after every item already present.
			ManifestItem miLast = (ManifestItem) theMap.lastKey();
			theSortValue = miLast.getDefaultSortValue();
		}
	}

	/**
	 * Clears the existing Clipboard and resets the values
	 */
	public synchronized void reset() {
		// Items are kept in the order given by this comparator over their sort values. Both the
		// sort value and the map must be replaced together for the clipboard to be empty.
		SortableClipboardItemComparator comp = new SortableClipboardItemComparator(true);
		theMap = new TreeMap(comp);

		theSortValue = "";
	}

	/**
	 * Gets the ManifestItem by the object id
	 * 
	 * @param assetId the String assetId to return
	 * @return ManifestItem the item with the asset id, otherwise returns null
	 */
	public synchronized ManifestItem getByKey(String assetId) {
		ManifestItem ret = null;
		// This is a linear scan, O(n) per lookup. It returns the first item whose object id
		// matches, or null.
		java.util.Iterator iter = theMap.keySet().iterator();
		while (iter.hasNext()) {
			ManifestItem mi = (ManifestItem) iter.next();
			if (mi.getObjectId().equals(assetId)) {
				ret = mi;
				break;
			}
		}
		return (ret);
	}
	
	/**
	 * Move upwards the clipboard item given the asset id. Do not move the item 
	 * if it is already at the top.
	 * 
	 * @param miKey The asset id of the item
	 */
	public synchronized void moveUp(String miKey) {
		ManifestItem mi = getByKey(miKey);
		if (mi == null) {
			return;
		}
		// At the top, getPrevious returns the same item, so the id comparison below turns the move
		// into a no-op.
		ManifestItem previousMi = getPrevious(mi);
		// if the id's are not the same, move upwards
		if (!mi.getObjectId().equals(previousMi.getObjectId())) {
			// remove the items
			theMap.remove(mi);
			// Both items leave the map before their sort values are swapped. A TreeMap key whose
			// ordering changes while it is stored can no longer be found or removed.
			theMap.remove(previousMi);
			// switch the keys of the items to move up
			ManifestItem.switchItems(previousMi, mi);
			// add back the items to the clipboard
			theMap.put(mi, mi);
			// Putting them back re-sorts them under the swapped values.
			theMap.put(previousMi, previousMi);
		} 
	}
	
	/**
	 * Move downwards the clipboard item given the asset id. Do not move the item 
	 * if it is already at the bottom.
	 * 
	 * @param miKey The asset id of the ManifestItem to move
	 */
	public synchronized void moveDown(String miKey) {
		ManifestItem mi = getByKey(miKey);
		if (mi == null) {
			return;
		}
		// At the bottom, getNext returns the same item, so nothing moves.
		ManifestItem nextMi = getNext(mi);
		// if the id's are not the same, move downwards
		if (!mi.getObjectId().equals(nextMi.getObjectId())) {
			// remove the items from the clipboard
			theMap.remove(mi);
			// As in moveUp, removal must come before the swap so the tree never holds keys whose
			// order has changed.
			theMap.remove(nextMi);
			// switch the keys of the items to move down
			ManifestItem.switchItems(mi, nextMi);
			// add back the items to the clipboard
			theMap.put(mi, mi);
			theMap.put(nextMi, nextMi);
		}
	}
	
	/**
	 * Get the previous ManifestItem given the clipboard item
	 * 
	 * @param mi the ManifestItem whose previous item is to be returned
	 * @return ManifestItem the item previous of the given item
	 */
	private ManifestItem getPrevious(ManifestItem mi) {
		ManifestItem ret = mi;
		// headMap is strictly less than mi, so its last key is the item directly above.
		SortedMap headMap = theMap.headMap(mi);
		if (!headMap.isEmpty()) {
			ret = (ManifestItem) headMap.lastKey();
		}
		
		return ret;
	}
	
	/**
	 * Get the next ManifestItem given the clipboard item
	 * 
	 * @param mi the ManifestItem whose next item is to be returned
	 * @return ManifestItem the next item after the parameter item
	 */
	private ManifestItem getNext(ManifestItem mi) {
		ManifestItem ret = mi;
		// tailMap includes mi itself, so mi must be in the map for the first next() below to skip
		// exactly it.
		SortedMap tailMap = theMap.tailMap(mi);
		java.util.Iterator iter = tailMap.keySet().iterator();
		// advance by one to get the next item
		iter.next();
		if (iter.hasNext()) {
			ret = (ManifestItem) iter.next();
		}
		
		return ret;
	}
	
	/**
	 * Increments the current static sort value by one and then returns the sort value (a String)
	 * The value returned will be used to insert the ManifestItem object into the clipboard
	 * 
	 * @return String the current sort value in String format.
	 */
	public synchronized String getCurrentSortValue() {
		// Each call makes the value one character longer: "a", then "aa", then "aaa". No two items
		// added in a row share a value. A value is used up even when the item is not added, which
		// only leaves a gap.
		theSortValue = theSortValue + "a";
		return theSortValue;
	}

	/**
	 * Puts the ManifestItem into manifest clipboard.
	 * 
	 * @param mi The manifestItem to be added
	 */
	public synchronized void addItem(ManifestItem mi) {
		// An item that the comparator treats as equal to a stored key replaces that entry.
		theMap.put(mi, mi);
	}
	
	/**
	 * Adds an object to the Manifest according to the attributes specified.
	 * 
	 * @param id The objectId of the object
	 * @param name The object name
	 * @param type The ObjectType of the object
	 * @param group The group associate with the object
	 * @param action The object action
	 * @throws ApplicationException Thrown if the object could not be added
	 */
	public void addObject(String id, String name, String type, String group, String action) throws ApplicationException {
		try {
			// Only a 40-character id is treated as an object id. A 40-character id of any other
			// kind adds nothing and raises no error.
			if (id != null && id.length() == 40) {
				if (ObjectIdUtil.isProject(id)) {
					addProject(id, group, action);
				} else if (ObjectIdUtil.isWfDefinition(id)) {
					addWorkflow(id, group, action);
				} else if (ObjectIdUtil.isRecord(id)) {
					// A record counts as a program task only if it is among the program task
					// definitions. Any other record is added as a managed object.
					String ptName = getProgramTaskName(id);
					if (ptName != null) {
						addUnmanagedObjectItem(id, ptName, "programTask", group, action);
					} else {
						addManagedObjectItem(id, group, action);
					}
				} else if (ObjectIdUtil.isStaticFile(id)) {
					addManagedObjectItem(id, group, action);
				}
			} else if (name != null && type != null) {
				if (type.equals("configNode")) {
					// Slashes become colons here. toXml turns colons back into slashes.
					String configId = name.replaceAll("/", ":");
					addConfigNode(configId, group, action);
				} else if (type.equals("workflow") || type.equals("project") || type.equals("programTask")) {
					//ignore this type. It has already been processed by objectId
				} else if (type.equals("channel")) {
					// Every channel with this name is added, not just the first.
					IPagingList channelList  = Channel.findByName(name);
					List l = channelList.asList();
					for (Iterator i=l.iterator();i.hasNext();) {
						Channel channel = (Channel)i.next();
						addManagedObjectItem(channel.getContentManagementId().getId(), group, action);
					}
				} else if (type.equals("site")) {
					Site s = Site.findByName(name);
					if (s != null) {
						addManagedObjectItem(s.getContentManagementId().getId(), group, action);
					}
				} else if (type.equals("contentType")) {
					ContentType ct = (ContentType) ContentType.findByName(name);
					if (ct != null) {
						addManagedObjectItem(ct.getContentManagementId().getId(), group, action);
					}
				} else if (type.equals("objectType")) {
					ObjectType ot= ObjectType.findByName(name);
					if (ot != null) {
						addManagedObjectItem(ot.getContentManagementId().getId(), group, action);
					}
				} else if (type.equals("staticFile")) {
					//we could not get the static file based on name and site name.
				}
			} else {
				// This is reached when there is neither a usable id nor a name and type pair. It
				// is wrapped below like every other failure.
				throw new Exception("The manifest file is not valid.");
			}
		} catch (Exception e) {
			// Any failure, checked or not, reaches the caller as an ApplicationException carrying
			// the original message.
			throw ApplicationException.getOne(this, CustomerMsg.getMsgObject(e.getMessage()), e);
		}
	} 

	/**
	 * Adds an CMS managed item based on the values assetId, group, action
	 * 
	 * @param assetId The asset id (objectId) to be added
	 * @param group The group associated with the item
	 * @param action The item action
	 * @throws ValidationException Thrown if the object failed validation
	 * @throws ApplicationException Thrown if there was an application failure
	 */
	public synchronized void addManagedObjectItem(String assetId, String group, String action) 
			throws com.garderen.as.client.exception.ValidationException, 
			ApplicationException {
		// Duplicate ids are skipped silently, so loading the same object twice keeps its first
		// position, group and action.
		if (getByKey(assetId) == null) {
			ManifestItem mi = new ManifestItem(getCurrentSortValue());
			// The item is stored only if its node was built.
			if (mi.addManagedObjectNode(assetId)) {
				mi.setGroup(group);
				mi.setAction(action);
				this.addItem(mi);
			}
		}
	}

	/**
	 * Adds an unmanaged (programtask) object item based on the values assetId, name, type 
	 * 
	 * @param assetId The assetId of the item to be added
	 * @param name The name of the item to be added
	 * @param type The object type
	 * @param group The group associated with the item
	 * @param action The item action
	 * @throws ValidationException Thrown if the item to be added failed validation
	 * @throws ApplicationException Thrown if there was an application failure
	 */
	public synchronized void addUnmanagedObjectItem(String assetId, String name, String type, String group, String action)
			throws com.garderen.as.client.exception.ValidationException, 
			ApplicationException {
		if (getByKey(assetId) == null) {
			ManifestItem mi = new ManifestItem(getCurrentSortValue());
			mi.addUnmanagedObjectNode(assetId, name, type);
			mi.setGroup(group);
			mi.setAction(action);
			theMap.put(mi, mi);
		}	
	}
	
	/**
	 * Adds an unmanaged (configtree) config node into the clipboard
	 * 
	 * @param assetId The asset id (URI) to be added
	 * @param group The group associated with the config node
	 * @param action The config node action
	 * @throws ValidationException Thrown if the object failed validation
	 * @throws ApplicationException Thrown if there was an application failure
	 */
	public void addConfigNode(String assetId, String group, String action)
			throws com.garderen.as.client.exception.ValidationException, 
			ApplicationException {
	    
		ConfigviewMgr configviewMgr = ConfigviewMgr.getInstance();
		ConfigComponent configComponent = null;
		// A component that cannot be found adds nothing and raises no error.
		String ccId = ConfigviewUtils.getConfigIdFromSpfAId(assetId);
		
		try {
			configComponent = configviewMgr.getConfigComponent(ccId);
			if (configComponent != null) {
				String configNodeName;
				if (configComponent instanceof CSProductComponent) {
					configNodeName = "Configuration Components";
				}
				else if (configComponent.getLabelMsgObj() != null) {
					configNodeName = configComponent.getLabelMsgObj().localize();
				}
				else if (configComponent.getLabel() != null && !configComponent.getLabel().equals(configComponent.getConfigId())) {
					configNodeName = configComponent.getLabel();
				}
				else {
					// With no '/', lastIndexOf gives -1 and the whole id is used. For example
					// "a/b/c" gives "c".
					configNodeName = configComponent.getConfigId().substring(configComponent.getConfigId().lastIndexOf("/") + 1);
				}
				
		        addUnmanagedObjectItem(assetId, configNodeName, "configNode", group, action);
		    }
		}
		catch (ConfigException e) {
			throw ApplicationException.getOne(this, e);
		}
	}
	
	/**
	 * Add Project into Manifest clipboard based on the objectId
	 *  
	 * @param projectId The projectId to add
	 * @throws ApplicationException Thrown if there was an application failure
	 * @throws ValidationException Thrown if the object failed validation
	 */
	public void addProject(String projectId, String group, String action) throws ApplicationException, ValidationException {
		// Unlike the other adders, this repeats the 40-character check, because it is public and
		// may be called directly.
		if (projectId != null && projectId.length() == 40) {
			Project project = Project.findById(new ObjectId(projectId));
			if (project != null) {
		        String name = project.getProjectData().getName();
				addUnmanagedObjectItem(projectId, name, "project", group, action);
			}
		}
	}
	
	/**
	 * Add Workflow into Manifest clipboard
	 *  
	 * @param assetId The workflow definition id to add
	 * @throws ApplicationException Thrown if there was an application failure
	 * @throws ValidationException Thrown if the object failed validation
	 */
	public void addWorkflow(String assetId, String group, String action) throws ValidationException, ApplicationException {
		String assetName = assetId;
		try {
			//get the config and find its name
			WfDefinition def = (WfDefinition)(Object) ConfigUtil.getCMS().findObjectById(new ObjectId(assetId));
				
			// get a workflow reference and get the wfName from it
			if (def != null) {
				WfProcessMgr pMan = def.getProcessMgr();
				WfProcessMgrBundleFlags wef= new WfProcessMgrBundleFlags();
				wef.setName();
				WfProcessMgrBundle mb = (WfProcessMgrBundle)(Object) pMan.getBundle(wef);
				if (mb != null) {
					assetName = mb.getName();
					if (assetName != null) {
						// Only the part after the last '/' is kept as the display name. A missing
						// definition, bundle or name adds nothing.
						assetName = assetName.substring(assetName.lastIndexOf("/") + 1);
						addUnmanagedObjectItem(assetId, assetName, "workflow", group, action);
					}
				}
			}
		} catch (RemoteException e) {
			throw ApplicationException.getOne(this, CustomerMsg.getMsgObject(e.getMessage()), e);
		} catch (ConfigException e) {
			throw ApplicationException.getOne(this, e);
		} catch (CMSException e) {
			throw ApplicationException.getOne(this, e);
		}
	}
	

	/**
	 * Add a Program Task into the Manifest clipboard based on the objectId (RecordId)
	 *  
	 * @param assetId  objectId (RecordId)
	 * @throws ApplicationException Thrown if there was a failure getting the
	 *         program task
	 * @throws ValidationException Thrown if there was a failure getting the program task
	 */
	public void addProgramTask(String assetId, String group, String action) throws ApplicationException,
			ValidationException {
		String assetName = getProgramTaskName(assetId);
		if (assetName != null) {
			addUnmanagedObjectItem(assetId, assetName, "programTask", group, action);
		}
	}

	/**
	 * Get programtask name with recordId (assetId)
	 * 
	 * @param assetId The programTask recordId
	 * @return String The programeTask Name
	 * @throws ApplicationException Thrown if there was an application failure
	 * @throws ValidationException Thrown if the object failed validation
	 */ 
	public String getProgramTaskName(String assetId) throws ApplicationException,
			ValidationException {

		String assetName = null;
		// All program task definitions are fetched and scanned on every call. The method returns
		// null when no definition has this record id.
		CMSObjectQueryPagingList list = CRWfProgramTaskDefinition
				.getProgramTaskDefinitions(null, "", true);
		if (list != null) {
			List theList = list.asList();
			RecordBundle rb;
			
			for (java.util.ListIterator iter = theList.listIterator(); iter.hasNext();) {
				rb = (RecordBundle) iter.next();
				if (assetId.equals(rb.getId().getId())) {
					assetName = rb.getName();
					break;
				}
			}
		}	
		
		return assetName;
	}
	
	/**
	 * Returns the elements in a ManifestItem array.
	 * 
	 * @return ManifestItem[] containing the collection of manifest item objects
	 */
	public synchronized ManifestItem[] asArray() {
		Set coll = theMap.keySet();
		// The array follows clipboard order.
		return ((ManifestItem[]) coll.toArray(new ManifestItem[0]));
	}
	
	/**
	 * Returns the ManifestClipboard from the servlet context. If the
	 * ManifestClipboard does not exist in the servlet context, one will be
	 * created and stored in the context.
	 * 
	 * @param context the ServletContext to get the clipboard from
	 * @return ManifestClipboard the ManifestClipboard already existing in the
	 *         context, or a new ManifestClipboard
	 */
	public static ManifestClipboard getManifestClipboard(ServletContext context) {
		// There is one clipboard per web application, shared by every request that reaches this
		// context.
		ManifestClipboard ret = null;
		synchronized (context) {
			if (context.getAttribute(NAME) != null) {
				ret = (ManifestClipboard) context.getAttribute(NAME);
			} else {
				ret = new ManifestClipboard();
				context.setAttribute(NAME, ret);
			}
		}
		
		return ret;
	}
	
	
	
	/**
	 * Creates a XML representation of the items currently stored in 
	 * the ManifestClipboard
	 * @return String equalst the xml repesentation of the items store in the Manifest clipboard
	 */
	public String toXml() {
		return toXml(false);
	}
	
	/**
	 * Creates a XML representation of the items currently stored in
	 * the ManifestClipboard
	 * 
	 * @param withPrologue Include the Prologue if true 
	 * @return theManifest The XML manifest representation of the objects in clipboard
	 */
	
	public synchronized String toXml(boolean withPrologue) {
		// The result is also kept in theManifest.
		theManifest = "";
		ArrayList imports = new ArrayList();
		ArrayList deletes = new ArrayList();
		
		Collection items = theMap.values();
		if (items != null) {
			Iterator iter = items.iterator();
			// Splitting keeps clipboard order within each section. Any action other than "delete",
			// including null, counts as an import.
			while (iter.hasNext()) {
				//get the manifest item
				ManifestItem mi = (ManifestItem) iter.next();
				//add to the delete collection if action is set to delete, else otherwise
				if ((mi.getAction() != null) && mi.getAction().equals("delete")) {
					deletes.add(mi);
				} else {
					imports.add(mi);
				}
			}
			
			//Create Manifest xml. First the imports section and the deletes section 
			StringBuffer sb = new StringBuffer();
			// Without the prologue, the result is only the imports and deletes elements with no
			// root element, so it can be embedded in another document.
			if (withPrologue) {
				//prologue
		 	   sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		 	   sb.append("<packageManifest xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ");
		 	   sb.append("xmlns=\"http://www.garderen.com/xmlschemas/importexport\" ");
		 	   sb.append("xsi:schemaLocation=\"http://www.garderen.com/xmlschemas/importexport ");
		 	   sb.append("7310/packageManifest.xsd\">");
			}
	 	    //begining of imports
	 	    
	 	    sb.append("<imports>");
	 	    for (iter=imports.iterator();iter.hasNext();) {
	 	    	//get the import item
	 	    	ManifestItem mi = (ManifestItem) iter.next();
	 	    	// Config nodes have no object id. They are written by name and type, with colons
	 	    	// turned back into slashes to match how addObject stored them.
	 	    	if (mi.getObjectType().equals("configNode")) {
	 	    		sb.append("<!--").append(mi.getObjectType()).append(" ").append(mi.getObjectName()).append("-->");
	 	    		String configNode = mi.getObjectId().replaceAll(":", "/");
	 	    	    sb.append("<object name=\"").append(escapeXml(configNode)).append("\" ");
	 	    	    sb.append("type=\"").append("configNode").append("\" ");
	 	    	    // The group attribute is written only when non-empty, so a null and an empty
	 	    	    // group look the same in the output.
	 	    	    if (mi.getGroup() != null && mi.getGroup().length() > 0) {
	 	    	    	sb.append("group=\"").append(escapeXml(mi.getGroup())).append("\" ");
	 	    	    }
	 	    	    sb.append("/>");
	 	    	} else {
	 	    		sb.append("<!--").append(mi.getObjectType()).append(" ").append(mi.getObjectName()).append("-->");
	 	    		sb.append("<object id=\"").append(escapeXml(mi.getObjectId())).append("\" ");
	 	    	    if (mi.getGroup() != null && mi.getGroup().length() > 0) {
	 	    	    	sb.append("group=\"").append(escapeXml(mi.getGroup())).append("\" ");
	 	    	    }
	 	    	    sb.append("/>");
	 	    	}
	 	    }
	 	    //end of imports
	 	    sb.append("</imports>");
	 	    
	 	    //begining of deletes
	 	    sb.append("<deletes>");
	 	    for (iter=deletes.iterator();iter.hasNext();) {
	 	    	//get the delete item
	 	    	ManifestItem mi = (ManifestItem) iter.next();
	 	    	// Config nodes in the delete section are dropped from the output.
	 	    	if (!mi.getObjectType().equals("configNode")) {
	 	    		sb.append("<!--").append(mi.getObjectType()).append(" ").append(mi.getObjectName()).append("-->");
	 	    	    sb.append("<object id=\"").append(escapeXml(mi.getObjectId())).append("\" ");
	 	    	    if (mi.getGroup() != null && mi.getGroup().length() > 0) {
	 	    	    	sb.append("group=\"").append(escapeXml(mi.getGroup())).append("\" ");
	 	    	    }
	 	    	    sb.append("/>");
	 	    	} else {
	 	    		// Can't delete configNode
	 	    	}
	 	    }
	 	    //end of delete
	 	    sb.append("</deletes>");
	 	    if (withPrologue) {
		 	    //end
		 	    sb.append("</packageManifest>");
	 	    }
	        theManifest = sb.toString();
		}
        return theManifest;
    }	
	
	
	/**
	 * Load the xml manifest file and populate the ManifestClipboard based on 
	 * the imports and deletes section of the xml manifest file
	 *  
	 * @param fileRef - Represent a static file
	 * @throws ApplicationException Thrown if the object failed validation or if it failed getting payload
	 */
	public void load(StaticFileRef fileRef) throws ApplicationException {
		// Entries are added to what the clipboard already holds. Call reset first for a clean
		// load. A failing entry stops the load, and the entries before it stay in the clipboard.
		try {
			//get the input stream from the static file ref
			InputStream is = (InputStream) ContentManagementOps
					.getStaticFileContentsToInputStream(fileRef);
			//Parse the input stream using the XML utility class
			Document doc = XMLUtils.parse(is, true);
			//Get imports list and process the children based on them being id, name and type
			NodeList importsList = doc.getElementsByTagName("imports");
			for (int i = 0; i < importsList.getLength(); i++) {
				Node imports = importsList.item(i);
				NodeList objectList = imports.getChildNodes();
				for (int j = 0; j < objectList.getLength(); j++) {
					Node object = objectList.item(j);
					// Text and comment children have no attributes, so whitespace between elements
					// is skipped here.
					NamedNodeMap attrMap = object.getAttributes();
					if (attrMap != null) {
						Node idNode =  attrMap.getNamedItem("id");
						Node nameNode =  attrMap.getNamedItem("name");
						Node typeNode =  attrMap.getNamedItem("type");
						Node groupNode =  attrMap.getNamedItem("group");						
						String id = (idNode!=null) ? idNode.getNodeValue() : null;
						String name = (nameNode!=null) ? nameNode.getNodeValue() : null;
						String type = (typeNode!=null) ? typeNode.getNodeValue() : null;
						String group = (groupNode!=null) ? groupNode.getNodeValue() : null;
						addObject(id, name, type, group, "import");
					}
				}
			}
			//Get deletes list and process the children based on them being id, name and type
			NodeList deleteList = doc.getElementsByTagName("deletes");
			// Deletes pass through the same addObject path. They differ only in the "delete"
			// action.
			for (int i = 0; i < deleteList.getLength(); i++) {
				Node delete = deleteList.item(i);
				NodeList objectList = delete.getChildNodes();
				for (int j = 0; j < objectList.getLength(); j++) {
					Node object = objectList.item(j);
					NamedNodeMap attrMap = object.getAttributes();
					if (attrMap != null) {
						Node idNode =  attrMap.getNamedItem("id");
						Node nameNode =  attrMap.getNamedItem("name");
						Node typeNode =  attrMap.getNamedItem("type");
						Node groupNode =  attrMap.getNamedItem("group");						
						String id = (idNode!=null) ? idNode.getNodeValue() : null;
						String name = (nameNode!=null) ? nameNode.getNodeValue() : null;
						String type = (typeNode!=null) ? typeNode.getNodeValue() : null;
						String group = (groupNode!=null) ? groupNode.getNodeValue() : null;
						addObject(id, name, type, group, "delete");
					}
				}
			}
		} catch (Exception e) {
			throw ApplicationException.getOne(this, CustomerMsg.getMsgObject(e.getMessage()), e);
		}
	}
    /**
     * getFile - Returns the file name 
     * @return String - The filename
     */
	public String getFile() {
		return theFile;
	}
	
	/**
     * setFile - Sets the filename
     * @param file - The fileName
     */
	public void setFile(String file) {
		theFile = file;
	}	
	
	/**
	 * Escapes a value for use inside a double-quoted XML attribute.
	 */
	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;");
	}
	
}
