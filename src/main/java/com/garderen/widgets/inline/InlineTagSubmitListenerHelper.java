package com.garderen.widgets.inline;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.RelationData;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Turns the raw text of an inline tag attribute into parsed content plus one relation instance per
 * inline link. It then merges those into the relations the content instance already has under the
 * widget's relation name.
 */
public class InlineTagSubmitListenerHelper {
    private static final ContextLogger log = ContextLogger.getLogger(InlineTagSubmitListener.class);

	/**
	 * Carries the parsed content from getTagCRIs back to processInlineTags. It holds the result of
	 * the most recent getTagCRIs call on this instance.
	 */
	private String attributeValue;
	private String getAttributeValue(){
		return attributeValue;
	}
	private void setAttributeValue(String attributeValue){
		this.attributeValue = attributeValue;
	}
    /**
     * Order matters here: getTagCRIs is what sets attributeValue, so it must run before the parsed
     * content is read. The returned string is the parsed content, not the raw value. The relations
     * on ci under the widget's relation name are replaced by the merged array.
     */
    public String processInlineTags(IAttributedObject ao, ContentInstance ci, AttributeDefinitionData data, ContentType ctype, Object value) throws ApplicationException{

        InlineTagWidget inlineTagWidget = null;
        // Any failure to obtain the widget, checked or not, surfaces as an ApplicationException
        // with message "20".
        try{
            inlineTagWidget = InlineTagWidget.getWidget(data.getWidgetData());
         }
        catch(Exception e){
            MsgObject mo = InlineTagMsg.getMsgObject("20");
            throw WidgetUtils.getApplicationException(this, mo, e );
        }

        ArrayList relations  = this.getTagCRIs(inlineTagWidget, ao, ci, data, ctype, value);

        // Grab the parsed content to be stored back.
        String parsedContent = this.getAttributeValue();

        // The zero-length array only supplies the element type, so toArray returns a
        // ContentRelationInstance array sized to the list.
        ContentRelationInstance [] dummy = new ContentRelationInstance  [0];

        AttributedObject [] aos = (ContentRelationInstance [])relations.toArray(dummy);

        // Merge with existing associated inline links relations
        AttributedObject [] currentRelns = null;

        // This may be null when ci has no relations of this name; mergeRelations then returns the
        // new relations alone.
        currentRelns = ci.getRelations(inlineTagWidget.getRelationName());

        if ( currentRelns != null){
            for (int i = 0; i < currentRelns.length; i++) {
                log.debug(" BEFORE MERGE: aos["+i+"] - " + WidgetUtils.AOtoString( currentRelns[i]) );
            }
        }

        // Id of the widget the inline links belong to, used to merge with existing relations
        String assocWidgetId = getWidgetIdForInlineLinks( data, ao, ci);

        // Current relations tagged with this widget's id are replaced by aos, while relations of
        // other widgets under the same relation name are kept. getTagCRIs builds its id from the
        // same arguments, so the ids on aos match assocWidgetId.
        AttributedObject [] aosToSet = mergeRelations (
                            currentRelns,
                            aos,
                            inlineTagWidget.getAssociatedWidgetIdAttributeDefinitionName(),
                            assocWidgetId
        );

        for (int i = 0; i < aosToSet.length; i++) {
            log.debug(" AFTER MERGE aos["+i+"] - " + WidgetUtils.AOtoString( aosToSet[i]) );
        }

        // aos contains the inline links data
        ci.setRelations(inlineTagWidget.getRelationName(), aosToSet);

        return parsedContent;

    }

