package com.garderen.widgets.inline;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.StreamOpsInputStream;
import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.GUID;
import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class InlineTagPersistenceListenerHelper {

	private static final ContextLogger log = ContextLogger.getLogger(InlineTagPersistenceListenerHelper.class);

    /**
     * Processes an attribute on a content instance using the specified widget instance that is an
     * inline tag widget.  The processing will parse the text in the specified attribute
     * for inline tags and process them accordingly.  The parsed text is set back on the
     * attributed object.  Any inline links that need to be added for the specified attribute will be
     * returned from this method in a list of content relation instances.
     *
     * @param inlineTagWidget - the widget instance that is used for processing the inline tags
     * @param ao - the AttributedObject that is currently being supplied for persistence
     * @param ci - the content instance whose content type is used
     * @param ad - the AttributeData that is currently being supplied for persistence
     * @return the content relation instances for the inline links
     * @throws ApplicationException
     * @throws IOException 
     * @throws ValidationException 
     */
    public ArrayList getInlineTagCRIsForAttribute(InlineTagWidget inlineTagWidget, IAttributedObject ao, ContentInstance ci, AttributeData ad) 
	throws ApplicationException, IOException, ValidationException {

        // Assumes the instance's object type is a ContentType; any other type makes this cast
        // fail.
        ContentType ctype = (ContentType) ci.getObjectType();
        ObjectTypeData otData =ctype.getData();

        AttributeDefinitionData add = ad.getAttributeDefinition();
        String attrName = add.getName();

        //get the value on the attributed object for the specified attribute
        String stringValueToParse = getStringValue(attrName, ao);

		// Name of the attribute definition that holds the associated widget id
        String assocAttrIdName = inlineTagWidget.getAssociatedWidgetIdAttributeDefinitionName();
        
		// Helpers that parse the inline tags and complete the inline links
        IInlineTagParser parser = (IInlineTagParser) inlineTagWidget.instantiateHelper(2);
        // Both helpers are cast to the parser and persistor interfaces. A helper of another type
        // throws ClassCastException here.
        IInlineTagPersistor persistor = (IInlineTagPersistor) inlineTagWidget.instantiateHelper(3);

        // Null if the content type has no relation of that name. The overload below rejects a null
        // relation only after the parsed text has been written back.
        RelationData inlineLinksRelation = otData.getRelation(inlineTagWidget.getRelationName());
        return getInlineTagCRIsForAttribute(parser, persistor, inlineLinksRelation, assocAttrIdName, ao, ctype, attrName, stringValueToParse);
    }
        
    /**
     * Parses the specified attribute value for inline tags, sets the parsed text on the
     * attributed object (if any) and returns the content relation instances for the
     * inline links found.
     *
     * @param parser Parser.
     * @param persistor Persistor.
     * @param inlineLinksRelation Inline links relation.
     * @param assocAttrIdName Associated Attribute ID Name.
     * @param ao Attributed Object.
     * @param ctype Content Type.
     * @param attrName Attribute Name.
     * @param stringValueToParse Attribute Value.
     *
     * @throws ApplicationException
     * @throws IOException 
     * @throws ValidationException 
     */
    public ArrayList getInlineTagCRIsForAttribute(IInlineTagParser parser, IInlineTagPersistor persistor, RelationData inlineLinksRelation, String assocAttrIdName, IAttributedObject ao, ContentType ctype, String attrName, String stringValueToParse) 
	throws ApplicationException, IOException, ValidationException {

        HashMap inlineLinksMap;

        // get instance of current object type
        ObjectTypeRef otRef = new ObjectTypeRef(ctype);

        log.debug("getInlineTagCRIsForAttribute - value for current attribute is ["+stringValueToParse+"]");

        // Content type and content must be set before parse(). getContent() afterwards returns the
        // rewritten text.
        parser.setContentType(ctype);			
        parser.setContent(stringValueToParse);		
        parser.parse();

        String parsedContent = parser.getContent();
		
        //now save the parsed text
        if (null != ao) {
        	log.debug("setAttributeValue: parsed content is ["+parsedContent+"]");
        	// When ao is null, only the links are computed and nothing is written back.
        	ao.setAttributeValue(attrName, parsedContent);
        }

        inlineLinksMap = parser.getInlineLinksMap();

        // let the persistor complete the inline links
		persistor.setContentType(ctype);		
		// The persistor receives the parser's link map. Its completed map replaces the parser's
		// map for the rest of this method.
		persistor.setInlineLinksMap(inlineLinksMap);
		persistor.completeInlineLinks();
		inlineLinksMap = persistor.getCompletedInlineLinksMap();

        if (inlineLinksRelation == null) {
            // Thrown after parsing and write-back, so ao already holds the parsed text when this
            // fires.
            throw new IllegalStateException("The system could not find the relation being used to store inline links");
        }

        ArrayList relations = new ArrayList();

        if(inlineLinksMap != null) {
            // Every link built by this call gets this same widget id value.
            String assocWidgetId="NA";
            // HashMap iteration order is unspecified, so the list order need not follow the tag
            // order in the text. An empty map yields an empty list; only a null map is an error.
            Iterator iter = inlineLinksMap.values().iterator();
            while(iter.hasNext()) {
                ContentRelationInstance cri = (ContentRelationInstance)iter.next();
                // Keys are set first, then the widget id. Both change the relation instance taken
                // from the persistor's map.
                setupKeysForInlineLink(cri, inlineLinksRelation, otRef);
                setWidgetIdForInlineLink(cri, assocWidgetId, assocAttrIdName, inlineLinksRelation, otRef);
                relations.add(cri);
            }
        } else {
            throw new IllegalStateException("Inline link hashmap is null.  This should not happen.");
        }
        return relations;
		
    }
	   
    /**
     * Gets the String attribute value from the attributed object argument for the specified
     * attribute name.  If that value is a stream operation (i.e., rich text field)
     * then download the stream into a writer and read in the contents.
     * 
     * @param s - name of the attribute to get the value for
     * @param ao - the attributeobject to get the specified attribute from
     * @return the String value for the specified attribute within the specified AttributedObject
     * argument
     * @throws ApplicationException
     */
    private String getStringValue(String s, IAttributedObject ao) throws ApplicationException, ValidationException 
    {
        String result = null;
        if(null != s && ao != null) {
            // A null name or a null object yields null rather than an exception.
            Object val = ao.getAttributeValue(s);
            if(val instanceof StreamOpsInputStream) {
                // A rich text value arrives as a stream and is read completely into memory as one
                // String.
                StreamOpsInputStream sois = (StreamOpsInputStream) val;
                StringWriter sw = new StringWriter();
				sois.getStreamOps().downloadWriter(sw);
                result = sw.toString();
            } else {
                // Any other non-null value type throws ClassCastException here.
                result = (String)val;
            }
        }
        return result;
    }

    // Generates a GUID for every key attribute of the relation that has no value yet
    private void setupKeysForInlineLink(ContentRelationInstance cri, RelationData rd, ObjectTypeRef otRef) 
	throws ApplicationException {
        AttributeDefinitionData[] keyDefs = rd.getKeyAttributeDefinitions();

		for (int j=0; j<keyDefs.length; j++) {
			AttributeDefinitionData def = keyDefs[j];
			String keyAttrName = def.getName();
			AttributeData keyAttr = cri.getAttribute(keyAttrName);
			// Only missing or null keys get a GUID. Keys already set are kept, so running this
			// twice on one instance leaves its keys unchanged.
			if (keyAttr==null || keyAttr.getValue()==null) {
                String guid = null;
				try {
					guid = GUID.generateString();
				} catch (VgnException vgnE) {
					MsgObject mo = InlineTagMsg.getMsgObject("6");
					// A GUID failure aborts the loop. Keys filled earlier in this loop stay set on
					// cri.
					throw WidgetUtils.getApplicationException(this, mo, vgnE);
				}
				keyAttr = new AttributeData(def, guid, otRef);
				cri.setAttribute(keyAttr);
			} 
		}
	}

	private void setWidgetIdForInlineLink(ContentRelationInstance cri, String assocWidgetId, String assocWidgetIdAttrName, RelationData rd, ObjectTypeRef otRef) 
    throws ApplicationException {
        AttributeDefinitionData assocWidgetIdADD = rd.getAttributeDefinition(assocWidgetIdAttrName);
        // If the relation has no attribute with that name, no widget id is set and no error is
        // raised.
        if (assocWidgetIdADD != null) {
            AttributeData assocWidgetIdAttr = new AttributeData(assocWidgetIdADD, assocWidgetId, otRef);
            cri.setAttribute(assocWidgetIdAttr);
        }
    }
    
	/**
	 * Returns the first attribute definition that references another definition, or null if none
	 * does.
	 */
	private AttributeDefinitionData findForeignKeyAttrDef(RelationData relData) {
		AttributeDefinitionData result = null;
		
		AttributeDefinitionData[] ADDs = relData.getAttributeDefinition();
		for (int i=0; i<ADDs.length; i++) {
			AttributeDefinitionData add = ADDs[i];
			if (add.getReferencedAttributeDefinitionName() != null) {
				//foreign key attr def found!
				result = add;
				break;
			}
		}
		return result;
	}

	/*
	 * Debugging helper.
	 */
	private void logWidgetSubmitEvent(WidgetSubmitEvent evt) throws AuthorizationException, ApplicationException, ValidationException {
		
        IAttributedObject ao = evt.getAttributedObject();
        IWidget widget = evt.getWidget();
        ContentType ctype = evt.getContentType();
        Object value = evt.getValue();
        ObjectTypeRef otRef = ctype.getObjectTypeRef();
        ObjectTypeData otData =ctype.getData();

        log.debug("-------- logWidgetSubmitEvent ---------");
        AttributeDefinitionData add = widget.getAttributeDefinitionData();
        log.debug(" widget name = " + add.getFullName());
        RelationData relD = (RelationData)add.getParentData();
        AttributeDefinitionData[] keyDefs = relD.getKeyAttributeDefinitions();
		for (int j=0; j<keyDefs.length; j++) {
			AttributeDefinitionData def = keyDefs[j];
			String keyAttrName = def.getName();
			AttributeData keyAttr = ao.getAttribute(keyAttrName);
            if (keyAttr != null ) {
                log.debug("key attr name = " + keyAttr.getName());
                log.debug("key attr value = " + keyAttr.getValue());
            } else {
                log.debug("keyAttr is null");
            }
        }
        log.debug("-------- end ---------");
	}
	
	/** Merges the new list of relations with the full list of current relations.
	 * The result holds the new relations plus every current relation whose widget id
	 * is not among the widget ids of the new relations.
	 * 
	 * @param aAllCurrentRelations
	 * @param aNewRelations
	 * @param sAssociatedWidgetIdAttributeName
	 * @param sAssociatedWidgetIdAttributeValue
	 * @return the relations to add
	 * @throws ApplicationException 
	 */
	private AttributedObject[] mergeRelations(AttributedObject[] aAllCurrentRelations, 
	 											AttributedObject[] aNewRelations,  
	 											String sAssociatedWidgetIdAttributeName,
	 											String sAssociatedWidgetIdAttributeValue) throws ApplicationException
	{
			
		
			// Example: the new relations carry widget id w1, and the current relations carry w1,
			// w2 and one without a widget id. The result is the new relations plus the w2 one. The
			// current w1 relation is replaced, and the one without a widget id is dropped.
			AttributedObject[] aRelationsToAdd = null;
	
		
			log.debug("associatedWidgetIdAttributeName is:"+sAssociatedWidgetIdAttributeName+"allCurrentRelations is:"+aAllCurrentRelations);
		
			//only merge if relations exist
			if(sAssociatedWidgetIdAttributeName != null && aAllCurrentRelations != null ){
					
	
				//////////////////////////////////////////////
				//	Build Set containing the widgetIds found 
				//	in the NEW relations
				/////////////////////////////////////////////
				log.debug("trying to do a merge");
				HashSet hsNewRelationsAssocWidgetIdSet = new HashSet();
				AttributedObject reln = null;
					
				for(int i=0; i<aNewRelations.length; i++){
						
					reln = aNewRelations[i];
					AttributeData assocWidgetIdAttr = reln.getAttribute(sAssociatedWidgetIdAttributeName);
					
					if(assocWidgetIdAttr != null && assocWidgetIdAttr.getValue() != null){
						hsNewRelationsAssocWidgetIdSet.add(assocWidgetIdAttr.getValue());
					}
					
				}
					
				///////////////////////////////////////////////////
				//	if no widget id was found in the new relations,
				//	use the ID PASSED IN
				///////////////////////////////////////////////////
				if(hsNewRelationsAssocWidgetIdSet.size()==0){
						
					// When no new relation carries a widget id, the passed value becomes the only
					// widget id whose current relations are replaced.
					hsNewRelationsAssocWidgetIdSet.add(sAssociatedWidgetIdAttributeValue);
				}

				log.debug("mergeRelations: distinctWidgetIdSet = "+hsNewRelationsAssocWidgetIdSet.toString());
				
				log.debug("newRelationsAssocWidgetIdSet.size() is:"+hsNewRelationsAssocWidgetIdSet.size());
				
				//only merge if we found at least ONE widget id
				if(hsNewRelationsAssocWidgetIdSet.size() > 0){
						
						
					
					// New relations come first in the result, followed by the kept current ones in
					// their original order.
					ArrayList mergedRelationsList = new ArrayList(Arrays.asList(aNewRelations));
					
					//step through ALL the current relations and see if the old widget ID matches
					//anything found in the set of new widget id's.  If NOT found then save for adding
					for(int j=0; j<aAllCurrentRelations.length; j++){
						
						reln = aAllCurrentRelations[j];
						
						AttributeData assocWidgetIdAttr = reln.getAttribute(sAssociatedWidgetIdAttributeName);
						
						if(assocWidgetIdAttr != null && assocWidgetIdAttr.getValue() != null){
							
							String assocWidgetIdValue = (String)assocWidgetIdAttr.getValue();
							
							
							if(hsNewRelationsAssocWidgetIdSet.contains(assocWidgetIdValue) == false){

								//add them back
								mergedRelationsList.add(reln);
								
							}
						}
						
						
					}

					aRelationsToAdd = (AttributedObject[])mergedRelationsList.toArray(new AttributedObject[mergedRelationsList.size()]);	
				
				}
				
			}else{
				log.debug("just returning newRelations2:"+aNewRelations);
				// Without an attribute name or current relations, the new relations are returned
				// unchanged, even if they are null.
				aRelationsToAdd = aNewRelations;
			}	
	
			return  aRelationsToAdd;
	
	
		} // end mergeRelations
	
    /**
     * Always returns null.
     *
     * @throws ApplicationException 
     */
    public String processInlineTags(IAttributedObject ao, ContentInstance ci, AttributeDefinitionData add, ContentType ctype, Object value) throws ApplicationException {
        return null;
    }

}
