package com.garderen.otm.split;

import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.cm.coe.COEUtils;
import com.garderen.as.ui.cm.coe.struts.form.CoeFormMsg;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.as.ui.common.property.BasePropertySheet;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertySheet;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.util.MsgObject;

import java.util.SortedMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Base property sheet for editing a content instance of a separate content type
 * alongside the master object on the page. The master content type, instance and
 * widgets are kept as page attributes and swapped with the ones of this sheet.
 */
public abstract class BaseSplitObjectEditor extends BasePropertySheet
{
	/**
	 * The _page fields hold the master objects read from the page attributes. The others belong to
	 * this sheet.
	 */
	protected ContentInstance _pageContentInstance;
    protected ContentType _pageContentType;
    protected WidgetManager _pageWidgets;
    protected ContentInstance _contentInstance;
	protected ContentType _contentType;
	protected WidgetManager _widgets;

    public abstract String getContentTypeDefinitionName(PropertyPage page);
	
	/**
	 * Stores the given content type, content instance and widgets as page attributes.
	 */
	public void setCommonPageAttributes(ObjectType ctype, ManagedObject ci, WidgetManager widgets)
	{	
	    // The same three keys hold either the master objects or this sheet's objects. Callers swap
	    // them in and out.
	    _page.setAttribute("vignette.coe.ContentType", ctype);
	    _page.setAttribute("vignette.coe.ContentInstance", ci);
	    _page.setAttribute("vignette.coe.Widgets", widgets);
	}

	/**
	 * Nothing is loaded here; the sheet objects are set up in doInit.
	 */
    public void doLoad(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors) throws ApplicationException, AuthorizationException, ValidationException {
    }
   
   	/**
	 * The switch to property is called when the sheet is displayed to the user.
	 */
	public void doSwitchTo(ActionMapping mapping, PropertyPage page, HttpServletRequest request, HttpServletResponse response, ActionErrors errors) throws ApplicationException, AuthorizationException, ValidationException
	{   
	    super.doSwitchTo(mapping, page, request, response, errors);
	}

	/**
	 * The switch from method is called when the user moves a different sheet.
	 */
	public void doSwitchFrom(ActionMapping mapping, PropertyPage page, HttpServletRequest request, HttpServletResponse response, ActionErrors errors) throws ApplicationException, AuthorizationException, ValidationException
	{
	    super.doSwitchFrom(mapping,page,request,response,errors);
	}

    /**
     * Saves the master objects of the page, sets up the objects of this sheet and
     * prepares the widgets of the top relation for rendering.
     */
	public void doInit(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors) throws ApplicationException, AuthorizationException, ValidationException
	{
	    super.doInit(mapping, page, request, errors);

	    String cmd = page.getCmd();

        // On doRelatorRemove, doPopulate does not restore the master objects, so these attributes
        // may still hold this sheet's objects. Reading them then would overwrite the _page fields.
        if (!"doRelatorRemove".equals(cmd))
        {
    	    saveMasterObjects(page,request,errors);
        }

	    // This must run after saveMasterObjects. It reads the master instance's logical path and
	    // replaces the page attributes with this sheet's objects.
	    initSheetObjects(page, request, errors);

	    // Initialize the widgets of the top relation.
		ObjectTypeData odata = _contentType.getData();
	    RelationData topRelation = odata.getTopRelation();
	    IWidget [] widgetList = ObjectEditorLogic.findWidgetsForRelation(_widgets, topRelation);

	    ObjectEditorLogic.doInitWidgets(widgetList, request, topRelation, _contentInstance, page.isNewObject());

		// sort widgets for rendering
		SortedMap sortedWidgets = ObjectEditorLogic.sortWidgets(widgetList);
		request.setAttribute("ui.common.widget.Widgets",sortedWidgets);
		
		// Setup isMultipart
		setIsMultipart(true);
		
		// Get all the javascript collected from the widgets and put in hidden div for rendering.
		String header = ObjectEditorLogic.buildHtmlHeader(widgetList, errors, request.getLocale());
		page.addHeaderHtml(header);

		//Setup Custom JSP page
		COEUtils.setupCustomJSP(request,_contentType);
	}


	public void doPreInit(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors) throws ApplicationException, AuthorizationException, ValidationException
	{
	    super.doPreInit(mapping, page, request, errors);
	}


	/**
	 * Populates the widget data into the content instance of this sheet and relates it
	 * to the master instance on the page.
	 */
	public void doPopulate(PropertyPage page, HttpServletRequest request, ActionErrors errors) throws AuthorizationException, ValidationException, ApplicationException
	{
	    // This runs before the null checks, so the dirty flags are set even when population stops
	    // with an error.
	    doCustomPopulate(page,request,errors);
		if (null == _contentType)
		{
		    MsgObject msg = CoeFormMsg.getMsgObject( "2" );
		    errors.add(ApplicationException.class.getName(), new VgnActionError(msg));
		    return;
		}
		if (null == _contentInstance)
		{
		    MsgObject msg = CoeFormMsg.getMsgObject( "3" );
		    errors.add(ApplicationException.class.getName(), new VgnActionError(msg));
		    return;
		}
		if (null == _widgets)
		{
		    MsgObject msg = CoeFormMsg.getMsgObject( "9" );
		    errors.add(ApplicationException.class.getName(), new VgnActionError(msg));
		    return;
		}
		ObjectTypeData odata = _contentType.getData();
	    RelationData topRelation = odata.getTopRelation();
	    IWidget [] widgetList = ObjectEditorLogic.findWidgetsForRelation(_widgets, topRelation);

	    ObjectEditorLogic.doPopulate(widgetList, request, _contentType, topRelation, _contentInstance, _contentInstance, errors);

        // Set the relationship info between the instance being edited and the instance
        // on the page, then restore the master objects as page attributes.
        String cmd = page.getCmd();
        if (!"doRelatorRemove".equals(cmd))
        {
            // The instances are related with the arguments in the opposite order from
            // initSheetObjects.
            SplitHelper.initContentRelationInstance(_contentType, _pageContentType,
            _contentInstance, _pageContentInstance, false);
            // This puts back the master objects that initSheetObjects replaced in the page
            // attributes.
            setCommonPageAttributes(_pageContentType, _pageContentInstance,_pageWidgets);
        }
	}

