/*
 * Holds the stored settings of an inline tag widget: helper class names, project root ids, JSP
 * paths, an alternate XSL and definition form names. toXML writes them as a flat run of XML
 * elements after the VCMWidget base output. getWidget wraps such a fragment in a widget root,
 * parses it with a shared, statically configured DocumentBuilderFactory, and passes the root to
 * build, which matches child element names against the same node-name constants. Several getters
 * return defaults when WidgetUtils.isEmpty reports the stored value empty, so toXML writes those
 * defaults out. instantiateHelper loads a stored helper class by reflection, preferring a static
 * getInstance factory, and checks the result against the interface for that type. When the stored
 * data version differs from WIDGET_CLASS_VERSION, build ends by calling upgradeWidgetData.
 */
package com.garderen.widgets.inline;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.cm.ctm.shared.IR.ModelException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMFeatureException;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Represents the data and operations of an inline tag widget.
 */
public class InlineTagWidget extends VCMWidget
{
  /**
   * Shared by all instances; toXML writes to it only when debug output is enabled.
   */
  private static final ContextLogger log =
    ContextLogger.getLogger(InlineTagWidget.class.getName());

  /*
   * *******************************************
   * Persistent data for the inline tag widget *
   */
  private String relationName = "";

  /**
   * An empty value means unset, and getInlineLinkBuilderClassName then returns
   * DEFAULT_LINK_BUILDER_CLASS. Both toXML and instantiateHelper read through that getter, so the
   * default is what gets written out and loaded, even though this field stays empty.
   */
  private String inlineLinkBuilderClassName = "";

  /**
   * Uses the same fallback rule as the builder name; its getter resolves an empty value to
   * DEFAULT_LINK_PARSER_CLASS.
   */
  private String inlineLinkParserClassName = "";

  /**
   * Uses the same fallback rule; its getter resolves an empty value to
   * DEFAULT_LINK_PERSISTOR_CLASS.
   */
  private String inlineLinkPersistorClassName = "";

  private String sourceReferenceAttributeDefinitionName = "";

  /**
   * This root id, like the other project root ids and the fully qualified channel project below,
   * is stored and returned exactly as given, with no default applied by its getter.
   */
  private String destContentProjectRootId = "";

  private String destChannelProjectRootId = "";

  private String destChannelFQProject = "";

  private String destImageProjectRootId = "";

  private String contextChannelProjectRootId = "";

  private String destStaticFileProjectRootId = "";

  /**
   * Its getter returns the stored value unchanged, so an empty popup JSP is written by toXML as an
   * empty element.
   */
  private String inlineLinkPopupJsp = "";

  private String associatedWidgetIdAttributeDefinitionName = "";

  /**
   * getDestCIFieldJsp replaces an empty value with DEFAULT_DEST_CI_FIELD_JSP, so toXML writes the
   * default instead of a blank.
   */
  private String destCIFieldJsp = "";

  /**
   * Its getter applies no default, unlike the three link helper class names, so
   * instantiateHelper(CONTENT_FORMAT_CLASS_TYPE) hands exactly this stored name to Class.forName.
   */
  private String contentFormatHelperClassName = "";

  /**
   * build sets this from the stored XML, and upgradeWidgetData may then overwrite it. While it is
   * empty, getWidgetDataVersion reports DEFAULT_WIDGET_DATA_VERSION.
   */
  private String widgetDataVersion = "";

  private String alternateXSL = "";

  /**
   * Neither field has an initializer, so both start as null. Their getters fall back to
   * DEFAULT_LDD and DEFAULT_IDD whenever WidgetUtils.isEmpty reports the value empty.
   */
  private String lddXmlName;
  private String iddXmlName;

  /*
   * end Persistent data for the inline tag widget * *
   * ************************************************
   */

  /**
   * Constants representing the keys of the model data used to store the
   * persistent data of the associated widget.
   */
  private static final String RELATION_NODE_NAME = "relationName";

  /**
   * Each *_NODE_NAME value is both the element name toXML writes and the name build matches.
   * Renaming one makes stored XML that uses the old name fall through every branch in build,
   * leaving that field at its initial value.
   */
  private static final String LINK_BUILDER_CLASS_NODE_NAME = "linkBuilderClass";

  private static final String LINK_PARSER_CLASS_NODE_NAME = "linkParserClass";

  private static final String LINK_PERSISTOR_CLASS_NODE_NAME = "linkPersistorClass";

  private static final String SOURCE_REF_ATTR_DEF_NODE_NAME = "sourceReferenceAttrDefnName";

  private static final String DEST_CONTENT_PROJ_ROOT_ID_NODE_NAME = "destContentRootProjectId";

  private static final String DEST_CHANNEL_PROJ_ROOT_ID_NODE_NAME = "destChannelRootProjectId";

  private static final String DEST_CHANNEL_FQ_PROJ_NODE_NAME = "destChannelFQProject";

  private static final String CONTEXT_CHANNEL_PROJ_ROOT_ID_NODE_NAME = "contextChannelRootProjectId";

  private static final String DEST_STATIC_FILE_PROJ_ROOT_ID_NODE_NAME = "destStaticFileRootProjectId";

  private static final String LINK_POPUP_JSP_NODE_NAME = "inlineLinkPopupJsp";

  private static final String DEST_IMAGE_PROJ_ROOT_ID_NODE_NAME = "destImageRootProjectId";

  private static final String ASSOC_WIDGET_ID_ATTR_DEF_NODE_NAME = "assocWidgetIdAttrDefnName";

  private static final String DEST_CI_FIELD_JSP_NODE_NAME = "destCIFieldJsp";

  private static final String CONTENT_FORMAT_HELPER_CLASS_NODE_NAME = "contentFormatHelperClassName";

  private static final String WIDGET_DATA_VERSION_NODE_NAME = "widgetDataVersion";

  private static final String ALTERNATE_XSL_NODE_NAME = "alternateXSL";

  /**
   * These two node names are public, unlike the other node names; toXML and build use them the
   * same way as the rest.
   */
  public static final String LDD_NODE_NAME = "lddXmlName";
  public static final String IDD_NODE_NAME = "iddXmlName";

