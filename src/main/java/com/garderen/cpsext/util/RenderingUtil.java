/*
 * Renders a managed object's XML through an XSLT stylesheet and returns the output as a string.
 * The path-based transform resolves the stylesheet location to an absolute URL. The URL-based
 * transform then gets the object's XML and fetches the stylesheet text with getDocumentFromUri.
 * The string-based transform runs XSLUtil.transform with the RequestContext passed as a parameter.
 * Fetched stylesheets can be kept in a static cache keyed by URL text, controlled by the
 * "cache.xslt.urls" setting. getXsltForObject and getXsltForObjectType choose the relative
 * stylesheet path from the object type, falling back to a default.
 */
package com.garderen.cpsext.util;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.ext.templating.client.javabean.ContentComponent;
import com.garderen.ext.templating.util.RequestContext;
import com.garderen.ext.templating.util.SysUtil;
import com.garderen.ext.templating.util.XSLUtil;
import com.garderen.logging.context.ContextLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * RenderingUtil.java <p>
 *
 * Utility to bring together CPS content rendering machinery.
 */
public class RenderingUtil
{
    private static final ContextLogger log = ContextLogger.getLogger(RenderingUtil.class);

    /**
     * Shared by every caller of the class. Hashtable locks each get and put, but a
     * check-then-fetch is not atomic. Two concurrent misses for one URL both fetch it, and the
     * later put replaces the earlier one.
     */
    private static Hashtable xslCache = new Hashtable();
    /**
     * The only key in the parameter map handed to XSLUtil.transform, under which the
     * RequestContext is passed.
     */
    private static final String XSL_REQUEST_CONTEXT_PARAM_NAME="requestContext";


    public static String transform(RequestContext requestContext, ManagedObject mo, String relativeXsltPath)
			throws ApplicationException, MalformedURLException
    {
    	String fullUri;
    	
    	if(relativeXsltPath.trim().toLowerCase().indexOf("http") == 0){
    		fullUri = relativeXsltPath;
    		log.debug("Url is already absolute=" + fullUri);

    	}else{
    		// 2nd parm null as no config param to use
    		fullUri = SysUtil.getFullURL(relativeXsltPath, (String)null);
    		log.debug("Changed relative Url=" + relativeXsltPath + " to full Url=" + fullUri);
    	}

    	// An unparsable result throws MalformedURLException to the caller before any object XML is
    	// built.
    	URL url = new URL(fullUri);
    	return transform(requestContext, mo, url, fullUri);
    }

    /**
     * Method transform.
     *
     * <p>
     * Renders the object's XML with the XSL document at the given URL.
     * If the URL is null, the object's XML is returned untransformed.
     * </p>
     *
     * @param requestContext RequestContext
     * @param mo ManagedObject
     * @param uri URL of the XSL document
     * @param fullUri String form of the XSL URL
     * @return String
     * @throws com.garderen.as.client.exception.ApplicationException
     */
    public static String transform(RequestContext requestContext, ManagedObject mo, URL uri, String fullUri)
			  throws ApplicationException, MalformedURLException
	{
		String xmlString = null;
		// Components produce request-dependent XML through toXML(requestContext); all other
		// objects use the plain toXML().
		if(mo instanceof ContentComponent){
		  log.debug("Component detected - using toXML(requestContext)");
	      xmlString = ((ContentComponent)mo).toXML(requestContext);
		}else{
	      log.debug("Regular Content detected - using toXML()");
	      xmlString = mo.toXML();
		}
        if (uri == null) {
          log.debug("RenderUtil.transform: The XSL URL is null");
          return xmlString;
        }

        String xsltString;
        xsltString = xsltString=getDocumentFromUri(uri);
    	return transform(requestContext, xmlString, xsltString, fullUri);
    }


    public static String transform(RequestContext requestContext, String xmlString, String xsltString, String fullUri)
            throws ApplicationException
    {
        String renderedContentItem=null;
        // Both sources read from in-memory strings. A null xmlString or xsltString throws
        // NullPointerException in the StringReader constructor, before the try block, so it is not
        // wrapped.
        StringWriter writer = new StringWriter();
        StreamResult sres = new StreamResult(writer);
        StringReader sr_xml =new StringReader(xmlString);
        StringReader sr_xsl =new StringReader(xsltString);
        Source src_xml=new StreamSource(sr_xml);
        Source src_xslt=new StreamSource(sr_xsl);
        try
        {
          HashMap<String,Object> XSLparams= new HashMap<String,Object>();
          // inject RequestContext
          XSLparams.put(XSL_REQUEST_CONTEXT_PARAM_NAME, requestContext);
          XSLUtil.transform(src_xml,src_xslt,sres, XSLparams, fullUri);
          // The result is read only after a successful transform. Each catch below rethrows, so a
          // failure never returns null from here.
          renderedContentItem=writer.getBuffer().toString();
        }
        catch (javax.xml.transform.TransformerConfigurationException ex)
        {
            // Every failure path does the same things: logs the full XML and XSL at debug level,
            // prints and logs the stack trace, then wraps the error in an ApplicationException.
            log.debug("RenderingUtil.transform: failed transforming \nXML=" + xmlString+ "\nXSL="+xsltString);
            ex.printStackTrace();
        	SysUtil.logString("Exception: " + SysUtil.convertExceptionToString(ex));
            throw SysUtil.getApplicationException(RenderingUtil.class, ex);
        }
        catch (javax.xml.transform.TransformerException ex)
        {
            log.debug("RenderingUtil.transform: failed transforming \nXML=" + xmlString+ "\nXSL="+xsltString);
            ex.printStackTrace();
            SysUtil.logString("Exception: " + SysUtil.convertExceptionToString(ex));
            throw SysUtil.getApplicationException(RenderingUtil.class, ex);
        }
        catch (java.net.MalformedURLException ex)
        {
            log.debug("RenderingUtil.transform: failed transforming \nXML=" + xmlString+ "\nXSL="+xsltString);
            ex.printStackTrace();
            SysUtil.logString("Exception: " + SysUtil.convertExceptionToString(ex));
            throw SysUtil.getApplicationException(RenderingUtil.class, ex);
        }

        return renderedContentItem;
    }

