/*
 * Configures the multi-editing sheet for a family of article translations linked by a shared
 * MASTER attribute. customInitialize installs the translation handler and a LANGUAGE-based
 * selection for the master content type. doInit allows creation only on pages that already have an
 * object. getFamilyMembers queries the other instances that share the master's family id.
 */
package com.garderen.as.ui.cm.multicoe.samples;

import com.garderen.as.client.common.ContentInstanceDBQuery;
import com.garderen.as.client.common.ContentInstanceWhereClause;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.ui.cm.multicoe.struts.form.MultiCOEFamilySheet;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEContentType;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.util.ObjectQueryOp;
import com.garderen.util.StringQueryOp;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * This class contains controller logic for the ArticleMultiLanguageFamily MultiCOE sheet.
 */
public class ArticleMultiLanguageFamilyMultiCOESheet extends MultiCOEFamilySheet {
    /**
     * Gets the content instances in the family.
     * 
     * @return the content instances in the family.
     */
    public ContentInstance[] getFamilyMembers() throws ApplicationException, ValidationException, AuthorizationException {
        // The result stays empty when the master has no family id, so callers never get null.
        ContentInstance[] ret= new ContentInstance[0];
            ContentInstance masterContentInstance = getUserObject().getMasterContentInstance();
            String familyId = (String)masterContentInstance.getAttributeValue("MASTER");            
            if(!WidgetUtils.isEmpty(familyId) ){
                ContentType masterContentType = getUserObject().getMasterContentType();                
                // Only instances of the master's own content type are searched.
                ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(masterContentType));
                ContentInstanceWhereClause where = new ContentInstanceWhereClause();            
                where.checkAttribute("MASTER", StringQueryOp.EQUAL, familyId);                
                query.addWhereClause(where);
                // The master itself is excluded when it has a content management id. For a master
                // whose MASTER is F1, the result is every other instance of that type whose MASTER
                // is F1.
                if(masterContentInstance.getContentManagementId()!=null){
                    ContentInstanceWhereClause whereNoMaster = new ContentInstanceWhereClause();
                    whereNoMaster.checkContentManagementId(ObjectQueryOp.NOT_EQUAL,masterContentInstance.getContentManagementId());
                    query.addWhereClause(whereNoMaster);
                }
                // For each result, only the id, the LANGUAGE attribute and the status are
                // requested.
                query.addReturnsContentManagementId();
                query.addReturnsAttribute("LANGUAGE");
                query.addReturnsStatus();                
                IPagingList ipl = QueryManager.execute(query);
                List results = ipl.asList();
                // Every element of the results list must be a ContentInstance for this array
                // conversion to succeed.
                ret =  (ContentInstance[])results.toArray(new ContentInstance[0]);                
            }                        
        return ret;
    }
    
    /**
     * Sets the attribute selection mapping for the translation attributes.
     *
     * @param page the property page
     * @param request the HTTP request
     * @param errors the ActionErrors object
     * @throws ApplicationException for unknown exceptions
     * @throws ValidationException for client violations
     * @throws AuthorizationException for security violations
     */
    protected void customInitialize(PropertyPage page, HttpServletRequest request, ActionErrors errors)
            throws ApplicationException, ValidationException, AuthorizationException {
        // setup translation handler
        MultiCOEUserObject userObject = getUserObject();
        // The handler is recorded by class name; TranslationMultiCOEHandler translates the values
        // carried over from the master into the target language.
        userObject.setHandlerClassname(TranslationMultiCOEHandler.class.getName());
        userObject.setShowStatus(true);
        userObject.setShowPublishedStatus(true);
        userObject.setShowType(false);
        userObject.setTypeSyffix("AML");
        Map contentTypeMap = userObject.getContentTypeMap();
        MultiCOEContentType mcContentType =  new MultiCOEContentType();
        mcContentType.setContentType(userObject.getMasterContentType());
        // LANGUAGE selects the target instance and also holds the master's language, which the
        // handler reads as the source language for translation.
        mcContentType.setSelectionAttrName("LANGUAGE");
        mcContentType.setMasterSelectionAttrName("LANGUAGE");
        // Each call pairs a master attribute with a target attribute of the same name: the three
        // text fields, plus MASTER so that the family id is paired as well.
        mcContentType.addInitAttrNames("TITLE","TITLE");
        mcContentType.addInitAttrNames("ABSTRACT","ABSTRACT");
        mcContentType.addInitAttrNames("BODY","BODY");
        mcContentType.addInitAttrNames("MASTER","MASTER");
        // Six LANGUAGE values are registered, each with a label, an image path and the string
        // "true". A chosen code is what the handler receives as the target language.
        mcContentType.addSelectionElement("EN", "English", "/flags/EN.gif","true");
        mcContentType.addSelectionElement("IT", "Italian", "/flags/IT.gif", "true");
        mcContentType.addSelectionElement("FR", "French", "/flags/FR.gif", "true");
        mcContentType.addSelectionElement("ES", "Spanish", "/flags/ES.gif", "true");
        mcContentType.addSelectionElement("DE", "German", "/flags/DE.gif", "true");
        mcContentType.addSelectionElement("PT", "Portuguese", "/flags/PT.gif", "true");
        // Entries are keyed by the content type id, so an entry already in the map for this type
        // is replaced by this configuration.
        contentTypeMap.put(mcContentType.getContentTypeId(), mcContentType);        
    }
    
    public void doInit(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors) throws ApplicationException, AuthorizationException, ValidationException {
        // don't let them create if they don't have an existing assets
        getUserObject().setAllowCreate(page.getObjectId()!=null);
        super.doInit(mapping,page,request,errors);
    }
}