  /**
   * Form field name prefixes; getFormFieldName() combines them with the widget form name.
   */
  public static final String JSP_SOURCE_REFERENCE = "_Reference";

  public static final String JSP_RELATION_NAME = "_RelationName";

  public static final String JSP_BUILDER_CLASS = "_BuilderClass";

  public static final String JSP_PARSER_CLASS = "_ParserClass";

  public static final String JSP_PERSISTOR_CLASS = "_PersistorClass";

  public static final String JSP_DEST_CONTENT_PROJ = "_DestContentProj";

  public static final String JSP_DEST_CHANNEL_PROJ = "_DestChannelProj";

  public static final String JSP_CONTEXT_CHANNEL_PROJ = "_ContextChannelProj";

  public static final String JSP_DEST_STATIC_FILE_PROJ = "_DestStaticFileProj";

  public static final String JSP_LINK_POPUP_JSP = "_InlineLinkPopupJsp";

  public static final String JSP_DEST_IMAGE_PROJ = "_DestImageProj";

  public static final String JSP_ASSOC_WIDGET_ID_ATTR = "_AssocWidgetIdAttr";

  public static final String JSP_DEST_CI_FIELD_JSP = "_DestCIFieldJsp";

  public static final String JSP_CONTENT_FORMAT_CLASS = "_ContentFormatClass";

  public static final String JSP_WIDGET_DATA_VERSION = "_WidgetDataVersion";

  public static final String JSP_ALTERNATE_XSL = "_AlternateXSL";

  public static final String JSP_LDD = "_LDD";
  public static final String JSP_IDD = "_IDD";

  /**
   * Default values
   */
  public static final String DEFAULT_LDD = "LinkDefinitionForm";
  /**
   * DEFAULT_LDD and DEFAULT_IDD are what getLddXmlName and getIddXmlName return, and therefore
   * what toXML writes, when the stored name is reported empty.
   */
  public static final String DEFAULT_IDD = "ImageDefinitionForm";

  /**
   * These fully qualified class names reach Class.forName in instantiateHelper whenever the
   * matching stored class name is empty.
   */
  public static final String DEFAULT_LINK_BUILDER_CLASS =
    "com.sample.widgets.inline.CPSInlineLinkAndImageBuilder";

  public static final String DEFAULT_LINK_PARSER_CLASS =
    "com.sample.widgets.inline.InlineLinkAndImageParser";

  public static final String DEFAULT_LINK_PERSISTOR_CLASS =
    "com.sample.widgets.inline.CPSInlineLinkAndImagePersistor";

  public static final String DEFAULT_LINK_POPUP_JSP = "/hellodolly.jsp";

  public static final String DEFAULT_CONTENT_FORMAT_CLASS =
    "com.sample.widgets.inline.CPSContentFormatHelper";

  public static final String DEFAULT_VMCEXT_CONTEXT = "/vgn-ext-links";

  /**
   * This default is a compile-time concatenation of DEFAULT_VMCEXT_CONTEXT with the path below, so
   * changing the context constant moves this default as well.
   */
  public static final String DEFAULT_DEST_CI_FIELD_JSP = DEFAULT_VMCEXT_CONTEXT
    + "/secure/widgets/inline/inlineTagCISpecifcFields.jsp";

  /**
   * getWidgetDataVersion reports this while no data version is stored; it currently holds the same
   * text as WIDGET_CLASS_VERSION.
   */
  public static final String DEFAULT_WIDGET_DATA_VERSION = "3.0";

  /**
   * Constants representing the type parameter for instantiateHelper().
   */
  public static final int LINK_BUILDER_CLASS_TYPE = 1;

  /**
   * instantiateHelper uses these values to choose both the class name getter and the interface
   * check, so each value must stay distinct from the others.
   */
  public static final int LINK_PARSER_CLASS_TYPE = 2;

  public static final int LINK_PERSISTOR_CLASS_TYPE = 3;

  public static final int CONTENT_FORMAT_CLASS_TYPE = 4;

  /**
   * instantiateHelper has no branch for this value, so passing it throws the invalid-type
   * ApplicationException with message 3.
   */
  public static final int ATTR_PROVIDER_CLASS_TYPE = 5;

  /**
   * Version of the widget class; it is also written as the widget data version.
   */
  public static final String WIDGET_CLASS_VERSION = "3.0";

  public static final String COE_DEST_CONTENT_PROJ = "_DestContentProj_";

  public static final String COE_DEST_CHANNEL_PROJ = "_DestChannelProj_";

  public static final String COE_CONTEXT_CHANNEL_PROJ = "_ContextChannelProj_";

  public static final String COE_DEST_STATIC_FILE_PROJ = "_DestStaticFileProj_";

  public static final String COE_LINK_BUILDER_CLASS = "_BuilderClass_";

  public static final String COE_IMAGE_PROJ = "_DestImageProj_";

  public static final String COE_CONTENT_FORMAT_CLASS = "_ContentFormatClass_";

  public static final String COE_DEST_CI_FIELD_JSP = "_DestCIFieldJSP_";

  public static final String COE_WIDGET_DATA_VERSON = "_WidgetDataVersion_";

  public static final String COE_ALTERNATE_XSL = "_AlternateXSL_";

  /**
   * Creates an empty instance of this widget class.
   */
  public InlineTagWidget()
  {
    // After the base constructor, these properties are reset to the empty string, which is also
    // what build stores for an empty element.
    super();
    relationName = "";
    destImageProjectRootId = "";
    associatedWidgetIdAttributeDefinitionName = "";
    destCIFieldJsp = "";
    contentFormatHelperClassName = "";
    widgetDataVersion = "";
    alternateXSL = "";
  }
  
  /**
   * Puts the field constant first and the widget form name after it. For example,
   * getFormFieldName("Main", JSP_RELATION_NAME) yields "_RelationNameMain".
   */
  public static String getFormFieldName(String widgetFormName, String field)
  {
    return field + widgetFormName;
  }

  /**
   * Getter for relationName property.
   * @return Value of relationName property.
   */
  public String getRelationName()
  {
    return this.relationName;
  }

