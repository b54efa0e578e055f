/*
 * Builds a vgnexport command line for the asset selected in the console and hands it to a JSP for
 * display. doPerform reads the service provider id and the selected asset id from the request and
 * picks one of three builders. It stores the resulting string as the request attribute
 * vgnexportCommand, which the page at /secure/vgnexportCommand.jsp shows. Each builder creates its
 * own service provider manager for the request locale, looks the asset up, reads the current user
 * and the CMS host and port from configuration, and appends flags to a buffer. Any exception
 * inside a builder is rethrown as an ApplicationException carrying the original message.
 */
package com.garderen.vps.manifest.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;
import com.garderen.as.ui.spf.IServiceProvider;
import com.garderen.as.ui.spf.IServiceProviderAsset;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.ServiceProviderAuthn;
import com.garderen.as.ui.spf.ServiceProviderManager;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.util.CustomerMsg;
import com.garderen.util.VgnLocale;
import com.garderen.vps.configview.ConfigviewContainerAsset;
import com.garderen.vps.configview.ConfigviewServiceProvider;
import com.garderen.vps.manifest.serviceprovider.ManifestAsset;
import com.garderen.vps.manifest.serviceprovider.ManifestServiceProvider;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Gets the vgnexport command to export the selected asset.
 */
public class GenerateVgnexportCommandAction extends SPFAction {

