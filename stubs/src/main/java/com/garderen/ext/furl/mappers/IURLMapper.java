// Stand-in for the CMS host: maps a friendly URL path (without the application context) to the URL it stands for.
package com.garderen.ext.furl.mappers;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.ext.furl.javabean.UrlMapping;

import javax.servlet.http.HttpServletRequest;

public interface IURLMapper {
	UrlMapping getMapping(String furl, HttpServletRequest request) throws ApplicationException;
}
