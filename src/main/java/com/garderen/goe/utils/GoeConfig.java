package com.garderen.goe.utils;

import com.sample.widgets.inline.InlineLinkAndImageConfig;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.util.MsgObject;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.widgets.inline.InlineTagMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class can be used to get attribute names, the relation name and ELJ commands from the configuration.
 **/
  public class GoeConfig extends InlineLinkAndImageConfig {
	
  	protected GoeConfig() throws ApplicationException {
 	}
    protected String getInlinkAttrName(String ctypeName) throws ApplicationException {
	  return super.getInlineLinkRelatorAttributeName(ctypeName);
  }
    
  protected boolean hasLddAttrName(String fieldName) throws ApplicationException {
      // Keys are "ldd." plus the lower-cased field name; for example, "Title" looks up
      // "ldd.title".
      String propName = "ldd." + fieldName.toLowerCase();
      return (localConfigMap.getProperty(propName) != null);
  }

  protected String getLddAttrName(String fieldName) throws ApplicationException {
      String propName = "ldd." + fieldName.toLowerCase();
      String result = localConfigMap.getProperty(propName);
      // A missing key throws an application exception naming the key. Call hasLddAttrName first
      // when the key is optional.
      if (result == null) {
          MsgObject mo = InlineTagMsg.getMsgObject("18", propName) ;
          throw WidgetUtils.getApplicationException(this, mo, null);
      }
      return result;
  }

  protected String getInlinkRelationName() throws ApplicationException {
      // Reads the "ldd.inlink.relation" key, so it throws when that key is absent.
      return getLddAttrName("inlink.relation");
  }

  /**
   * Returns the list of ELJ commands
   * @return comma seperated list of elj commands
   */
  public String getELJCommands() {
     return localConfigMap.getProperty("inlinetag.elj.commands");
  }
  /**
   * Returns the list of ELJ commands
   * @return List of elj commands
   */

  public List getELJCommandsList() {
      // Never returns null; a missing property gives an empty list. Tokens are trimmed, so
      // "insertLink, insertImage" gives two entries. StringTokenizer skips consecutive commas.
      List ret = new ArrayList();
      String eljCommands = getELJCommands();
      if (eljCommands != null) {
          StringTokenizer st = new StringTokenizer(eljCommands,",");
          while (st.hasMoreTokens()){
              ret.add(st.nextToken().trim());
         }
     }
      return ret;
  }
}
