/*
 * Holds the source and target values for cloning a content type. init(String) fills the form from
 * the stored type: the source names, default target names, the logical path, and a map of relation
 * names to display labels with the top relation preselected. init(form, request) later merges the
 * user-entered target fields into this session copy and takes the source values from request
 * parameters. The relation map is never copied by the merge, so it keeps what the first step
 * loaded.
 */
package com.garderen.otm.clone.struts.form;

import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

public class CloneContentTypeForm extends ActionForm 
{
  private String sourceContentTypeId;
  private String targetXMLName;
  private String targetName;
  private String targetLogicalPath;
  private String targetDescription;
  
  /**
   * Maps each relation name to the label shown for it; as a plain HashMap its iteration order is
   * unspecified.
   */
  private HashMap relationNames;
  private String relationName;

  private String sourceXMLName;
  private String sourceName;
  /**
   * Copies only the five user-editable fields from the submitted form; a source parameter missing
   * from the request leaves its field null.
   */
  public void init(CloneContentTypeForm form, HttpServletRequest request)
  {
    setTargetName(form.getTargetName());
    setTargetXMLName(form.getTargetXMLName());
    setTargetDescription(form.getTargetDescription());
    setTargetLogicalPath(form.getTargetLogicalPath());
    setRelationName(form.getRelationName());
    this.sourceName = request.getParameter("sourceName");
    this.sourceXMLName = request.getParameter("sourceXMLName");
    this.sourceContentTypeId = request.getParameter("sourceContentTypeId");
  }

  public void init(String contentTypeId)
    throws ValidationException, ApplicationException
  {
    this.sourceContentTypeId = contentTypeId;
    ContentType ct = (ContentType) ContentType.findByContentManagementId(new ManagedObjectVCMRef(sourceContentTypeId));
    // The relation array may be null, in which case the map stays empty and relationName keeps its
    // previous value.
    RelationData [] relationDataArray = ct.getData().getRelation();
    
    this.relationNames = new HashMap();
    if(relationDataArray != null)
    {
      int numRelations = relationDataArray.length;
      for(int i=0; i< numRelations; i++)
      {
        String currName = relationDataArray[i].getName();
        // If more than one relation reports itself as top, the last one in the array becomes the
        // selected relationName.
        if(relationDataArray[i].isTopRelation())
        {
          this.relationName = currName;
          // The suffix is skipped when the name already reads topRelation; for example, body gets
          // the label "body (top Relation)" but topRelation stays "topRelation".
          if("topRelation".equals(currName))
          {
            this.relationNames.put(currName,currName);
          }
          else
          {
            this.relationNames.put(currName,currName + " (top Relation)");
          }
        }
        else
        {
          this.relationNames.put(currName, currName);
        }
      }
    }
    this.sourceXMLName = ct.getData().getName();
    this.sourceName = ct.getData().getDisplayName();
    // Example: a source named Article with display name News Article gives CopyOfArticle and Copy
    // of News Article; targetDescription is not set here.
    this.targetXMLName = "CopyOf" + ct.getData().getName();
    this.targetName = "Copy of " + ct.getData().getDisplayName();
    this.targetLogicalPath = ct.getLogicalPath();
  }

    public String getSourceXMLName() {
        return this.sourceXMLName;
    }

    public String getSourceName() {
        return this.sourceName;
    }


    public String getRelationName()
    {
      return this.relationName;
    }
    
    public void setRelationName(String relationName)
    {
      this.relationName = relationName;
    }
    
    public HashMap getRelationNames()
    {
      return this.relationNames;
    }

    public String getSourceContentTypeId()
    {
      return this.sourceContentTypeId;
    }
    
    public void setSourceContentTypeId(String contentTypeId)
    {
      this.sourceContentTypeId = contentTypeId;
    }
    
    public String getTargetXMLName()
    {
      return this.targetXMLName;
    }
    
    public void setTargetXMLName(String targetName)
    {
      this.targetXMLName = targetName;
    }
  
    public String getTargetName()
    {
      return this.targetName;
    }
    
    public void setTargetName(String targetName)
    {
      this.targetName = targetName;
    }
  
    public String getTargetLogicalPath()
    {
      return this.targetLogicalPath;
    }
    
    public void setTargetLogicalPath(String targetLogicalPath)
    {
      this.targetLogicalPath = targetLogicalPath;
    }
  
    public String getTargetDescription()
    {
      return this.targetDescription;
    }
    
    public void setTargetDescription(String targetDescription)
    {
      this.targetDescription = targetDescription;
    }
}
