/*
 * Object editor for split property sheets that reports, as its content type definition, the name
 * taken from the sheet's "/split/<name>" script entry. doPreInit must run before
 * getContentTypeDefinitionName, because that is where the name is set.
 */
package com.garderen.otm.split;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertySheet;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class SplitObjectEditor extends BaseSplitObjectEditor {
  /**
   * Stays null when the selected sheet has no script starting with "/split/".
   */
  private String contentTypeName;
  
  public String getContentTypeDefinitionName(PropertyPage page) {
    return this.contentTypeName;
  }
  
  public void doPreInit(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors) throws ApplicationException, AuthorizationException, ValidationException {
    super.doPreInit(mapping, page, request, errors);
    PropertySheet currentSheet = page.getSelectedSheet();
    String[] scriptsArray = currentSheet.getScripts();
    // the content type name is carried in a "/split/<name>" script entry of the sheet
    if (scriptsArray != null)
      for (int i = 0; i < scriptsArray.length; i++) {
        String script = scriptsArray[i];
        // Entries are trimmed before matching, and when several match, the last one wins. For
        // example, "/split/Article" sets "Article".
        if (script != null && script.trim().startsWith("/split/"))
          this.contentTypeName = script.trim().substring("/split/".length()); 
      }  
  }
}
