/*
 * Debug visitor that prints what it sees of a content instance while a ContentInstanceWalker
 * traverses it. visit creates the walker and passes itself in as the visitor. The callbacks print
 * attribute full names, the attribute names of an object, and attribute values rendered as text.
 * Checked exceptions are caught in each callback and their stack traces printed, so they do not
 * leave the callback.
 */
package com.garderen.widgets.inline.util;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.StreamOpsInputStream;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.util.MsgObject;

import java.io.StringWriter;
import java.rmi.RemoteException;

public class SampleVisitor implements AsVisitor {

  public void visit(ContentInstance ci) throws RemoteException, ApplicationException {

    ContentInstanceWalker ciw = new ContentInstanceWalker();
    ciw.walk(ci, this);

  }

  @Override
  public void visitAttributeData(AttributeData attributeData) {

    if (attributeData != null) {
      try {
        debug("visitAttributeData : attributeData fullName ["
            + attributeData.getAttributeDefinition().getFullName() + "]");
      } catch (ApplicationException e) {
        error(null, e);
      }
    }
  }

  @Override
  public void visitAttributedObject(IAttributedObject ao) {
    // Content instances list names from their attribute data, and other objects supply names
    // directly; an object with no attributes prints empty brackets.
    if (ao != null) {
      try {
        String[] attrNames = new String[0];

        if (ao instanceof ContentInstance) {
          ContentInstance ci = (ContentInstance) ao;
          AttributeData[] ads = ci.getAttributes();
          if (ads != null) {
            attrNames = new String[ads.length];
            for (int i = 0; i < ads.length; i++) {
              AttributeData ad = ads[i];
              attrNames[i] = ad.getName();
            }
          }
        } else {
          attrNames = ao.getAttributeNames();
        }

        // Each name is followed by a comma and a space, including the last, for example a, b, .
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < attrNames.length; i++) {
          String attrName = attrNames[i];
          sb.append(attrName);
          sb.append(", ");
        }

        debug("visitAttributedObject : ao attrs [" + sb.toString() + "]");

      } catch (ApplicationException e) {
        error(null, e);
      }
    }
  }

  @Override
  public void visitAttribute(IAttributedObject ao, String name) {
    if (ao != null && name != null) {
      try {
        // The value is fetched again by name inside getStringValue, so the attribute is read twice
        // per call.
        AttributeData ad = ao.getAttribute(name);
        String fqName = ad.getAttributeDefinition().getFullName();
        debug("visitAttribute : attribute fullName [" + fqName + "] value [" + getStringValue(name, ao)
            + "]");
      } catch (ApplicationException e) {
        error(null, e);
      } catch (ValidationException e) {
        error(null, e);
      }
    }
  }

  /**
   * Returns null when either argument is null or when the attribute has no value.
   */
  private String getStringValue(String attrName, IAttributedObject ao) throws ApplicationException,
      ValidationException {
    String result = null;

    if (attrName != null && ao != null) {
      // just get the value
      Object val = ao.getAttributeValue(attrName);
      // Stream-backed values are downloaded in full into a string. Any other non-null value is
      // converted with toString().
      if (val instanceof StreamOpsInputStream) {
        StreamOpsInputStream sois = (StreamOpsInputStream) val;
        StringWriter sw = new StringWriter();
        sois.getStreamOps().downloadWriter(sw);
        result = sw.toString();
      } else {
        result = (val != null) ? val.toString() : null;
      }
    }

    return result;
  }

  private void debug(String s) {
    System.out.println(s);
  }

  /**
   * Either argument may be null; the callers here pass a null message, so only the stack trace is
   * printed.
   */
  private void error(MsgObject mo, Throwable t) {
    if (mo != null) {
      System.out.println(mo.toString());
    }
    if (t != null) {
      t.printStackTrace();
    }
  }

}
