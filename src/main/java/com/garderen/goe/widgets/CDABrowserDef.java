/*
 * Shared keys and defaults for the content browser widget: the XML node names its definition is
 * stored under, the query-string names, the fallback values, and the property names the edit form
 * sends back. The widget, its transforming widget and its page service all implement this
 * interface, so each of them reads and writes the same keys.
 */
package com.garderen.goe.widgets;

public interface CDABrowserDef {

	// node name
	public static final String NODE_WIN_URI = "winUri";
	public static final String NODE_WIN_WIDTH = "winWidth";
	public static final String NODE_WIN_HEIGHT = "winHeight";
	public static final String NODE_WIN_FEATURES = "winFeatures";
	public static final String NODE_WITH_CLEAR_BUTTON = "withClearButton";
	public static final String NODE_COLUMN_SIZE = "columnSize";

	public static final String PARAM_QUERY_STR = "queryString";

	public static final String QS_FORM_NAME = "formName";
	public static final String QS_OBJ_IS_NEW = "objIsNew";
	public static final String QS_OBJECT_VCMS_ID = "objVCMSId";
	public static final String QS_COE_IS_NESTED = "coeIsNested";
    public static final String QS_OBJ_PARENT_PROJ = "objParentProj";
  
	/**
	 * Flag values for the clear button; the page service stores the off value when the form sends
	 * nothing for the checkbox.
	 */
	public static final String DEFAULT_WITH_CLEAR_BUTTON_ON = "1";
	public static final String DEFAULT_WITH_CLEAR_BUTTON_OFF = "0";
	/**
	 * These defaults are returned by the widget getters whenever the stored value is unset, so the
	 * saved XML always carries a concrete size.
	 */
	public static final String DEFAULT_COLUMN_SIZE = "80";
	public static final String DEFAULT_WIN_WIDTH = "770";
	public static final String DEFAULT_WIN_HEIGHT = "550";

	public static final String DEFAULT_WIN_FEATURES = "status=no,resizable=yes,menubar=no,scrollbars=yes,toolbar=no";
	public static final String DEFAULT_JSP_URI = "/goe/secure/widgets/cdaBrowser/cdaPopup.jsp";

	// JSP Param name
	// property name on the property bucket
	public static final String JSP_WIN_URI = "_WinUri";
    /**
     * Each name is prefixed with an underscore, and the page service looks it up as a key in the
     * edit form data map.
     */
    public static final String JSP_WIN_WIDTH = "_WinWidth";
    public static final String JSP_WIN_HEIGHT = "_WinHeight";
    public static final String JSP_WIN_FEATURES = "_WinFeatures";
	public static final String JSP_WITH_CLEAR_BUTTON = "_WithClearButton";
    public static final String JSP_COLUMN_SIZE = "_ColumnSize";    

}