    /**
     * Get an arraylist of CRI objects which represent the attributes of the link in addition to the relation to the target object.
     *
     * basic steps here are
     *  - parse the content into a hashmap of inline links
     *  - build domain objects for those links - build arraylist of cris from hashmap
     * @param inlineTagWidget
     * @param ao       - top level attributed object
     * @param ci       - Content Instance
     * @param data
     * @param ctype    - Content Type
     * @param value    - the raw content to parse
     * @return         - arraylist of cris corresponding to the inline tags
     * @throws ApplicationException
     */
    public ArrayList getTagCRIs(InlineTagWidget inlineTagWidget, IAttributedObject ao,ContentInstance ci,AttributeDefinitionData data, ContentType ctype, Object value) throws ApplicationException{

        ObjectTypeRef ref = ctype.getObjectTypeRef();
		ObjectTypeData odata = ctype.getData();

        // Both helpers are cast to the parser and persistor interfaces; a widget configured with
        // another helper type fails here with ClassCastException.
        IInlineTagParser parser = (IInlineTagParser)inlineTagWidget.instantiateHelper(2);
        IInlineTagPersistor persistor = (IInlineTagPersistor)inlineTagWidget.instantiateHelper(3);

        // Set the Content Type into the parser, so parser can set it into data type.
        parser.setContentType(ctype);
        // Set the raw contents into the parser.
        parser.setContent((String)value);
        // Parse out the custom tags and replace them with links, and return a hashmap of the links.
        parser.parse();
        // get back the INPUT string modified with the proper HTML tags
        String parsedContent = parser.getContent();
        // This is stored before the checks below, so it stays set even if one of them throws.
        this.setAttributeValue(parsedContent);
        HashMap inlineLinksMap = parser.getInlineLinksMap();

        // prepare the persistor, which completes the inline links.
        persistor.setContentType(ctype);
        persistor.setInlineLinksMap(inlineLinksMap);
        // complete the inline links
        persistor.completeInlineLinks();
        // From here on, the persistor's completed map replaces the parser's map. A null result is
        // rejected below.
        inlineLinksMap = persistor.getCompletedInlineLinksMap();


        // retrieve the data about the relation data into which the hashmap of links will be stored.

        // Get the RelationData for the relation: "content type inline links"
        RelationData inlineLinksRelation = odata.getRelation(inlineTagWidget.getRelationName());
        // These IllegalStateExceptions are unchecked and are not wrapped as ApplicationException
        // anywhere in this class.
        if (inlineLinksRelation == null) {
			String fmtError = "The system could not find the relation being used to store inline links";
			throw new IllegalStateException(fmtError);
        }

        // Get the AttributeDefinition data for the foreign key attribute in the inline links relation.
        // We will be setting a value into this attribute.
        AttributeDefinitionData foreignKeyAdd = findForeignKeyAttrDef(inlineLinksRelation);
        if (foreignKeyAdd == null) {
			String fmtError = "The system could not find the referenced attribute definition name.";
			throw new IllegalStateException(fmtError);
        }

        // This is the name of the attribute definition in the referenced object whose value we will set onto the foreign key.
        String refDataName = foreignKeyAdd.getReferencedAttributeDefinitionName();
        // The referenced definition is looked up on the content type itself, not on the relation.
        // Its attribute on ci is what every foreign key will reference.
        AttributeDefinitionData refAttrDef = odata.getAttributeDefinition(refDataName);

        if (refAttrDef == null) {
			String fmtError = "The system could not find the referenced attribute definition";
			throw new IllegalStateException(fmtError);
        }

        // Get the referenced attribute from the contents instance
        AttributeData attr = ci.getAttribute(refDataName);
        // if the attribute is null, we need to make one up
        if (attr == null) {
        	// Construct an Attribute from the Attribute definition with no value
        	attr = new AttributeData(refAttrDef, null, ref );
        	// Put the new attribute into the contents.
        	ci.setAttribute(attr);
        }

        // Every foreign key built in the loop references the same attr, the one held by ci, which
        // was created empty above if ci lacked it.
        ArrayList relations = new ArrayList();

        if (inlineLinksMap == null) {
			String fmtError = "Inline link hashmap is null.  This should not happen.";
			throw new IllegalStateException(fmtError);
        }
    	// We need an association between the inline links array and the widget that it is associated with
        String assocWidgetId =  getWidgetIdForInlineLinks(data, ao, ci);

        // Outer loop is used to process each inline link in the list.
        Iterator iter = inlineLinksMap.values().iterator();
        // Each link gets its keys, the widget id and its own foreign key attribute. The order of
        // relations follows the map's value iteration order, which a HashMap does not fix.
        while (iter.hasNext()) {
        	ContentRelationInstance cri = (ContentRelationInstance) iter.next();

        	// setup key values for inline links
        	setupKeysForInlineLink(cri, inlineLinksRelation, ref);
        	// setup value for widget ID which inline link belongs to
        	setWidgetIdForInlineLink(cri, assocWidgetId, inlineTagWidget.getAssociatedWidgetIdAttributeDefinitionName(), inlineLinksRelation, ref);

            // Create a new foreign key attribute
            AttributeData foreignKeyAttr = new AttributeData(foreignKeyAdd, null, ref );
            // set the referenced value
            foreignKeyAttr.setReferencedAttributeData(attr);
            // put the attribute into the CRI
            cri.setAttribute(foreignKeyAttr);

            // Hang onto the CRI
            relations.add( cri );
        }

    	return relations;
    }


