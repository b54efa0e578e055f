/*
 * Checks the configuration values a request submits for an inline-tag widget and copies the
 * accepted ones onto the widget. edit reads each value from the map by key and checks it. A
 * missing required value or a failed check adds a ValidationException entry to the ActionErrors,
 * so the caller sees all problems together, and the property is not set. The class names are
 * checked by isClassNameOk, the alternate XSL by existsXslt, and the channel project id is
 * expanded into a path by getChannelVCMGUIDBreadcrumb. Lookup failures from ContentType.findByName
 * are rethrown as IREditException instead of being collected.
 */
package com.garderen.widgets.inline;

import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.as.ui.serviceprovider.managedobject.SiteObjectTypeContainerAsset;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

public class InlineTagWidgetPageServiceHelper 
{

	
	/**
	 * Builder, parser and persistor class names, relation name and destination CI field JSP are
	 * required; each one missing adds message 16 naming the field. Most optional values are set
	 * only when non-empty, so a blank value keeps the widget's earlier setting. The content format
	 * helper, alternate XSL, LDD and IDD instead get reset or default values.
	 */
	public void edit(InlineTagWidget widget_, HashMap data_, ActionErrors errors) throws IREditException 
	{
		InlineTagWidget webWidget = widget_;
		
		// Each value is cast to String, and a key absent from the map gives null.
		String reqBuilderClassName = (String) data_.get( "_BuilderClass" );
		String reqParserClassName  = (String) data_.get( "_ParserClass"  );
		String reqPersistorClassName = (String) data_.get( "_PersistorClass" );
		String reqRelationName = (String) data_.get ("_RelationName");
		String reqDestContentProject = (String) data_.get( "_DestContentProj" );
		String reqDestChannelProject = (String) data_.get( "_DestChannelProj" );
		String reqContextChannelProject = (String) data_.get( "_ContextChannelProj" );
		String reqDestStaticFileProj = (String) data_.get( "_DestStaticFileProj" );
		String reqLinkPopupJsp = (String) data_.get( "_InlineLinkPopupJsp" );
		String reqDestImageProj = (String) data_.get ( "_DestImageProj" );
		String reqAssocWidgetIdAttrName = (String) data_.get ( "_AssocWidgetIdAttr" );
		String reqContentFormatClassName = (String) data_.get( "_ContentFormatClass"  );
		String reqDestCIFieldJsp = (String) data_.get( "_DestCIFieldJsp" );
		String reqAlternateXSL = (String) data_.get( "_AlternateXSL" );
		String reqLdd = (String) data_.get( "_LDD" );
		String reqIdd = (String) data_.get( "_IDD" );
		

		
		if (log.isDebugEnabled())
		{
	 		log.debug("The InlineTagWidget Page Service class retrieved the following values from the request: ");
			log.debug("   _BuilderClass: " + reqBuilderClassName );
			log.debug("   _ParserClass: " + reqParserClassName);
			log.debug("   _PersistorClass: " + reqPersistorClassName);
			log.debug("   _RelationName: " + reqRelationName);
			log.debug("   _DestContentProj: " + reqDestContentProject);
			log.debug("   _DestChannelProj: " + reqDestChannelProject);
			log.debug("   _ContextChannelProj: " + reqContextChannelProject);
			log.debug("   _DestStaticFileProj: " + reqDestStaticFileProj );
			log.debug("   _ImageProj: " + reqDestImageProj );
			log.debug("   _AssocWidgetIdAttrName: " + reqAssocWidgetIdAttrName );
			log.debug("   _ContentFormatHelper: " + reqContentFormatClassName );
			log.debug("   _DestCIFieldJsp: " + reqDestCIFieldJsp );
			log.debug("   _AlternateXSLJsp: " + reqAlternateXSL );
			log.debug("   _LDD: " + reqLdd );
			log.debug("   _IDD: " + reqIdd );
		}
	 	
		// The three class fields follow one pattern. Empty adds message 16. Otherwise the name is
		// checked with type code 1, 2 or 3, and the setter runs only when the check passes; a
		// failing check adds its own message and leaves the previous class name on the widget.
		if (WidgetUtils.isEmpty(reqBuilderClassName)) 
		{
			MsgObject mo = InlineTagMsg.getMsgObject("16", "Builder class");
			errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo));
		} 
		else if (isClassNameOk (reqBuilderClassName, 1, errors)) 
		{
			// set the class name...
			webWidget.setInlineLinkBuilderClassName (reqBuilderClassName);
		}

		if (WidgetUtils.isEmpty(reqParserClassName)) 
		{
			MsgObject mo = InlineTagMsg.getMsgObject("16", "Parser class");
			errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo));
		} 
		else if (isClassNameOk (reqParserClassName, 2, errors)) 
		{
			// set the class name...
			webWidget.setInlineLinkParserClassName (reqParserClassName);
		}

		
		if (WidgetUtils.isEmpty(reqPersistorClassName))
		{
			MsgObject mo = InlineTagMsg.getMsgObject("16", "Persistor class");
			errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo));
		} 
		else if (isClassNameOk (reqPersistorClassName, 3, errors)) 
		{
			webWidget.setInlineLinkPersistorClassName (reqPersistorClassName);
		}

		if (WidgetUtils.isEmpty(reqRelationName))
		{
			MsgObject mo = InlineTagMsg.getMsgObject("16", "Relation name");
			errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo));
		}
		else
			webWidget.setRelationName(reqRelationName);
		

		if (WidgetUtils.isEmpty(reqDestCIFieldJsp))
		{
			MsgObject mo = InlineTagMsg.getMsgObject("16", "Destination Content Istance Field JSP");
			errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo));
		}
		else
			webWidget.setDestCIFieldJsp(reqDestCIFieldJsp);
			

		
		// This class name is stored without the isClassNameOk check, and an empty value clears it
		// to "" rather than keeping the earlier name.
		if (!WidgetUtils.isEmpty(reqContentFormatClassName)) 
		{
			webWidget.setContentFormatHelperClassName (reqContentFormatClassName);
		} 
		else
		{
			webWidget.setContentFormatHelperClassName("");
		}

						
		
		if (!WidgetUtils.isEmpty(reqDestContentProject))
		{
			webWidget.setDestContentProjectRootId(reqDestContentProject);
		}
		
		if (!WidgetUtils.isEmpty(reqDestChannelProject))
		{
			// The path is computed before both setters run. If the lookup fails, the raw id is
			// still stored alongside whatever path was returned, and the error has already been
			// added.
			String fullyQualifiedChannelProjectRootId = getChannelVCMGUIDBreadcrumb (reqDestChannelProject, errors);
			webWidget.setDestChannelProjectRootId (reqDestChannelProject);
			webWidget.setDestChannelFQProject( fullyQualifiedChannelProjectRootId );
		}
	
		if (!WidgetUtils.isEmpty(reqContextChannelProject))
			webWidget.setContextChannelProjectRootId(reqContextChannelProject);

		if (!WidgetUtils.isEmpty(reqDestStaticFileProj))
			webWidget.setDestStaticFileProjectRootId(reqDestStaticFileProj);

		
		if (!WidgetUtils.isEmpty(reqLinkPopupJsp))
			webWidget.setInlineLinkPopupJsp (reqLinkPopupJsp);


		if (!WidgetUtils.isEmpty(reqDestImageProj))
		{
			webWidget.setDestImageProjectRootId(reqDestImageProj);
		}
		
		// "none" in any letter case counts as no selection and leaves the widget's earlier value.
		if (!WidgetUtils.isEmpty(reqAssocWidgetIdAttrName) && !reqAssocWidgetIdAttrName.equalsIgnoreCase ("none") )
		{
			webWidget.setAssociatedWidgetIdAttributeDefinitionName (reqAssocWidgetIdAttrName);
		}
			
		
		//check if in alternateXSL is empty set the value to empty
		
		if ( WidgetUtils.isEmpty(reqAlternateXSL) ) 
		{
				webWidget.setAlternateXSL ("");
		} 
		else 
		{	
			// Trimming makes a value of only spaces behave like an empty one: "  " becomes "" and
			// the XSL is cleared.
			reqAlternateXSL = reqAlternateXSL.trim() ;
			if ( WidgetUtils.isEmpty(reqAlternateXSL) ) 
			{
				webWidget.setAlternateXSL ("");
			}
			else 
			{
				// A URI that cannot be read adds message 39 and keeps the widget's previous XSL.
				if (existsXslt (reqAlternateXSL))
				{
					webWidget.setAlternateXSL (reqAlternateXSL);
				}
				else
				{
					MsgObject mo = InlineTagMsg.getMsgObject ("39", "");
					errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo));
				}

			}
		}
			
		//check if lddXmlName is empty set the value to "LinkDefinitionForm"
		
		if ( WidgetUtils.isEmpty(reqLdd) ) 
		{
				// The default name "LinkDefinitionForm" is set here without the content type
				// lookup.
				webWidget.setLddXmlName ("LinkDefinitionForm");
		} 
		else 
		{		
				// After the trim, a blank value takes the default. Otherwise the name must resolve
				// through ContentType.findByName to a non-null type, or message 40 is added.
				reqLdd = reqLdd.trim();
				if ( WidgetUtils.isEmpty(reqLdd) ) 
					webWidget.setLddXmlName ("LinkDefinitionForm");
				if (!WidgetUtils.isEmpty(reqLdd))
					try 
					{
						if (ContentType.findByName(reqLdd) != null)
						{
							webWidget.setLddXmlName (reqLdd);
						}
						else 
						{
							MsgObject mo = InlineTagMsg.getMsgObject("40", "");
							errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo));
						}
					} 
					catch (VgnException e) 
					{
						// A lookup failure ends edit at once, but every setter already run in this
						// call has changed the widget.
						throw new IREditException (this, e);
					}
		}
			
		//check if iddXmlName is empty set the value to "ImageDefinitionForm"...
		
		if ( WidgetUtils.isEmpty(reqIdd) ) 
		{
				webWidget.setIddXmlName ("ImageDefinitionForm");
		} 
		else 
		{
			// The IDD follows the LDD rules with default "ImageDefinitionForm". Both use message
			// 40, so the error does not say which of the two names failed.
			reqIdd = reqIdd.trim() ;
			
			if ( WidgetUtils.isEmpty(reqIdd) ) 
				webWidget.setIddXmlName ("ImageDefinitionForm");
			else
			
			if (!WidgetUtils.isEmpty(reqIdd))
				try 
				{
					if ( (ContentType.findByName(reqIdd)) != null )
					{
						webWidget.setIddXmlName (reqIdd);
					}
					else 
					{
						MsgObject mo = InlineTagMsg.getMsgObject("40", "");
						errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo));
					}
					
				} 
				catch (VgnException e) 
				{
					throw new IREditException (this, e);
				}
		}

	}	
	//Edit Method end

	
			
	private boolean existsXslt (String alternateXSL) {
		// The content at the URI is read in full and discarded. Any Exception, including runtime
		// ones, counts as "does not exist".
		boolean ret = false;
		try {
			WidgetUtils.readContentByURI (alternateXSL);
			ret = true;
		} catch (Exception ignore) {
			ret = false;
		}
		return ret;
	}
	
	
	private boolean isClassNameOk (String className, int classType, ActionErrors errors) 
	{

		boolean result = false; 
		Object obj = null;
		try 
		{
			// Passing false keeps static initializers from running at load time. Using this
			// helper's class loader means a class visible only to another loader fails here with
			// message 5.
			Class _class = Class.forName (className, false, InlineTagWidgetPageServiceHelper.class.getClassLoader());

			//1 builder
			//2 parser
			//3 persistor
			//4 content format helper
			Class expectedType = null;
			String expectedTypeName = null;
			// Codes 1 to 4 select the interface the class must implement. Any other code adds
			// message 3 and returns false.
			if (classType==1)
			{	
				expectedType = IInlineTagBuilder.class;
				expectedTypeName = "IInlineTagBuilder";
			}
			else if (classType == 2)
			{
				expectedType = IInlineTagParser.class;
				expectedTypeName = "IInlineTagParser";
			}
			else if (classType == 3)
			{
				expectedType = IInlineTagPersistor.class;
				expectedTypeName = "IInlineTagPersistor";
			}
			else if (classType == 4)
			{
				expectedType = IContentFormatHelper.class;
				expectedTypeName = "IContentFormatHelper";
			}

			if (expectedType == null)
			{
				MsgObject mo = InlineTagMsg.getMsgObject ("3", String.valueOf(classType));
				errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo));
			}
			else if (!expectedType.isAssignableFrom(_class))
			{
				// The class is rejected before any instance is made, so a wrong type never runs
				// its constructor.
				MsgObject mo = InlineTagMsg.getMsgObject ("4", className, expectedTypeName);
				errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo));
			}
			else
			{
				try 
				{
					// A public getInstance method with no parameters is tried first. If finding or
					// invoking it throws, the no-argument constructor is used instead, and a
					// failure there falls to the outer catches.
					Method method = _class.getMethod ("getInstance", (Class[]) null);
					obj = method.invoke (_class, (Object[]) null);
				} 
				catch (Exception e) 
				{
					obj =  _class.newInstance();
				}

				// This check rejects, for example, a class whose getInstance returns null, since
				// isInstance(null) is false.
				result = expectedType.isInstance(obj);
				if (!result)
				{
					MsgObject mo = InlineTagMsg.getMsgObject ("4", className, expectedTypeName);
					errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo));
				}
			}
		} 
		catch (ClassNotFoundException e) 
		{
			// All three catches add the same message 5 with the class name and the exception text,
			// and leave the result false.
			MsgObject mo = InlineTagMsg.getMsgObject ("5", className,e.getLocalizedMessage());
			errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError (mo));	
		}
		catch (IllegalAccessException e)
		{
			MsgObject mo = InlineTagMsg.getMsgObject ("5", className,e.getLocalizedMessage());
			errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo));
		}
		catch (Exception e)
		{
			MsgObject mo = InlineTagMsg.getMsgObject ("5", className,e.getLocalizedMessage());
			errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo));
		}
		return result;

	}

	
	//build the site/channel breadcrumb path of the given channel, or "" on failure
	private String getChannelVCMGUIDBreadcrumb (String channelVCMGUID, ActionErrors errors)
	{
		String result = "";
		try 
		{
			StringBuffer sb = new StringBuffer();
			// The path starts with the id of a container asset built with null. Then come "/" plus
			// the id of the site owning the channel's root channel, and "/" plus each breadcrumb
			// channel's id. For example, container X, site S and breadcrumbs P and Q give
			// "X/S/P/Q".
			sb.append(new SiteObjectTypeContainerAsset( null).getId());
			
			ManagedObjectVCMRef vref = new  ManagedObjectVCMRef(channelVCMGUID);
			Channel cChannel = (Channel) ManagedObject.findByContentManagementId(vref);
			
			// An unknown id adds message 14 but still returns the container id alone, not an empty
			// string.
			if (cChannel == null)
			{
				//could not find channel
				MsgObject mo = InlineTagMsg.getMsgObject ("14", channelVCMGUID);
				errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo));
			}
			else
			{
			  	Channel cRootChannel = cChannel.getRootChannel();
			  	ChannelRef crRootChannelRef = new ChannelRef(cRootChannel);
			  	Site stChannelSite = Site.findByChannel(crRootChannelRef);
				
			  	sb.append("/" + stChannelSite.getContentManagementId().getId());
			  
			  	Channel[] caBreadcrumbs = cChannel.getBreadcrumbPath(true);

				// With no breadcrumb array, the path ends at the site id.
				if (caBreadcrumbs != null)
				{
					Channel  tempChannel = null;
					for (int i = 0 ; i < caBreadcrumbs.length; i++)
					{
						tempChannel = caBreadcrumbs[i];
						sb.append("/");
						sb.append( tempChannel.getContentManagementId().getId());
					}
				}
			}
			result = sb.toString();
		} catch (Exception e) 
		{
			// Any exception yields an empty string and adds error 14, as for an unknown id.
			result = "";
			MsgObject mo = InlineTagMsg.getMsgObject ("14", channelVCMGUID);
			errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo));
		}
		
		log.debug ("about to return result equal to:" + result);
		return result;
	}
		
	private static final ContextLogger log = ContextLogger.getLogger(InlineTagWidgetPageServiceHelper.class.getName());

}
