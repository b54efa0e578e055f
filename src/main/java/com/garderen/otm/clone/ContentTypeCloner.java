/*
 * Copies a content type definition into a new, differently named content type. It can optionally
 * promote an inner relation to be the clone's top relation, and it leaves out chosen relations and
 * attributes. Exclusions and the starting relation must be set before createCloneInMemory runs.
 * That method loads the source if only its id was given, copies the type-level settings, then
 * copies the starting relation into the new top relation and walks its child relations
 * recursively. getClone also sets the logical path, commits and rereads the stored type by name,
 * and createClone returns just that type's id.
 */
package com.garderen.otm.clone;

import com.garderen.as.client.common.AppObjectId;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.client.common.KeyData;
import com.garderen.as.client.common.ReferenceData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentTypeCloner implements Serializable {
	
	private ContentType sourceContentType;
	/**
	 * Always set; sourceContentType may stay null until createCloneInMemory resolves it from this
	 * id.
	 */
	private String sourceContentTypeId;
	private String targetXMLName;
	private String targetName;
	private String targetLogicalPath;
	private String targetDescription;
	/**
	 * Name of the relation copied into the clone's top relation; the literal "topRelation" means
	 * the source's own top relation.
	 */
	private String startingRelation;
	/**
	 * Hold plain names compared by equality; the exclude methods refuse duplicates, so each name
	 * appears once.
	 */
	private List excludedRelations;
	private List excludedAttributes;
	
	/**
	 * Defers loading the source type; the lookup by id happens in createCloneInMemory.
	 */
	public ContentTypeCloner(String sourceId, String xmlName, String friendlyName, String logicalPath, String description) {
		excludedRelations = new ArrayList();
		excludedAttributes = new ArrayList();
		sourceContentTypeId = sourceId;
		targetXMLName = xmlName;
		targetName = friendlyName;
		targetLogicalPath = logicalPath;
		targetDescription = description;
		startingRelation = "topRelation";
	}
	
	/**
	 * Uses the given type directly, so no lookup happens later; ct must not be null because its id
	 * is read here.
	 */
	public ContentTypeCloner(ContentType ct, String xmlName, String friendlyName, String logicalPath, String description) {
		excludedRelations = new ArrayList();
		excludedAttributes = new ArrayList();
		sourceContentType = ct;
		sourceContentTypeId = ct.getContentManagementId().getId();
		targetXMLName = xmlName;
		targetName = friendlyName;
		targetLogicalPath = logicalPath;
		targetDescription = description;
		startingRelation = "topRelation";
	}
	
	public void excludeRelation(String relationName) {
		if (!excludedRelations.contains(relationName)) {
			excludedRelations.add(relationName);
		}		
	}
	
	public void excludeAttribute(String attributeName) {
		if (!excludedAttributes.contains(attributeName)) {
			excludedAttributes.add(attributeName);
		}		
	}
	
  /**
   * Any value other than "topRelation" is looked up by relation name in the given data.
   */
  public RelationData getStartingRelationData(ContentTypeData contentTypeData) {
  	RelationData ret = contentTypeData.getTopRelation();
    if (!"topRelation".equals(getStartingRelation())) {
        ret = contentTypeData.getRelation(startingRelation);
    }
    return ret;
  }
	
	public String getStartingRelation() {
		return startingRelation;
	}
	
	/**
	 * The startingRelation defaults to "topRelation". If another relation is set, the attributes
	 * of that relation of the source ContentTypeData are copied into the top relation of the clone,
	 * together with its child relations. It is as if the logical top level of the object has been
	 * promoted to an inner level class.
	 * 
	 * @param startingRelation
	 */
	public void setStartingRelation(String startingRelation) {
		this.startingRelation = startingRelation;
	}
	
	public ContentType getClone() throws ApplicationException, ValidationException, AuthorizationException {
		ContentType targetContentType = createCloneInMemory();
    targetContentType.setLogicalPath(targetLogicalPath);
    targetContentType.commit();
    // The committed object is reread by the XML name set in cloneContentTypeData, so that name
    // must identify the new type.
    return (ContentType)ContentType.findByName(((ContentTypeData)targetContentType.getData()).getName());
	}
	
	public String createClone() throws ApplicationException, ValidationException, AuthorizationException {
		ContentType ct = getClone();
		return ct.getContentManagementId().getId();
	}
	
	/**
	 * Builds the clone without committing it.
	 * If the xml name is null, "copy-of-" is put before the source xml name;
	 * if the friendly name is null, "Copy of " is put before the source friendly name.
	 * 
	 * @return the new, uncommitted ContentType
	 */
	public ContentType createCloneInMemory() throws ApplicationException, ValidationException, AuthorizationException {
		if (sourceContentType == null) {
			// Resolved here rather than in the constructor, so cloneReferences, which reads
			// sourceContentType, also works for clones created from an id.
			sourceContentType = (ContentType)ContentType.findByContentManagementId(new ManagedObjectVCMRef(sourceContentTypeId));
		}
    ContentTypeData sourceContentTypeData = (ContentTypeData)sourceContentType.getData();
    RelationData sourceRelationData = getStartingRelationData(sourceContentTypeData);
    ContentType targetContentType = new ContentType();
    ContentTypeData targetContentTypeData = cloneContentTypeData(targetContentType, sourceContentTypeData);
    RelationData targetRelationData = targetContentTypeData.getTopRelation();
    // cloneRelationData also gives the new top relation the starting relation's name, so promoting
    // an inner relation renames the clone's top relation to match it.
    cloneRelationData(sourceRelationData,targetRelationData);
    // Runs after the top relation has been named, because each child records its parent by that
    // name.
    cloneChildRelationData(sourceRelationData,targetRelationData, targetContentTypeData);
    return targetContentType;
	}

	private ContentTypeData cloneContentTypeData(
			ContentType targetContentType, ContentTypeData sourceContentTypeData) {
		
		// The target's data object is filled in place. Only the name, display name and description
		// can be overridden; every other setting below is copied from the source.
		ContentTypeData targetContentTypeData = (ContentTypeData)targetContentType.getData();
		if (targetXMLName!=null) {
			targetContentTypeData.setName(targetXMLName);
		} else {
			targetContentTypeData.setName("copy-of-"+sourceContentTypeData.getName());
		}
		if (targetName!=null) {
			targetContentTypeData.setDisplayName(targetName);
		} else {
			targetContentTypeData.setDisplayName("Copy of "+sourceContentTypeData.getDisplayName());
		}
		if (targetDescription!=null) {
			targetContentTypeData.setDescription(targetDescription);
		} else {
			targetContentTypeData.setDescription(sourceContentTypeData.getDescription());
		}
		targetContentTypeData.setDataSourceLabel(sourceContentTypeData.getDataSourceLabel());
		targetContentTypeData.setDefaultLogicalPath(sourceContentTypeData.getDefaultLogicalPath());
		targetContentTypeData.setEditorStyle(sourceContentTypeData.getEditorStyle());
		targetContentTypeData.setIconPath(sourceContentTypeData.getIconPath());
		targetContentTypeData.setSmallIconPath(sourceContentTypeData.getSmallIconPath());
		targetContentTypeData.setLargeIconPath(sourceContentTypeData.getLargeIconPath());
		targetContentTypeData.setJavaClassName(sourceContentTypeData.getJavaClassName());
		targetContentTypeData.setUserApplURL(sourceContentTypeData.getUserApplURL());
		targetContentTypeData.setFileXSDRef(sourceContentTypeData.getFileXSDRef());
		targetContentTypeData.setEligibilitiesClassName(sourceContentTypeData.getEligibilitiesClassName());
		return targetContentTypeData;
	}
	
	/**
	 * Copies the AttributeDefinitions and references of a relation. Excluded AttributeDefinitions
	 * are still copied when they are key + autoGen, or when they are required (then hidden).
	 * 
	 * @param sourceRelationData
	 * @param targetRelationData
	 */
	private void cloneRelationData(RelationData sourceRelationData, RelationData targetRelationData) throws ApplicationException {
		targetRelationData.setSchema(sourceRelationData.getSchema());
		targetRelationData.setName(sourceRelationData.getName());
		AttributeDefinitionData[] sourceAddArray = sourceRelationData.getAttributeDefinition();
		for (int i = 0; i < sourceAddArray.length; i++) {
      AttributeDefinitionData sourceAdd = sourceAddArray[i];
      if (!excludedAttributes.contains(sourceAdd.getName())) {
      	AttributeDefinitionData targetAdd = cloneAttributeDefinitionData(
      			sourceAdd,getStartingRelation().equals(sourceRelationData.getName()), false);
        targetRelationData.addAttributeDefinition(targetAdd);
      } else if (sourceAdd.getKey() && sourceAdd.getAutoGen()) {
      	AttributeDefinitionData targetAdd = cloneAttributeDefinitionData(
      			sourceAdd,getStartingRelation().equals(sourceRelationData.getName()), false);
        targetRelationData.addAttributeDefinition(targetAdd);
      } else if (sourceAdd.getRequired()) {
      	AttributeDefinitionData targetAdd = cloneAttributeDefinitionData(
      			sourceAdd,getStartingRelation().equals(sourceRelationData.getName()), true);
        targetRelationData.addAttributeDefinition(targetAdd);          		
      }
		}
		cloneReferences(sourceRelationData,targetRelationData);
	}
	
	/**
	 * 
	 * @param sourceAdd
	 * @param isTopRelation
	 * @param forceHidden - hides the attribute when it does not reference another attribute
	 */
  private AttributeDefinitionData cloneAttributeDefinitionData(AttributeDefinitionData sourceAdd, boolean isTopRelation, boolean forceHidden) throws ApplicationException {
  	
	  AttributeDefinitionData targetAdd = new AttributeDefinitionData();
	  // Each copy gets a freshly generated id, so the clone never shares attribute ids with the
	  // source.
	  targetAdd.setId(AppObjectId.generateNew());
	  targetAdd.setName(sourceAdd.getName());
	  targetAdd.setDisplayName(sourceAdd.getDisplayName());
	  targetAdd.setBeanPropertyName(sourceAdd.getBeanPropertyName());
	  targetAdd.setColumnSource(sourceAdd.getColumnSource());
	  targetAdd.setOrdering(sourceAdd.getOrdering());
	  targetAdd.setDataType(sourceAdd.getDataType());
	  targetAdd.setRequired(sourceAdd.getRequired());
	  targetAdd.setAutoGen(sourceAdd.getAutoGen());
	  targetAdd.setSearchable(sourceAdd.getSearchable());
	  targetAdd.setSummary(sourceAdd.getSummary());
	  targetAdd.setVisible(sourceAdd.getVisible());
	  targetAdd.setDefaultLabel(sourceAdd.getDefaultLabel());
	  targetAdd.setGroupSplit(sourceAdd.getGroupSplit());
	  targetAdd.setGroupName(sourceAdd.getGroupName());
	  if (sourceAdd.hasExtensibleOrdinal()) {
	  	int x = sourceAdd.getExtensibleOrdinal();
	  	targetAdd.setExtensibleOrdinal(x);
	  }
	  targetAdd.setAttributeType(sourceAdd.getAttributeType());
	  targetAdd.setKey(sourceAdd.getKey());
	  // An attribute that points at another attribute loses that link in the starting relation and
	  // becomes a hidden, optional field. In other relations, the link and its widget are kept.
	  if (sourceAdd.getReferencedAttributeDefinitionName()!=null) {
		  if (isTopRelation) {
		  	targetAdd.setWidgetName("VCMHiddenWidget");  
		  	targetAdd.setWidgetData("<widget></widget>");
		  	targetAdd.setRequired(false);
		  } else {
		  	targetAdd.setReferencedAttributeDefinitionName(sourceAdd.getReferencedAttributeDefinitionName());
			  targetAdd.setWidgetName(sourceAdd.getWidgetName());
			  targetAdd.setWidgetData(sourceAdd.getWidgetData()); 	
		  }
	  } else if (forceHidden) { 	
		  targetAdd.setWidgetName("VCMHiddenWidget");  
		  targetAdd.setWidgetData("<defaultValue><![CDATA[]]></defaultValue>");
	  	targetAdd.setRequired(sourceAdd.getRequired());
		} else {
		  targetAdd.setWidgetName(sourceAdd.getWidgetName());
		  targetAdd.setWidgetData(sourceAdd.getWidgetData()); 		  	    
	  }
	  return targetAdd;
	}

	/**
	 * Copies the references of a relation. A reference is dropped when one of its keys
	 * uses an excluded attribute that is not required.
	 * 
	 * @param sourceRelationData
	 * @param targetRelationData
	 */
	private void cloneReferences(RelationData sourceRelationData,
			RelationData targetRelationData) {
		ReferenceData[] sourceReferenceDataArray = sourceRelationData.getReference();
		if (sourceReferenceDataArray != null) {
			for (int i = 0; i < sourceReferenceDataArray.length; i++) {
			  ReferenceData sourceReferenceData = sourceReferenceDataArray[i];
			  ReferenceData targetReferenceData = new ReferenceData(sourceReferenceData.getReferenceType());
			  targetReferenceData.setReferencedContentType(sourceReferenceData.getReferencedContentType());
			  KeyData[] sourceKeyDataArray = sourceReferenceData.getKey();
			  // A reference is copied only if none of its keys is an excluded optional attribute.
			  // With keys "a" (excluded, not required) and "b", the loop stops at "a" and the
			  // whole reference is dropped.
			  boolean doCopy = true;
			  if (sourceKeyDataArray!=null) {
			  	for (int j = 0; j < sourceKeyDataArray.length; j++) {
			  		KeyData sourceKeyData = sourceKeyDataArray[j];
			  		String sourceAttributeName = sourceKeyData.getAttributeDefinitionName();		  		
			  		if (excludedAttributes.contains(sourceAttributeName)) {
			  			AttributeDefinitionData excludedAttribute = 
			  				sourceContentType.getData().getAttributeDefinition(sourceAttributeName);
			  			if (excludedAttribute.getRequired()) {
								KeyData targetKeyData = new KeyData();
								targetKeyData.setAttributeDefinitionName(sourceAttributeName);
								targetKeyData.setSequence(sourceKeyData.getSequence()); 
								targetReferenceData.addKey(targetKeyData);
			  			} else {
			  				doCopy = false;
			  				break;
			  			}
			  		} else {
							KeyData targetKeyData = new KeyData();
							targetKeyData.setAttributeDefinitionName(sourceAttributeName);
							targetKeyData.setSequence(sourceKeyData.getSequence()); 
							targetReferenceData.addKey(targetKeyData);			  			
			  		}
			  	}
			  }
			  if (doCopy) {
				  targetRelationData.addReference(targetReferenceData);
			  }
			}
	  }
	}
	
	private void cloneChildRelationData(RelationData sourceRelationData,
			RelationData targetRelationData, ContentTypeData targetContentTypeData) throws ApplicationException {
		RelationData[] sourceChildRelationDataArray = sourceRelationData.getChildren();
		if (sourceChildRelationDataArray!=null) {
			for (int i = 0; i < sourceChildRelationDataArray.length; i++) {
			  RelationData sourceChildRelationData = sourceChildRelationDataArray[i];	
			  String sourceRelName = sourceChildRelationData.getName();
			  // Excluding a relation skips it and its entire subtree, since the recursive call
			  // below is never reached.
			  if (!excludedRelations.contains(sourceRelName)) {
				  RelationData targetChildRelationData = new RelationData();
				  // Must run before the recursive call, because it sets the child's name, which
				  // grandchildren take as their parent.
				  cloneRelationData(sourceChildRelationData,targetChildRelationData);
				  targetChildRelationData.setParentRelation(targetRelationData.getName());
				  // All relations are added flat to the content type data; the hierarchy exists
				  // only through the parent names.
				  targetContentTypeData.addRelation(targetChildRelationData);
				  cloneChildRelationData(sourceChildRelationDataArray[i],targetChildRelationData, targetContentTypeData);
			  }
			}
	  }			
  }
}