	protected void doCustomPopulate(PropertyPage page, HttpServletRequest request, ActionErrors errors)
	{
		// Reads the hidden "dirty" request parameter emitted in the general sheet.
		// The paramater "dirty" indicates whether the user changed
		// a property on the sheet.  If this is a new object, it is automatically dirty.
		PropertySheet generalSheet = page.getSheets()[0];
		String dirtyFlag = request.getParameter("dirty");
		if (page.isNewObject())
		{
		    setDirty(Boolean.TRUE);
			generalSheet.setDirty(true);
		}
		else
		{
			// A missing parameter gives false. Only "true", in any case, marks the sheet dirty.
			boolean isDirty = (Boolean.valueOf(dirtyFlag)).booleanValue();
			setDirty(isDirty);
			// The general sheet's dirty flag can be raised here but never cleared.
			generalSheet.setDirty(isDirty || (generalSheet.isDirty()));
		}
	}

	
	/**
	 * Save reference the master content type, content instance and widgets stored
	 * as page attributes.
	 */
	protected void saveMasterObjects(PropertyPage page, HttpServletRequest request, ActionErrors errors)
	{
        _pageContentType = (ContentType) _page.getAttribute("vignette.coe.ContentType");
        _pageContentInstance = (ContentInstance) _page.getAttribute("vignette.coe.ContentInstance");
        _pageWidgets = (WidgetManager) _page.getAttribute("vignette.coe.Widgets");
	}

	protected void restoreMasterObjects(PropertyPage page, HttpServletRequest request, ActionErrors errors)
	{
        setCommonPageAttributes(_pageContentType,_pageContentInstance, _pageWidgets);    
	}

	/**
	 * Initializes the content type, content instance, widgets, and relator instance used by the split 
	 * by object editor.
	 */
	protected void initSheetObjects(PropertyPage page, HttpServletRequest request, ActionErrors errors) throws ApplicationException, ValidationException, AuthorizationException
	{
		// Only look up the objects that are not set yet.
		if (null == _contentType)
		{
		    // The subclass supplies the type name. An unknown name throws OBJECT_NOT_FOUND_ERROR
		    // instead of adding an error.
		    _contentType = (ContentType) ContentType.findByName(getContentTypeDefinitionName(page));

		    // Handle error where the content type was not found
			if (null == _contentType)
			{
	            MsgObject msg = CoeFormMsg.getMsgObject( "2" );
	        	throw ApplicationException.getOne(ASErrorCode.OBJECT_NOT_FOUND_ERROR, this,msg); 
			}
		}
		

		
		// The existing instance is kept between requests, so edits survive sheet switches.
		if (null == _contentInstance)
		{
		    _contentInstance = (ContentInstance) _contentType.newInstance();
		    // The new instance takes the master's logical path. This requires _pageContentInstance
		    // to be set, which saveMasterObjects normally does.
		    _contentInstance.setLogicalPath(_pageContentInstance.getLogicalPath());
		}
				
        // Relate the instance on the page to the instance being edited.
        String cmd = page.getCmd();
        if (!"doRelatorRemove".equals(cmd))
        {
            SplitHelper.initContentRelationInstance(_pageContentType, _contentType,
            _pageContentInstance, _contentInstance, true);
        }
		// Widgets are rebuilt on every init, unlike the type and the instance.
		_widgets = ObjectEditorLogic.buildWidgets( _contentType, errors);
	    setCommonPageAttributes(_contentType, _contentInstance, _widgets);
	}
	
	public ActionErrors validateSubmit(ActionMapping mapping, HttpServletRequest request)
	{
		ActionErrors errors = new ActionErrors();
		
		// Only existing objects whose type is loaded and whose sheet is dirty are validated. New
		// objects skip this check.
		if (!_page.isNewObject() && null != _contentType && dirty)
		{
			if (null == _contentInstance)
			{
			    MsgObject msg = CoeFormMsg.getMsgObject( "3" );
			    errors.add(ApplicationException.class.getName(), new VgnActionError(msg));
			}
			if (null == _widgets)
			{
			    MsgObject msg = CoeFormMsg.getMsgObject( "9" );
			    errors.add(ApplicationException.class.getName(), new VgnActionError(msg));
			}

			try
			{
				ObjectTypeData odata = _contentType.getData();
	    		RelationData topRelation = odata.getTopRelation();
	    		IWidget [] widgetList = ObjectEditorLogic.findWidgetsForRelation(_widgets, topRelation);

	    		ObjectEditorLogic.validateSubmit(widgetList, topRelation,
	    						_contentInstance, errors);
			}
			catch(ApplicationException ex)
			{
			    // A failure is reported as an error entry instead of being propagated.
			    errors.add(ApplicationException.class.getName(), new VgnActionError(ex));
			}
		}
		return errors;
	}
}
