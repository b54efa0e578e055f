/*
 * Presents a repository static file as a manifest asset whose extended attributes are a filtered
 * and extended copy of the generic static-file ones, built once and then cached. The first call
 * adds a File Path attribute joined from the configured static-file placement directory and the
 * file's own placement path. It then copies the inherited attributes, dropping one and retyping
 * another with this class's type name.
 */
package com.garderen.vps.manifest.serviceprovider;

import com.garderen.as.config.ConfigUtil;
import com.garderen.as.server.logic.repository.CRStaticFile;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderCommonMsg;
import com.garderen.as.ui.serviceprovider.managedobject.StaticFileAsset;
import com.garderen.as.ui.spf.ExtendedAttribute;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.config.client.common.ConfigException;

import java.util.ArrayList;

public class ManifestAsset extends StaticFileAsset  {

      private ExtendedAttribute[] extendedAttributes = null;

      public ManifestAsset(IHierarchicalObject parent, CRStaticFile crStaticFile) {
             super(parent, crStaticFile);
      }

      protected String getTypeName(RequestParameters requestParameters) throws SPFException {
             return "Manifest";
      }
      
      /**
       * Synchronized so that one caller builds the cache at a time. If the superclass returns
       * null, nothing is cached and the next call tries again. Later calls reuse the list built
       * with the first request's locale.
       */
      public synchronized ExtendedAttribute[] getExtendedAttributes(RequestParameters requestParameters) throws SPFException {
      	if (extendedAttributes == null) {        	
      		//Get generic extended attributes
			ExtendedAttribute[] superArray = super.getExtendedAttributes(requestParameters);
					
			if (superArray != null) {
				ArrayList attrList = new ArrayList();
				String dagentDocroot = "";
				try {
					dagentDocroot = ConfigUtil.getASComponent().getStaticFilePlacementPath();
				}
				catch (ConfigException e) {
					throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, e.getMsgObject(), e);
				}

				String filePath = (dagentDocroot + getPlacementPath());
  				// When the joined path holds any backslash, every forward slash becomes a
  				// backslash, e.g. docroot C:\docs plus /m/a.xml gives C:\docs\m\a.xml; without a
  				// backslash the path is left as is.
  				if (filePath.indexOf("\\") != -1)
				filePath = filePath.replaceAll("/", "\\\\");
				ExtendedAttribute eaDesc = new ExtendedAttribute("File Path", filePath);
				eaDesc.setRawHTML(false);
				attrList.add(eaDesc);

				for (int i = 0; i < superArray.length; i++) {
					String attrName = ((ExtendedAttribute)superArray[i]).getName();
					// The attribute named by localized message 25 is left out, and the one named
					// by message 26 is replaced with a same-named attribute holding getTypeName's
					// value ("Manifest"). All other attributes are copied in order after File
					// Path.
					if (!attrName.equals(ServiceProviderCommonMsg.getMsgObject("25").localize(requestParameters.getLocale()))) {
						if (!attrName.equals(ServiceProviderCommonMsg.getMsgObject("26").localize(requestParameters.getLocale()))) { 
							attrList.add(superArray[i]);
						}
						else {
				            ExtendedAttribute eaType = new ExtendedAttribute(ServiceProviderCommonMsg.getMsgObject("26").localize(requestParameters.getLocale()), getTypeName(requestParameters)); 
				            attrList.add(eaType); 
						}
					}
				}
				extendedAttributes = (ExtendedAttribute[]) attrList.toArray(new ExtendedAttribute[0]);
			}
      	}

      	return extendedAttributes;
      }

    private String getPlacementPath() throws SPFException {
    	String ret = null;
    	ret = getCRStaticFile().getStaticFile().getPlacementPath();
        return ret;
    }  
  
}