    /**
     * setupKeysForInlineLink
     * Gives every key attribute of the inline link cri that is missing or has no value
     * a newly generated GUID.
     *
     * @param cri
     * @param inlineLinksRelation
     * @param ref
     * @throws ApplicationException
     */
    private void setupKeysForInlineLink(ContentRelationInstance cri,
    									RelationData inlineLinksRelation,
                                        ObjectTypeRef ref)
    												throws ApplicationException {

		AttributeDefinitionData [] keyDefs = inlineLinksRelation.getKeyAttributeDefinitions();
		for ( int j = 0; j < keyDefs.length; j++){
			AttributeDefinitionData def = keyDefs[j];
			String keyAttrName = def.getName();
			AttributeData keyAttr = cri.getAttribute(keyAttrName);
			// Only missing or null keys are filled, so key values already on the cri are kept.
			if( keyAttr == null || keyAttr.getValue() == null ){
                String guid = null;
			    // A GUID failure becomes an ApplicationException with message "6". Keys set
			    // earlier in this loop stay on the cri.
			    try {  guid = GUID.generateString(); }
				catch (VgnException vgnE) {
                    MsgObject mo = InlineTagMsg.getMsgObject("6");
                    throw WidgetUtils.getApplicationException(this, mo, vgnE);
				}
				keyAttr =
				    new AttributeData(def, guid, ref );
				cri.setAttribute(keyAttr);
			}
		}

    }

	/**
	 * findForeignKeyAttrDef
	 *
	 * Look through all fields in this relation for the first field object that defines a reference.
	 *
	 * @param relData
	 * @return AttributeDefinitionData, or null if no field defines a reference
	 */
	private AttributeDefinitionData findForeignKeyAttrDef(RelationData relData){

		AttributeDefinitionData result = null;

		AttributeDefinitionData [] ADDs = relData.getAttributeDefinition();
		for (int i=0; i<ADDs.length; i++){
			AttributeDefinitionData add = ADDs[i];
			// The first definition with a referenced name wins, in the order the relation returns
			// them. With none, null is returned and the caller throws.
			if(add.getReferencedAttributeDefinitionName()!=null){
				result = add;
				break;
			}
		}

		return result;
	}

