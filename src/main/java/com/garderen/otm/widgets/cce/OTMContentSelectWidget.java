/*
 * Content select widget type that swaps OTM classes into the WCM content select. Each
 * getTransformingWidget call returns a new OTMContentSelectTransformingWidget, and each
 * getWidgetPageService call returns a new OTMContentSelectWidgetPageService. establishReferences
 * is overridden to do nothing.
 */
package com.garderen.otm.widgets.cce;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.wcm.widgets.wcmcontentselect.WCMContentSelectWidget;

import org.apache.struts.action.ActionErrors;

/**
 * <p>Description: OTMContentSelectWidget</p>
 */
public class OTMContentSelectWidget extends WCMContentSelectWidget
{
	
	/**
	 * The empty override sets up no references from the content type data and never adds to
	 * errors.
	 */
	public void establishReferences(AttributeDefinitionData currentAttr, AttributeDefinitionData[] attrArray, ContentTypeData ctd, ActionErrors errors)
	{
		// do nothing
	}
	
	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.widgets.TypeWidget#getTransformingWidget(com.garderen.as.client.common.AttributeDefinitionData)
	 */
	public TransformingWidget getTransformingWidget(AttributeDefinitionData data)
	{
		return new OTMContentSelectTransformingWidget(data);
	}
	
	/* (non-Javadoc)
     * @see com.garderen.as.ui.common.widgets.RefWidgetImpl#getWidgetPageService()
     */
    public VCMWidgetPageService getWidgetPageService()
    {
    	return new OTMContentSelectWidgetPageService();
    }
}
