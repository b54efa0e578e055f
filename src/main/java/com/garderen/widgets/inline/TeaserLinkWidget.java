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

/**
 * TeaserLinkWidget extends the InlineTagWidget and provides the ability for
 * the user to configure options for enabling teaser link functionality.
 */

public class TeaserLinkWidget extends InlineTagWidget {

	/* The name of the button type child node */	
	private static final String BUTTON_TYPE_NODE_NAME = "buttonType";
	/**
	 * Child element names written by toXML and read back by build.
	 */
	private static final String NODE_NAME_SIZE = "size";
	private static final String NODE_NAME_DEFAULT_VALUE = "defaultValue";
	private static final String NODE_NAME_MAX_LENGTH = "maxLength";
	
	
	public static final String JSP_BUTTON_TYPE = "_Type";
	public static final String JSP_SIZE = "_Size";	
	public static final String JSP_MAX_LENGTH = "_MaxLength";
	private static final String JSP_DEFAULT_VALUE = "DefaultValue";
	
	
	/**
	 * These defaults hold until build or a setter replaces them. Size is set through its field
	 * initialiser, maxLength through the constructor.
	 */
	private static final String DEFAULT_SIZE = "60";
	private static final String DEFAULT_MAX_LENGTH = "2000";
	
	
	/** 
	 * This is the simple, default constructor for the Teaser Link Widget.  
	 */
	public TeaserLinkWidget () {
		maxLength = DEFAULT_MAX_LENGTH;
	}
	
	
	/**
	 * This is the implementation of the setter method for the button type. After the DOM has been traversed
	 * the buttonType value in the node tree  is set.  
	 * 
	 * @param value The value that is pulled from the NodeType 
	 */

	public void setButtonType (String value) {
		buttonType = value;
	}
	
	/**
	 * This is the implementation of the getter method for the button type. The buttonType is retrieved and returned
	 * 
	 * @return String The value to be assigned to the  button type  
	 */

	public String getButtonType () {
		return buttonType;
	}
	
	
	/**
	 * This is the implementation of the setter method for the default value. After the DOM has been traversed
	 * the defaultValue value in the node tree  is set.  
	 * 
	 * @param value The value that is pulled from the NodeType 
	 */
	public void setDefaultValue (String value) {
		defaultValue = value;
	}
	
	/**
	 * This is the implementation of the getter method for the default value. The defaultValue is retrieved and returned
	 * 
	 * @return String The default value, or an empty string if none is set  
	 */

	
	public String getDefaultValue ()  {
		if (defaultValue != null) {
			return defaultValue;
		} 
		else return "";
	}
	
	/**
	 * This is the implementation of the getter method for the maximum number of characters.
	 * 
	 * @return String The value to be returned that indicates the maximum number of characters
	 * that can be entered within the field.    
	 */
	public String getMaxLength() {
		return maxLength;
	}
	
	/**
	 * This is the implementation of the setter method for the maximum number of characters.
	 * 
	 * @param value The value that is pulled from the NodeType    
	 */
	
	public void setMaxLength (String value)
	{
		maxLength = value;
	}
	
	public String getSize () {
		return size;
	}
	
	public void setSize (String value) {
		size = value;
	}
	
	
	
	
	/**
	 * This method builds an XML string representation of this class, enclosing all values
	 * in the required node names.
	 * 
	 * @return String An XML string representation of the values in this class  
	 */

	@Override
	public String toXML() throws ModelException
	{
	

		// The base widget XML comes first, followed by buttonType, size, maxLength and
		// defaultValue in that order. Build matches elements by name, so the order does not matter
		// when reading.
		StringBuffer result = new StringBuffer();

		try
		{
			result.append(super.toXML());
		}
		catch (ModelException e) 
		{
			// A base serialisation failure is rethrown wrapped with message 21, keeping the cause.
			MsgObject mo = InlineTagMsg.getMsgObject ("21");
			throw new ModelException(this, new VgnException (mo, e));
		}
		
		result.append("<"+BUTTON_TYPE_NODE_NAME+">");
		result.append(escapeXml(getButtonType()));
		result.append("</" + BUTTON_TYPE_NODE_NAME + ">");
		
		
		result.append ("<" + NODE_NAME_SIZE + ">" );
		result.append (escapeXml(getSize()));
		result.append ("</" + NODE_NAME_SIZE + ">" );
		
		
		result.append ("<" + NODE_NAME_MAX_LENGTH + ">" );
		result.append (escapeXml(getMaxLength()));
		result.append ("</" + NODE_NAME_MAX_LENGTH + ">" );
		
		
		result.append ("<" + NODE_NAME_DEFAULT_VALUE + ">" );
		result.append (escapeXml(getDefaultValue()));
		result.append ("</" + NODE_NAME_DEFAULT_VALUE + ">" );
		
		if ( log.isDebugEnabled() ){
			log.debug( "TeaserLinkWidget.toXML is returning " + result.toString() );
	}

	return result.toString();
	}
	
	@Override
	public Object build(Node node_) throws VCMFeatureException
	{

		// Base fields are built first. Then each child is offered to all three generic setters
		// with an empty default, and checked for buttonType.
		super.build(node_);
		NodeList children = node_.getChildNodes();

		for ( int i = 0 ; i < children.getLength() ; ++i )
		{

			Node currentItem = children.item(i);
			WidgetUtils.buildNodeSetter (this, NODE_NAME_SIZE, currentItem, "setSize","");
			WidgetUtils.buildNodeSetter (this, NODE_NAME_MAX_LENGTH, currentItem, "setMaxLength","");
			WidgetUtils.buildNodeSetter (this, NODE_NAME_DEFAULT_VALUE, currentItem, "setDefaultValue", "");
			
			try
			{
				String nodeName = currentItem.getNodeName();
				// A null node name aborts with message 1; any DOM error aborts with message 2.
				if ( nodeName == null )
				{
					MsgObject mo = InlineTagMsg.getMsgObject("1");
					throw new VCMFeatureException (this, mo);
				}
				if ( nodeName.equals ( BUTTON_TYPE_NODE_NAME ))
				{

					Node childNode = currentItem.getFirstChild();

					// An empty buttonType element, or one whose first child has no value, sets the
					// type to an empty string instead of keeping the earlier one.
					if ( childNode != null )
					{
						String data = childNode.getNodeValue();

						if ( data != null )
							setButtonType ( data );
						else
							setButtonType ( "" );
					}
					else
						setButtonType ("" );
				}
			}
			catch ( DOMException e )
			{
				MsgObject mo = InlineTagMsg.getMsgObject ("2");
				throw new VCMFeatureException ( this, mo );
			}
		}

		return this;
	}
	
	
	/**
	 * This method returns the widget page service associated with this widget.
	 *
	 * @return VCMWidgetPageService, this is the widget page service.
	 */
	
	public VCMWidgetPageService getWidgetPageService(){
		// A new page service is created on every call.
		return new TeaserLinkWidgetPageService();
	}
	
	
	public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
		return new TeaserLinkTransformingWidget(data);
	}

	
	/** This instance variable holds the button type value.*/
	private String buttonType = "";
	
	
	/** This instance variable holds the default value */
	private String defaultValue;
	
	/** This instance variable holds the maximum number of characters value */
	private String maxLength;
	
	
	private String size = DEFAULT_SIZE;
	
	/**
	 * Logger for trace and debug messages.
	 */

	private static final ContextLogger log =
		ContextLogger.getLogger(TeaserLinkWidget.class.getName());


}
