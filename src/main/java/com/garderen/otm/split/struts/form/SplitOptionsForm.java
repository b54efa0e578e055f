package com.garderen.otm.split.struts.form;

import com.garderen.as.client.common.AsObjectRequestParameters;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ManagedObjectDBQuery;
import com.garderen.as.client.common.ManagedObjectWhereClause;
import com.garderen.as.client.common.ReferenceData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.otm.split.SplitHelper;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.util.StringQueryOp;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;

/**
 * Form bean for the split options JSP.
 *
 */
public class SplitOptionsForm extends ActionForm {
	
	/**
	 * @return Returns the masterCT.
	 */
	public ContentType getMasterCT() {
		return masterCT;
	}
	/**
	 * @param masterCT The masterCT to set.
	 */
	public void setMasterCT(ContentType masterCT) throws ApplicationException {
		this.masterCT = masterCT;
	}

	/**
	 * @return Returns the splitCTList.
	 */
	public List getSplitCTList() {
		return splitCTList;
	}
	
	/**
	 * Set by init from masterCtId. initAttrs and initRels dereference it, so it must be non-null
	 * before they run.
	 */
	private ContentType masterCT;
	
	/**
	 * Filled only through addSplitCT. init replaces it with an empty list, so split types must be
	 * added after init and before getTypeSpecXML.
	 */
	private List splitCTList = new ArrayList();
	
	private Integer numCT;

	String masterCtId;
	
	String masterCtXmlName;
	
	String masterCtName;
	
	/**
	 * Index 0 holds the master name and indices 1 to numCT hold the split names. ctXmlNames uses
	 * the same layout.
	 */
	private String ctNames[];
	
	private String ctXmlNames[];
	
	private Integer numAttrs;
	
	/**
	 * attrNames, attrXMLNames, ctForAttrNames, keyAttr, reqAttr and refs are parallel arrays. Each
	 * is numAttrs long and indexed by position in the master's top relation.
	 */
	private String attrNames[];
	
	private String attrXMLNames[];
	
	private String ctForAttrNames[];
	
	private Boolean keyAttr[];
	
	private Boolean reqAttr[];
	
	private String refs[];
	
	private Integer numRels;
	
	/**
	 * relNames, ctForRelNames and relatorAttrNames are parallel arrays, each numRels long. They
	 * have one entry per relation whose parent is the top relation.
	 */
	private String relNames[];
	
	private String ctForRelNames[];
	
	private String relatorAttrNames[];
	
	/**
	 * Always appends, so calling this twice with the same names gives two entries.
	 */
	public void addSplitCT(String displayName, String xmlName){
		CTInfo splitCT = new CTInfo(displayName, xmlName);
		splitCTList.add(splitCT);
	}
	
	/** 
	 * @return How many CTs to create
	 */
	public Integer getNumCT() {
		return numCT;
	}

	/** Set how many CTs to create
	 * 
	 * @param numCT
	 */
	public void setNumCT(Integer numCT) {
		this.numCT = numCT;
	}
	
	// Master Content Type Name Getters and Setters

	/** Retrieve VCM Key of master object
	 * @return VCM Key of Master object
	 */
	public String getMasterCtId() {
		return masterCtId;
	}

	/** Set the VCM Key of the master object
	 * @param masterCtId
	 */
	public void setMasterCtId(String masterCtId) {
		this.masterCtId = masterCtId;
	}

	/** Retrieve the XML Name of the master object
	 */
	public String getMasterCtXmlName() {
		return masterCtXmlName;
	}

	/** Set the XML name of the master object
	 * @param masterCtXmlName
	 */
	public void setMasterCtXmlName(String masterCtXmlName) {
		this.masterCtXmlName = masterCtXmlName;
	}

	public String getMasterCtName() {
		return masterCtName;
	}

	public void setMasterCtName(String masterCtName) {
		this.masterCtName = masterCtName;
	}
	
	public String[] getCtNames() {
		return ctNames;
	}

	public void setCtNames(String[] ctName) {
		ctNames = ctName;
	}

	public String[] getCtXmlNames() {
		return ctXmlNames;
	}
	/**
	 * Set the XML names
	 * @param names
	 */
	public void setCtXmlNames(String[] names) {
		ctXmlNames = names;
	}
	
