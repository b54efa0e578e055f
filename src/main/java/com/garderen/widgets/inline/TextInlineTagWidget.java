/*
 * An inline-tag widget that keeps text-field settings as strings: button type, size, max length
 * and default value. toXML appends them as escaped child elements after the superclass XML, and
 * build reads them back from a DOM node's children, so the element-name constants tie the two
 * together. Edits arrive through TextInlineTagWidgetPageService using the public JSP_ keys.
 * getTransformingWidget pairs the widget with TextInlineTagTransformingWidget.
 */
package com.garderen.widgets.inline;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.IR.ModelException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMFeatureException;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;
import com.garderen.wcm.util.widgets.WidgetUtils;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextInlineTagWidget extends InlineTagWidget {
	private static final String BUTTON_TYPE_NODE_NAME = "buttonType";
	private static final String NODE_NAME_SIZE = "size";
	private static final String NODE_NAME_DEFAULT_VALUE = "defaultValue";
	private static final String NODE_NAME_MAX_LENGTH = "maxLength";

	private static final ContextLogger log = ContextLogger.getLogger(TextInlineTagWidget.class.getName());
	/**
	 * Starts as an empty string, so an unset button type is written as an empty element.
	 */
	private String buttonType = "";
	private String defaultValue;
	private String maxLength;
	/**
	 * DEFAULT_SIZE is declared further down, but as a compile-time constant its value "60" is
	 * already available here.
	 */
	private String size = DEFAULT_SIZE;
	/**
	 * These are keys into the edit form's data map, read by the page services.
	 */
	public final static String JSP_BUTTON_TYPE = "_Type";
	public final static String JSP_SIZE = "_Size";
	public final static String JSP_MAX_LENGTH = "_MaxLength";
	private final static String JSP_DEFAULT_VALUE = "DefaultValue";
	private static final String DEFAULT_SIZE = "60";
	private static final String DEFAULT_MAX_LENGTH = "2000";

	/**
	 * maxLength starts at "2000", while defaultValue stays null until it is set.
	 */
	public TextInlineTagWidget() {
		maxLength = DEFAULT_MAX_LENGTH;
	}

	public void setButtonType(String Type)
	{
		buttonType = Type;
	}

	public String getButtonType()
	{
		return buttonType;
	}

	public void setDefaultValue(String defaultValue)
	{
		this.defaultValue = defaultValue;
	}

	public String getDefaultValue()
	{
		return defaultValue;
	}


	public String getMaxLength()
	{
		return maxLength;
	}

	public void setMaxLength(String maxLength)
	{
		this.maxLength = maxLength;
	}


	public String getSize()
	{
		return size;
	}

	public void setSize(String size)
	{
		this.size = size;
	}

	/**
	 * Write out all the fields of the widget as a string encoded in XML.
	 * @exception ModelException - Error generating XML string.
	 */
	public String toXML() throws ModelException {
		// The superclass XML comes first, and this widget's four elements are appended after it in
		// a fixed order.
		StringBuffer result = new StringBuffer();

		try {
			result.append(super.toXML());
		} catch (ModelException e) {
			// A failure in the parent is rethrown with this widget as its source and the original
			// exception as its cause.
			MsgObject mo = InlineTagMsg.getMsgObject("21");
			throw new ModelException (this, new VgnException(mo, e));
		}

		result.append("<" + BUTTON_TYPE_NODE_NAME + ">");
		result.append(escapeXmlOrEmpty(getButtonType()));
		result.append("</" + BUTTON_TYPE_NODE_NAME + ">");

		result.append("<" + NODE_NAME_SIZE + ">");
		result.append(escapeXmlOrEmpty(getSize()));
		result.append("</" + NODE_NAME_SIZE + ">");

		result.append("<" + NODE_NAME_MAX_LENGTH + ">");
		result.append(escapeXmlOrEmpty(getMaxLength()));// Serialize our max length
		result.append("</" + NODE_NAME_MAX_LENGTH + ">");


		// defaultValue has no initial value, so until it is set, an empty element is written
		// here.
		result.append("<" + NODE_NAME_DEFAULT_VALUE + ">");
		result.append(escapeXmlOrEmpty(getDefaultValue()));
		result.append("</" + NODE_NAME_DEFAULT_VALUE + ">");


		if (log.isDebugEnabled ()) {
			log.debug ("TextInlineTagWidget.toXML is returning " + result.toString());
		}

		return result.toString();
	}
	
	/**
	 * Maps null to "" so that a null field becomes an empty element, for example a null size gives
	 * <size></size>. Any other value goes through escapeXml.
	 */
	private static String escapeXmlOrEmpty(String value)
	{
		return value == null ? "" : escapeXml(value);
	}

	public Object build(Node node) throws VCMFeatureException
	{
		// Inherited fields are read first, then this widget's own child elements.
		super.build(node);

		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node currentItem = children.item(i);
			// Every child node is passed to all three setter calls, each of which pairs one
			// element name with one setter.
			WidgetUtils.buildNodeSetter( this, NODE_NAME_SIZE, currentItem, "setSize", "" );
			WidgetUtils.buildNodeSetter( this, NODE_NAME_MAX_LENGTH, currentItem, "setMaxLength", "" );
			WidgetUtils.buildNodeSetter( this, NODE_NAME_DEFAULT_VALUE, currentItem, "setDefaultValue", "" );

			try
			{
				String nodeName = currentItem.getNodeName();
				// A child with a null node name stops the whole build with an exception.
				if (nodeName == null)
				{
					MsgObject mo = InlineTagMsg.getMsgObject("1");
					throw new VCMFeatureException(this, mo);
				}
				//If this node has not already been handled, but it has the
				//correct node name...
				if (nodeName.equals(BUTTON_TYPE_NODE_NAME))
				{

					//Get the first child, which is a node, and get its value,
					//a string, which is the button type.
					Node childNode = currentItem.getFirstChild();
					// An element with no children, such as the empty <buttonType></buttonType>
					// that toXML writes for "", resets the button type to "", so an empty value
					// survives the round trip. A first child with a null node value does the same.
					if (childNode != null)
					{
						String data = childNode.getNodeValue();
						if (data != null)
						{
							setButtonType(data);
						}
						else
						{
							setButtonType("");
						}
					}
					else
						setButtonType("");
				}
			}
			catch (DOMException e)
			{
				// A DOM error while reading a child is reported as a VCMFeatureException.
				MsgObject mo = InlineTagMsg.getMsgObject("2");
				throw new VCMFeatureException(this, mo);
			}
		}
		// Returns the same widget, now filled from the node.
		return this;
	}


	public VCMWidgetPageService getWidgetPageService()
	{
		// Each call returns a new page service instance.
		return new TextInlineTagWidgetPageService();
	}

	public TransformingWidget getTransformingWidget(AttributeDefinitionData attributeDefinitionData)
	{
		return new TextInlineTagTransformingWidget(attributeDefinitionData);
	}	
}
