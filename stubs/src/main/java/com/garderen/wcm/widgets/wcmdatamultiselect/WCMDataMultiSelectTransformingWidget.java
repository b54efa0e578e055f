// Stand-in for the CMS host: renders a multi-select data widget; the selected values are read from the
// relation rows of the object that the request's property page edits.
package com.garderen.wcm.widgets.wcmdatamultiselect;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.wcm.widgets.base.WCMBaseWidget;
import com.garderen.wcm.widgets.wcmdataselect.WCMDataSelectTransformingWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class WCMDataMultiSelectTransformingWidget extends WCMDataSelectTransformingWidget {
	public WCMDataMultiSelectTransformingWidget(AttributeDefinitionData data) {
		super(data);
	}

	public WCMBaseWidget getRelatorWidget() throws ApplicationException {
		return getBaseWidget();
	}

	/** The values of column in the rows of this attribute's relation, ordered by orderColumn when given. */
	public ArrayList getAssociations(HttpServletRequest request, String column, final String orderColumn) throws ApplicationException {
		ArrayList values = new ArrayList();
		PropertyPage page = PropertyUtils.getPropertyPage(request);
		if (page == null || page.getObjectId() == null) {
			return values;
		}
		ManagedObject mo;
		try {
			mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(page.getObjectId()));
		} catch (ValidationException e) {
			throw ApplicationException.getOne(this, e);
		}
		if (mo == null) {
			return values;
		}
		List<AttributedObject> rows = new ArrayList<AttributedObject>(Arrays.asList(mo.getRelations(getAttributeDefinitionData().getParentData().getName())));
		if (orderColumn != null) {
			List<Object[]> keyed = new ArrayList<Object[]>();
			for (AttributedObject row : rows) {
				keyed.add(new Object[] { row.getAttributeValue(orderColumn), row });
			}
			keyed.sort((a, b) -> a[0] == null ? (b[0] == null ? 0 : 1) : b[0] == null ? -1 : ((Comparable) a[0]).compareTo(b[0]));
			rows.clear();
			for (Object[] k : keyed) {
				rows.add((AttributedObject) k[1]);
			}
		}
		for (AttributedObject row : rows) {
			Object value = row.getAttributeValue(column);
			if (value != null) {
				values.add(value.toString());
			}
		}
		return values;
	}
}
