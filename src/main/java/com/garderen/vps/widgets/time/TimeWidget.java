package com.garderen.vps.widgets.time;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.IR.ModelException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMFeatureException;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.io.Serializable;
import java.util.Hashtable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  The various hooks and interfaces for the VCM side of the widget.
 */
public class TimeWidget extends VCMWidget implements Serializable, TimeWidgetDef {

    /**
     *  clock type -- "12-Hour" for 12 hour mode
     */
    protected String clockType;
    /**
     *  date field name for VCM
     */
    protected String dateField;
    /**
     *  default time zone
     */
    protected String defaultTimezone;
    /**
     *  override for the dropdown
     */
    protected String displayTimezone;

    /**
     *  Returns the VCMWidgetPageService for this widget.
     *
     *  @return the <CODE>TimeWidgetPageService</CODE> for this widget
     */
    public VCMWidgetPageService getWidgetPageService() {
        // A new page service is returned on each call.
        return new TimeWidgetPageService();
    }

    /**
     *  Returns the html input type for the attribute.
     *
     *  @return the string "text"
     */
    public String getInputType() {
        return "text";
    }

    /**
     *  This method creates the TimeTransformingWidget.
     *
     *  @param data the data for this attribute
     *  @return the <CODE>TimeTransformingWidget</CODE>
     */
    public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
        return new TimeTransformingWidget(data);
    }

    /**
     *  repackages this widget as XML
     *
     *  @return the xml
     *  @throws ModelException
     */
    @Override
    public String toXML() throws ModelException {
        // The four tag names must stay in step with build and with
        // TimeTransformingWidget.getWidgetProperty, which reads them back from the widget data.
        StringBuffer result = new StringBuffer(super.toXML());
        result.append(WidgetUtils.mkXmlNode("clockType", this.getClockType()));
        result.append(WidgetUtils.mkXmlNode("dateField", this.getDateField()));
        result.append(WidgetUtils.mkXmlNode("defaultTimezone", this.getDefaultTimezone()));
        result.append(WidgetUtils.mkXmlNode("displayTimezone", this.getDisplayTimezone()));
        return result.toString();
    }

    /**
     *  builds the widget from an XML node in VCM
     *  @param node_ the node to build from
     *  @throws VCMFeatureException
     */
    @Override
    public Object build(Node node_) throws VCMFeatureException {
        super.build(node_);
        NodeList children = node_.getChildNodes();
        for( int i = 0; i < children.getLength(); i++ ) {
            Node currentItem = children.item(i);
            // Every child node is offered to all four setters, with "" as the default.
            WidgetUtils.buildNodeSetter(this, "clockType", currentItem, "setClockType", "");
            WidgetUtils.buildNodeSetter(this, "dateField", currentItem, "setDateField", "");
            WidgetUtils.buildNodeSetter(this, "defaultTimezone", currentItem, "setDefaultTimezone", "");
            WidgetUtils.buildNodeSetter(this, "displayTimezone", currentItem, "setDisplayTimezone", "");
        }
        return this;
    }

    /**
     *  This method builds pairs of values to create a Hashtable containing the values for the time zones.  This
     *  is used for adjusting the time on submit.
     *
     *  @param values zone strings
     *  @param offsets the offset strings
     */
    public static Hashtable setTimeZoneOffsets( String[] values, String[] offsets ) {
      // Values and offsets are paired by index, so offsets must be at least as long as values. A
      // repeated value keeps the last offset, and either array being null gives an empty table.
      Hashtable output = new Hashtable();
      if( ( values != null ) && ( offsets != null ) ) {
        for( int i = 0; i < values.length; i++ ) {
          output.put( values[ i ], offsets[ i ] );
        }
      }
      return output;
    }


  /**
   *  Getter for the property clockType (clock type)
   */
    public String getClockType() {
        // The getters never return null, so callers may call equals directly.
        return WidgetUtils.isEmpty(clockType) ? "" : clockType;
    }

  /**
   *  Setter for the property clockType (clock type)
   */
    public void setClockType( String value_ ) {
        // The setters store null as "".
        clockType = value_==null ? "" : value_;
    }

  /**
   *  Getter for the property dateField (date field name for VCM)
   */
    public String getDateField() {
        return WidgetUtils.isEmpty(dateField) ? "" : dateField;
    }

  /**
   *  Setter for the property dateField (date field name for VCM)
   */
    public void setDateField( String value_ ) {
        dateField = value_==null ? "" : value_;
    }

  /**
   *  Getter for the property defaultTimezone (default time zone)
   */
    public String getDefaultTimezone() {
        return WidgetUtils.isEmpty(defaultTimezone) ? "" : defaultTimezone;
    }

  /**
   *  Setter for the property defaultTimezone (default time zone)
   */
    public void setDefaultTimezone( String value_ ) {
        defaultTimezone = value_==null ? "" : value_;
    }

  /**
   *  Getter for the property displayTimezone (override for the dropdown)
   */
    public String getDisplayTimezone() {
        return WidgetUtils.isEmpty(displayTimezone) ? "" : displayTimezone;
    }

  /**
   *  Setter for the property displayTimezone (override for the dropdown)
   */
    public void setDisplayTimezone( String value_ ) {
        displayTimezone = value_==null ? "" : value_;
    }
}
