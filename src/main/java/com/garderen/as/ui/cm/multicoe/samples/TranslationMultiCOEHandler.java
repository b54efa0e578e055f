/*
 * Translates values that are carried from a master instance to a target instance.
 * getTargetAttributeValue takes the value the default handler produces, gets the source language
 * from the master and the target language from the request or the target instance, and sends text
 * or stream content through translateWithBabelfish. That method posts a form with httpPost, built
 * by encodeQuerystring and read back by readStream, then cuts the translation out of the returned
 * HTML.
 */
package com.garderen.as.ui.cm.multicoe.samples;

import com.garderen.as.client.common.StreamOpsInputStream;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.StreamOps;
import com.garderen.as.ui.cm.multicoe.handler.DefaultMultiCOEHandler;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.util.CustomerMsg;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

public class TranslationMultiCOEHandler extends DefaultMultiCOEHandler
{
    @Override
    public Object getTargetAttributeValue(HttpServletRequest request, MultiCOEUserObject userObject, String sourceAttrName,
        ContentInstance targetContentInstance, String targetAttrName) throws ApplicationException
    {
        // Translation only happens on top of a non-null base value; a null base value is returned
        // as is.
        Object ret = super.getTargetAttributeValue(request, userObject, sourceAttrName, targetContentInstance, targetAttrName);

        if (ret != null)
        {
            // Translate this overwritten value
            PropertyUtils.getPropertyPage(request);

            // The target's content type id is the key for the user object's per-type selection
            // attribute names.
            String targetCtId = targetContentInstance.getObjectType().getContentManagementId().getId();

            if (userObject != null)
            {
                // A request parameter naming the selection attribute takes precedence over the
                // configured master selection attribute.
                String attrName = request.getParameter("selectedAttrName");
                if (WidgetUtils.isEmpty(attrName))
                {
                    attrName = userObject.getMasterSelectionAttrName(targetCtId);
                }
                ContentInstance masterContentInstance = userObject.getMasterContentInstance();
                String sourceSelectionValue = (String) masterContentInstance.getAttributeValue(attrName);

                //  try to get the value from the context
                String targetSelectionValue = request.getParameter("selectedAttrValue");
                // The target language comes from the request first, and falls back to the target
                // instance's own selection attribute if its type has one.
                if (WidgetUtils.isEmpty(targetSelectionValue))
                {
                    String targetSelectionAttrName = userObject.getSelectionAttrName(targetCtId);
                    if (!WidgetUtils.isEmpty(targetSelectionAttrName))
                    {
                        targetSelectionValue = (String) targetContentInstance.getAttributeValue(targetSelectionAttrName);
                    }
                }

                // Both languages must be non-empty; otherwise the base value is returned
                // untranslated.
                if (!WidgetUtils.isEmpty(sourceSelectionValue) && !WidgetUtils.isEmpty(targetSelectionValue) )
                {
                    if (ret instanceof String)
                    {
                    
                    	// Strings ending in four underscores are passed through untranslated.
                    	if (!((String) ret).endsWith("____"))
                    	{
                    		try {
                            	// A translation failure is ignored here, so the untranslated
                            	// string is kept.
                            	ret = translateWithBabelfish(sourceSelectionValue, targetSelectionValue, (String) ret);
                        	}
                        	catch (ApplicationException e)
                        	{
                        	}
                    	}
                    }
                    else
                        if (ret instanceof StreamOpsInputStream)
                        {
                            BufferedReader reader = null;
                            try
                            {
                                StreamOpsInputStream is = (StreamOpsInputStream) ret;
                                reader = new BufferedReader(new InputStreamReader(is));
                                StringBuffer sb = new StringBuffer();
                                String value = "";
                                // Lines are appended without separators, so a multi-line stream is
                                // joined into one line before translation. The reader decodes with
                                // the platform default charset.
                                while ((value = (reader.readLine())) != null)
                                {
                                    sb.append(value);
                                }
                                reader.close();
                                value = translateWithBabelfish(sourceSelectionValue, targetSelectionValue, sb.toString());
                                // The translated text is encoded with the platform default charset
                                // and uploaded into the same StreamOps the source stream came
                                // from. A new stream over that StreamOps is returned.
                                ByteArrayInputStream bais = new ByteArrayInputStream(value.getBytes());
                                StreamOps so = is.getStreamOps();
                                so.uploadStream(bais);
                                ret = new StreamOpsInputStream(so);
                            }
                            catch (Exception e)
                            {
                                // Any failure while reading, translating or uploading is wrapped
                                // in an ApplicationException carrying the original message.
                                throw ApplicationException.getOne(TranslationMultiCOEHandler.class, CustomerMsg.getMsgObject(e.getMessage()), e);
                            }
                            finally
                            {
                                // The reader is closed even when reading or translating failed;
                                // errors from closing it are ignored.
                                if (reader != null)
                                {
                                    try
                                    {
                                        reader.close();
                                    }
                                    catch (IOException e)
                                    {
                                    }
                                }
                            }
                        }

                }
            }
        }
        return ret;
    }
    
