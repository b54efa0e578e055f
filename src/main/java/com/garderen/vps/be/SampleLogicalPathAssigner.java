/*
 * Returns the logical path for a content item placed in a target site: the source item's logical
 * path, then "/", then the target site's name. For example, "/news" and a site named "Paris" give
 * "/news/Paris". A project is created at that path when none is found, so the returned path names
 * an existing project once the commit succeeds.
 */
package com.garderen.vps.be;

import com.garderen.as.client.common.ProjectData;
import com.garderen.as.client.common.be.util.LogicalPathAssigner;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentItem;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.client.javabean.Site;

import java.util.HashMap;
import java.util.Map;

public class SampleLogicalPathAssigner extends LogicalPathAssigner
{
  /**
   * Caches site names by target site reference. The map is static, so every assigner instance
   * shares it, and its entries are never removed.
   */
  static Map<ManagedObjectVCMRef, String> siteMap =
    new HashMap<ManagedObjectVCMRef, String>();

  public String getLogicalPath(String defaultLogicalPath,
    ManagedObjectVCMRef sourceSiteId, ManagedObjectVCMRef targetSiteId,
    ContentItem sourceContentItem)
    throws ApplicationException, ValidationException,
    AuthorizationException
  {
    String siteName = siteMap.get(targetSiteId);
    if (siteName == null)
    {
      Site site =
        (Site) Site.findByContentManagementId(targetSiteId);
      siteName = site.getData().getName();
      siteMap.put(targetSiteId, siteName);
    }

    String logicalPath = sourceContentItem.getLogicalPath() + "/" + siteName;
    Project p = Project.findProjectByPath(logicalPath);
    if (p == null)
    {
      p = new Project();
      ProjectData pd = new ProjectData();
      pd.setProjectPath(logicalPath);
      p.setProjectData(pd);
      p.commit();
    }
    return logicalPath;
  }
}