    /**
     * Method getDocumentFromUri
      *
     * @param url URL
     * @return String
     * @throws ApplicationException
     */
    public static String getDocumentFromUri(URL url) throws ApplicationException
    {
        String document = null;

        // The setting is re-read on every call, so a change applies from the next fetch. Only the
        // exact text "true" turns caching on; the default is "false".
        boolean cacheDocs = "true".equals(SysUtil.getConfigVal("cache.xslt.urls", "false"));

        if ( cacheDocs )
        {
            // get the document out of the cache
            document = (String) xslCache.get(url.toString());
        }

        // A null here means either caching is off or there is no entry for this URL, and both lead
        // to a fresh fetch.
        if (document != null)
        {
            log.debug("Got doc for " + url.toString() + " from cache");
        }
        else
        {
            /* Content is not stored in cache. Go retrieve it now.*/
            InputStream stream=null;


            try
            {
                StringBuffer buffer = new StringBuffer();

                String data;

                stream=url.openStream();
            	// The stream is decoded with the platform default charset. readLine drops line
            	// terminators, so each line is followed by a line break again.
            	BufferedReader bis = new BufferedReader(new InputStreamReader(stream));

                // A line break follows the last line as well. For example, "a\r\nb" is read back
                // as "a\nb\n".
                while((data=bis.readLine())!=null)
                   buffer.append(data).append('\n');

                document = buffer.toString();
            }
            catch (Exception ex)
            {
                log.debug("getDocumentFromUri: exception retrieving document");
               // Any failure, including a failure to open the stream or to read it, is wrapped and
               // thrown. As a result the cache put below is reached only with a non-null document,
               // which Hashtable would reject.
               throw SysUtil.getApplicationException(RenderingUtil.class, ex);
            }
            finally
            {
                if (stream != null)
                {
                    try
                    {
                        stream.close();
                    }
                    catch (IOException e)
                    {
                        log.debug("getDocumentFromUri: exception closing document stream");
                    }
                }
            }

            // The document is stored only if caching was on when this call began, under the same
            // url.toString() key used for the lookup.
            if ( cacheDocs )
            {
                xslCache.put(url.toString(), document);
            }
        }

        return document;
    }

  /**
   * Method getDocumentFromPath
    *
   * @param relativeUri String
   * @return String
   * @throws ApplicationException, MalformedURLException
   */
  public static String getDocumentFromPath(String relativeUri) throws ApplicationException, MalformedURLException
  {
	// The path goes through the same lookup and cache as a URL fetch. A path that resolves to a
	// malformed URL throws MalformedURLException.
	String fullUri = SysUtil.getFullURL(relativeUri, (String)null);
	URL url = new URL(fullUri);
	return getDocumentFromUri(url);
  }

    /**
     * Method getXsltForObjectType
      *
     * @param ot ObjectType
     * @return String
     * @throws ApplicationException
     */

    public static String getXsltForObjectType(ObjectType ot) throws ApplicationException
    {
        String relativeXsltUri = null;

        // The value is cast to String, so a non-string attribute value throws ClassCastException.
        relativeXsltUri = (String) ot.getAttributeValue("vign-viewer-xslt");

        if (relativeXsltUri == null || relativeXsltUri.trim().length() == 0)
        {
           // A missing or blank attribute, such as "  ", falls back to this default. The path
           // stays relative until transform resolves it through SysUtil.getFullURL.
           relativeXsltUri = "//vgn-ext-templating/xsl/defaultXSLTemplate.xsl";
        }
		return relativeXsltUri;
    }


    /**
     * Method getXsltForObject
      *
     * @param mo ManagedObject
     * @return String
     * @throws ApplicationException
     */

    public static String getXsltForObject(ManagedObject mo) throws ApplicationException
    {
        String relativeXsltUri = null;
        ObjectType ot = mo.getObjectType();
        return getXsltForObjectType(ot);
    }
}
