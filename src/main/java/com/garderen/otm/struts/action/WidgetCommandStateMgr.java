/*
 * Session-held state behind the widget editor: a cache of widgets keyed by type, the current type,
 * and the attribute definition being edited. updateState reads the subCmd request property and
 * dispatches: init builds the attribute's widget from its stored name and XML data, swap switches
 * to another widget type, apply and ok pass request data to the page's service object and write
 * the widget's XML, type and auto-generation flag back to the attribute, load re-renders, cancel
 * closes. After each successful command the current widget and attribute labels are published for
 * the page; a widget exception clears all state. Init must come first, since the other commands
 * rely on the current widget and selected attribute.
 */
package com.garderen.otm.struts.action;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.DataType;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.cm.ctm.shared.IR.ModelException;
import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMFeatureException;
import com.garderen.as.ui.cm.ctm.shared.util.propertiesdictionary.PropertiesDictionary;
import com.garderen.as.ui.cm.ctm.shared.util.xml.XMLUtils;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMGUIDWidget;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMGetNextIdWidget;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidgetBuilder;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidgetException;
import com.garderen.as.ui.cm.ctm.struts.action.CtmActionMsg;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.UiCommonMsg;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.as.ui.common.WindowControlBean;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.util.session.VgnSession;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.logging.context.ContextLogger;
import com.garderen.otm.utils.OTMUtils;
import com.garderen.util.MsgObject;

import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Instances are kept in the session by CMAWidgetAction, one per page key.
 */
@SuppressWarnings("serial")
public class WidgetCommandStateMgr implements Serializable 
{
  private static final ContextLogger log = ContextLogger.getLogger(WidgetCommandStateMgr.class.getName());
  
  /**
   * Widgets built in this session, keyed by widget type, so swapping back to a type reuses the
   * earlier instance along with its edits.
   */
  private Hashtable _widgets = new Hashtable();
  /**
   * Key of the current widget in _widgets; reset by clearState.
   */
  private String _widgetType;
  
  /**
   * Attribute definition chosen at init from ComponentId; apply writes the widget's result into
   * it. Null until init and after clearState.
   */
  private AttributeDefinitionData selectedAttribute;
 
  public WidgetCommandStateMgr()
  {
    // Starts with an empty cache and no selected attribute.
    clearState();
    log.debug("created state mgr");
  }

