/*
 * Defines four public string constants holding dotted identifiers for object types, object
 * instances and widget collections; the class has no state and no methods.
 */
package com.garderen.otm.utils;

import java.io.Serializable;

/**
 * Constants for OTM stuff.
 */
public class OTMConstants
    implements Serializable
{
  public final static String        OeObjectType    = "vignette.coe.ContentType";
  public final static String        OeObjectInstance= "vignette.coe.ContentInstance";
  public final static String        OeWidgetManager = "vignette.coe.Widgets";
  public final static String        OeSortedWidgets = "ui.common.widget.Widgets";
}
