// Stand-in for the CMS host: wraps a failure into the host's ApplicationException.
package com.garderen.wcm.util;

import com.garderen.as.client.exception.ApplicationException;

public class VCMUtils {
	public static ApplicationException getApplicationException(Object source, Exception e) {
		return e instanceof ApplicationException ? (ApplicationException) e : ApplicationException.getOne(source, e);
	}
}
