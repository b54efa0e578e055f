// Stand-in for the CMS host: the templating engine's helpers: its settings, trace logging, plug-in classes and delivery actions.
package com.garderen.ext.templating.util;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.config.ConfigUtil;
import com.garderen.util.CustomerMsg;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class SysUtil {
	private static final Logger log = Logger.getLogger(SysUtil.class);

	/** A setting of the host (cms-host.properties), or defaultValue. */
	public static String getConfigVal(String name, String defaultValue) {
		String value = ConfigUtil.getSetting(name);
		return value == null ? defaultValue : value;
	}

	/**
	 * The base URL named by the setting baseParam (templating.base.url when null) followed by the path; a path below the
	 * static-file URL prefix names the repository's static file, which is placed under the docroot that serves it.
	 */
	public static String getFullURL(String path, String baseParam) {
		try {
			String prefix = ConfigUtil.getURLPathPrefix("static_file");
			if (baseParam == null && prefix != null && path.startsWith(prefix + "/")) {
				String placementPath = path.substring(prefix.length());
				IPagingList files = StaticFile.findByPlacementPath(new String[] {placementPath}, new RequestParameters(true));
				if (files.size() > 0) {
					File placed = new File(ConfigUtil.getASComponent().getStaticFilePlacementPath(), placementPath);
					placed.getParentFile().mkdirs();
					Files.copy(((StaticFile) files.get(0)).getFileContents(), placed.toPath(), StandardCopyOption.REPLACE_EXISTING);
					return placed.toURI().toString();
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot place " + path + ": " + e, e);
		}
		return getConfigVal(baseParam == null ? "templating.base.url" : baseParam, "") + path;
	}

	public static String getDefaultLinkFragment() {
		return getConfigVal("templating.link.fragment", "");
	}

	/** The delivery app instance named in the request header of the setting appinstance.header; "default" without one. */
	public static String getCurrentAppInstanceFromHeader(HttpServletRequest request) {
		String name = request == null ? null : request.getHeader(getConfigVal("appinstance.header", "X-App-Instance"));
		return name == null ? "default" : name;
	}

	/** An instance of the class named by the setting, or of defaultClass without one (null when that is null too). */
	public static Object getImplInstance(String property, Class defaultClass) throws ApplicationException {
		String name = getConfigVal(property, defaultClass == null ? null : defaultClass.getName());
		try {
			return name == null ? null : Class.forName(name.trim()).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw getApplicationException(SysUtil.class, e);
		}
	}

	/** Runs a delivery-server action in process; the delivery server knows expireFromCache. */
	public static void performDeliveryServerAction(String action, String id) throws ApplicationException {
		if (!"expireFromCache".equals(action)) {
			throw ApplicationException.getOne(SysUtil.class, CustomerMsg.getMsgObject("unknown delivery action " + action), new IllegalArgumentException(action));
		}
		ContentUtil.expireFromCache(new ManagedObjectVCMRef(id));
	}

	public static ApplicationException getApplicationException(Class source, Throwable e) {
		return ApplicationException.getOne(source, CustomerMsg.getMsgObject(String.valueOf(e.getMessage())), e);
	}

	public static String convertExceptionToString(Throwable e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	public static void logString(String text) {
		log.debug(text);
	}

	public static void debug(String text) {
		log.debug(text);
	}

	public static boolean isLoggingDebug() {
		return log.isDebugEnabled();
	}
}