	/**
	 * Init the form
	 * @param request The HttpRequest
	 * @param errors ActionError list
	 * @throws ApplicationException
	 * @throws ValidationException
	 */
	public void init(HttpServletRequest request, ActionErrors errors)
	throws ApplicationException, ValidationException{
		// Initialize the master Content Type First
		this.initMasterCT(request);
		
		// Then the split names, attributes and relations
		setCtNames(new String[0]);
		// Reset before rebuilding, so values from an earlier call do not linger if initCtNames
		// throws.
		setCtXmlNames(new String[0]);
		splitCTList = new ArrayList();
		// Reads numCT from this form, not from the request, so setNumCT must be called first. A
		// null numCT throws NullPointerException.
		initCtNames(request);
		// Validation only adds to errors and never stops init, so attributes and relations are
		// built even when names are rejected.
		validateNames(errors);
		
		// Both methods read masterCT, which initMasterCT set at the start of init.
		initAttrs();
		initRels();
	}
	
	/**
	 * Overwrites the three master fields with request values, which are null when a parameter is
	 * absent.
	 */
	private void initMasterCT(HttpServletRequest request) throws ApplicationException, ValidationException{
		masterCtId = request.getParameter("masterCtId");
		masterCtName = request.getParameter("masterCtName");
		masterCtXmlName = request.getParameter("masterCtXmlName");
		
		// Find the master Content Type using object id
		masterCT = (ContentType) ContentType.findByContentManagementId( new ManagedObjectVCMRef(masterCtId));
	}
	
	/**
	 * Reports problems by adding to errors instead of throwing. Both loops skip index 0, the
	 * master, so a split name equal to the master's is not reported as used more than once.
	 */
	private void validateNames(ActionErrors errors)
	throws ValidationException, ApplicationException{
		// With numCT 0 each array holds only the master, so both loops run zero times.
		if (ctNames.length > 0 &&  ctXmlNames.length >0) {
			List allNames = new ArrayList();
			List allXmlNames = new ArrayList();

			// Go through the array of names and check to see if the name already exists, or has been used previously
			for (int i=1; i < ctNames.length; i++) {
				// A fresh query is built per name. Only the first occurrence of a name is looked
				// up in the repository; later repeats get just the duplicate message.
				ManagedObjectDBQuery query = new ManagedObjectDBQuery();
				ManagedObjectWhereClause where = new ManagedObjectWhereClause();
				String name = ctNames[i];
				if(allNames.contains(name)){
					MsgObject msgObject = CustomerMsg.getMsgObject("The Content Type name '" + name + "' has been used more than once");
					errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(msgObject));
				} else {
					allNames.add(name);
					where.checkName(StringQueryOp.EQUAL, name);

					query.setWhereClause(where);
					AsObjectRequestParameters rp = new RequestParameters(true);
					IPagingList ipl = QueryManager.execute(query, rp);
					if (ipl.size() > 0) {
						MsgObject msgObject = CustomerMsg.getMsgObject("The Split CT Name '" + name + "' is already in use.");
						errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(msgObject));
					} // End if
				} // End if
			} // End for

			// Now go through the XML names and check them too, starting at 1 because the master name already was validated
			for (int i=1; i < ctXmlNames.length; i++) {
				String name = ctXmlNames[i];
				validateXMLName(name, errors);
				// One XML name can collect several errors at once: a token error, an in-use error
				// and a duplicate error.
				ContentType otmCT = (ContentType)ContentType.findByName(name);
				if (otmCT != null){
					MsgObject msgObject = CustomerMsg.getMsgObject("The Split CT XML Name '" + name + "' is already in use.");
					errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(msgObject));
				}
				
