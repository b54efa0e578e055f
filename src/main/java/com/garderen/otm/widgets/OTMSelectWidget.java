/*
 * Select widget type that swaps OTM classes into the VCM select widget. Each call to
 * getTransformingWidget returns a new OTMSelectTransformingWidget, and each call to
 * getWidgetPageService returns a new OTMSelectPageService. establishReferences is overridden to do
 * nothing.
 */
package com.garderen.otm.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMSelectWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;

import org.apache.struts.action.ActionErrors;

/**
 * <p>Description: OTMSelectWidget</p>
 */
public class OTMSelectWidget extends VCMSelectWidget
{
	/**
	 * The empty override sets up no references for the attribute and never adds to errors.
	 */
	public void establishReferences(AttributeDefinitionData currentAttr, AttributeDefinitionData[] attrArray, ObjectTypeData ctd, ActionErrors errors)
	{
		// do nothing
	}
	
	/* (non-Javadoc)
	 * @see com.garderen.as.ui.cm.ctm.shared.widgets.VCMSelectWidget#getTransformingWidget(com.garderen.as.client.common.AttributeDefinitionData)
	 */
	public TransformingWidget getTransformingWidget(AttributeDefinitionData data)
	{
		return new OTMSelectTransformingWidget(data);
	}
	
	/* (non-Javadoc)
     * @see com.garderen.as.ui.common.widgets.RefWidgetImpl#getWidgetPageService()
     */
    public VCMWidgetPageService getWidgetPageService()
    {
    	return new OTMSelectPageService();
    }
}