    /**
     * Forwards to the same JSP whatever doPerform produced; the page reads the command from the
     * vgnexportCommand request attribute.
     */
    public ActionForward getActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        ActionForward af = new ActionForward();
        af.setPath("/secure/vgnexportCommand.jsp");
        return af;
    }

    public void doPerform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, ActionErrors errors) throws ApplicationException, ValidationException,
            AuthorizationException, IOException, ServletException {

        // get request parameters that determine the action to be performed.
        String spId = URLAction.getServiceProviderIdFromRequest(request);
        String assetId = URLAction.getSelectedIdFromRequest(request);

        // Starts empty and every branch below overwrites it; the generic builder can itself return
        // an empty string when it finds no asset.
        String vgnexportCommand = "";

        // depending on the SP call the respective utility methods.
        if (spId.equals(ManifestServiceProvider.class.getName()) && assetId.endsWith("STFL")) {
            // A manifest provider id takes this path only when the asset id also ends in "STFL";
            // other manifest-provider assets fall through to the id-based builder.
            vgnexportCommand = getVgnexportCommandForManifest(assetId, request);
        } else if (spId.equals(ConfigviewServiceProvider.class.getName())) {
            vgnexportCommand = getVgnexportCommandForConfigNode(assetId, request);
        } else {
            // Covers every other provider, plus manifest assets whose id does not end in "STFL".
            vgnexportCommand = getVgnexportCommandForId(assetId, spId, request);
        }

        // set value to be shown to the user
        request.setAttribute("vgnexportCommand", vgnexportCommand);
    }

    /**
     * Get a vgnexport command generated for the given id.
     * 
     * @param assetId
     * @param spId
     * @param request
     * @return
     * @throws ApplicationException
     */
    @SuppressWarnings("deprecation")
    protected String getVgnexportCommandForId(String assetId, String spId, HttpServletRequest request) throws ApplicationException {

        // Stays empty when the asset is found in neither provider, so the caller then shows an
        // empty command rather than an error.
        StringBuffer sb = new StringBuffer();

        try {

            RequestParameters rp = new RequestParameters();
            rp.setLocale(VgnLocale.getLocale(request));

            ServiceProviderAuthn spa = new ServiceProviderAuthn("");
            ServiceProviderManager spm = ServiceProviderManager.create(spa, VgnLocale.getLocale(request));

            IServiceProvider serviceProvider = spm.getServiceProviderById(spId);
            IServiceProviderAsset serviceProviderAsset = serviceProvider.getDescendantById(assetId, rp);

            // if asset is not found, it could be a managed object.
            if (serviceProviderAsset == null) {
                // Fallback lookup in the content repository provider by its fixed class-name id,
                // reusing the same asset id and request parameters.
                IServiceProvider contentRepositoryServiceProvider = spm.getServiceProviderById("com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryServiceProvider");
                serviceProviderAsset = contentRepositoryServiceProvider.getDescendantById(assetId, rp);
            }

            if (serviceProviderAsset != null) {

                // load all extended attributes of this asset.
                serviceProviderAsset.getExtendedAttributes(rp);

                // get asset name
                String name = serviceProviderAsset.getLabelAttribute(rp).getValue();

                // get the asset server login details
                String currentUser = ConfigUtil.getAuthzOps().getCurrentUser();
                String host = ConfigUtil.getVMCComponent().getCMSComponent().getHost();
                int port = ConfigUtil.getVMCComponent().getCMSComponent().getPort();

                // Example: host "cms", port 8080, user "admin" and asset label "Home Page" give
                // "vgnexport -h cms:8080 -u admin -i <assetId> -f Home_Page.zip".
                sb.append("vgnexport -h ").append(host).append(":").append(port);
                sb.append(" -u ").append(currentUser);
                sb.append(" -i ").append(assetId);
                // Only spaces are replaced with underscores; other characters in the label pass
                // into the zip name unchanged.
                sb.append(" -f ").append(name.replaceAll(" ", "_")).append(".zip");
            }
        } catch (Exception e) {
            // Every exception from the lookups and configuration calls is caught here, so callers
            // only ever see ApplicationException.
            throw ApplicationException.getOne(this, CustomerMsg.getMsgObject(e.getMessage()), e);
        }

        return sb.toString();
    }

    /**
     * Get a vgnexport command generated for the given manifest asset.
     * 
     * @param assetId
     * @param request
     * @return
     * @throws ApplicationException
     */
    @SuppressWarnings("deprecation")
    protected String getVgnexportCommandForManifest(String assetId, HttpServletRequest request) throws ApplicationException {

        StringBuffer sb = new StringBuffer();

        try {
            RequestParameters rp = new RequestParameters();
            rp.setLocale(VgnLocale.getLocale(request));

            ServiceProviderAuthn spa = new ServiceProviderAuthn("");
            ServiceProviderManager spm = ServiceProviderManager.create(spa, VgnLocale.getLocale(request));
            IServiceProvider manifestSP = spm.getServiceProviderById(ManifestServiceProvider.class.getName());
            // The cast expects the manifest provider to return a ManifestAsset for this id; a null
            // result or another type fails in the next lines and is wrapped by the catch below.
            ManifestAsset manifestAsset = (ManifestAsset) manifestSP.getDescendantById(assetId, rp);
            // Extended attributes are loaded first so that the "File Path" lookup below finds its
            // value.
            manifestAsset.getExtendedAttributes(rp);

            // get the file path attribute
            String path = manifestAsset.getExtendedAttribute("File Path", rp).getValue();

            // get the name of this item
            String name = manifestAsset.getLabelAttribute(rp).getValue();
            // Strips a trailing ".xml", so the label "site map.xml" becomes "site map" and then
            // the file name "site_map.zip".
            if (name.endsWith(".xml")) {
                name = name.substring(0, name.length() - 4);
            }

            // get the asset server login details
            String currentUser = ConfigUtil.getAuthzOps().getCurrentUser();
            String host = ConfigUtil.getVMCComponent().getCMSComponent().getHost();
            int port = ConfigUtil.getVMCComponent().getCMSComponent().getPort();

            sb.append("vgnexport -h ").append(host).append(":").append(port);
            sb.append(" -u ").append(currentUser);
            // Manifest exports name their target by the stored file path with -m rather than by
            // asset id with -i.
            sb.append(" -m ").append(path);
            sb.append(" -f ").append(name.replaceAll(" ", "_")).append(".zip");

        } catch (Exception e) {
            throw ApplicationException.getOne(this, CustomerMsg.getMsgObject(e.getMessage()), e);
        }

        return sb.toString();
    }

    /**
     * Get a vgnexport command generated for the given configviewContainerAsset.
     * 
     * @param assetId
     * @param request
     * @return
     * @throws ApplicationException
     */
    @SuppressWarnings("deprecation")
    protected String getVgnexportCommandForConfigNode(String assetId, HttpServletRequest request) throws ApplicationException {

        StringBuffer sb = new StringBuffer();

        try {
            RequestParameters rp = new RequestParameters();
            rp.setLocale(VgnLocale.getLocale(request));

            ServiceProviderAuthn spa = new ServiceProviderAuthn("");
            ServiceProviderManager spm = ServiceProviderManager.create(spa, VgnLocale.getLocale(request));
            IServiceProvider configviewSP = spm.getServiceProviderById(ConfigviewServiceProvider.class.getName());
            // Same cast expectation as the manifest builder; unlike it, no bulk
            // getExtendedAttributes call comes before the Name and Path lookups.
            ConfigviewContainerAsset configNodeAsset = (ConfigviewContainerAsset) configviewSP.getDescendantById(assetId, rp);

            // get the item name 
            String name = configNodeAsset.getExtendedAttribute("Name", rp).getValue();

            // get the full path of this config node.
            String path = configNodeAsset.getExtendedAttribute("Path", rp).getValue();

            // get the asset server login details
            String currentUser = ConfigUtil.getAuthzOps().getCurrentUser();
            String host = ConfigUtil.getVMCComponent().getCMSComponent().getHost();
            int port = ConfigUtil.getVMCComponent().getCMSComponent().getPort();

            // get vgnexport command.
            sb.append("vgnexport -h ").append(host).append(":").append(port);
            sb.append(" -u ").append(currentUser);
            // Config nodes are exported by type and path, "-t configNode -n <Path attribute>",
            // with the Name attribute used only for the zip name.
            sb.append(" -t ").append("configNode");
            sb.append(" -n ").append(path);
            sb.append(" -f ").append(name.replaceAll(" ", "_")).append(".zip");
        } catch (Exception e) {
            throw ApplicationException.getOne(this, CustomerMsg.getMsgObject(e.getMessage()), e);
        }
        return sb.toString();
    }
}
