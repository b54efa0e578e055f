// Stand-in for the CMS host: binds new-console logic interfaces to their classes: the stand-in's own for the host's interfaces, the host setting ui.logic.<interface> for the others; each logic gets the request.
package com.garderen.ui.core.logic;

import com.garderen.as.config.ConfigUtil;
import com.garderen.ui.api.logic.ContentInstanceLogic;
import com.garderen.ui.api.logic.ContentTypeLogic;
import com.garderen.ui.api.logic.ManagedObjectLogic;
import com.garderen.ui.api.logic.management.AbstractVcmLogic;
import com.garderen.ui.api.logic.management.ContentInstanceLogicImpl;
import com.garderen.ui.api.logic.management.ContentTypeLogicImpl;
import com.garderen.ui.api.logic.management.ManagedObjectLogicImpl;
import com.garderen.ui.core.UIException;
import com.garderen.ui.core.request.Request;

public class LogicFactory {
	/** The new console's setting ui.&lt;key&gt; of the host settings (cms-host.properties); null when unset. */
	public static String getSetting(String key) {
		return ConfigUtil.getSetting("ui." + key);
	}

	public static Object getLogic(Class<?> logicInterface, Request request) throws UIException {
		Class<?> impl = logicInterface == ContentTypeLogic.class ? ContentTypeLogicImpl.class
				: logicInterface == ManagedObjectLogic.class ? ManagedObjectLogicImpl.class
				: logicInterface == ContentInstanceLogic.class ? ContentInstanceLogicImpl.class : null;
		try {
			Object logic = (impl != null ? impl : Class.forName(String.valueOf(getSetting("logic." + logicInterface.getName()))))
					.getDeclaredConstructor().newInstance();
			if (logic instanceof AbstractVcmLogic) {
				((AbstractVcmLogic) logic).setRequest(request);
			}
			return logic;
		} catch (ReflectiveOperationException e) {
			throw UIException.create("com.garderen.ui.api.l10n.VCMResource", request.getLocale(), "logic.not.bound", e);
		}
	}
}
