/*
 * Resolves a friendly URL the same way as the plain resolver: a channel mapper is created by
 * reflection, and the first segment of the mapped URL is removed. Before the lookup, every hyphen
 * of the relative path is turned into a space. Failures are printed to standard output and yield
 * null.
 */
package com.garderen.cpsext.furlresolver;

import com.garderen.ext.furl.javabean.UrlMapping;
import com.garderen.ext.furl.mappers.AbstractUrlMapperExt;
import com.garderen.ext.furl.mappers.IURLMapper;
import com.garderen.ext.furl.util.FurlUtil;

public class VPSFurlResolverImpl implements IFurlResolver {

	public VPSFurlResolverImpl() {
		super();
	}

	@Override
	public String resolveFurl(String furl){		
		String className=null;
		UrlMapping mapping=null;
		AbstractUrlMapperExt mapper=null;
		
		try{
			//get the mapper
			//The channel mapper class is loaded by name and must implement IURLMapper.
			className="com.garderen.ext.furl.mappers.channel.ChannelMapper";
			
			Class mapperClass = Class.forName(className);
			if (IURLMapper.class.isAssignableFrom(mapperClass))
			{
				try
				{
					mapper=(AbstractUrlMapperExt)mapperClass.newInstance();
					System.out.println("Using the Mapper [" + className + "] ");
				}catch(Exception e)
				{
					System.out.println("Unable to Instantiate the class[" + className + "]:" + e.getMessage());
				}
			} else
			{
				System.out.println("class " + className + " doesn't implement IURLMapper");
			}
			
		}catch(ClassNotFoundException e){
			System.out.println("Unable to load the class[" + className + "]:" + e.getMessage());
		}
		
		String page=null;
		try{
			//strip off app name
			furl=FurlUtil.getRelativePath(furl);
			
			//replace VPS hypens with Vignette spaces
			furl = furl.replaceAll("-", " ");
			// "/my-page" is looked up as "/my page". If no mapper was created, this call throws
			// and the catch below returns null.
			mapping=mapper.getMapping(furl, null);
			String transformedUrl=mapping.getMappedUrl().getLinkUrl();
			if(transformedUrl == null){
				transformedUrl=mapping.getMappedUrl().toString();
			}
			
			//Strip off context name.
			String contextName=transformedUrl.substring(0, transformedUrl.indexOf("/",1));
			// For "/app/my page" the second slash is at index 4, so the result is "/my page". A
			// URL with no second slash makes substring throw, giving null.
			page=transformedUrl.substring(contextName.length());
			
		}catch(Exception e){	
			System.out.println("Unable to get mapping:" + e.getMessage());
		}
		return 	page;	
	}	
}
