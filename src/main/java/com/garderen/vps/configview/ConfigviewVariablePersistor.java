/*
 * Writes the general sheet's edited value back to the configuration. doCommit takes the
 * ConfigviewVariableGeneralSheet from the page. When that sheet holds a loaded variable that is
 * not read-only, it looks up the component at the sheet's parent path and sets the named variable
 * to the sheet's config value. In every case the given result is returned unchanged.
 */
package com.garderen.vps.configview;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.property.PersistorResult;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertySheetPersistor;
import com.garderen.config.client.common.ConfigException;
import com.garderen.config.client.common.IConfigSpaceCS;
import com.garderen.config.client.component.ConfigComponent;
import com.garderen.config.client.data.ConfigVariable;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class ConfigviewVariablePersistor implements PropertySheetPersistor {

    /*
     * (non-Javadoc)
     * 
     * @see com.garderen.as.ui.common.property.PropertySheetPersistor#doCommit(com.garderen.as.ui.common.property.PropertyPage,
     * org.apache.struts.action.ActionErrors, javax.servlet.http.HttpServletRequest,
     * com.garderen.as.ui.common.property.PersistorResult)
     */
    public PersistorResult doCommit(PropertyPage page, ActionErrors errors, HttpServletRequest request,
            PersistorResult result) throws AuthorizationException, ApplicationException, ValidationException {

        ConfigviewVariableGeneralSheet generalSheet = (ConfigviewVariableGeneralSheet) page
                .getSheet(ConfigviewVariableGeneralSheet.class);

        String path = generalSheet.getPath();

        ConfigVariable confVar = generalSheet.getConfigVariable();

        // Writes nothing when doPreInit loaded no variable or marked it read-only.
        if (confVar != null && !generalSheet.isReadOnly) {

            IConfigSpaceCS configSpace = null;

            try {
                ConfigviewMgr configviewMgr = ConfigviewMgr.getInstance();
                ConfigComponent cc = configviewMgr.getConfigComponent(path);
                // Only the config value is written; the sheet's run, default and revert values are
                // not used here.
                cc.setVariableValue(generalSheet.getName(), generalSheet.getConfigValue());
            } catch (ConfigException e) {
                // Config failures are rethrown as ApplicationException.
                throw ApplicationException.getOne(this, e);
            }

        }
        return result;
    }

}
