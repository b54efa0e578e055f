package com.garderen.cpsext.furlresolver;

/**
 * Implementations in this package return null instead of throwing when resolution fails.
 */
public interface IFurlResolver {
	 /**
	 	* This method will take a friendly URL and return the resolved Vignette resource simply as a resource URL.
		* The URL is stripped of application context.
		* @param furl - friendly url that maps to a Vignette resource
	   * @return the resolved resource path, or null if it cannot be resolved
	   */ 
	public String resolveFurl(String furl) ;
}