  public ActionForward updateState(
    HttpServletRequest req_,
    HttpServletResponse res_,
    ActionMapping mapping_,
    String pageKey) 
    throws VCMWidgetException
  {
    // setDef loads the request into the dictionary before subCmd is read from it.
    PropertiesDictionary dict = new PropertiesDictionary();

    ActionErrors errors = new ActionErrors();
    // A fresh ActionErrors is published under the Struts error key, so errors the handlers add are
    // visible to the rendered page.
    req_.setAttribute("org.apache.struts.action.ERROR", errors);

    dict.setDef(req_);
    try
    {
      ActionForward nextPage;
      String subCmd = dict.getProperty("subCmd");
      // A missing subCmd is treated as init; all comparisons ignore case, so "INIT" or "Apply"
      // also match.
      if (subCmd == null || subCmd.equalsIgnoreCase("init"))
      {
        if (subCmd == null)
        {
          if (log.isDebugEnabled())
          {
            log.debug("before init - subCmd = null");
          }
        }
        else
        {
          if (log.isDebugEnabled())
          {
            log.debug("before init - subCmd = init");
          }
        }
          
 
        nextPage = handleInitCmd(req_, res_, dict, mapping_, pageKey);
        if (log.isDebugEnabled())
        {
          log.debug("after init");
        }
      }
      else if (subCmd.equalsIgnoreCase("load"))
      {
        if (log.isDebugEnabled())
        {
          log.debug("before load");
        }
        nextPage = handleLoadCmd(req_, res_, dict, mapping_);
        if (log.isDebugEnabled())
        {
          log.debug("after load");
        }
      }
      else if (subCmd.equalsIgnoreCase("apply"))
      {
        if (log.isDebugEnabled())
        {
          log.debug("before apply");
        }
        nextPage = handleApplyCmd(req_, res_, dict, mapping_, pageKey, errors);
        if (log.isDebugEnabled())
        {
          log.debug("after apply");
        }
      }
      else if (subCmd.equalsIgnoreCase("ok"))
      {
        if (log.isDebugEnabled())
        {
          log.debug("before ok");
        }
        nextPage = handleOkCmd(req_, res_, dict, mapping_, pageKey, errors);
        if (log.isDebugEnabled())
        {
          log.debug("after ok");
        }
      }
      else if (subCmd.equalsIgnoreCase("cancel"))
      {
        if (log.isDebugEnabled())
        {
          log.debug("before cancel");
        }
        nextPage = handleCancelCmd(req_, res_, dict, mapping_);
        if (log.isDebugEnabled())
        {
          log.debug("after cancel");
        }
      }
      else if (subCmd.equalsIgnoreCase("swap"))
      {
        if (log.isDebugEnabled())
        {
          log.debug("before swap");
        }
        nextPage = handleSwapCmd(req_, res_, dict, mapping_);
        if (log.isDebugEnabled())
        {
          log.debug("after swap");
        }
      }
      else
      {
        if (log.isDebugEnabled())
        {
          log.debug("before unknown");
        }
        // Any other subCmd value edits the current widget from the request and re-renders its
        // editor.
        nextPage = handleUnknownCmd(req_, res_, dict, mapping_, pageKey, errors);
        if (log.isDebugEnabled())
        {
          log.debug("after unknown");
        }
      }
      // After any successful command the current widget, or null if none, is published both as a
      // page attribute and in the session under a page-unique key.
      VCMWidget vcmWidget = getWidget();

      PropertyUtils.setAttribute(req_, pageKey, "SelectedWidget", vcmWidget);

      String key = PropertyUtils.getUniqueSessionKey(req_, pageKey, "SelectedWidget");
      VgnSession session = VgnSessionMgr.getSession(req_, false);
      // Again requires an existing session; a missing one becomes a widget exception, which the
      // catch below turns into a state reset.
      if (session == null)
      {
        MsgObject mo = UiCommonMsg.getMsgObject("43");
        throw new VCMWidgetException(this, ValidationException.getOne(ASErrorCode.INVALID_SESSION, this, mo));
      }
      session.setAttribute(key, vcmWidget);
      
      // Attribute labels are set only once an attribute has been selected, and the data type label
      // only when the type is present.
      if (selectedAttribute != null)
      {
        PropertyUtils.setAttribute(req_, pageKey, "AttributeName", selectedAttribute.getDisplayName());
        if (selectedAttribute.getDataType() != null)
        {
          PropertyUtils.setAttribute(req_, pageKey, "AttributeDataType", selectedAttribute.getDataType().getDisplayName());    
        }
      }
      
      return (nextPage);

    }
    catch(VCMWidgetException widgetEx)
    {
      // Any widget failure discards all cached widgets and the selection and clears the page's
      // selected widget before rethrowing, so the next request must start again with init.
      clearState();
      PropertyUtils.setAttribute(req_, pageKey, "SelectedWidget", null);
      throw(widgetEx);
    }
  }

  /**
   * Resets cache, current type and selection; called at construction, at init and on failure.
   */
  protected void clearState()
  {
    _widgets.clear();
    _widgetType = "";
    selectedAttribute = null;
  }

  protected void setCurrentType(String type_)
  {
    _widgetType = type_;
  }

  protected String getCurrentType()
  {
    return _widgetType;
  }

  protected VCMWidget getWidget()
  {
    // Returns null when nothing is cached for the current type.
    return ((VCMWidget) _widgets.get(getCurrentType()));
  }

 /**
  * Makes the given widget type current, creating and caching the widget if needed.
  */
  protected VCMWidget setCurrentWidget(String widgetType_)
    throws VCMWidgetException
  {
    // The type becomes current before the widget is built; if building fails the exception reaches
    // updateState, which clears the state.
    setCurrentType(widgetType_);
    VCMWidget widget = getWidget();
    if (widget == null)
    {
      VCMWidgetBuilder widgetBuilder = new VCMWidgetBuilder();

      widget = (VCMWidget) widgetBuilder.newWidget(widgetType_);

      // Caches the newly built widget so a later swap back to this type finds it.
      _widgets.put(widgetType_,widget);
    }
    
    return widget;
  }

 /**
  * Retrieve the current widget's editor source, used as the forward name.
  */
  private String getCurrentWidgetJSP()
  {
    // Requires a current widget; its editor source string doubles as the Struts forward name.
    return getWidget().getEditorSrc();
  }