    /**
     * log a widget event obj
     *
     * @param evt
     * @throws AuthorizationException
     * @throws ApplicationException
     * @throws ValidationException
     */
    private void logWidgetSubmitEvent(WidgetSubmitEvent evt)
    										throws AuthorizationException, ApplicationException, ValidationException {
        // This is debug output only. Key values are read from the event's attributed object, and a
        // missing key attribute is logged as null.
        IAttributedObject ao = evt.getAttributedObject();
        IWidget widget = evt.getWidget();
		ContentType ctype = evt.getContentType();
		Object value = evt.getValue();


        ObjectTypeRef ref = ctype.getObjectTypeRef();
		ObjectTypeData odata = ctype.getData();
		log.debug("-------- logWidgetSubmitEvent ---------");

        AttributeDefinitionData add = widget.getAttributeDefinitionData();
        log.debug(" widget name = " + add.getFullName() );
        // The cast assumes the widget's definition sits directly under a RelationData.
        RelationData relD = (RelationData) add.getParentData();
        AttributeDefinitionData [] keyDefs = relD.getKeyAttributeDefinitions();
		for ( int j = 0; j < keyDefs.length; j++){
			AttributeDefinitionData def = keyDefs[j];
			String keyAttrName = def.getName();
			AttributeData keyAttr = ao.getAttribute(keyAttrName);
			if ( keyAttr != null ){
	            log.debug("key attr name = " + keyAttr.getName() );
	            log.debug("key attr value = " + keyAttr.getValue() );
			}
			else {
	            log.debug("keyAttr is null");
			}
		}
		log.debug("-------- end ---------");
    }

/**
 * setWidgetIdForInlineLink
 *
 * Set the attribute in inline links relation to map back to the widget id
 *
 * @param cri
 * @param assocWidgetId
 * @param assocWidgetIdAttrName
 * @param inlineLinksRelation
 * @param ref
 * @throws ApplicationException
 */
	private void setWidgetIdForInlineLink (
			ContentRelationInstance cri,
			String assocWidgetId,
			String assocWidgetIdAttrName,
			RelationData inlineLinksRelation,
			ObjectTypeRef ref) throws ApplicationException{

		// Get the AttributeDefinition data for the associated widget id in the inline links relation.
        // We will be setting a value into this attribute.
        AttributeDefinitionData assocWidgetIdADD = inlineLinksRelation.getAttributeDefinition(assocWidgetIdAttrName);

        // A missing attribute definition is reported through message "15", carrying the name, with
        // no cause.
        if (assocWidgetIdADD == null) {
            MsgObject mo = InlineTagMsg.getMsgObject("15", assocWidgetIdAttrName);
            throw WidgetUtils.getApplicationException(this, mo, null);
        }

        // set the associated widget id into the inline links relation so that we can
        // come back and retrieve all the links associated with a particular widget
        AttributeData assocWidgetIdAttr = new AttributeData(
                assocWidgetIdADD,
                assocWidgetId,
                ref
        );
        // This replaces any widget id the cri already had. The same id goes on every link of one
        // save.
        cri.setAttribute(assocWidgetIdAttr);

	}

/**
 * getWidgetIdForInlineLinks
 *
 * @param add  - AttributeDefinitionData for inline tag widget
 * @param ao   - Attributed Object being saved
 * @param ci   - Content Instance being saved
 * @return     - String corresponding to widget id
 * @throws ApplicationException
 *
 * This returns a string which includes the attribute definition id plus the keys
 * of the object which the inline links belong to.
 */
    private String getWidgetIdForInlineLinks(AttributeDefinitionData add, IAttributedObject ao, ContentInstance ci) throws ApplicationException{
        // The parent relation
        RelationData relData = (RelationData) add.getParentData();

        // Determine whether the widget being edited is at the top level or an inner level,
        // so we can determine which object has the keys which identify the content instance
        boolean isAddInTop = relData.isTopRelation();

        // Get the key attribute definitions of the parent relation
        AttributeDefinitionData[] keyDefs = relData.getKeyAttributeDefinitions();

        // The associated widget id is built from the attribute definition id plus the key values
        StringBuffer sb = new StringBuffer( add.getId().getId() );

        // Loop through the key defs and construct the pieces of the id that we will use to merge
        // with retrieved relations during save operations
        for (int j = 0; j < keyDefs.length; j++){
            AttributeDefinitionData def = keyDefs[j];
            String keyAttrName = def.getName();

            Object keyValue = null;

            // Top level keys come from the CI, inner level keys from the AO
            if ( isAddInTop ){
                keyValue = ci.getAttributeValue(keyAttrName);
            }
            else {
                keyValue = ao.getAttributeValue(keyAttrName);
            }

            // A null key value is skipped, not written as a placeholder. For example, definition
            // id "42" with keys "A" and "B" gives "42-A-B", and with a null first key it gives
            // "42-B".
            if (keyValue != null) {
                // concatenate keys and values
                sb.append("-").append(keyValue);
            }
            else {
                log.debug("Key attr or key value is null when trying to construct associated widget id.");
            }
        }
        log.debug ("id for widget that inline links belong to - " + sb.toString() );

        return   sb.toString();

    }