    /**
     * Standalone check that sends a sample phrase for translation and prints either the result or
     * the error message.
     */
    public static void main( String[] argv)
    {
    	try {
        System.out.println(translateWithBabelfish("en", "el", "good morning"));
    	}
	catch (Exception e)
	{
		System.out.println(e.getMessage());
	}
    }


    /**
     * Returns the input text whenever the reply lacks any of the markers. When the text is null,
     * it returns null without sending a request.
     */
    public static String translateWithBabelfish(String langIn, String langOut, String text) throws ApplicationException {
        String ret = text;
        try
        {
        	String value =text;

            if (value != null)
            {
                // Language codes are lower-cased and joined with an underscore, so EN and IT
                // become en_it.
                String lp = langIn.toLowerCase() + "_" + langOut.toLowerCase();
            
                HashMap props = new HashMap();
                props.put("ei", "UTF8");
                props.put("doit", "done");
                props.put("intl", "1");
                props.put("fr", "bf-home");
                props.put("tt", "urltext");
                props.put("trtext", text);
                props.put("lp", lp);

                // httpPost returns an empty string when the connection fails, so none of the
                // markers match and the original text comes back.
                value = httpPost(false, "babelfish.yahoo.com", "/translate_txt", encodeQuerystring(props));
            
            // The reply is cut from the result div marker to the first closing div after it.
            // Everything up to and including the padding div marker is then dropped, and what
            // remains is returned as the translation.
            int pos = value.indexOf("<div id=\"result\">");
            if( pos != -1 )
            {
                    value = value.substring(pos);
                    pos = value.indexOf("</div>");
                    if (pos != -1)
                    {
                        value = value.substring(0, pos);
                        pos = value.indexOf("<div style=\"padding:0.6em;\">");
                        if (pos != -1)
                        {
                            value = value.substring(pos + "<div style=\"padding:0.6em;\">".length());
                            ret = value;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, including a malformed URL or an encoding error, is rethrown as an
            // ApplicationException.
            throw ApplicationException.getOne(TranslationMultiCOEHandler.class, CustomerMsg.getMsgObject(e.getMessage()), e);
        }
        return ret;
    }

    private static String httpPost(boolean secure, String host, String uri, String queryString) throws MalformedURLException
    {

        // An invalid host or URI throws MalformedURLException here, before the try block, so it
        // reaches the caller.
        URL url = new URL(secure ? "https" : "http", host, uri);

        try
        {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            //Post parameters
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            // ask for an uncompressed response
            connection.setRequestProperty("Accept-Encoding", "identity");
            //Get content
            connection.setDoInput(true);

            //Parameters
            connection.setDoOutput(true);

            // The form body is written with the platform default charset and followed by a blank
            // line. The stream is closed before the response is read.
            OutputStreamWriter request = new OutputStreamWriter(connection.getOutputStream());
            request.write(queryString);
            request.write("\r\n\r\n");
            request.flush();
            request.close();

            //Read response
            return readStream(connection.getInputStream());
        }
        catch (IOException e)
        {
            // I/O failures are printed and turn into an empty reply instead of an exception.
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Builds key=value pairs joined by an ampersand, encoding only the values as UTF-8 form data,
     * so "good morning" becomes good+morning. Pairs come out in HashMap iteration order, not in
     * the order they were put.
     */
    private static String encodeQuerystring(HashMap props) throws UnsupportedEncodingException
    {

        StringBuffer query = new StringBuffer();
        boolean isFirst = true;

        Iterator i = props.keySet().iterator();

        while (i.hasNext())
        {
            String key = (String) i.next();
            // String.valueOf turns a null value into the text null.
            String value = URLEncoder.encode(String.valueOf(props.get(key)), "UTF-8");
            if (!isFirst)
                query.append("&");

            query.append(key).append("=").append(value);
            isFirst = false;
        }

        return query.toString();

    }

    /**
     * Reads the stream as UTF-8 and ends every line, including the last, with a newline; an empty
     * stream gives an empty string.
     */
    protected static String readStream(InputStream content) throws IOException
    {

        BufferedReader reader = new BufferedReader(new InputStreamReader(content, "UTF-8"));
        String line = "";
        StringBuffer output = new StringBuffer();

        while ((line = reader.readLine()) != null)
            output.append(line).append("\n");

        return output.toString();

    }

}
