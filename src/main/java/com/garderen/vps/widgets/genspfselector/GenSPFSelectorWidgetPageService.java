/*
 * Applies one submission of the widget's edit page to a GenSPFSelectorWidget, turning the picked
 * container ids into stored path strings. edit compares the submitted provider with the stored
 * one. A change resets every path and id, while the same provider resolves a newly picked root id
 * or, if there is none, a logical id through getRootPath. getRootPath builds a slash-separated
 * path whose shape depends on the provider and on whether the id is 40 characters long or a class
 * name. getRootProjectIds supplies the project ids where its walk up the project tree stops.
 */
package com.garderen.vps.widgets.genspfselector;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.server.logic.taxonomy.TaxonomyOpsLogic;
import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.serviceprovider.managedobject.ManagedObjectServiceProvider;
import com.garderen.as.ui.serviceprovider.managedobject.SiteServiceProvider;
import com.garderen.as.ui.serviceprovider.programtask.ProgramTaskServiceProvider;
import com.garderen.as.ui.serviceprovider.taxonomy.TaxonomyServiceProvider;
import com.garderen.as.ui.serviceprovider.workflow.WorkflowServiceProvider;
import com.garderen.as.ui.spf.IServiceProvider;
import com.garderen.as.ui.spf.IServiceProviderContainerAsset;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ServiceProviderAuthn;
import com.garderen.as.ui.spf.ServiceProviderManager;
import com.garderen.authz.client.AuthzException;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.config.client.common.ConfigException;
import com.garderen.ext.templating.ui.template.serviceprovider.TemplateServiceProvider;
import com.garderen.vps.manifest.serviceprovider.ManifestServiceProvider;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class GenSPFSelectorWidgetPageService extends VCMWidgetPageService {

  public void edit(IVCMWidget ivcmWidget, HttpServletRequest request, ActionErrors actionErrors) throws IREditException {
    GenSPFSelectorWidget myWidget = (GenSPFSelectorWidget) ivcmWidget;
    // The provider submitted from the page decides which branch runs; when it differs from the
    // stored one, the earlier root and logical settings belong to another provider and are
    // discarded below.
    String spId = request.getParameter("_ServiceProvider");
    if (spId.equals(myWidget.getServiceProvider())) {
      String selectedRootId = myWidget.getSelectedRootId();
      String selectedLogicalId = myWidget.getSelectedLogicalId();
      // A root pick takes precedence, and a logical id is considered only when no root id was
      // picked. When neither was picked, the stored paths are left as they are.
      if (WidgetUtils.isEmpty(selectedRootId)) {
        if (!WidgetUtils.isEmpty(selectedLogicalId)) {
            String rootPath = request.getParameter("_RootPath");
            if (WidgetUtils.isEmpty(rootPath)) {
              rootPath = "/";
            }
            String logicalPath = "/";
            //find the root parent;
            try {
              // The full path of the logical container is made relative to the root path. When it
              // contains the root path, that many leading characters are dropped and a leading
              // slash is restored. For root "/P1" and full path "/P1/P2" this gives "/P2"; for
              // root "/" and "/A/B" it gives "A/B" and then "/A/B".
              logicalPath = getRootPath(request.getLocale(), spId, selectedLogicalId);
              if (logicalPath.indexOf(rootPath) > -1) {
                logicalPath = logicalPath.substring(rootPath.length());
                if (!logicalPath.startsWith("/")) {
                  logicalPath = "/" + logicalPath;
                }
              }
              myWidget.setLogicalPath(logicalPath);
              myWidget.setLogicalContainerId(selectedLogicalId);
            } catch (Exception e) {
              // Any resolution failure falls back to the top of the provider, "/" with no
              // container id, instead of failing the edit.
              myWidget.setLogicalPath("/");
              myWidget.setLogicalContainerId("");
            }
        }
      } else { //just reset everything
        // Picking a new root makes the old logical selection meaningless, so that selection is
        // reset before the root is resolved. If resolution fails, the root also falls back to "/".
        myWidget.setLogicalPath("/");
        myWidget.setLogicalContainerId("");
        String rootPath = "/";
        try {
          rootPath = getRootPath(request.getLocale(), spId, selectedRootId);
          myWidget.setRootPath(rootPath);
          myWidget.setRootContainerId(selectedRootId);
        } catch (Exception e) {
          myWidget.setRootPath("/");
          myWidget.setRootContainerId("");
        }
      }
    } else {
      // Switching provider stores the new one and resets both containers to the top.
      myWidget.setServiceProvider(spId);
      myWidget.setRootPath("/");
      myWidget.setRootContainerId("");
      myWidget.setLogicalPath("/");
      myWidget.setLogicalContainerId("");
    }
    // The picked ids are cleared on every branch, so a later edit without a new pick does not
    // apply them again.
    myWidget.setSelectedRootId("");
    myWidget.setSelectedLogicalId("");
    // The flag values go through the widget's setters, so a missing parameter is stored as
    // "false". The list title is stored as given.
    myWidget.setEnableAssetSelection(request.getParameter("_EnableAssetSelection"));
    myWidget.setEnableContainerSelection(request.getParameter("_EnableContainerSelection"));
    myWidget.setDisplayAssets(request.getParameter("_DisplayAssets"));
    myWidget.setListTitle(request.getParameter("_ListTitle"));
  }

  /**
   * Returns "/" for a null id. Otherwise ret starts as "/", and the matching branch replaces or
   * extends it; an id that no branch recognises comes back as "/". Lookup and authorization
   * failures propagate to edit, which falls back to defaults.
   */
  private String getRootPath(Locale locale, String spId, String rootContainerId) throws ApplicationException, ValidationException, ConfigException, RemoteException, AuthzException, SPFException {
    if (rootContainerId == null) {
      return "/";
    }

    GenSPFSelectorHelper rsh = new GenSPFSelectorHelper();
    String ret = "/";

    if ("com.garderen.vps.configview.ConfigviewServiceProvider".equals(spId)) {
      if (rootContainerId.equals("com.garderen.vps.configview.ConfigviewRootContainer")) {
        ret = "/com.garderen.vps.configview.ConfigviewRootContainer";
      } else {
        // Configview ids are separated by colons, and each step of the path is the cumulative id
        // with a leading colon. For "a:b" the steps are ":a" and ":a:b", giving
        // "/com.garderen.vps.configview.ConfigviewRootContainer/:a/:a:b". This branch does not
        // return, so the checks below still run and may replace the result.
        StringTokenizer st = new StringTokenizer(rootContainerId, ":");
        String currId = "";
        String tmpPath = "";
        while (st.hasMoreTokens()) {
          currId += ":" + st.nextToken();
          tmpPath += ("/" + currId);
        }
        ret = "/com.garderen.vps.configview.ConfigviewRootContainer" + tmpPath;
      }
    }

    // The length and the four-letter ending of the id (PROJ, RCRD or TAXC) decide how it is
    // resolved; an id of any other length is handled as a class name below.
    if (rootContainerId.length() == 40) {
        // in this case it is an id - try to resolve it.

        // site
        if (SiteServiceProvider.class.getName().equals(spId)) {
            if (rootContainerId.endsWith("PROJ")) {
              // For a site project the result does not depend on which project was picked: it is
              // the id of the project found at this fixed path.
              Project p = Project.findProjectByPath("/System/AppSvcs/ObjectTypes/Site");
              ret = "/" + p.getProjectData().getId().getId();
            }

            if (rootContainerId.endsWith("RCRD")) {
                // A record is placed under the path the helper computes for its managed object,
                // with the record's own content id appended after a slash.
                ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(rootContainerId));
                ret = rsh.getLogicalPath(mo, locale);
                if (!ret.endsWith("/"))
                  ret += "/";
                ret += mo.getContentManagementId().getId();
            }
        } else {
            if (rootContainerId.endsWith("PROJ")) {
              ServiceProviderAuthn spa = new ServiceProviderAuthn(ConfigUtil.getAuthzOps().getCurrentUser());
              ServiceProviderManager spm = ServiceProviderManager.create(spa, locale);
              IServiceProvider  serviceProvider = spm.getServiceProviderById(spId);
              RequestParameters requestParameters = new RequestParameters();
              requestParameters.setLocale(locale);
              // The path starts at the first container the provider lists at its top level; if it
              // lists none, ret stays "/".
              IPagingList list = serviceProvider.getContainerChildren(requestParameters);
              com.garderen.as.ui.spf.IServiceProviderContainerAsset rootContainer = null;
              if (list != null && list.size() > 0) {
                rootContainer = (IServiceProviderContainerAsset) list.get(0);
                ret = "/" + rootContainer.getId();
              }
              ObjectId projectId = new ObjectId(rootContainerId);

              ArrayList rootProjectIds = getRootProjectIds(spId);

              // walk up the project parents until a root project is reached
              String tmpPath = "";
              Project p;
              // Ids are prepended while the walk moves to parents. For project C under B under
              // root project A, the walk yields "/A/B/C", which is appended after the first
              // container's id. The walk stops after including a root project, or at an id with no
              // project, which is left out.
              while (projectId != null) {
                p = Project.findById(projectId);

                if (rootProjectIds.contains(projectId.getId())) {
                  tmpPath = "/" + projectId.getId() + tmpPath;
                  break;
                } else if (p == null) {
                  break;
                } else {
                  tmpPath = "/" + projectId.getId() + tmpPath;
                }
                projectId = p.getProjectData().getParentProjectId();
              }

              ret += tmpPath;
              // PROJ ids return here directly; the other endings fall through to the common
              // return.
              return ret;
            }
            //taxonomy category
            if (rootContainerId.endsWith("TAXC")) {
              TaxonomyOpsLogic ops = TaxonomyOpsLogic.getInstance();
              try {
                // Each prefix of the category path is mapped to its category id, so "/A/B" becomes
                // "/idA/idB". An authorization failure is rethrown unchecked, and other
                // exceptions propagate.
                String path = ops.getCategoryPath(new ObjectId(rootContainerId));
                StringTokenizer st = new StringTokenizer(path, "/");
                String currPath = "";
                String tmpPath = "";
                while (st.hasMoreTokens()) {
                  currPath = currPath + "/" + st.nextToken();
                  tmpPath = tmpPath + "/" + ops.getTaxonomyCategory(currPath).getId().getId();
                }
                // The mapped category ids are placed under the workbench taxonomy container.
                ret = "/Workbench/com.garderen.as.ui.serviceprovider.taxonomy.TaxonomyCategoryAsset" + tmpPath;
              } catch (AuthorizationException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
              }
            }
        }
    } else {
      // in this case it's not an id it's a class name
      if (rootContainerId.equals("com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryContainerAsset") || rootContainerId.equals("com.garderen.vps.images.serviceprovider.image.ImageRepositoryContainerAsset")) {
          ret += rootContainerId;
      } else {
        if (rootContainerId.equals("com.garderen.as.ui.serviceprovider.taxonomy.TaxonomyCategoryAsset")) {
          ret = "/Workbench/" + rootContainerId;
        } else if (rootContainerId.equals("roles")) {
          ret = "/Workbench/" + rootContainerId;
        }
      }
    }
    return ret;
  }

  /**
   * Maps a provider class name to the fixed project paths that count as roots for it, and returns
   * the ids of those projects as strings, the form that getRootProjectIds' caller compares during
   * its walk. A provider not listed here gets an empty list, so its walk runs until it reaches a
   * missing project or a project with no parent.
   */
  private ArrayList getRootProjectIds(String spId) throws ApplicationException {
    ArrayList ret = new ArrayList();
    String [] path = null;
    if (ManagedObjectServiceProvider.class.getName().equals(spId)) {
      path = new String [] {"/System/AppSvcs/ObjectTypes/ObjectType",
                            "/System/AppSvcs/ObjectTypes/ContentType"};
    } else if (ManifestServiceProvider.class.getName().equals(spId)) {
            path = new String [] {"/System/Manifests"};
    } else if (WorkflowServiceProvider.class.getName().equals(spId)) {
            path = new String [] {"/System/vgnworkflow/definitions"};
    } else if (ProgramTaskServiceProvider.class.getName().equals(spId)) {
            path = new String [] {"/System/vgnworkflow/programs"};
    } else if (TemplateServiceProvider.class.getName().equals(spId)) {
            path = new String [] {"/VgnExtTemplating/Templates"};
    } else if (TaxonomyServiceProvider.class.getName().equals(spId)) {
            path = new String [] {"/"};
    }
    
    if (path != null) {
      for (int i=0; i<path.length;i++) {
        Project p = Project.findProjectByPath(path[i]);
        ret.add(p.getProjectData().getId().getId());
      }
    }

    return ret;
  }

}