  private ActionForward handleInitCmd(
    HttpServletRequest req_,
    HttpServletResponse res_, 
    PropertiesDictionary props_,
    ActionMapping mapping_,
    String pageKey)
    throws VCMWidgetException
  { 
    // Init always starts from an empty cache, discarding widgets from earlier editing.
    clearState();

    ObjectType ct =
      (ObjectType) PropertyUtils.getAttribute(req_, pageKey, "vgnASContentType");
    // The content type must already be on the page; without it init fails with a widget exception.
    if (ct == null)
    { 
      MsgObject mo = CtmActionMsg.getMsgObject("7");
      throw new VCMWidgetException(this, mo);
    }
    ObjectTypeData ctd = ct.getData();
    String componentId = props_.getProperty("ComponentId");
    // The attribute being edited is looked up by the ComponentId request property.
    selectedAttribute = ctd.getAttributeDefinition(componentId);

    VCMWidgetBuilder widgetBuilder = new VCMWidgetBuilder();
    VCMWidget widget = setupWidget(selectedAttribute, widgetBuilder);
    // The widget is cached and made current under the type the widget itself reports.
    _widgets.put(widget.getType(),widget);
    setCurrentType(widget.getType());
    
    PropertyUtils.setAttribute(req_, pageKey, "ComponentId", componentId);
    
    // Init renders the "Open" forward rather than the widget's own editor page.
    return mapping_.findForward("Open");
  }

 /**
  * render the current state.
  */
  private ActionForward handleLoadCmd(
    HttpServletRequest req_,
    HttpServletResponse res_, 
    PropertiesDictionary props_,
    ActionMapping mapping_)
  {
    return (mapping_.findForward(getCurrentWidgetJSP()));
  }

 /**
  * Apply the data to the widget and return to the load state.
  */
  private ActionForward handleApplyCmd( HttpServletRequest req_,
                                        HttpServletResponse res_, 
                                        PropertiesDictionary props_,
                                        ActionMapping mapping_,
                                        String pageKey,
                                        ActionErrors errors)
     throws VCMWidgetException
  {
    VCMWidget widget = getWidget();

    // call widget service object for edit...
    editWidget(widget, req_, pageKey, errors);

    // The attribute is changed only when editing produced no errors; otherwise the errors go back
    // to the same editor page.
    if (errors.size() == 0)
    {
      try
      {
        // Writes back the widget's XML and type, which setupWidget reads at the next init through
        // getWidgetData and getWidgetName.
        selectedAttribute.setWidgetData(widget.toXML());
        selectedAttribute.setWidgetName(widget.getType());

        selectedAttribute.setAutoGen(isAutoGeneratingWidget(widget));

        // Sets a properties bean carrying the refresh action for the window.
        WindowControlBean.createPropertiesBean(req_, true, "refresh");
      }
      catch(ModelException modelexception)
      {

        // A model error becomes a page error naming the attribute, which also stops ok from
        // closing the window.
        MsgObject mo = CtmActionMsg.getMsgObject("4", selectedAttribute.getName());
        errors.add("com.garderen.as.client.exception.ApplicationException", new VgnActionError(mo));
      }
    }

    // Apply returns to the current widget's editor whether or not errors occurred.
    return (mapping_.findForward(getCurrentWidgetJSP()));
  }

 /**
  * Apply the data, then create the syncModel properties bean and close the window.
  * If applying produced errors, the apply forward is returned instead.
  */
  private ActionForward handleOkCmd(
    HttpServletRequest req_,
    HttpServletResponse res_, 
    PropertiesDictionary props_,
    ActionMapping mapping_,
    String pageKey,
    ActionErrors errors)
    throws VCMWidgetException
  {
    // Ok runs apply first and checks the shared errors list; for example, one error added by the
    // service object leaves errors.size() at 1, so the editor page is shown again instead of
    // closing.
    ActionForward applyForward = handleApplyCmd(req_, res_, props_, mapping_, pageKey, errors);
    if (errors.size() == 0)
    {
      // On success a syncModel properties bean is set before the window closes.
      WindowControlBean.createPropertiesBean(req_, "syncModel");
      return (mapping_.findForward("windowClose"));
    }
    else
    {
      return applyForward;
    }
  }

  private ActionForward handleSwapCmd(
    HttpServletRequest req_, 
    HttpServletResponse res_, 
    PropertiesDictionary props_,
    ActionMapping mapping_)
   throws VCMWidgetException
  {
    // The new widget type comes from the WidgetList request property; the selected attribute and
    // cached widgets are kept.
    String widgetType = props_.getProperty("WidgetList");
    setCurrentWidget(widgetType);
    return (mapping_.findForward(getCurrentWidgetJSP()));
  }

   private ActionForward handleCancelCmd(
     HttpServletRequest req_, 
     HttpServletResponse res_, 
     PropertiesDictionary props_,
     ActionMapping mapping_)
   {
     // Cancel changes nothing; unapplied edits remain in the cached widgets until the next init
     // clears them.
     return (mapping_.findForward("windowClose"));
   }

