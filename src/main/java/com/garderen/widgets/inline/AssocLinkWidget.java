/*
 * Holds the settings of the associated link insertion widget on top of InlineTagWidget and
 * converts them to and from XML. toXML appends buttonType, size, maxLength, defaultValue and
 * lddXmlName elements after the base class output. build reads the same element names back from a
 * node's children after the base build, so the two methods must keep the names in step. Getters
 * for the link builder, parser and persistor class names and for lddXmlName fall back to defaults
 * when the stored value is empty. The page service and transforming widget it returns handle form
 * editing and render/preview.
 */
package com.garderen.widgets.inline;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.IR.ModelException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMFeatureException;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;
import com.garderen.wcm.util.widgets.WidgetUtils;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Associated link insertion widget. Holds the button type, size, maximum length,
 * default value and link data definition name in addition to the inline tag settings.
 */
public class AssocLinkWidget extends InlineTagWidget {

    private static final String BUTTON_TYPE_NODE_NAME = "buttonType";
    private static final String  NODE_NAME_SIZE = "size";
    private static final String  NODE_NAME_DEFAULT_VALUE = "defaultValue";
    private static final String  NODE_NAME_MAX_LENGTH = "maxLength";
    /**
     * Keys under which AssocLinkWidgetPageService looks up submitted form values for button type,
     * size and maximum length, and further below for the data definition name.
     */
    public static final String  JSP_BUTTON_TYPE = "_Type";
    public static final String JSP_SIZE = "_Size";
    public static final String JSP_MAX_LENGTH = "_MaxLength";
    private static final String JSP_DEFAULT_VALUE = "DefaultValue";
    /**
     * Size starts at 60 through the field initializer, while maxLength gets 2000 only through the
     * constructor.
     */
    private static final String  DEFAULT_SIZE = "60";
    private static final String DEFAULT_MAX_LENGTH = "2000";

    /**
     * Filled by the overridden setters below instead of the base class versions; an empty value
     * makes the matching getter return the DEFAULT_XML_LINK_*_CLASS name.
     */
    private String assocLinkBuilderClassName;
    private String assocLinkParserClassName;
    private String assocLinkPersistorClassName;

    //------------------------------------------------------------

    public static final String DEFAULT_XML_LINK_BUILDER_CLASS =
        "com.garderen.widgets.inline.xmltags.XmlLinkBuilder";
    public static final String DEFAULT_XML_LINK_PARSER_CLASS =
        "com.garderen.widgets.inline.xmltags.XmlLinkParser";
    public static final String DEFAULT_XML_LINK_PERSISTOR_CLASS =
        "com.garderen.widgets.inline.xmltags.XmlLinkPersistor";
        
    /**
     * Read and written only by the overridden accessors below, which replace the base class
     * versions.
     */
    private String lddXmlName;   // Overriding base class
    public static final String JSP_LDD_XML_NAME = "_LddXmlName";
    public static final String NODE_NAME_LDD_XML_NAME = "lddXmlName";
    public static final String DEFAULT_LDD_XML_NAME = "LinkDataDefinition";
    
    @Override
    public String getLddXmlName() {
        // A value that WidgetUtils.isEmpty reports as empty yields DEFAULT_LDD_XML_NAME, so toXML
        // writes the default rather than that value.
        return (WidgetUtils.isEmpty(lddXmlName) 
                    ? AssocLinkWidget.DEFAULT_LDD_XML_NAME : lddXmlName);
    }
    @Override
    public void setLddXmlName(String lddXmlName) {
        this.lddXmlName = lddXmlName;
    }


    public AssocLinkWidget() {
        super();
        // maxLength has no field initializer, so this assignment is what gives it its default of
        // 2000; lddXmlName is also set here, although the getter would supply the same default.
        this.maxLength = DEFAULT_MAX_LENGTH;
        this.lddXmlName = DEFAULT_LDD_XML_NAME;   // Overriding base class
    }

    /**
     * Sets the inline link builder class name.
     */
    @Override
    public void setInlineLinkBuilderClassName(String builderClassName) {
        this.assocLinkBuilderClassName = builderClassName;
    }
    
    /**
     * Sets the inline link parser class name.
     */
    @Override
    public void setInlineLinkParserClassName(String parserClassName) {
        this.assocLinkParserClassName = parserClassName;
    }

    /**
     * Sets the inline link persistor class name.
     */
    @Override
    public void setInlineLinkPersistorClassName(String persistorClassName) {
        this.assocLinkPersistorClassName = persistorClassName;
    }

    @Override
    public String getInlineLinkBuilderClassName() {
        // Example: if the builder class name was never set, this returns the XmlLinkBuilder
        // default; the parser and persistor getters below follow the same rule.
        return (WidgetUtils.isEmpty(assocLinkBuilderClassName) 
                    ? DEFAULT_XML_LINK_BUILDER_CLASS : assocLinkBuilderClassName);
    }
    
    @Override
    public String getInlineLinkParserClassName() {
        return (WidgetUtils.isEmpty(assocLinkParserClassName) 
                    ? DEFAULT_XML_LINK_PARSER_CLASS : assocLinkParserClassName);
    }
    
    @Override
    public String getInlineLinkPersistorClassName() {
        return (WidgetUtils.isEmpty(assocLinkPersistorClassName) 
                    ? DEFAULT_XML_LINK_PERSISTOR_CLASS : assocLinkPersistorClassName);
    }
    
    /**
     * This method sets user defined button type
     * @param buttonType_ 
     */
    public void setButtonType(String buttonType_) {
        buttonType = buttonType_;
    }
    /**
     * This method gets user current button type
     *@return String buttonType 
     */
    public String getButtonType() {
        return(this.buttonType);
    }

