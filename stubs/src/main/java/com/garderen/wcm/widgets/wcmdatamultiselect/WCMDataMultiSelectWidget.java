// Stand-in for the CMS host: the multi-select data widget; each selected value is a row of the attribute's
// relation, its value in the "subTableValueColumn" attribute, kept in the order of "orderingColumn" when
// "sortType" is "manual".
package com.garderen.wcm.widgets.wcmdatamultiselect;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.wcm.widgets.wcmdataselect.WCMDataSelectWidget;

public class WCMDataMultiSelectWidget extends WCMDataSelectWidget {
	private final VCMXmlStringFeature sortType = new VCMXmlStringFeature("sortType", "sortType", (short) 3);
	private final VCMXmlStringFeature subTableValueColumn = new VCMXmlStringFeature("subTableValueColumn", "subTableValueColumn", (short) 3);
	private final VCMXmlStringFeature orderingColumn = new VCMXmlStringFeature("orderingColumn", "orderingColumn", (short) 3);

	public WCMDataMultiSelectWidget() {
		addChild(sortType);
		addChild(subTableValueColumn);
		addChild(orderingColumn);
	}

	public String getSortType() {
		return sortType.getString();
	}

	public String getSubTableValueColumn() {
		return subTableValueColumn.getString();
	}

	public String getOrderingColumn() {
		return orderingColumn.getString();
	}

	public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
		return new WCMDataMultiSelectTransformingWidget(data);
	}
}