 /**
  * Unknown command. Edit the widget and render the current state.
  */
  private ActionForward handleUnknownCmd(
    HttpServletRequest req_, 
    HttpServletResponse res_, 
    PropertiesDictionary props_,
    ActionMapping mapping_,
    String pageKey, 
    ActionErrors errors) 
    throws VCMWidgetException
  {
    // Runs the same edit step as apply but writes nothing back to the attribute.
    editWidget(getWidget(), req_, pageKey, errors);
    return (mapping_.findForward(getCurrentWidgetJSP()));
  }
  
 /**
  * pass widget to widget service object for editing data.
  */
  private void editWidget(
    VCMWidget widget_, 
    HttpServletRequest req_, 
    String pageKey, 
    ActionErrors errors)
    throws VCMWidgetException
  {
    try
    {
      VCMWidgetPageService servicer =
        (VCMWidgetPageService) PropertyUtils.getAttribute(
          req_,
          pageKey,
          "WidgetServiceObject");

      // When no service object is registered for the page, editing is skipped and no errors are
      // added.
      if (null != servicer)
      {
        servicer.edit(widget_, req_, errors);
      }
    }
    catch (IREditException editEx)
    {
      // Edit failures are rethrown as widget exceptions, which makes updateState clear all state.
      throw new VCMWidgetException(this, editEx);
    }
    
  }  
  
  private VCMWidget setupWidget(AttributeDefinitionData ad, VCMWidgetBuilder widgetBuilder)
  	throws VCMWidgetException
  {
    // Widget name stored on the attribute; a null or blank name falls back to the preferred widget
    // for the attribute's data type.
    String widgetClassName = ad.getWidgetName();

    // test for empty widgetClassName string. if not found use the default widget for the attribute type
    if ((null == widgetClassName) || (widgetClassName.trim().length() == 0))
    {
      DataType dt = ad.getDataType();
      widgetClassName = OTMUtils.getPreferredWidgetType(dt);
    }
    
    // build the current widget from the attribute meta data...
    VCMWidget widget = null;
    try
    {

      // If the named widget cannot be built, the preferred type for the data type is tried once
      // more; a failure there propagates.
      widget = (VCMWidget) widgetBuilder.newWidget(widgetClassName);
    }

    // this is just incase the atttribute's current widget cannot
    // be created....
    catch(VCMWidgetException widgetEx)
    {
      if (log.isDebugEnabled())
      {
        log.debug("Error configuring widget: " + widgetClassName);
        log.debug(widgetEx.toString());
      }

      DataType dt = ad.getDataType();
      widgetClassName = OTMUtils.getPreferredWidgetType(dt);

      widget = (VCMWidget)widgetBuilder.newWidget(widgetClassName);
    }

    // build the widget from serialized data.
    try
    { 
      // The stored data is wrapped in a single widget root element so it parses as one document
      // even with several top-level elements.
      String wd = "<widget>" + ad.getWidgetData() + "</widget>";
      Document doc = XMLUtils.parse(wd, false);
	  // The widget configures itself from the parsed root element.
	  widget.build(doc.getDocumentElement());
	}
	catch(IOException ioe)
	{
      if (log.isDebugEnabled())
      {
        log.debug(ioe.toString());
      }
      // Each parse or build failure is logged at debug level only and reported with the same
      // message, so callers see one error for all causes.
      MsgObject mo = CtmActionMsg.getMsgObject("7");
      throw new VCMWidgetException(this, mo);
	}
    catch(SAXException se)
    {
      if (log.isDebugEnabled())
      {
        log.debug(se.toString());
      }
      MsgObject mo = CtmActionMsg.getMsgObject("7");
      throw new VCMWidgetException(this, mo);
    }
    catch(DOMException de)
    {
      if (log.isDebugEnabled())
      {
        log.debug(de.toString());
      }
      MsgObject mo = CtmActionMsg.getMsgObject("7");
      throw new VCMWidgetException(this, mo);      
    }
    catch(ParserConfigurationException pce)
    {
      if (log.isDebugEnabled())
      {
        log.debug(pce.toString());
      }
      MsgObject mo = CtmActionMsg.getMsgObject("7");
      throw new VCMWidgetException(this, mo);
    }
    catch(VCMFeatureException fe)
    {
      if (log.isDebugEnabled())
      {
        log.debug(fe.toString());
      }
      MsgObject mo = CtmActionMsg.getMsgObject("7");
      throw new VCMWidgetException(this, mo);
    }	
    
    return widget;
  }
  
  private boolean isAutoGeneratingWidget(VCMWidget widget)
  {
    boolean result = false;
    // Only VCMGetNextIdWidget and VCMGUIDWidget instances, including subclasses, count as
    // auto-generating.
    if ((widget instanceof VCMGetNextIdWidget) 
      ||  (widget instanceof VCMGUIDWidget))
    {
      result = true;
    }
    
    return result;
  }
}