				if( allXmlNames.contains(name)){
					MsgObject msgObject = CustomerMsg.getMsgObject("The Content Type name '" + name + "' has been used more than once");
					errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(msgObject));					
				} else {
					allXmlNames.add(name);					
				}
			} // End for
		}
	} 
	
	/** 
	 * Validate an XML name, adding any problems to the error list
	 * @param xmlName
	 * @param errors
	 * @return the given XML name
	 */
	private String validateXMLName(String xmlName, ActionErrors errors) {
		SplitHelper.validateXmlToken(xmlName, errors);
		return xmlName;
	}
	
    /** 
     * Initialize the Names for the split instructions
     * @param req The HttpRequest
     */
	private void initCtNames(HttpServletRequest req) {
		// numCT must be non-null. Indices 1 to 9 are read from ctName1 to ctName9 and ctXmlName1
		// to ctXmlName9. For example, numCT 3 gives arrays of length 4 with the master at index 0.
		int num = numCT.intValue();
		
		// Init the arrays
		ctNames = new String[num+1];
		ctXmlNames = new String[num+1];
		
		// Add the data for the master Content Type
		ctNames[0] = req.getParameter("masterCtName");
		// The master names are read again from the request, not taken from the fields set by
		// initMasterCT.
		ctXmlNames[0] = req.getParameter("masterCtXmlName");
		
		if (num >0) {
			ctNames[1] = req.getParameter("ctName1");
			ctXmlNames[1] = req.getParameter("ctXmlName1");
		}
		
		if (num >1) {
			ctNames[2] = req.getParameter("ctName2");
			ctXmlNames[2] = req.getParameter("ctXmlName2");
		}
		
		if (num >2) {
			ctNames[3] = req.getParameter("ctName3");
			ctXmlNames[3] = req.getParameter("ctXmlName3");
		}
		
		if (num >3) {
			ctNames[4] = req.getParameter("ctName4");
			ctXmlNames[4] = req.getParameter("ctXmlName4");
		}		
		
		if (num >4) {
			ctNames[5] = req.getParameter("ctName5");
			ctXmlNames[5] = req.getParameter("ctXmlName5");
		}		
		
		if (num >5) {
			ctNames[6] = req.getParameter("ctName6");
			ctXmlNames[6] = req.getParameter("ctXmlName6");
		}		
		
		if (num >6) {
			ctNames[7] = req.getParameter("ctName7");
			ctXmlNames[7] = req.getParameter("ctXmlName7");
		}		
		
		if (num >7) {
			ctNames[8] = req.getParameter("ctName8");
			ctXmlNames[8] = req.getParameter("ctXmlName8");
		}		
		
		if (num >8) {
			ctNames[9] = req.getParameter("ctName9");
			ctXmlNames[9] = req.getParameter("ctXmlName9");
		}				
	}
	
	/**
	 * Initialize the attributes to build the configuration page
	 * @throws ApplicationException
	 */
	private void initAttrs() 
	throws ApplicationException{
		// Attributes come from the master's top relation, and every entry in ctForAttrNames gets
		// the master XML name.
		ContentType contentType = getMasterCT();
			RelationData topRelation = contentType.getData().getTopRelation();
			int numAttributes = topRelation.getAttributeDefinitionCount();
			
			// Setup the arrays
			setNumAttrs(new Integer(numAttributes));
			attrNames = new String[numAttributes];
			attrXMLNames = new String[numAttributes];
			ctForAttrNames = new String[numAttributes];
			refs = new String[numAttributes];
			keyAttr = new Boolean[numAttributes];
			reqAttr = new Boolean[numAttributes];
			
			// Assumes this array has at least getAttributeDefinitionCount() entries.
			AttributeDefinitionData [] attrDataArray = topRelation.getAttributeDefinition();
			for (int i=0; i< numAttributes; i++){
				AttributeDefinitionData attrData = attrDataArray[i];
				
				// Get the Key and Required Flags
				keyAttr[i] = attrData.getKey();
				reqAttr[i] = attrData.getRequired();
				
				// Attr Name
				attrNames[i]= attrData.getDisplayName();
				// XML Name
				attrXMLNames[i]= attrData.getName();
				// Get the Content Type
				ctForAttrNames[i] = getMasterCtXmlName();
				
				// Build the reference
				ReferenceData refData = attrData.getReference();
				// refs[i] stays null when the attribute has no reference or one of another kind.
				// Content type key references store the referenced type's VCM id.
				if (refData != null) {
					// If it is a VCM reference, then set the reference to VCMGUID
					if (refData.isVCMGUID()) {
						refs[i] = "VCMGUID";
					} else
					if (refData.isFilePath()) {
						refs[i] = "FILEPATH";
					} else
					if (refData.isContentTypeKeys()) {
						try{
							refs[i] = refData.getReferencedContentType().asManagedObjectVCMRef().getId();
						} catch (RemoteException e) {
							throw ApplicationException.getOne(this, CustomerMsg.getMsgObject(e.getMessage()), e);
						}							
					} // End if
				} // End if
			} // End for
	}

	/** Initialize any RelationData 
	 * @throws ApplicationException 
	 * 
	 */
	private void initRels() throws ApplicationException {
		ContentType contentType = getMasterCT();
		
		// Get the topRelation
		RelationData topRelation = contentType.getData().getTopRelation();
		String topRelationName = topRelation.getName();
		
		// If the name of the top realtion is null, then set it to the default
		if (topRelationName == null) {
			// getParentRelation() is compared against this name, so a null top relation name falls
			// back to "topRelation".
			topRelationName = "topRelation";
		}
		
		RelationData [] relDataArray = contentType.getData().getRelation();
		List relation= new ArrayList();
		int i=0;
		int num = 0;
		if (relDataArray != null) {
			for (i=0; i< relDataArray.length; i++){
				// equals is called on the non-null name, so a relation with a null parent is
				// skipped without error.
				RelationData relData = relDataArray[i];
				// If the relation is associated with the topRelation then add it to the array
				if(topRelationName.equals(relData.getParentRelation())) {
					num++;
					relation.add(relData);
				}
			}
		}
		
		numRels = new Integer(num);
		relNames= new String[num];
		ctForRelNames = new String[num];
		relatorAttrNames= new String[num];
		
		// Entries follow the order of getRelation(), and num always equals relation.size() here.
		for (i=0; i< num; i++){
			ctForRelNames[i] = getMasterCtXmlName();

			RelationData relData = (RelationData)relation.get(i);
			
			relNames[i] = relData.getName();
			
			// relatorAttrNames[i] is the first attribute that names a referenced attribute but has
			// no ReferenceData. It stays null when none match or when the array is null.
			AttributeDefinitionData [] attrDefDataArray = relData.getAttributeDefinition();
			if (attrDefDataArray != null) {
				boolean found = false;
				for (int j=0; j< attrDefDataArray.length; j++){
					AttributeDefinitionData childAttrDefData = attrDefDataArray[j];
					// Get the name of the Referenced Attr.			
					String refAttrName = childAttrDefData.getReferencedAttributeDefinitionName();
					if (refAttrName != null) {
						// If not null, then it is a relator or reference. Find out which one it is.
						ReferenceData refData = childAttrDefData.getReference();
						if (refData == null) {
							relatorAttrNames[i]= childAttrDefData.getName();
							found = true;
						}
					}
					if (found) {
						break;
					}
				}
			}		
		}				
	}

	public Integer getNumAttrs() {
		return numAttrs;
	}
	
	public void setNumAttrs(Integer numAttrs) {
		this.numAttrs = numAttrs;
	}
	
	public String[] getAttrNames() {
		return attrNames;
	}

	public void setAttrNames(String[] attrNames) {
		this.attrNames = attrNames;
	}

	public String[] getAttrXMLNames() {
		return attrXMLNames;
	}
	
	public void setAttrXMLNames(String[]  attrXMLNames) {
		this.attrXMLNames = attrXMLNames;
	}

	public String[] getCtForAttrNames() {
		return ctForAttrNames;
	}
	
	public void setCtForAttrNames(String[] ctForAttrNames) {
		this.ctForAttrNames = ctForAttrNames;
	}
	
	public Boolean[] getKeyAttr() {
		return keyAttr;
	}

	public void setKeyAttr(Boolean[] keyAttr) {
		this.keyAttr = keyAttr;
	}

	public Boolean[] getReqAttr() {
		return reqAttr;
	}

	public void setReqAttr(Boolean[]  reqAttr) {
		this.reqAttr = reqAttr;
	}

	public String[] getRefs() {
		return refs;
	}

	public void setRefs(String[] refs) {
		this.refs = refs;
	}
	
	public Integer getNumRels() {
		return numRels;
	}
	
	public void setNumRels(Integer numRels) {
		this.numRels = numRels;
	}
	
	public String[] getRelNames() {
		return relNames;
	}
	
	public void setRelNames(String[] relNames) {
		this.relNames = relNames;
	}
	
	public String[] getCtForRelNames() {
		return ctForRelNames;
	}
	
	public void setCtForRelNames(String[] ctForRelNames) {
		this.ctForRelNames = ctForRelNames;
	}
	
	public String[] getRelatorAttrNames() {
		return relatorAttrNames;
	}
	
	public void setRelatorAttrNames(String[] relatorAttrNames) {
		this.relatorAttrNames = relatorAttrNames;
	}
	
	public String getTypeSpecXML(){
		// Uses splitCTList, which is empty right after init until addSplitCT is called.
		return SplitHelper.getTypeSpecXML(masterCtXmlName, splitCTList);
	}
}