	/**
	 * mergeRelations - merge any previously added relations with the new relations being added
	 *
	 * @param aAllCurrentRelations - all current relations of the associated type
	 * @param aNewRelations - all relations about to be saved of the associated type
	 * @param sAssociatedWidgetIdAttributeName - the attribute on the RelationData that holds the widgetId info
	 * @param sAssociatedWidgetIdAttributeValue - the widget id used when no new relation carries one
	 * @return the new relations plus the current relations belonging to other widgets
	 * @throws ApplicationException
	 */
	private AttributedObject[] mergeRelations
			(
			  AttributedObject[] aAllCurrentRelations
			, AttributedObject[] aNewRelations
			, String sAssociatedWidgetIdAttributeName
			, String sAssociatedWidgetIdAttributeValue
			)
			throws ApplicationException
	{
		AttributedObject[] aRelationsToAdd = null;

		log.debug("associatedWidgetIdAttributeName is:"+sAssociatedWidgetIdAttributeName+
  		        "allCurrentRelations is:"+aAllCurrentRelations);

		// When no attribute name is given, or ci has no current relations, the new relations are
		// returned as they are. In that case every current relation of this name is replaced.
		if ( sAssociatedWidgetIdAttributeName != null && aAllCurrentRelations != null ){
			log.debug("trying to do a merge");

			HashSet hsNewRelationsAssocWidgetIdSet = new HashSet();

			// for each newly added relation:
			for ( int i=0; i < aNewRelations.length ; i++ ){
			    AttributeData assocWidgetIdAttr = aNewRelations[i].getAttribute( sAssociatedWidgetIdAttributeName );
				if (  assocWidgetIdAttr != null && assocWidgetIdAttr.getValue() != null ){
				    // Add unique widgetId values to the set.
					hsNewRelationsAssocWidgetIdSet.add ( assocWidgetIdAttr.getValue() );
				}
			}

			// If this set is empty, then add the instance value of the assocWidgetIdAttribute to it.
			if ( hsNewRelationsAssocWidgetIdSet.size() == 0 ){
				// An empty new list still claims this widget's id. If every link was removed from
				// widget "42-A", its old relations are dropped and only those of other widgets
				// remain.
				hsNewRelationsAssocWidgetIdSet.add ( sAssociatedWidgetIdAttributeValue  );
			}
			log.debug("mergeRelations: distinctWidgetIdSet = "+hsNewRelationsAssocWidgetIdSet.toString());
			log.debug("newRelationsAssocWidgetIdSet.size() is:"+hsNewRelationsAssocWidgetIdSet.size());
			if ( hsNewRelationsAssocWidgetIdSet.size() > 0 ){
				// New relations come first, followed by the kept current ones in their original
				// order.
				ArrayList mergedRelationsList = new ArrayList(Arrays.asList(aNewRelations));

				// This iteration is going to add all of the existing content relation instances that are not associated to any
				// widget id that is in the set of just added relation objects.
				for ( int j=0; j < aAllCurrentRelations.length ; j++ ) {
			    	AttributedObject reln = aAllCurrentRelations[j];
	    			AttributeData assocWidgetIdAttr = reln.getAttribute( sAssociatedWidgetIdAttributeName );
					// Current relations without a widget id value are not carried over.
					if (  assocWidgetIdAttr != null && assocWidgetIdAttr.getValue() != null ){
						// This cast expects the stored widget id to be a String.
						String assocWidgetIdValue = (String)assocWidgetIdAttr.getValue();
						if ( !hsNewRelationsAssocWidgetIdSet.contains(assocWidgetIdValue) ){
							mergedRelationsList.add(reln);
						}
					}
				}
				aRelationsToAdd = (AttributedObject[])mergedRelationsList.toArray(new AttributedObject[mergedRelationsList.size()]);
			}
		}
		else {
		    log.debug("just returning newRelations2:"+aNewRelations);
			aRelationsToAdd = aNewRelations;
		}

		return aRelationsToAdd;
	}

}
