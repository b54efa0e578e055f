package com.garderen.as.ui.cm.multicoe.struts.form;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOERelation;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.common.property.BasePropertySheet;
import com.garderen.as.ui.common.property.PropertyPage;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * A multi-item sheet whose rows are the rows of one of the master's relations, each linking an
 * item. Its user object lives in baseMultiCOESheet; a page persistor commits it with the master.
 */
public abstract class MultiCOERelationSheet extends BasePropertySheet
{
	protected BaseMultiCOESheet baseMultiCOESheet;

	/**
	 * The master's relation that holds the rows, or its attribute that links each row's item; null
	 * when customInitialize sets the relation up itself.
	 */
	public abstract String getRelationAttrName();

	protected abstract void customInitialize(PropertyPage page, HttpServletRequest request, ActionErrors errors)
		throws ApplicationException, ValidationException, AuthorizationException;

	public MultiCOEUserObject getUserObject()
	{
		return baseMultiCOESheet == null ? null : baseMultiCOESheet.getUserObject();
	}

	public String getSheetName()
	{
		return getTitle();
	}

	/**
	 * Takes the page's content type and instance as master and lists the rows of the named
	 * relation, linked by its attribute that references an item, or of the relation that holds the
	 * named link attribute.
	 */
	public void doLoad(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors)
		throws ApplicationException, AuthorizationException, ValidationException
	{
		super.doLoad(mapping, page, request, errors);
		baseMultiCOESheet = new BaseMultiCOESheet();
		baseMultiCOESheet.saveCommonPageAttributes(page);
		MultiCOEUserObject userObject = getUserObject();
		userObject.setAllowAppend(true);
		customInitialize(page, request, errors);
		String relationName = getRelationAttrName();
		if (userObject.getMultiCOERelation() == null && relationName != null && userObject.getMasterContentType() != null)
		{
			MultiCOERelation mcRelation = new MultiCOERelation(userObject);
			mcRelation.setGuid(true);
			RelationData[] relations = userObject.getMasterContentType().getData().getRelation();
			for (int i = 0; i < relations.length; i++)
			{
				AttributeDefinitionData[] attrDefs = relations[i].getAttributeDefinition();
				if (relationName.equals(relations[i].getName()))
				{
					mcRelation.setRelationAttrName(relationName);
					mcRelation.setLinkAttrName(attrDefs[0].getName());
					for (int j = attrDefs.length - 1; j >= 0; j--)
					{
						if (attrDefs[j].getReference() != null)
						{
							mcRelation.setLinkAttrName(attrDefs[j].getName());
						}
					}
				}
				else if (relations[i].getAttributeDefinition(relationName) != null)
				{
					mcRelation.setRelationAttrName(relations[i].getName());
					mcRelation.setLinkAttrName(relationName);
				}
			}
			userObject.setMultiCOERelation(mcRelation);
		}
		userObject.reload();
		userObject.setSheetName(getSheetName());
	}

	public void doPopulate(PropertyPage page, HttpServletRequest request, ActionErrors errors)
		throws AuthorizationException, ValidationException, ApplicationException
	{
		super.doPopulate(page, request, errors);
		baseMultiCOESheet.doPopulate(page, request, errors);
	}
}
