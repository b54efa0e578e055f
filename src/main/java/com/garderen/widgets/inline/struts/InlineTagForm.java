package com.garderen.widgets.inline.struts;

import com.garderen.logging.context.ContextLogger;
import com.garderen.widgets.inline.InlineTagAttribute;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Struts form bean for the inline tag popup. Its string properties start as "" rather than null,
 * and validate() turns the submitted field list into tag attributes.
 */
public class InlineTagForm
        extends ActionForm 
{

    private static final ContextLogger log = ContextLogger.getLogger(InlineTagForm.class);
    
    public static final String ATTR_DEST_CI_FIELDS_ARRAY = "inline.destCIFields.array";

    protected InlineTagLogic tagLogic;



protected String inlineTagAttributeSetName;
    public void setInlineTagAttributeSetName(String string){inlineTagAttributeSetName =string;}    
    // the stored name is not handed out; this always returns null
    public String getInlineTagAttributeSetName(){ return null;}
    // from the form, a set of names for fields
    // where the inline tag will be applied...  comma delimited.
    //
    protected String destinationContentItemFieldNames = "";
    
    
    

    /**
     * Returns the destinationContentItemFieldNames.
     * @return String
     */
    public String getDestinationContentItemFieldNames() {
        return destinationContentItemFieldNames;
    }

    /**
     * Sets the destinationContentItemFieldNames.
     * @param string The comma delimited field names to set
     */
    public void setDestinationContentItemFieldNames(String string) {
        destinationContentItemFieldNames = string;
    }

    /**
     * A set of inline-tag attributes
     * obtained from the tag popup.
     */
    protected InlineTagAttribute[] tagAttributesFromTagPopup;
    public InlineTagAttribute[] getTagAttributesFromTagPopup(){
        return this.tagAttributesFromTagPopup;
    }
    public void setTagAttributesFromTagPopup(InlineTagAttribute[] tagAttributesFromTagPopup){
        this.tagAttributesFromTagPopup = tagAttributesFromTagPopup;
    }
    
    
    
    /**
     * A set of old inline tag attributes
     * obtained from the original destination content instance that's being edited.
     */
    protected InlineTagAttribute[] tagAttributesFromDestContentInstance;
    public InlineTagAttribute[] getTagAttributesFromDestContentInstance(){
        return this.tagAttributesFromDestContentInstance;
    }
    public void setTagAttributesFromDestContentInstance(InlineTagAttribute[] tagAttributesFromDestContentInstance){
        this.tagAttributesFromDestContentInstance = tagAttributesFromDestContentInstance;
    }



    
    /* (non-Javadoc)
     * @see org.apache.struts.action.ActionForm#validate(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors errors = new ActionErrors();


        ArrayList tagAttrs = new ArrayList();
    
        // if we hit the submit button, collect the tag attributes
        // from the request parameters named in the field list
        //
        if(this.getCreateTag().equals(LINK_SPEC_COMPLETE)){
            
             // For "title,,body" the split gives "title", "" and "body", and the check below drops
             // the empty entry. Trailing commas add nothing because String.split drops trailing
             // empty strings.
             String[] fieldNames = splitDestinationContentItemFieldNames();
             log.debug("validate - the fieldNames array length: "+fieldNames.length);
     
             for(int i = 0; i < fieldNames.length; i ++){
                 String fn = fieldNames[i];
                 String val = null;
                 // Blank names are skipped, but names are not trimmed otherwise, so "title, body"
                 // looks up the request parameters "title" and " body".
                 if(fn != null && !fn.trim().equals("")){
                     // An absent parameter gives null, which is stored as the value. For a
                     // repeated parameter only the first value is used.
                     val = request.getParameter(fn);                
                     log.debug("validate - fieldName["+i+"] fn: "+fn+" val: "+val);
         
                     InlineTagAttribute inlineTagAttr = new InlineTagAttribute();
                     inlineTagAttr.setProperty("name", fn);
                     inlineTagAttr.setProperty("value", val);
                     inlineTagAttr.setSetupForTagBuilding(true);
                     // Attributes keep the order of the comma-delimited field list.
                     tagAttrs.add(inlineTagAttr);
                 }
             }
             // The zero-length array makes toArray return an InlineTagAttribute[]. With no usable
             // names the popup attributes become an empty array, not null.
             InlineTagAttribute[] dummy = new InlineTagAttribute[0];
             // This runs only when the submit value matches; otherwise any earlier popup
             // attributes are kept.
             this.setTagAttributesFromTagPopup((InlineTagAttribute[])tagAttrs.toArray(dummy));
         }

        // No errors are ever added, so validation always passes.
        return errors;
    }
    
    
    
    // destination content item field name used for
    // display and value tag parameters
    //
    protected String destCIFieldJsp;
    public String getDestCIFieldJsp(){ return destCIFieldJsp;}
    public void setDestCIFieldJsp(String string){ destCIFieldJsp = string;}




    public InlineTagLogic getTagLogic(){ 
            return tagLogic;
    }

  /**
   * Exposed as the bean property "createTag", not "submit", so the request parameter must use that
   * name.
   */
  protected String submit = "";
  public String getCreateTag(){  return submit;}
  public void setCreateTag(String sSubmit){ submit = sSubmit;}
  /**
   * The surrounding spaces are part of the value, and the match is exact, so the submitted button
   * value must include them.
   */
  public static final String LINK_SPEC_COMPLETE  = "   Ok   ";

  /*
   * down here is the stuff where we carry bits of state up into the page
   * and it's safe-ish to call it out here on the form.
   */ 
  protected String coeFieldName  = "";
  public String getCoeFieldName(){  return coeFieldName;}
  public void setCoeFieldName(String sEditorName){ coeFieldName = sEditorName;}
  protected String builderClass  = "";
  public String getBuilderClass(){  return builderClass;}
  public void setBuilderClass(String sBuilderClass){ builderClass = sBuilderClass;}



  /********************************************
   * content item tag stuff
   */
  protected String contentItemDisplay  = "";
  public String getContentItemDisplay(){  return contentItemDisplay;}
  public void setContentItemDisplay(String sContentItemDisplay){ contentItemDisplay = sContentItemDisplay;}


  protected String contentItem  = "";
  public String getContentItem(){  return contentItem;}
  public void setContentItem(String sContentItem){ contentItem = sContentItem;}

  protected String tagValue  = "";
  public String getTagValue(){  return tagValue;}
  public void setTagValue(String sTagValue){ tagValue = sTagValue;}

  protected String preload  = "";
  public String getPreload(){  return preload;}
  public void setPreload(String sPreload){ preload = sPreload;}

  

   /*************************************************/
  
  /* split the comma delimited destination field names
   * 
   */
  private String[] splitDestinationContentItemFieldNames(){
      
      String f = getDestinationContentItemFieldNames();
      // A null field list yields an empty array, so validate() then collects no attributes.
      String[] result = new String[0];
      
      if(f != null){
      
          result = f.split(",");
      }
      
      return result;
  }  
  /********************************************
   * static file tag stuff
   * 
   */

  protected String staticFileDisplay  = "";
  public String getStaticFileDisplay(){  return staticFileDisplay;}
  public void setStaticFileDisplay(String sStaticFileDisplay){ staticFileDisplay = sStaticFileDisplay;}


  protected String staticFile  = "";
  public String getStaticFile(){  return staticFile;}
  public void setStaticFile(String sStaticFile){ staticFile = sStaticFile;}

  
  
  
  
  
}
