/*
 * Delegates header and value translation to a translator chosen per attribute. getTranslator
 * builds the attribute's widget, reads a class name from that widget's misc XML and instantiates
 * it reflectively. When no name is found it falls back to RelatorKeyTranslatorImpl. A new delegate
 * is created for every translateHeader and translateValue call, and nothing is cached.
 */
package com.garderen.vps.widgets.base.translator;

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

public class TranslatorFactory implements ITranslator, Serializable
{
	//set up logging
	protected Log log = LogFactory.getLog(TranslatorFactory.class);

	public static final String MISC_XPATH_TRANSLATORCLASS="/properties/translator/class/text()";

	/*   (non-Javadoc)
	 * @see com.garderen.wcm.widgets.translator.ITranslator#translateHeader(com.garderen.as.client.common.AttributeDefinitionData, java.lang.String)
	*/
	@Override
	public String translateHeader(AttributeDefinitionData pAdd, String pOriginalVal) throws AuthorizationException, ValidationException, ApplicationException
	{
		ITranslator translator = getTranslator(pAdd);
		return translator.translateHeader(pAdd, pOriginalVal);
	}

	/* (non-Javadoc)
	* @see com.garderen.wcm.widgets.translator.ITranslator#translateValue(com.garderen.as.client.common.AttributeDefinitionData, java.lang.String)
	*/
	@Override
	public String translateValue(AttributeDefinitionData pAdd, String pOriginalVal) throws AuthorizationException, ValidationException, ApplicationException
	{
		ITranslator translator = getTranslator(pAdd);
		return translator.translateValue(pAdd, pOriginalVal);
	}

	/**
	 * Creates the translator whose class is named in the widget misc,
	 * or a RelatorKeyTranslatorImpl if none is set.
	 * @param add
	 * @return ITranslator
	 */
	protected ITranslator getTranslator (AttributeDefinitionData add) throws AuthorizationException, ValidationException, ApplicationException
	{
		log.debug("getTranslator");
		try
		{
			AttributeDefinitionData[] adds = new AttributeDefinitionData[1];
			adds[0] = add;
			// Only the first widget built for the single attribute is inspected, and only when it
			// is a WCMBaseTransformingWidget; other widget types go straight to the default
			// translator.
			TransformingWidget[] transformingWidget = WidgetFactory.createWidgets(adds);
			if (transformingWidget != null &&  transformingWidget.length > 0)
			{
				log.debug("got transforming widget");
				if  ( (Object) transformingWidget[0] instanceof WCMBaseTransformingWidget) 
				{
					String misc = ((WCMBaseTransformingWidget) (Object) transformingWidget[0]).getBaseWidget().getMiscValue();
					String translatorClassName=null;
					if (misc != null)
					{
						log.debug("misc not null");
						translatorClassName = MiscUtility.getXpathValue (misc, MISC_XPATH_TRANSLATORCLASS);
						// This if has no braces, so it governs the whole try statement. A null or
						// empty class name skips it and reaches the default.
						if (translatorClassName != null && translatorClassName.length() > 0)
						try 
						{
							log.debug ("got translator class name: " + translatorClassName);
							// The named class needs an accessible no-argument constructor. A class
							// that does not implement ITranslator fails the cast with a
							// ClassCastException, which is not caught here.
							return (ITranslator) Class.forName(translatorClassName).newInstance();
						} 
						catch (ClassNotFoundException e) 
						{
							// A missing class is only printed, and the method then falls through
							// to the default translator instead of failing.
							e.printStackTrace();
						}
					}
				}
			}
			log.debug("return RelatorKeyTranslatorImpl");
			return (ITranslator) RelatorKeyTranslatorImpl.class.newInstance();
		}
		catch (InstantiationException e)
		{
			// Instantiation or access failures, for either the configured class or the default
			// one, are rethrown as ApplicationException.
			throw VCMUtils.getApplicationException (null,e);
		} 
		catch (IllegalAccessException e)
		{
			throw VCMUtils.getApplicationException (null,e);
		} 
	}

}
