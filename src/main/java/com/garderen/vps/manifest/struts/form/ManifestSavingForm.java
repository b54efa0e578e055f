/*
 * Carries the manifest file name, XML text and target locations that SaveManifestAction stores.
 * initialize fills it from the request's clipboard: the text comes from toXml(true). If the
 * clipboard records a file, the form also gets that file's folder and name, plus the project
 * folder looked up for it. validate requires a placement path, a target project and a file name
 * that does not start with a dot.
 */
package com.garderen.vps.manifest.struts.form;

import com.garderen.as.client.common.ManagedObjectDBQuery;
import com.garderen.as.client.common.ManagedObjectWhereClause;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPCommonStrutsActionMsg;
import com.garderen.as.ui.serviceprovider.managedobject.struts.action.ServiceProviderMOStrutsActionMsg;
import com.garderen.util.MsgObject;
import com.garderen.util.ObjectQueryOp;
import com.garderen.vps.manifest.ManifestClipboard;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ManifestSavingForm extends ActionForm
{
   protected String _targetProject = null;
   protected String _referrer = null;
   protected String _fileName;
   protected String _fileText;
   protected String _placementPath = null;
   protected String _projectPath;
   protected String _formElementName;
   /**
    * Set only when a clipboard was found during initialize.
    */
   protected boolean _initialized;

   public ManifestSavingForm()
   {
      _fileText = null;
      _projectPath = null;
      _fileName = null;
      _formElementName = null;
   }

   public void setProjectPath(String projectPath)
   {
      _projectPath = projectPath;
   }

   public String getProjectPath()
   {
      return _projectPath;
   }

   public void setFileText(String fileText)
   {
      _fileText = fileText;
   }

   public String getFileText()
   {
      return _fileText;
   }

   /**
    * The name is trimmed and given a ".xml" suffix when missing, e.g. " list " becomes "list.xml";
    * the check is case-sensitive, so "list.XML" becomes "list.XML.xml", and null stays null.
    */
   public void setFileName(String fileName)
   {
      if (fileName != null)
      {
         fileName = fileName.trim();
         if (!fileName.endsWith(".xml"))
         {
            fileName = fileName + ".xml";
         }
      }
      _fileName = fileName;
   }

   public String getFileName()
   {
      return _fileName;
   }

   public void setTargetProject(String targetProject)
   {
      _targetProject = targetProject;
   }

   public String getTargetProject()
   {
      return _targetProject;
   }

   public void setReferrer(String referrer)
   {
      _referrer = referrer;
   }

   public String getReferrer()
   {
      return _referrer;
   }

   public String getPlacementPath()
   {
      return _placementPath;
   }

   public void setPlacementPath(String value)
   {
      this._placementPath = value;
   }

   public String getFormElementName()
   {
      return this._formElementName;
   }

   public void setFormElementName(String formElementName)
   {
      this._formElementName = formElementName;
   }

   public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
   {
      ActionErrors errors = new ActionErrors();
      // Each failed check adds its own error under the same key, so all three problems can be
      // reported together.
      if ((_placementPath == null) || (_placementPath.trim().equals("")))
      {
         MsgObject msg = ServiceProviderMOStrutsActionMsg.getMsgObject("1");
         errors.add("com.garderen.as.client.exception.ApplicationException", new VgnActionError(msg));
      }
      if ((_targetProject == null) || (_targetProject.trim().equals("")))
      {
         MsgObject msg = SPCommonStrutsActionMsg.getMsgObject("1");
         errors.add("com.garderen.as.client.exception.ApplicationException", new VgnActionError(msg));
      }
      // Because setFileName appends the suffix, an empty input "" becomes ".xml" and is rejected
      // by the leading-dot rule.
      if ((_fileName == null) || (_fileName.trim().equals("")) || (_fileName.trim().startsWith(".")))
      {
         MsgObject msg = ServiceProviderMOStrutsActionMsg.getMsgObject("2");
         errors.add("com.garderen.as.client.exception.ApplicationException", new VgnActionError(msg));
      }
      return errors;
   }

   @Override
   public void reset(ActionMapping mapping, HttpServletRequest request)
   {
      _targetProject = null;
      _fileName = null;
      _referrer = null;
      _placementPath = null;
      _formElementName = null;
   }

   public void initialize(HttpServletRequest request) throws ApplicationException, ValidationException
   {
      // Returns early once text is present, so text already in the form is not replaced by the
      // clipboard's XML.
      if ((_initialized) || (_fileText != null))
      {
         // already initialized
         return;
      }
      ManifestClipboard results = (ManifestClipboard)request.getAttribute("MANIFEST-CLIPBOARD");
      String filepath = null;
      if (results != null)
      {
         setFileText(results.toXml(true));
         _initialized = true;
         filepath = results.getFile();
      }

      if (filepath != null)
      {
         setProjectPath(getStaticFilePath(filepath));
         if (getProjectPath() != null)
         {
            // Only the first "/System" is replaced, e.g. "/System/proj" becomes "/Workbench/proj";
            // the target project stays null when no project path was found.
            setTargetProject(getProjectPath().replaceFirst("/System", "/Workbench"));
         }
         // For "/a/b/m.xml" the placement path is "/a/b" and the name "m.xml"; a path without a
         // slash becomes the name alone and leaves the placement path untouched.
         int pos = filepath.lastIndexOf("/");
         if (pos == -1)
         {
            setFileName(filepath);
         } else {
            setFileName(filepath.substring(pos + 1));
            setPlacementPath(filepath.substring(0, pos));
         }
      }
   }

   /**
    * Finds the static file at the placement path, then queries managed objects by the first
    * match's content management id for its project path. It returns that path's parent folder, or
    * null when no file or no query result is found.
    */
   private String getStaticFilePath(String filepath)
      throws ValidationException, ApplicationException
   {
      String ret = null;
      IPagingList ipl = StaticFile.findByPlacementPath(new String[] { filepath }, new RequestParameters(true));
      if ((ipl != null) && (ipl.size() > 0))
      {
         StaticFile sf = (StaticFile)ipl.get(0);
         ManagedObjectVCMRef moRef = sf.getContentManagementId();
         ManagedObjectDBQuery moQuery = new ManagedObjectDBQuery();
         ManagedObjectWhereClause clause = new ManagedObjectWhereClause();
         clause.checkContentManagementId(ObjectQueryOp.EQUAL, moRef);
         moQuery.addWhereClause(clause);
         moQuery.addReturnsContentManagementId();
         moQuery.addReturnsProjectPath();
         IPagingList resultList = QueryManager.execute(moQuery);
         List results = resultList.asList();
         Iterator iter = results.iterator();
         ManagedObject moResult;
         if (iter.hasNext())
         {
            moResult = (ManagedObject)iter.next();
            String path = moResult.getProjectPath();
            // The last segment is dropped, e.g. "/System/proj/m.xml" gives "/System/proj".
            ret = path.substring(0, path.lastIndexOf("/"));
         }
      }
      return ret;
   }
}