  /**
   * Setter for relationName property.
   * @param value New value of relationName property.
   */
  public void setRelationName(String value)
  {
    this.relationName = value;
  }

  public String getLddXmlName()
  {
    // When WidgetUtils.isEmpty reports the stored name empty, this returns DEFAULT_LDD, so callers
    // and toXML see the default rather than a blank or null.
    return WidgetUtils.isEmpty(this.lddXmlName) ? DEFAULT_LDD : this.lddXmlName;
  }

  public void setLddXmlName(String lddXmlName)
  {
    this.lddXmlName = lddXmlName;
  }

  public String getIddXmlName()
  {
    // Follows the same rule as getLddXmlName, with DEFAULT_IDD as the fallback.
    return WidgetUtils.isEmpty(this.iddXmlName) ? DEFAULT_IDD : this.iddXmlName;
  }

  public void setIddXmlName(String iddXmlName)
  {
    this.iddXmlName = iddXmlName;
  }

  /**
   * Getter for inlineLinkBuilderClassName property.
   * @return Value of inlineLinkBuilderClassName property.
   */
  public String getInlineLinkBuilderClassName()
  {
    // An empty stored name becomes DEFAULT_LINK_BUILDER_CLASS. instantiateHelper and toXML both
    // read through here, so the default is loaded and written even though the field itself stays
    // empty.
    return WidgetUtils.isEmpty(this.inlineLinkBuilderClassName)
      ? DEFAULT_LINK_BUILDER_CLASS
      : this.inlineLinkBuilderClassName;
  }

  /**
   * Getter for inlineLinkParserClassName property.
   * @return Value of inlineLinkParserClassName property.
   */
  public String getInlineLinkParserClassName()
  {
    // An empty stored name becomes DEFAULT_LINK_PARSER_CLASS, with the same effect on
    // instantiateHelper and toXML as the builder getter.
    return WidgetUtils.isEmpty(this.inlineLinkParserClassName)
      ? DEFAULT_LINK_PARSER_CLASS
      : this.inlineLinkParserClassName;
  }

  /**
   * Getter for inlineLinkPersistorClassName property.
   * @return Value of inlineLinkPersistorClassName property.
   */
  public String getInlineLinkPersistorClassName()
  {
    // An empty stored name becomes DEFAULT_LINK_PERSISTOR_CLASS, with the same effect on
    // instantiateHelper and toXML as the builder getter.
    return WidgetUtils.isEmpty(this.inlineLinkPersistorClassName)
      ? DEFAULT_LINK_PERSISTOR_CLASS
      : this.inlineLinkPersistorClassName;
  }

  /**
   * Getter for sourceReferenceAttributeDefinitionName property.
   * @return Value of sourceReferenceAttributeDefinitionName property.
   */
  public String getSourceReferenceAttributeDefinitionName()
  {
    return this.sourceReferenceAttributeDefinitionName;
  }

  /**
   * Setter for inlineLinkBuilderClassName property.
   * @param value New value of inlineLinkBuilderClassName property.
   */
  public void setInlineLinkBuilderClassName(String value)
  {
    this.inlineLinkBuilderClassName = value;
  }

  /**
   * Setter for inlineLinkParserClassName property.
   * @param value New value of inlineLinkParserClassName property.
   */
  public void setInlineLinkParserClassName(String value)
  {
    this.inlineLinkParserClassName = value;
  }

  /**
   * Setter for inlineLinkPersistorClassName property.
   * @param value new value of inlineLinkPersistorClassName property.
   */
  public void setInlineLinkPersistorClassName(String value)
  {
    this.inlineLinkPersistorClassName = value;
  }

  /**
   * Setter for sourceReferenceAttributeDefinitionName property.
   * @param value new value of sourceReferenceAttributeDefinitionName property.
   */
  public void setSourceReferenceAttributeDefinitionName(String value)
  {
    this.sourceReferenceAttributeDefinitionName = value;
  }

  /**
   * Getter for the ID of contextChannelProjectRootId property.
   * @return value of contextChannelProjectRootId property.
   */
  public String getContextChannelProjectRootId()
  {
    return this.contextChannelProjectRootId;
  }

  /**
   * Getter for the ID of destChannelProjectRootId property.
   * @return value of destChannelProjectRootId property.
   */
  public String getDestChannelProjectRootId()
  {
    return this.destChannelProjectRootId;
  }

  /**
   * Getter for the ID of destContentProjectRootId property.
   * @return value of destContentProjectRootId property.
   */
  public String getDestContentProjectRootId()
  {
    return this.destContentProjectRootId;
  }

  /**
   * Getter for the ID of destStaticFileProjectRootId property.
   *
   * @return value of destStaticFileProjectRootId property.
   */
  public String getDestStaticFileProjectRootId()
  {
    return this.destStaticFileProjectRootId;
  }

  /**
   * Setter for contextChannelProjectRootId property.
   * @param value new value of contextChannelProjectRootId property.
   */
  public void setContextChannelProjectRootId(String value)
  {
    this.contextChannelProjectRootId = value;
  }

  /**
   * Setter for destChannelProjectRootId property.
   * @param value new value of destChannelProjectRootId property.
   */
  public void setDestChannelProjectRootId(String value)
  {
    this.destChannelProjectRootId = value;
  }

  public String getDestChannelFQProject()
  {
    return destChannelFQProject;
  }

  public void setDestChannelFQProject(String value)
  {
    this.destChannelFQProject = value;
  }

  /**
   * Setter for destContentProjectRootId property.
   * @param value new value of destContentProjectRootId property.
   */
  public void setDestContentProjectRootId(String value)
  {
    this.destContentProjectRootId = value;
  }

  /**
   * Setter for destStaticFileProjectRootId property.
   * @param value The new value of destStaticFileProjectRootId property.
   */
  public void setDestStaticFileProjectRootId(String value)
  {
    this.destStaticFileProjectRootId = value;
  }

  /**
   * Getter for inlineLinkPopupJsp property.
   * @return Value of inlineLinkPopupJsp property.
   */
  public String getInlineLinkPopupJsp()
  {
    return this.inlineLinkPopupJsp;
  }