    public void setDefaultValue(String defaultValue_) { 
        this.defaultValue = defaultValue_; 
    }
                                       
    public String getDefaultValue() {  
        // A null default value, which is the initial state, is reported as an empty string, so
        // toXML writes an empty defaultValue element instead of passing null to escapeXml.
        if (this.defaultValue != null) {
            return(this.defaultValue); 
        } else { 
            return(""); 
        }
    }

    public String getMaxLength() { 
        return(this.maxLength); 
    }
    
    public void setMaxLength(String maxLength_) { 
        this.maxLength = maxLength_; 
    }

    public String getSize() { 
        return(this.size);
    }

    public void setSize(String size_) { 
        this.size = size_;
    }

    /**
     * This method converts var values to XML format
     * @return String
     * @throws ModelException
     */
    @Override
    public String toXML() throws ModelException {

        StringBuffer result = new StringBuffer();

        try {
            // The base class XML comes first and this widget's own elements follow it. A failure
            // in the base class output is rethrown as a ModelException for this widget, carrying
            // message object 21 and the original exception.
            result.append(super.toXML());
        }
        catch (com.garderen.as.ui.cm.ctm.shared.IR.ModelException e) {
            MsgObject mo = InlineTagMsg.getMsgObject("21");
            throw new ModelException(
                this, new VgnException(mo, e));
        }

        result.append("<");
        result.append(BUTTON_TYPE_NODE_NAME);
        result.append(">");
        // Each value goes through escapeXml before it is placed between its tags; build reads it
        // back as the first child node value of that element.
        result.append(escapeXml(getButtonType()));
        result.append("</");
        result.append(BUTTON_TYPE_NODE_NAME);
        result.append(">");

        result.append("<");
        result.append(NODE_NAME_SIZE);
        result.append(">");
        result.append(escapeXml(getSize()));   
        result.append("</");
        result.append(NODE_NAME_SIZE);
        result.append(">");

        result.append("<");
        result.append(NODE_NAME_MAX_LENGTH);
        result.append(">");
        result.append(escapeXml(getMaxLength()));
        result.append("</");
        result.append(NODE_NAME_MAX_LENGTH);
        result.append(">");

        result.append("<");
        result.append(NODE_NAME_DEFAULT_VALUE);
        result.append(">");
        result.append(escapeXml(getDefaultValue())); 
        result.append("</");
        result.append(NODE_NAME_DEFAULT_VALUE);
        result.append(">");

        result.append("<");
        result.append(NODE_NAME_LDD_XML_NAME);
        result.append(">");
        result.append(escapeXml(getLddXmlName())); 
        result.append("</");
        result.append(NODE_NAME_LDD_XML_NAME);
        result.append(">");

        return(result.toString());
    }

    /**
        This method Converts XML into Java Objects.
        @param node_
        @returns Object
    */
    @Override
    public Object build(Node node_) throws VCMFeatureException {
        // The base build runs first, so inherited settings are in place before this widget's own
        // elements are read.
        super.build(node_);
        NodeList children = node_.getChildNodes();
        for(int i = 0; i < children.getLength(); i++) {
            Node currentItem = children.item(i);
            // Each child is checked against all four element names here and against buttonType
            // below, so the order of elements in the node does not matter.
            WidgetUtils.buildNodeSetter(this, NODE_NAME_SIZE, currentItem, "setSize", "");
            WidgetUtils.buildNodeSetter(this, NODE_NAME_MAX_LENGTH, currentItem, "setMaxLength", "");
            WidgetUtils.buildNodeSetter(this, NODE_NAME_DEFAULT_VALUE, currentItem, "setDefaultValue", "");
            WidgetUtils.buildNodeSetter(this, NODE_NAME_LDD_XML_NAME, currentItem, "setLddXmlName", "");
            try {
                String  nodeName    = currentItem.getNodeName();
                // A child without a node name stops the build with a VCMFeatureException for
                // message object 1.
                if (nodeName == null) {
                    MsgObject mo = InlineTagMsg.getMsgObject("1");
                    throw  new VCMFeatureException(this, mo);
                }
                if (nodeName.equals(BUTTON_TYPE_NODE_NAME)) {
                    // The button type is the value of the element's first child. An element with
                    // no child, or whose first child has a null value (such as an element node),
                    // sets an empty string.
                    Node    childNode   = currentItem.getFirstChild();
                    if (childNode != null) {
                        String  data        = childNode.getNodeValue();
                        if (data != null) {
                            this.setButtonType(data);
                        } else {
                            this.setButtonType("");
                        }
                    } else {
                        this.setButtonType("");
                    }
                }
            } catch (DOMException e) {
                MsgObject mo = InlineTagMsg.getMsgObject("2");
                throw  new VCMFeatureException(this, mo);
            }
        }
        return this;
    }

    /**
     * Returns widget page service class instance.
     * @return VCMWidgetPageService widget page service instance.
     */
    public VCMWidgetPageService getWidgetPageService() {
        // A new page service is created on each call; it applies form edits keyed by the JSP_
        // constants.
        return new AssocLinkWidgetPageService();
    }

    /**
     * Returns transforming widget class for render/preview content.
     */
    public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
        // Render and preview use AssocLinkTransformingWidget, which reads lddXmlName back out of
        // the widget data string.
        return new AssocLinkTransformingWidget(data);
    }

    /**
     * Widget level business fields
     */
    private String buttonType    = "";
    /**
     * Stays null until set; getDefaultValue turns null into an empty string.
     */
    private String defaultValue = null;
    private String maxLength;
    private String size = DEFAULT_SIZE;
}
