/*
 * Turns a friendly URL into a page path. A channel mapper is created by reflection and asked for
 * the mapping of the relative URL. The first segment of the mapped URL is then dropped. Failures
 * are printed to standard output and give a null result instead of an exception.
 */
package com.garderen.cpsext.furlresolver;

import com.garderen.ext.furl.javabean.UrlMapping;
import com.garderen.ext.furl.mappers.AbstractUrlMapperExt;
import com.garderen.ext.furl.mappers.IURLMapper;
import com.garderen.ext.furl.util.FurlUtil;

public class FurlResolverImpl implements IFurlResolver {

	public FurlResolverImpl() {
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
			furl=FurlUtil.getRelativePath(furl);
			// With no mapper this call throws, and the catch below makes the method return null.
			mapping=mapper.getMapping(furl, null);
			String transformedUrl=mapping.getMappedUrl().getLinkUrl();
			if(transformedUrl == null){
				transformedUrl=mapping.getMappedUrl().toString();
			}
				
			//Strip off context name.
			String contextName=transformedUrl.substring(0, transformedUrl.indexOf("/",1));
			// For "/app/page/x" the search for a slash from position 1 finds 4, so "/app" is
			// dropped and "/page/x" is returned. With no second slash, substring throws and null
			// is returned.
			page=transformedUrl.substring(contextName.length());
			
		}catch(Exception e){	
			System.out.println("Unable to get mapping:" + e.getMessage());
		}
		return 	page;	
	}
	
	
}
