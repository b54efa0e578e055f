package com.garderen.ui.ext.widget.timestamp;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.ui.core.UIException;
import com.garderen.ui.core.request.Request;
import com.garderen.ui.vcm.widget.transformer.AbstractTransformer;
import com.garderen.util.StringUtil;

import java.util.Date;

/**
 * The transformer used to transform a quoted millisecond value
 * submitted by the form to a date.
 *
 * @see VUITimestampWidgetRenderer
 * @see VUITimestampWidget
 */
public class VUITimestampWidgetTransformer
  extends AbstractTransformer
{

  /**
   * Transforms the form value to a date.
   *
   * @param formValue       The date in the form.
   * @param add             The <code>AttributeDefinitionData</code> of this attribute.
   * @param request         The current request object.
   * @param mo              The <code>ManagedObject</code> where this value goes into.
   * @param currentRelation The <code>AttributedObject</code> that contains the attribute we are now processing.
   * @exception UIException Gets thrown by the client-Methods.
   */
  public Object transform(
    String formValue,
    AttributeDefinitionData add,
    Request request,
    ManagedObject mo,
    IAttributedObject currentRelation)
  throws UIException
  {
    // Stays null unless a date attribute gets a quoted value that parses as a long.
    Date ret = null;

    // An empty string yields null.
    if (StringUtil.isEmpty(formValue))
    {
    }
    // We are only interested in date attributes.
    else if (!add.getDataType().isDate())
    {
      // Non-date attributes get the form value back as submitted. An empty value still yields
      // null, because the empty check runs first.
      return formValue;
    }
    // A quoted millisecond value.
    else if (formValue != null
             && formValue.startsWith("\"")
             && formValue.endsWith("\""))
    {
      // Strips the surrounding quotes, so "\"86400000\"" becomes "86400000", which is one day
      // after the epoch in milliseconds.
      formValue = formValue.substring(1, formValue.length() - 1);
      try
      {
        // A value of two quotes leaves an empty string and yields null.
        if (formValue.length() > 0)
        {
          // Non-numeric or out-of-range content makes parseLong throw, and the catch below turns
          // that into a null result.
          Long time = Long.parseLong(formValue);
          ret = new Date(time.longValue());
        }
      }
      catch (Exception e)
      {
      }
    }

    // An unquoted value for a date attribute also ends here as null.
    return ret;
  }
}
