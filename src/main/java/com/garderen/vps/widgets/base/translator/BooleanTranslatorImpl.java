package com.garderen.vps.widgets.base.translator;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.as.ui.common.widgets.WidgetFactory;
import com.garderen.vps.dropdown.utility.MiscUtility;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.translator.ITranslator;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** 
* This class will determine between a True progress key and a False progress key. 
* It supports Yes No, Y N, True False, T, F, 1 0. If no settings are present then 
* defaults to Yes No values. Can be set via MISC_XPATH_TRUEVALUE and MISC_XPATH_FALSEVALUE
* settings. Here is the expected MISC format. 
* 
	<properties>
		<translator> 
			<value> 
				<true>Yes</true> 
				<false>No</false> 
			</value> 
		</translator> 
	</properties>
	This class will read attribute definition data from your Widget and determine if inputs to this 
	translator are to be translated, which value to translate to.
*/
public class BooleanTranslatorImpl implements ITranslator, Serializable
{
	//set up logging
	protected Log log = LogFactory.getLog(BooleanTranslatorImpl.class);

	//XPath locations in the widget misc for the translated true and false values
	public static final String MISC_XPATH_TRUEVALUE = "/properties/translator/value/true/text()";
	public static final String MISC_XPATH_FALSEVALUE = "/properties/translator/value/false/text()";

	/**
	Method translateHeader returns the header unchanged.
	*/
	@Override
	public String translateHeader(AttributeDefinitionData pAdd, String pOriginalVal) throws AuthorizationException, ValidationException, ApplicationException
	{
		return pOriginalVal;
	}

	
	@Override
	public String translateValue(AttributeDefinitionData add, String pOriginalVal) throws AuthorizationException, ValidationException, ApplicationException
	{
		// The match ignores case but does not trim, so " Y" gives the false value. Null and any
		// other string also give the false value.
		if (pOriginalVal != null && (pOriginalVal.equalsIgnoreCase("Y") || pOriginalVal.equalsIgnoreCase("YES") || pOriginalVal.equalsIgnoreCase("T") || pOriginalVal.equalsIgnoreCase("TRUE") || pOriginalVal.equalsIgnoreCase("1")))
		{
			log.debug("return TRUE value");
			return getTrueTranslatedValue(add);
		}
		else
		{
			log.debug("return FALSE value");
			return getFalseTranslatedValue(add);
		}
	}
	
	/**
	 * The misc value is used only if it has non-blank content, and it is returned untrimmed.
	 * Otherwise the default is used.
	 */
	String getTrueTranslatedValue(AttributeDefinitionData add) throws ApplicationException
	{
		String toReturn = getMiscProperty (add, MISC_XPATH_TRUEVALUE);
		if (toReturn != null && toReturn.trim().length() > 0) return toReturn;

		return "Yes";
	}

	String getFalseTranslatedValue(AttributeDefinitionData add) throws ApplicationException
	{
		String toReturn = getMiscProperty (add, MISC_XPATH_FALSEVALUE);
		if (toReturn != null && toReturn.trim().length() > 0) return toReturn;

		return "No";
	}


	/**
	 * Builds the widget for this one attribute definition to read its misc. Returns null when
	 * there is no widget, the widget is not a WCMBaseTransformingWidget, the misc is null, or the
	 * XPath gives nothing. Callers then fall back to their defaults.
	 */
	protected String getMiscProperty (AttributeDefinitionData add, String xPath) throws ApplicationException
	{
		log.debug("getTranslator");

		AttributeDefinitionData[] adds = new AttributeDefinitionData[1];
		adds[0] = add;
		TransformingWidget[] transformingWidget = WidgetFactory.createWidgets(adds);
		if (transformingWidget != null &&  transformingWidget.length > 0)
		{
			log.debug("got transforming widget");
			// The cast through Object lets both the instanceof check and the cast compile, however
			// the static types relate.
			if  ( (Object) transformingWidget[0] instanceof WCMBaseTransformingWidget) 
			{
				String misc = ((WCMBaseTransformingWidget) (Object) transformingWidget[0]).getBaseWidget().getMiscValue();
				String property=null;
				if (misc != null)
				{
					log.debug("misc not null");
					property = MiscUtility.getXpathValue (misc, xPath);

					if (property != null && property.length() > 0)
					{
						log.debug ("got property " + xPath + " : " + property);
						return property;
					}
				}
			}
		}
		log.debug("return RelatorKeyTranslatorImpl");
		return null;
	}
}
