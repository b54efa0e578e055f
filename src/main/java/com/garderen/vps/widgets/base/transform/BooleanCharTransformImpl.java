/*
 * Maps any value to the character code Y or N. Boolean true, or any value whose trimmed,
 * upper-cased text is YES, Y, TRUE, T or 1, gives Y; null and everything else gives N.
 */
package com.garderen.vps.widgets.base.transform;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.wcm.widgets.base.transform.ITransformable;

import java.util.Map;

public class BooleanCharTransformImpl implements ITransformable
{
	private static final String DEFAULT_ALLOWED_VALUES_FOR_TRUE = "<YES><Y><TRUE><T><1>";
	protected static final String DEFAULT_VALUE_TRUE = "Y";
	protected static final String DEFAULT_VALUE_FALSE = "N";
	/* (non-Javadoc)
	 * @see com.garderen.wcm.widgets.base.transform.ITransformable#getTransformedValue(java.lang.Object, java.util.Map)
	 */
	public Object getTransformedValue(Object pOrignalValue, Map pContext) throws ApplicationException
	{
		if (pOrignalValue != null)
		{
			// Boolean false is not rejected here; it falls through to the text check, where
			// <FALSE> is not in the list, so it still ends as N.
			if (pOrignalValue instanceof Boolean && ((Boolean) pOrignalValue).booleanValue())
					return getValueTrue();
			//convert values to upper cased between < > 
			String val = "<" + pOrignalValue.toString().trim().toUpperCase() + ">";
			// The angle brackets make indexOf match whole tokens only. For example, " yes" becomes
			// <YES> and matches, while "E" becomes <E> and is not found, even though E occurs
			// inside YES.
			if (getAllowedTrueValues().indexOf(val) >= 0)
				return getValueTrue();
		}
		return getValueFalse();
	}
	protected static String getValueTrue(){
		return DEFAULT_VALUE_TRUE;
	}
	
	protected static String getValueFalse(){
		return DEFAULT_VALUE_FALSE;
	}
	
	protected static String getAllowedTrueValues(){
		return DEFAULT_ALLOWED_VALUES_FOR_TRUE;
	}

}
