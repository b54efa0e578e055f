/*
 * Builds an unsaved copy of an existing content type to serve as an editing form. The constructor
 * records the source type's id, and createInMemoryClone looks the source up, copies its basic data
 * and rebuilds its top relation with fresh ids. Rebuilding the relation walks each attribute
 * definition and then each reference with its keys, copying values field by field. The
 * keepRequired field is set at the start of each createInMemoryClone call and read while attribute
 * definitions are copied.
 */
package com.garderen.vps.bulkupdate.serviceprovider.genericsetter.struts.logic;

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
import com.garderen.util.GUID;
import com.garderen.util.VgnException;

import java.io.Serializable;

/**
 * <p>
 * Title: GenericSetterCloner
 * </p>
 * <p>
 * Description: Builds an in-memory copy of a content type with its top
 * relation, attribute definitions and references.
 * </p>
 *
 */
public class GenericSetterCloner implements Serializable {
	/**
	 * Content management id of the type to copy; it is fixed at construction, so every
	 * createInMemoryClone call re-reads that same type.
	 */
	private String sourceContentTypeId;
	/**
	 * Whether cloned attribute definitions keep the source's required flag; overwritten by each
	 * createInMemoryClone call.
	 */
	private boolean keepRequired = false;
	

	public GenericSetterCloner(String sourceId)
	{
		this.sourceContentTypeId = sourceId;
	}
	
	
	/**
	 * Only the source's top relation is copied, and it becomes both the sole relation and the top
	 * relation of the clone. The returned type is created with new, and nothing here commits it.
	 * With keepRequired false every attribute becomes optional, so a form built on the clone can
	 * be submitted with fields left blank.
	 */
	public ContentType createInMemoryClone(boolean keepRequired) throws ApplicationException, ValidationException, AuthorizationException
	{
		this.keepRequired = keepRequired;
		ContentType sourceContentType = (ContentType) ContentType.findByContentManagementId(new ManagedObjectVCMRef(this.sourceContentTypeId));
		ContentTypeData sourceContentTypeData = (ContentTypeData) sourceContentType.getData();
		RelationData sourceRelationData = sourceContentTypeData.getTopRelation();
		ContentType targetContentType = new ContentType();
		ContentTypeData targetContentTypeData = cloneContentTypeData(targetContentType, sourceContentTypeData);
		RelationData targetRelationData = cloneRelationData(sourceRelationData);
		targetContentTypeData.setRelation(new RelationData[]
		{ targetRelationData });
		targetContentTypeData.setTopRelation(targetRelationData);
		return targetContentType;
	}
	
	

	private ContentTypeData cloneContentTypeData(ContentType targetContentType, ContentTypeData sourceContentTypeData)
	{
		// Setup data and clone ContentTypeData elements.
		ContentTypeData targetContentTypeData = (ContentTypeData) targetContentType.getData();
		// The name is derived from the source (a source named article gives copy-of-article),
		// while the display name and description are fixed values rather than copies.
		targetContentTypeData.setName("copy-of-" + sourceContentTypeData.getName());
		targetContentTypeData.setDisplayName("Bulk Updater Form");
		targetContentTypeData.setDescription("");
		targetContentTypeData.setDataSourceLabel(sourceContentTypeData.getDataSourceLabel());
		targetContentTypeData.setDefaultLogicalPath(sourceContentTypeData.getDefaultLogicalPath());
		targetContentTypeData.setJavaClassName(sourceContentTypeData.getJavaClassName());
		targetContentTypeData.setFileXSDRef(sourceContentTypeData.getFileXSDRef());
		return targetContentTypeData;
	}

