/*
 * Multi-COE handler that files a target content instance under the taxonomy category path kept as
 * the user object's custom info.
 */
package com.garderen.as.ui.cm.multicoe.taxonomy;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.cm.multicoe.handler.BasicMultiCOEHandler;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;

import java.util.ArrayList;
import java.util.List;

public class TaxonomyMultiCOEHandler extends BasicMultiCOEHandler 
{
	
	public void setTaxonomyAssociations(MultiCOEUserObject userObject, ContentInstance targetContentInstance)
		throws ApplicationException, ValidationException
	{
		String tax = (String)userObject.getCustomInfo();
		if (tax != null)
		{
			List taxList  = new ArrayList();
			String[] taxonomyArray = targetContentInstance.getTaxonomyClassifications();
			if (taxonomyArray != null)
			{
				for (int i = 0; i < taxonomyArray.length; i++)
				{
					taxList.add(taxonomyArray[i]);
				}
			}
						
			// Classifications are copied into a list so the path can be tested and appended. For
			// example, existing {"/A"} with path "/B" becomes {"/A","/B"}. A path already present,
			// or null custom info, leaves the instance untouched.
			if (!taxList.contains(tax))
			{
				taxList.add(tax);
				targetContentInstance.setTaxonomyClassifications((String[])taxList.toArray(new String[] {}));
			}
		}
	}

}