  /**
   * Setter for inlineLinkPopupJsp property.
   * @param value New value of inlineLinkPopupJsp property.
   */
  public void setInlineLinkPopupJsp(String value)
  {
    this.inlineLinkPopupJsp = value;
  }

  /**
   * Getter for associatedWidgetIdAttributeDefinitionName property.
   * @return The value of the associated widget ID attribute defintion.
   */
  public String getAssociatedWidgetIdAttributeDefinitionName()
  {
    return this.associatedWidgetIdAttributeDefinitionName;
  }

  /**
   * Setter for the associatedWidgetIdAttributeDefinitionName property.
   * @param value The new value for the associated widget ID attribute definition.
   */
  public void setAssociatedWidgetIdAttributeDefinitionName(String value)
  {
    this.associatedWidgetIdAttributeDefinitionName = value;
  }

  /**
   * Getter for the ID of destImageProjectRootId property.
   * @return value of destImageProjectRootId property.
   */
  public String getDestImageProjectRootId()
  {
    return this.destImageProjectRootId;
  }

  /**
   * Setter for destImageProjectRootId property.
   * @param value The new value of destImageProjectRootId property.
   */
  public void setDestImageProjectRootId(String value)
  {
    this.destImageProjectRootId = value;
  }

  /**
   * Getter for contentFormatHelperClassName property.
   * @return The value of the content format helper class name.
   */
  public String getContentFormatHelperClassName()
  {
    return this.contentFormatHelperClassName;
  }

  /**
   * Getter for the destCIFieldJsp property.
   * @return The destCIFieldJsp property, or DEFAULT_DEST_CI_FIELD_JSP if it is empty.
   */
  public String getDestCIFieldJsp()
  {
    return  WidgetUtils.isEmpty(this.destCIFieldJsp)
      ? DEFAULT_DEST_CI_FIELD_JSP
      : this.destCIFieldJsp;
  }
  /**
   * Setter for contentFormatHelperClassName property.
   * @param value The new value for ContentFormatHelper.
   */
  public void setContentFormatHelperClassName(String value)
  {
    this.contentFormatHelperClassName = value;
  }

  /**
   * Setter for the destCIFieldJsp property.
   * @param value The new value for destCIFieldJsp property.
   */
  public void setDestCIFieldJsp(String value)
  {
    this.destCIFieldJsp = value;
  }

  public String getWidgetClassVersion()
  {
    // Returns the constant that build compares the stored data version against when it decides
    // whether to upgrade.
    return WIDGET_CLASS_VERSION;
  }

  /**
   * Getter for the version of the content inside the widget.
   * @return The content version.
   */
  public String getWidgetDataVersion()
  {
  	// Falls back to DEFAULT_WIDGET_DATA_VERSION while the field is empty. That is the case after
  	// build when the XML has no widgetDataVersion element.
  	return WidgetUtils.isEmpty(this.widgetDataVersion)?DEFAULT_WIDGET_DATA_VERSION:this.widgetDataVersion;
  }

  /**
   * Setter for the widgetDataVersion.
   * @param value The new value for widgetDataVersion property.
   */
  public void setWidgetDataVersion(String value)
  {
    this.widgetDataVersion = value;
  }

	public String getAlternateXSL() {
		return alternateXSL;
	}
	
	public void setAlternateXSL(String value)
	{
		this.alternateXSL = value;
	}

  /**
   * Instantiates the helper classes based on the class name property of the type that is required and the type itself.
   * @param classType one of LINK_BUILDER_CLASS_TYPE, LINK_PARSER_CLASS_TYPE, LINK_PERSISTOR_CLASS_TYPE
   *        or CONTENT_FORMAT_CLASS_TYPE
   * @return An instance of the helper class for the given type.
   * @throws ApplicationException if the type is invalid or the class cannot be instantiated
   */
  public Object instantiateHelper(int classType) throws ApplicationException
  {
    // obj stays null until the helper is created. A getInstance factory that returns null leaves
    // it null, and it then fails the interface check below with message 4.
    Object obj = null;
    String className = null;

    // Chooses the class name by type. The three link helper getters fall back to defaults; the
    // content format getter does not.
    if(classType == LINK_BUILDER_CLASS_TYPE)
    {
      className = this.getInlineLinkBuilderClassName();
    }
    else if(classType == LINK_PARSER_CLASS_TYPE)
    {
      className = this.getInlineLinkParserClassName();
    }
    else if(classType == LINK_PERSISTOR_CLASS_TYPE)
    {
      className = this.getInlineLinkPersistorClassName();
    }
    else if(classType == CONTENT_FORMAT_CLASS_TYPE)
    {
      className = this.getContentFormatHelperClassName();
    }
    else
    { //Incorrect classType passed to method
      // Any other value, ATTR_PROVIDER_CLASS_TYPE included, is rejected here with message 3, which
      // carries the number. This happens before any reflection is attempted.
      MsgObject mo = InlineTagMsg.getMsgObject("3", String.valueOf(classType));
      throw WidgetUtils.getApplicationException(this, mo, null);
    }

    try
    {
      // Class.forName(String) loads through the class loader of this class. A name it cannot find
      // is reported through the ClassNotFoundException catch as message 5, together with the class
      // name.
      Class helperClass = Class.forName(className);
      try
      { //instantiate factory
        // A null parameter-type array selects a public method named getInstance that takes no
        // parameters; inherited public methods are included in the lookup.
        Method method = helperClass.getMethod("getInstance", (Class[]) null);
        // Method.invoke ignores its target when getInstance is static, so passing the Class object
        // works for a static factory. If getInstance is an instance method, the call throws, and
        // the catch below falls back to the constructor.
        obj = method.invoke(helperClass, (Object[]) null);
      }       
      catch(Exception e)
      { //just instantiate helper class
        // This fallback runs for any failure of the factory path, such as a missing getInstance or
        // an exception thrown inside it. newInstance needs an accessible no-argument constructor,
        // and its own failures go to the outer catches.
        obj = helperClass.newInstance();
      }
      // Checks the created object against the interface for the requested type. A class of the
      // wrong kind is reported as message 4, naming the expected interface.
      if(classType == LINK_BUILDER_CLASS_TYPE)
      {
        if(!(obj instanceof IInlineTagBuilder))
        {
          MsgObject mo = InlineTagMsg.getMsgObject("4","IInlineTagBuilder");
          throw WidgetUtils.getApplicationException(this, mo, null);
        }
      }
      else if(classType == LINK_PARSER_CLASS_TYPE)
      {
        if(!(obj instanceof IInlineTagParser))
        {
          MsgObject mo = InlineTagMsg.getMsgObject("4", "IInlineTagParser");
          throw WidgetUtils.getApplicationException(this, mo, null);
        }
      }
      else if(classType == LINK_PERSISTOR_CLASS_TYPE)
      {
        if(!(obj instanceof IInlineTagPersistor))
        {
          MsgObject mo = InlineTagMsg.getMsgObject("4", "IInlineTagPersistor");
          throw WidgetUtils.getApplicationException(this, mo, null);
        }
      }
      else if(classType == CONTENT_FORMAT_CLASS_TYPE)
      {
        if(!(obj instanceof IContentFormatHelper))
        {
          MsgObject mo = InlineTagMsg.getMsgObject("4", "IContentFormatHelper");
          throw WidgetUtils.getApplicationException(this, mo, null);
        }
      }
      else
      { //Incorrect classType passed to method
        MsgObject mo = InlineTagMsg.getMsgObject("3", String.valueOf(classType));
        throw WidgetUtils.getApplicationException(this, mo, null);
      }
    }
    catch (ClassNotFoundException e)
    {
      // Message 5 carries the class name and the exception's localized message;
      // IllegalAccessException and the final catch report in the same form.
      MsgObject mo = InlineTagMsg.getMsgObject("5", className , e.getLocalizedMessage());
      throw WidgetUtils.getApplicationException(this, mo, null);
    }
    catch (IllegalAccessException e)
    {
      MsgObject mo = InlineTagMsg.getMsgObject("5", className, e.getLocalizedMessage());
      throw WidgetUtils.getApplicationException(this, mo, null);
    }
    catch (ApplicationException e)
    {
      // Rethrows the ApplicationException from the interface checks unchanged. This catch must
      // stay ahead of catch (Exception e), or those errors would be wrapped again as message 5.
      throw e;
    }
    catch (Exception e)
    {
      // Covers the remaining failures of newInstance, such as InstantiationException when the
      // class is abstract or an interface, and exceptions thrown by its constructor.
      MsgObject mo = InlineTagMsg.getMsgObject("5", className, e.getLocalizedMessage());
      throw  WidgetUtils.getApplicationException(this, mo, null);
    }

    // Never null at this point, because a null object cannot pass the instanceof check for any of
    // the four accepted types.
    return obj;
  }