	private RelationData cloneRelationData(RelationData sourceRelationData) throws ApplicationException
	{
		// Setup Relation and clone RelationData elements.
		RelationData targetRelationData = new RelationData();
		try {
			// The relation gets a freshly generated GUID instead of the source id, and a GUID
			// failure is rethrown as an ApplicationException.
			targetRelationData.setId(new AppObjectId(GUID.generate().toString()));
		} catch (VgnException e) { throw ApplicationException.getOne(this, e); }
		targetRelationData.setSchema(sourceRelationData.getSchema());
		targetRelationData.setName(sourceRelationData.getName());
		AttributeDefinitionData[] sourceAddArray = sourceRelationData.getAttributeDefinition();
		// Each attribute definition is cloned in array order, with its own new GUID id, and
		// references are copied only after all definitions are added.
		for (int i = 0; i < sourceAddArray.length; i++)
		{
			AttributeDefinitionData sourceAdd = (AttributeDefinitionData) sourceAddArray[i];
			AttributeDefinitionData targetAdd = cloneAttributeDefinitionData(sourceAdd);
			targetRelationData.addAttributeDefinition(targetAdd);
		}
		cloneReferences(sourceRelationData, targetRelationData);
		return targetRelationData;
	}

	private AttributeDefinitionData cloneAttributeDefinitionData(AttributeDefinitionData sourceAdd) throws ApplicationException
	{
		// Create AttributeDefinitionData and clone its elements.
		AttributeDefinitionData targetAdd = new AttributeDefinitionData();
		try { targetAdd.setId(new AppObjectId(GUID.generate().toString()));
		} catch (VgnException e) { throw ApplicationException.getOne(this, e); }
		targetAdd.setName(sourceAdd.getName());
		targetAdd.setDisplayName(sourceAdd.getDisplayName());
		targetAdd.setColumnSource(sourceAdd.getColumnSource());
		targetAdd.setOrdering(sourceAdd.getOrdering());
		targetAdd.setDataType(sourceAdd.getDataType());
		// Example: a required source attribute stays required only when keepRequired is true;
		// otherwise it is set to false.
		if (this.keepRequired)
			targetAdd.setRequired(sourceAdd.getRequired());
		else
			targetAdd.setRequired(false);
		targetAdd.setAutoGen(sourceAdd.getAutoGen());
		targetAdd.setSearchable(sourceAdd.getSearchable());
		targetAdd.setSummary(sourceAdd.getSummary());
		targetAdd.setVisible(sourceAdd.getVisible());
		// The extensible ordinal is copied only when the source has one; otherwise it stays unset
		// on the clone.
		if (sourceAdd.hasExtensibleOrdinal())
		{
			int x = sourceAdd.getExtensibleOrdinal();
			targetAdd.setExtensibleOrdinal(x);
		}
		targetAdd.setAttributeType(sourceAdd.getAttributeType());
		targetAdd.setWidgetName(sourceAdd.getWidgetName());
		targetAdd.setWidgetData(sourceAdd.getWidgetData());
		targetAdd.setKey(sourceAdd.getKey());
		if (sourceAdd.getReferencedAttributeDefinitionName() != null)
		{
			targetAdd.setReferencedAttributeDefinitionName(sourceAdd.getReferencedAttributeDefinitionName());
		}
		return targetAdd;
	}

	private void cloneReferences(RelationData sourceRelationData, RelationData targetRelationData)
	{
		// Setup References and clone ReferenceData elements and its KeyData elements.
		ReferenceData[] sourceReferenceDataArray = sourceRelationData.getReference();

		// A missing reference array or key array is skipped, so a relation without references
		// yields a clone with none.
		if (sourceReferenceDataArray != null)
		{
			for (int i = 0; i < sourceReferenceDataArray.length; i++)
			{
				ReferenceData sourceReferenceData = (ReferenceData) sourceReferenceDataArray[i];
				ReferenceData targetReferenceData = new ReferenceData(sourceReferenceData.getReferenceType());
				targetReferenceData.setReferencedContentType(sourceReferenceData.getReferencedContentType());

				KeyData[] sourceKeyDataArray = sourceReferenceData.getKey();
				if (sourceKeyDataArray != null)
				{
					for (int j = 0; j < sourceKeyDataArray.length; j++)
					{
						KeyData sourceKeyData = (KeyData) sourceKeyDataArray[j];
						KeyData targetKeyData = new KeyData();
						targetKeyData.setAttributeDefinitionName(sourceKeyData.getAttributeDefinitionName());
						// Keys refer to attributes by name, and names were copied unchanged, so
						// they still match the cloned definitions despite the new ids.
						targetKeyData.setSequence(sourceKeyData.getSequence());
						targetReferenceData.addKey(targetKeyData);
					}
				}
				targetRelationData.addReference(targetReferenceData);
			}
		}
	}

}
