/*
 * Hands translation over to a class named in the widget's misc XML. Each translateHeader or
 * translateValue call runs getTranslator. getTranslator builds the widget for the attribute
 * definition, reads the class name at MISC_XPATH_TRANSLATORCLASS and creates an instance of it by
 * reflection; the call then forwards the same arguments to that instance. When no class name is
 * configured, or the class cannot be found, RelatorKeyTranslatorImpl is used. A new translator is
 * created on every call, so any state it holds lasts for only one call.
 */
package com.garderen.vps.dropdown.translator;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.as.ui.common.widgets.WidgetFactory;
import com.garderen.vps.dropdown.utility.MiscUtility;
import com.garderen.wcm.util.VCMUtils;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.translator.ITranslator;
import com.garderen.wcm.widgets.translator.RelatorKeyTranslatorImpl;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @see com.garderen.wcm.widgets.translator.ITranslator
 */
public class TranslatorFactory
implements ITranslator, Serializable {

	protected Log log = LogFactory.getLog(TranslatorFactory.class);

	public TranslatorFactory() { }

	/**
	 * Reads class name from misc and invokes its translateHeader method
	 *
	 * @see com.garderen.wcm.widgets.translator.ITranslator#translateHeader(com.garderen.as.client.common.AttributeDefinitionData, java.lang.String)
	 */
	public String translateHeader(AttributeDefinitionData add, String originalVal)
			 throws AuthorizationException,
			 ValidationException,
			 ApplicationException
	{
       	ITranslator translator = getTranslator(add);
        return translator.translateHeader(add, originalVal);
	}

	/**
	 * Reads class name from misc and invokes its translateValue method
	 * @see com.garderen.wcm.widgets.translator.ITranslator#translateValue(com.garderen.as.client.common.AttributeDefinitionData, java.lang.String)
	 */
	public String translateValue(AttributeDefinitionData add, String originalVal)
	throws AuthorizationException, ValidationException, ApplicationException
	{

       	ITranslator translator = getTranslator(add);

        return translator.translateValue(add, originalVal);

	}

    /**
     * The configured class needs a public no-argument constructor, must implement ITranslator and
     * must be loadable through Class.forName.
     */
    protected ITranslator getTranslator(AttributeDefinitionData add)
    throws AuthorizationException, ValidationException, ApplicationException {

       log.debug("getTranslator");

       try {

    	    AttributeDefinitionData[] adds = new AttributeDefinitionData[1];

    	    adds[0] = add;

    		TransformingWidget[] transformingWidget = WidgetFactory.createWidgets(adds);

    		if (transformingWidget != null && transformingWidget.length > 0) {

    			log.debug("got transforming widget");

	 		    // Only a WCMBaseTransformingWidget exposes the misc; other widget types go
	 		    // straight to the default translator.
	 		    if ((Object) transformingWidget[0] instanceof WCMBaseTransformingWidget) {

	 		    	String misc = ((WCMBaseTransformingWidget) (Object) transformingWidget[0]).getBaseWidget().getMiscValue();

	 		    	String translatorClassName = null;

	 		    	if (misc != null){

	 		    	    log.debug("misc not null");

	 		    		translatorClassName = MiscUtility.getXpathValue(misc, MISC_XPATH_TRANSLATORCLASS);

	 		    		if (translatorClassName != null && translatorClassName.length() > 0){

	 		    		    try {

		 		    		    log.debug("got translator class name: " + translatorClassName);

		 		    			// A class that does not implement ITranslator fails here with a
		 		    			// ClassCastException, which is not caught.
		 		    			return (ITranslator)(Class.forName(translatorClassName).newInstance());

		 		    		} catch (ClassNotFoundException e) {

		 		    			// A missing class is only printed; control falls through to the
		 		    			// RelatorKeyTranslatorImpl default instead of failing.
		 		    			e.printStackTrace();

		 		    		}

	 		    		}

	 		    	}

	 		    }

    		}

            log.debug("return RelatorKeyTranslatorImpl");

    		return (ITranslator) RelatorKeyTranslatorImpl.class.newInstance();

       } catch (InstantiationException e) {

    	     throw VCMUtils.getApplicationException(null, e);

       } catch (IllegalAccessException e) {

    	     throw VCMUtils.getApplicationException(null, e);

       }

    }

    public static final String MISC_XPATH_TRANSLATORCLASS = "/properties/translator/class/text()";

}