  protected static String escapeXml(String value)
  {
    // A null value passes through as null, not as an empty string.
    if (value == null)
    {
      return null;
    }
    // & is replaced first so the ampersands introduced for < and > are not escaped a second time.
    // For example, "a<b&c" becomes "a&lt;b&amp;c". Quote characters are left unchanged.
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  /**
   * Serializes the widget as XML.
   * {@inheritDoc}
	 * @see com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget#toXML()
	 */
  @Override
  public String toXML() throws ModelException 
  {
    // The result is the base class XML followed by one element per property, with no enclosing
    // root element. getWidget adds that root when it reads the text back.
    StringBuffer result = new StringBuffer();
    try
    {
      result.append(super.toXML());
    }
    catch (ModelException e)
    {
      // A failure of the base serialization is rethrown as a new ModelException with message 21,
      // and the original exception is kept as the cause inside the VgnException.
      MsgObject mo = InlineTagMsg.getMsgObject("21");
      throw new ModelException(this, new VgnException(mo, e));
    }

    // Each element is an opening tag, the escaped value and a closing tag. Element order does not
    // matter to build, which matches children by name.
    result.append("<").append(RELATION_NODE_NAME).append(">").append(escapeXml(getRelationName())).append(
      "</").append(RELATION_NODE_NAME).append(">");

    // Written through the defaulting getter, so an empty field is stored as
    // DEFAULT_LINK_BUILDER_CLASS. The parser, persistor, CI field JSP, LDD and IDD values below
    // are handled the same way.
    result.append("<").append(LINK_BUILDER_CLASS_NODE_NAME).append(">").append(
      escapeXml(getInlineLinkBuilderClassName())).append("</").append(LINK_BUILDER_CLASS_NODE_NAME).append(
      ">");

    result.append("<").append(LINK_PARSER_CLASS_NODE_NAME).append(">").append(
      escapeXml(getInlineLinkParserClassName())).append("</").append(LINK_PARSER_CLASS_NODE_NAME).append(">");

    result.append("<").append(LINK_PERSISTOR_CLASS_NODE_NAME).append(">").append(
      escapeXml(getInlineLinkPersistorClassName())).append("</").append(LINK_PERSISTOR_CLASS_NODE_NAME).append(
      ">");

    result.append("<").append(SOURCE_REF_ATTR_DEF_NODE_NAME).append(">").append(
      escapeXml(getSourceReferenceAttributeDefinitionName())).append("</").append(
      SOURCE_REF_ATTR_DEF_NODE_NAME).append(">");

    result.append("<").append(DEST_CONTENT_PROJ_ROOT_ID_NODE_NAME).append(">").append(
      escapeXml(getDestContentProjectRootId())).append("</").append(DEST_CONTENT_PROJ_ROOT_ID_NODE_NAME).append(
      ">");

    result.append("<").append(DEST_CHANNEL_PROJ_ROOT_ID_NODE_NAME).append(">").append(
      escapeXml(getDestChannelProjectRootId())).append("</").append(DEST_CHANNEL_PROJ_ROOT_ID_NODE_NAME).append(
      ">");

    result.append("<").append(DEST_CHANNEL_FQ_PROJ_NODE_NAME).append(">").append(
        escapeXml(getDestChannelFQProject())).append("</").append(DEST_CHANNEL_FQ_PROJ_NODE_NAME).append(
        ">");

    result.append("<").append(CONTEXT_CHANNEL_PROJ_ROOT_ID_NODE_NAME).append(">").append(
      escapeXml(getContextChannelProjectRootId())).append("</").append(
      CONTEXT_CHANNEL_PROJ_ROOT_ID_NODE_NAME).append(">");

    result.append("<").append(DEST_STATIC_FILE_PROJ_ROOT_ID_NODE_NAME).append(">").append(
        escapeXml(getDestStaticFileProjectRootId())).append("</").append(
        DEST_STATIC_FILE_PROJ_ROOT_ID_NODE_NAME).append(">");

    result.append("<").append(LINK_POPUP_JSP_NODE_NAME).append(">").append(
      escapeXml(getInlineLinkPopupJsp())).append("</").append(LINK_POPUP_JSP_NODE_NAME).append(">");

    result.append("<").append(DEST_IMAGE_PROJ_ROOT_ID_NODE_NAME).append(">").append(
        escapeXml(getDestImageProjectRootId())).append("</").append(DEST_IMAGE_PROJ_ROOT_ID_NODE_NAME).append(
        ">");

    result.append("<").append(ASSOC_WIDGET_ID_ATTR_DEF_NODE_NAME).append(">").append(
        escapeXml(getAssociatedWidgetIdAttributeDefinitionName())).append("</").append(
        ASSOC_WIDGET_ID_ATTR_DEF_NODE_NAME).append(">");
    
    result.append("<").append(DEST_CI_FIELD_JSP_NODE_NAME).append(">").append(
        escapeXml(getDestCIFieldJsp())).append("</").append(DEST_CI_FIELD_JSP_NODE_NAME).append(
        ">");

    result.append("<").append(CONTENT_FORMAT_HELPER_CLASS_NODE_NAME).append(">").append(
        escapeXml(getContentFormatHelperClassName())).append("</").append(CONTENT_FORMAT_HELPER_CLASS_NODE_NAME).append(
        ">");
    
    //The data version is always written as the widget class version.
    result.append("<").append(WIDGET_DATA_VERSION_NODE_NAME).append(">").append(
        getWidgetClassVersion()).append("</").append(WIDGET_DATA_VERSION_NODE_NAME).append(
        ">");
    
    // The alternate XSL has no default, so an empty field is written as an empty element, since
    // escapeXml("") returns "".
    result.append("<").append(ALTERNATE_XSL_NODE_NAME).append(">").append(
        escapeXml(getAlternateXSL())).append("</").append(ALTERNATE_XSL_NODE_NAME).append(
        ">");
    
    // Written through getLddXmlName, so a widget whose name was never set still stores
    // DEFAULT_LDD; the IDD element below works the same way.
    result.append("<").append(LDD_NODE_NAME).append(">").append(
      escapeXml(getLddXmlName())).append("</").append(LDD_NODE_NAME).append(">");

    result.append("<").append(IDD_NODE_NAME).append(">").append(
      escapeXml(getIddXmlName())).append("</").append(IDD_NODE_NAME).append(">");

    // The check skips building the concatenated message when debug output is off.
    if (log.isDebugEnabled())
    {
      log.debug("inlineLinksWidget.toXML is returning " + result.toString());
    }

    return result.toString();
  }

  /**
   * Shared by every getWidget call; each call asks this factory for its own DocumentBuilder.
   */
  protected static DocumentBuilderFactory documentBuilderFactory;

  // Shared DocumentBuilderFactory instance.
  static
  {
    // The factory must be assigned before the feature calls below, because setFactoryFeature reads
    // this field.
    documentBuilderFactory = DocumentBuilderFactory.newInstance();
    // These three settings turn off loading of external general entities, external parameter
    // entities and external DTDs for every document that getWidget parses.
    setFactoryFeature("http://xml.org/sax/features/external-general-entities", false);
    setFactoryFeature("http://xml.org/sax/features/external-parameter-entities", false);
    setFactoryFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    documentBuilderFactory.setXIncludeAware(false);
  }

  /**
   * Applies one feature to the shared factory and is called only from the static initializer
   * above.
   */
  private static void setFactoryFeature(String feature, boolean value)
  {
    try
    {
      // A parser that does not recognize the feature throws ParserConfigurationException. That
      // exception is swallowed, so class initialization still completes.
      documentBuilderFactory.setFeature(feature, value);
    }
    catch (ParserConfigurationException e)
    {
      // Feature not supported by this parser implementation; keep its default.
    }
  }

  /**
   * Deserializes an instance of this widget class from an XML representation.
   *
   * @param xml Widget XML
   * @exception ParserConfigurationException thrown when unable to create new document builder
   * @exception SAXException thrown when the XML cannot be parsed
   * @exception IOException thrown when the XML cannot be read
   * @exception VCMFeatureException thrown when the widget cannot be built from the XML.
   * @return an instance of this widget class loaded with the data from the XML representation
   */

  public static InlineTagWidget getWidget(String xml)
    throws ParserConfigurationException, SAXException, IOException, VCMFeatureException
  {
    // Creates a new DocumentBuilder for each call, carrying the settings applied to the shared
    // factory.
    DocumentBuilder db = documentBuilderFactory.newDocumentBuilder();
    // toXML output is a run of sibling elements, which is not a well-formed document on its own.
    // The added widget root gives the parser a single root element, so getWidget(w.toXML()) reads
    // back what w wrote.
    String wd = "<widget>" + xml + "</widget>";
    // Parse and read errors reach the caller as SAXException or IOException; a new widget is
    // created only after parsing succeeds.
    Document doc = db.parse(new InputSource(new StringReader(wd)));
    InlineTagWidget ewepWidget = new InlineTagWidget();
    // build reads the children of the added root, which are the elements toXML wrote. build
    // returns this same object, so its return value is not needed here.
    ewepWidget.build(doc.getDocumentElement());
    return ewepWidget;
  }

  /**
   * Initialize a newly created widget with data from the model.
   * {@inheritDoc}
	 * @see com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget#build(org.w3c.dom.Node)
	 */
  @Override
  public Object build(Node node) throws VCMFeatureException 
  {
    // Only the widgetDataVersion element sets this flag. It stays false when that element is
    // absent, so no upgrade runs and getWidgetDataVersion reports the default.
    boolean versionDifference = false;
    try
    {
      // Base fields are loaded from the same node first. A VCMFeatureException from the base class
      // is discarded, and loading continues with this class's fields.
      super.build(node);
    }
    catch (VCMFeatureException e)
    {
      //Base class should not throw Exception; ignore
    }
    // Only direct children are examined. Whitespace text nodes report the name #text and, like any
    // element name not listed below, match no branch and are skipped.
    NodeList children = node.getChildNodes();
    String nodeName = null;

    for (int i = 0; i < children.getLength(); i++)
    {
      Node currentItem = children.item(i);
      try
      {
        nodeName = currentItem.getNodeName();
        if (nodeName == null)
        {
        	// A child with a null name aborts the whole build with message 1.
        	MsgObject mo = InlineTagMsg.getMsgObject("1");
          throw new VCMFeatureException(this, mo);
        }
        else
        {
          // Each branch reads only the element's first child and stores that child's node value.
          // So <relationName>abc</relationName> sets "abc", while <relationName/> has no child and
          // stores the empty string.
          if (nodeName.equals(RELATION_NODE_NAME))
          {
            String data = null;
            Node childNode = currentItem.getFirstChild();
            if (childNode != null)
            {
              // If the first child is itself an element, its node value is null and the empty
              // string is stored instead. Text split across several child nodes keeps only the
              // first piece.
              data = childNode.getNodeValue();
              if (data != null)
              {
                this.setRelationName(data);
              }
              else
              {
                this.setRelationName("");
              }
            }
            else
            {
              this.setRelationName("");
            }
          }
          else if (nodeName.equals(SOURCE_REF_ATTR_DEF_NODE_NAME))
          {
            String data = null;
            Node childNode = currentItem.getFirstChild();
            if (childNode != null)
            {
              data = childNode.getNodeValue();
              if (data != null)
              {
                this.setSourceReferenceAttributeDefinitionName(data);
              }
              else
              {
                this.setSourceReferenceAttributeDefinitionName("");
              }
            }
            else
            {
              this.setSourceReferenceAttributeDefinitionName("");
            }
          }
          else if (nodeName.equals(LINK_BUILDER_CLASS_NODE_NAME))
          {
            // An empty builder class element stores "", which getInlineLinkBuilderClassName then
            // reports as DEFAULT_LINK_BUILDER_CLASS.
            String data = null;
            Node childNode = currentItem.getFirstChild();
            if (childNode != null)
            {
              data = childNode.getNodeValue();
              if (data != null)
              {
                this.setInlineLinkBuilderClassName(data);
              }
              else
              {
                this.setInlineLinkBuilderClassName("");
              }
            }
            else
            {
              this.setInlineLinkBuilderClassName("");
            }
          }
          else if (nodeName.equals(LINK_PARSER_CLASS_NODE_NAME))
          {
            String data = null;
            Node childNode = currentItem.getFirstChild();
            if (childNode != null)
            {
              data = childNode.getNodeValue();
              if (data != null)
              {
                this.setInlineLinkParserClassName(data);
              }
              else
              {
                this.setInlineLinkParserClassName("");
              }
            }
            else
            {
              this.setInlineLinkParserClassName("");
            }
          }
          else if (nodeName.equals(LINK_PERSISTOR_CLASS_NODE_NAME))
          {
            String data = null;
            Node childNode = currentItem.getFirstChild();
            if (childNode != null)
            {
              data = childNode.getNodeValue();
              if (data != null)
              {
                this.setInlineLinkPersistorClassName(data);
              }
              else
              {
                this.setInlineLinkPersistorClassName("");
              }
            }
            else
            {
              this.setInlineLinkPersistorClassName("");
            }
          }
          else if (nodeName.equals(DEST_CONTENT_PROJ_ROOT_ID_NODE_NAME))
          {
            String data = null;
            Node childNode = currentItem.getFirstChild();
            if (childNode != null)
            {
              data = childNode.getNodeValue();
              if (data != null)
              {
                this.setDestContentProjectRootId(data);
              }
              else
              {
                this.setDestContentProjectRootId("");
              }
            }
            else
            {
              this.setDestContentProjectRootId("");
            }
          }
          else if (nodeName.equals(DEST_CHANNEL_PROJ_ROOT_ID_NODE_NAME))
          {
            String data = null;
            Node childNode = currentItem.getFirstChild();
            if (childNode != null)
            {
              data = childNode.getNodeValue();
              if (data != null)
              {
                this.setDestChannelProjectRootId(data);
              }
              else
              {
                this.setDestChannelProjectRootId("");
              }
            }
            else
            {
              this.setDestChannelProjectRootId("");
            }
          }
          else if (nodeName.equals(DEST_CHANNEL_FQ_PROJ_NODE_NAME))
          {
            // The fully qualified channel project is read the same way as the root ids and has no
            // default, so an empty element leaves it empty.
            String data = null;
            Node childNode = currentItem.getFirstChild();
            if (childNode != null)
            {
              data = childNode.getNodeValue();
              if (data != null)
              {
                this.setDestChannelFQProject(data);
              }
              else
              {
                this.setDestChannelFQProject("");
              }
            }
            else
            {
              this.setDestChannelFQProject("");
            }
          }
          else if (nodeName.equals(CONTEXT_CHANNEL_PROJ_ROOT_ID_NODE_NAME))
          {
            String data = null;
            Node childNode = currentItem.getFirstChild();
            if (childNode != null)
            {
              data = childNode.getNodeValue();
              if (data != null)
              {
                this.setContextChannelProjectRootId(data);
              }
              else
              {
                this.setContextChannelProjectRootId("");
              }
            }
            else
            {
              this.setContextChannelProjectRootId("");
            }
          }
          else if (nodeName.equals(DEST_STATIC_FILE_PROJ_ROOT_ID_NODE_NAME))
          {
            String data = null;
            Node childNode = currentItem.getFirstChild();
            if (childNode != null)
            {
              data = childNode.getNodeValue();
              if (data != null)
              {
                this.setDestStaticFileProjectRootId(data);
              }
              else
              {
                this.setDestStaticFileProjectRootId("");
              }
            }
            else
            {
              this.setDestStaticFileProjectRootId("");
            }
          }
          else if (nodeName.equals(LINK_POPUP_JSP_NODE_NAME))
          {
            String data = null;
            Node childNode = currentItem.getFirstChild();
            if (childNode != null)
            {
              data = childNode.getNodeValue();
              if (data != null)
              {
                this.setInlineLinkPopupJsp(data);
              }
              else
              {
                this.setInlineLinkPopupJsp("");
              }
            }
            else
            {
              this.setInlineLinkPopupJsp("");
            }
          }
          else if (nodeName.equals(DEST_IMAGE_PROJ_ROOT_ID_NODE_NAME))
          {
            String data = null;
            Node childNode = currentItem.getFirstChild();
            if (childNode != null)
            {
              data = childNode.getNodeValue();
              if (data != null)
              {
                this.setDestImageProjectRootId(data);
              }
              else
              {
                this.setDestImageProjectRootId("");
              }
            }
            else
            {
              this.setDestImageProjectRootId("");
            }
          }
          else if (nodeName.equals(ASSOC_WIDGET_ID_ATTR_DEF_NODE_NAME))
          {
            String data = null;
            Node childNode = currentItem.getFirstChild();
            if (childNode != null)
            {
              data = childNode.getNodeValue();
              if (data != null)
              {
                this.setAssociatedWidgetIdAttributeDefinitionName(data);
              }
              else
              {
                this.setAssociatedWidgetIdAttributeDefinitionName("");
              }
            }
            else
            {
              this.setAssociatedWidgetIdAttributeDefinitionName("");
            }
          }
          else if (nodeName.equals(DEST_CI_FIELD_JSP_NODE_NAME))
          {
            String data = null;
            Node childNode = currentItem.getFirstChild();
            if (childNode != null)
            {
              data = childNode.getNodeValue();
              if (data != null)
              {
                // An empty element stores "", and getDestCIFieldJsp then reports
                // DEFAULT_DEST_CI_FIELD_JSP.
                this.setDestCIFieldJsp(data);
              }
              else
              {
                this.setDestCIFieldJsp("");
              }
            }
            else
            {
              this.setDestCIFieldJsp("");
            }
          }
          else if (nodeName.equals(CONTENT_FORMAT_HELPER_CLASS_NODE_NAME))
          {
            String data = null;
            Node childNode = currentItem.getFirstChild();
            if (childNode != null)
            {
              data = childNode.getNodeValue();
              if (data != null)
              {
                // No default applies here, so an empty element makes
                // instantiateHelper(CONTENT_FORMAT_CLASS_TYPE) look up an empty class name.
                this.setContentFormatHelperClassName(data);
              }
              else
              {
                this.setContentFormatHelperClassName("");
              }
            }
            else
            {
              this.setContentFormatHelperClassName("");
            }
          }
          else if (nodeName.equals(ALTERNATE_XSL_NODE_NAME))
          {
            String data = null;
            Node childNode = currentItem.getFirstChild();
            if (childNode != null)
            {
              data = childNode.getNodeValue();
              if (data != null)
              {
                this.setAlternateXSL(data);
              }
              else
              {
                this.setAlternateXSL("");
              }
            }
            else
            {
              this.setAlternateXSL("");
            }
          }

          else if (nodeName.equals(LDD_NODE_NAME))
          {
            String data = null;
            Node childNode = currentItem.getFirstChild();
            if (childNode != null)
            {
              data = childNode.getNodeValue();
              if (data != null)
              {
                // An empty element leaves the name empty, so getLddXmlName falls back to
                // DEFAULT_LDD; the IDD branch below behaves the same way.
                this.setLddXmlName(data);
              }
              else
              {
                this.setLddXmlName("");
              }
            }
            else
            {
              this.setLddXmlName("");
            }
          }
          else if (nodeName.equals(IDD_NODE_NAME))
          {
            String data = null;
            Node childNode = currentItem.getFirstChild();
            if (childNode != null)
            {
              data = childNode.getNodeValue();
              if (data != null)
              {
                this.setIddXmlName(data);
              }
              else
              {
                this.setIddXmlName("");
              }
            }
            else
            {
              this.setIddXmlName("");
            }
          }
          else if(nodeName.equals(WIDGET_DATA_VERSION_NODE_NAME)) {
            // This branch also sets versionDifference, and a later widgetDataVersion element
            // overrides the result of an earlier one.
            String data = null;
            Node childNode = currentItem.getFirstChild();
            if(childNode != null) {
            	data = childNode.getNodeValue();
            	if(data != null) {
            		this.setWidgetDataVersion(data);
            		// The comparison ignores case. A stored "3.0" leaves versionDifference false,
            		// while "2.0" sets it to true and is then replaced by upgradeWidgetData.
            		versionDifference = !data.equalsIgnoreCase(WIDGET_CLASS_VERSION);
            	}
            	else {
            		// A first child with no text value leaves the stored version unchanged but
            		// still counts as a difference.
            		versionDifference = true;
            	}
            }
            else {
            	// An empty <widgetDataVersion/> element also requests an upgrade.
            	versionDifference = true;
            }
          }
        }
      }
      catch (DOMException e)
      {
        // Any DOMException while reading a child aborts the build with message 2. Fields already
        // set from earlier children keep their new values.
        MsgObject mo = InlineTagMsg.getMsgObject("2");
        throw new VCMFeatureException(this, mo);
      }
    }
    // Runs after the loop, so every field has been read before upgradeWidgetData is applied.
    if(versionDifference) {
    	upgradeWidgetData();
    }
    // Returns this widget, already filled in; getWidget ignores the returned value.
    return this;
  }
  
  
  /**
   * Raises the data version to WIDGET_CLASS_VERSION without altering any other field. For example,
   * a stored "2.0" becomes "3.0".
   */
  private void upgradeWidgetData() {
		//No data is migrated; only the version is updated
		setWidgetDataVersion(WIDGET_CLASS_VERSION);
	}
}
