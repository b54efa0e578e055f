package com.garderen.widgets.inline;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.cm.ctm.shared.IR.ModelException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMFeatureException;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.widgets.wcmeditlive.WCMEditLiveWidget;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is a wrapper for <code>InlineTagWidget</code>
 * on top of the EditLive widget, adding a style sheet setting.
 */
public class EphoxInlineTagWidget extends WCMEditLiveWidget {

	/**
	 * STYLE_SHEET is the element name used by toXML and build. JSP_STYLE_SHEET is the edit form
	 * key read by the page service.
	 */
	public  static final String  STYLE_SHEET                                = "styleSheet";
	public  static final String  JSP_STYLE_SHEET                            = "_StyleSheet";
	
	/**
	 * Peer holding all inline tag settings. The accessors below delegate to it; only the style
	 * sheet is stored in this class.
	 */
	private InlineTagWidget inlineTagWidget;
	
	private String styleSheet;
	
	/**
	 * The style sheet starts empty. The peer is created once per widget, so every inline tag
	 * setting lives in that single instance.
	 */
	public EphoxInlineTagWidget() {
		super();
		
		styleSheet = "";
		inlineTagWidget = new InlineTagWidget();
	}
	
    /**
     * @return the lddXmlName
     */
    public String getLddXmlName() {
    	return inlineTagWidget.getLddXmlName();
    }

	/**
	 * @param lddXmlName the lddXmlName to set
	 */
	public void setLddXmlName(String lddXmlName) {
		inlineTagWidget.setLddXmlName(lddXmlName);
	}

	/**
	 * @return the iddXmlName
	 */
	public String getIddXmlName() {
		return inlineTagWidget.getIddXmlName();
	}

	/**
	 * @param iddXmlName the iddXmlName to set
	 */
	public void setIddXmlName(String iddXmlName) {
		inlineTagWidget.setIddXmlName(iddXmlName);
	}

	/**
	 * @return the relationName
	 */
	public String getRelationName() {
		return inlineTagWidget.getRelationName();
	}

	/**
	 * @param relationName the relationName to set
	 */
	public void setRelationName(String relationName) {
		inlineTagWidget.setRelationName(relationName);
	}

	/**
	 * @return the inlineLinkBuilderClassName
	 */
	public String getInlineLinkBuilderClassName() {
		return inlineTagWidget.getInlineLinkBuilderClassName();
	}

	/**
	 * @return the inlineLinkParserClassName
	 */
	public String getInlineLinkParserClassName() {
		return inlineTagWidget.getInlineLinkParserClassName();
	}

	/**
	 * @return the inlineLinkPersistorClassName
	 */
	public String getInlineLinkPersistorClassName() {
		return inlineTagWidget.getInlineLinkPersistorClassName();
	}

	/**
	 * @return the sourceReferenceAttributeDefinitionName
	 */
	public String getSourceReferenceAttributeDefinitionName() {
		return inlineTagWidget.getSourceReferenceAttributeDefinitionName();
	}

	/**
	 * Sets the inline link builder class name.
	 */
	public void setInlineLinkBuilderClassName(String builderClassName) {
		inlineTagWidget.setInlineLinkBuilderClassName(builderClassName);
	}
	
	 /**
	 * Sets the inline link parser class name.
	 */
	public void setInlineLinkParserClassName(String parserClassName) {
		inlineTagWidget.setInlineLinkParserClassName(parserClassName);
	}

	/**
	 * Sets the inline link persistor class name.
	 */
	public void setInlineLinkPersistorClassName(String persistorClassName) {
		inlineTagWidget.setInlineLinkPersistorClassName(persistorClassName);
	}

	/**
	 * Sets source reference attribute definition name.
	 */
	public void setSourceReferenceAttributeDefinitionName(String sourceReferenceAttributeDefinitionName) {
		inlineTagWidget.setSourceReferenceAttributeDefinitionName(sourceReferenceAttributeDefinitionName);
	}

	public String getStyleSheet() { 
	    return(this.styleSheet); 
	} 

	public void setStyleSheet(String styleSheet) { 
	    this.styleSheet = styleSheet; 
	}

	/**
	 * @return the contextChannelProjectRootId
	 */
	public String getContextChannelProjectRootId() {
		return inlineTagWidget.getContextChannelProjectRootId();
	}

	/**
	 * @return the destChannelProjectRootId
	 */
	public String getDestChannelProjectRootId() {
		return inlineTagWidget.getDestChannelProjectRootId();
	}

	/**
	 * @return the destContentProjectRootId
	 */
	public String getDestContentProjectRootId() {
		return inlineTagWidget.getDestContentProjectRootId();
	}

	/**
	 * @return the destStaticFileProjectRootId
	 */
	public String getDestStaticFileProjectRootId() {
		return inlineTagWidget.getDestStaticFileProjectRootId();
	}
	
	/**
	 * @param contextChannelProjectRootId the contextChannelProjectRootId to set
	 */
	public void setContextChannelProjectRootId(
		String contextChannelProjectRootId) {
		inlineTagWidget.setContextChannelProjectRootId(contextChannelProjectRootId);
	}

	/**
	 * @param destChannelProjectRootId the destChannelProjectRootId to set
	 */
	public void setDestChannelProjectRootId(String destChannelProjectRootId) {
		inlineTagWidget.setDestChannelProjectRootId(destChannelProjectRootId);
	}
	
	/**
	 * @return the destChannelFQProject
	 */
	public String getDestChannelFQProject() {
		return inlineTagWidget.getDestChannelFQProject();
	}

	/**
	 * @param destChannelFQProject the destChannelFQProject to set
	 */
	public void setDestChannelFQProject(String destChannelFQProject) {
		inlineTagWidget.setDestChannelFQProject(destChannelFQProject);
	}

	/**
	 * @param destContentProjectRootId the destContentProjectRootId to set
	 */
	public void setDestContentProjectRootId(String destContentProjectRootId) {
		inlineTagWidget.setDestContentProjectRootId(destContentProjectRootId);
	}

	/**
	 * @param destStaticFileProjectRootId the destStaticFileProjectRootId to set
	 */
	public void setDestStaticFileProjectRootId(String destStaticFileProjectRootId) {
		inlineTagWidget.setDestStaticFileProjectRootId(destStaticFileProjectRootId);
	}
	
	/**
	 * @return the inlineLinkPopupJsp
	 */
	public String getInlineLinkPopupJsp() {
		return inlineTagWidget.getInlineLinkPopupJsp();
	}
	/**
	 * @param inlineLinkPopupJsp the inlineLinkPopupJsp to set
	 */
	public void setInlineLinkPopupJsp(String inlineLinkPopupJsp) {
		inlineTagWidget.setInlineLinkPopupJsp(inlineLinkPopupJsp);
	} 

	/**
	 * @return the associatedWidgetIdAttributeDefinitionName
	 */
	public String getAssociatedWidgetIdAttributeDefinitionName() {
		return inlineTagWidget.getAssociatedWidgetIdAttributeDefinitionName();
	}
	
	/**
	 * @param associatedWidgetIdAttributeDefinitionName the associatedWidgetIdAttributeDefinitionName to set
	 */
	public void setAssociatedWidgetIdAttributeDefinitionName(String associatedWidgetIdAttributeDefinitionName) {
		inlineTagWidget.
			setAssociatedWidgetIdAttributeDefinitionName(associatedWidgetIdAttributeDefinitionName);
	}
	
	/**
	 * @return the destImageProjectRootId
	 */
	public String getDestImageProjectRootId() {
		return inlineTagWidget.getDestImageProjectRootId();
	}

	/**
	 * @param destImageProjectRootId the destImageProjectRootId to set
	 */
	public void setDestImageProjectRootId(String destImageProjectRootId) {
		inlineTagWidget.setDestImageProjectRootId(destImageProjectRootId);
	}
	
    /**
     * @return contentFormatHelperClassName.
     */
    public String getContentFormatHelperClassName() {
        return inlineTagWidget.getContentFormatHelperClassName();
    }

    /**
     * @return destCIFieldJsp.
     */
    public String getDestCIFieldJsp() {
        return inlineTagWidget.getDestCIFieldJsp();
    }

    /**
     * @param clazz
     * @see #getContentFormatHelperClassName()
     */
    public void setContentFormatHelperClassName(String clazz) {
        inlineTagWidget.setContentFormatHelperClassName(clazz);
    }

    /**
     * @param jsp
     * @see #getDestCIFieldJsp()
     */
    public void setDestCIFieldJsp(String jsp) {
        inlineTagWidget.setDestCIFieldJsp(jsp);
    } 

	/**
	 * Returns widget class version.
	 */
	public String getWidgetClassVersion() {
		// The class and data versions are those of the peer InlineTagWidget.
		return inlineTagWidget.getWidgetClassVersion();
	}
	
	/**
	 * Returns data version.
	 */
	public String getWidgetDataVersion() {
		return inlineTagWidget.getWidgetDataVersion();
	}
	
	/**
	 * Sets data version.
	 */
	public void setWidgetDataVersion(String aDataVersion_) {
		inlineTagWidget.setWidgetDataVersion(aDataVersion_);
	}
	
	/**
	 * @return Returns the alternateXSL.
	 */
	public String getAlternateXSL() {
		return inlineTagWidget.getAlternateXSL();
	}

	/**
	 * @param alternateXSL_ The alternateXSL to set.
	 */
	public void setAlternateXSL(String alternateXSL_) {
		inlineTagWidget.setAlternateXSL(alternateXSL_);
	}

	/**
	 * Instantiates helper class objects depending on the class type 
	 * @param classType
	 * @return 
	 * @throws ApplicationException
	 */
	public Object instantiateHelper (int classType) throws ApplicationException {
		// Delegated to the peer, which holds the helper class names.
		return inlineTagWidget.instantiateHelper(classType);
	}
	
	/**
	 * Returns the live peer, not a copy. The page service edits inline tag settings through it.
	 */
	public InlineTagWidget getPeerWidget() {
		return this.inlineTagWidget;
	}

	/**
	 * This method Converts XML into Java Objects.
	 * @param node_
	 * @returns Object
	 */
	@Override
	public Object build(Node node_) throws VCMFeatureException {
		// Failures of the base widget's build are ignored.
		try {
			super.build(node_);
		} catch (VCMFeatureException e) {}

		// Failures of the peer's build are not caught and end the build. The peer reads the same
		// node as the base widget, so an element name used by both would be read by both.
		inlineTagWidget.build(node_);
		
		NodeList children = node_.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node currentItem = children.item(i);
			try {
				String nodeName = currentItem.getNodeName();
				// A child without a node name stops the build with message 1. A DOM error while
				// reading a child stops it with message 2.
				if (nodeName == null) {
					MsgObject mo =
						InlineTagMsg.getMsgObject("1");
					throw new VCMFeatureException(this, mo);
				}
				if (nodeName.equals(STYLE_SHEET)) {
					// An element with no text child, or a child with no value, resets the style
					// sheet to an empty string.
					Node childNode = currentItem.getFirstChild();
					if (childNode != null) {
						String data = childNode.getNodeValue();
						if (data != null) {
							this.setStyleSheet(data);
						} else {
							this.setStyleSheet("");
						}
					} else {
						this.setStyleSheet("");
					}
				}
			} catch (DOMException e) {
				MsgObject mo =
					InlineTagMsg.getMsgObject("2");
				throw new VCMFeatureException(this, mo);
			}
		}
		return this;
	}
	
	@Override
	public String toXML() throws ModelException {
		StringBuffer result = new StringBuffer();
		// Output order is base XML, then peer XML, then styleSheet. All are sibling elements that
		// build reads back from one node.
		try {
            result.append(super.toXML());
            result.append(inlineTagWidget.toXML());

            // Add our fields
            result.append("<");
            result.append(STYLE_SHEET);
            result.append(">");
            result.append(StringUtility.escapeHTML(getStyleSheet()));
            result.append("</");
            result.append(STYLE_SHEET);
            result.append(">");
		} catch (com.garderen.as.ui.cm.ctm.shared.IR.ModelException e) {
			// A failure in either the base or the peer serialization is rethrown with message 21,
			// with the original exception kept as cause.
			MsgObject mo = InlineTagMsg.getMsgObject("21");
			throw new ModelException(this, new VgnException(mo, e));
		}
		return result.toString();
	}
	/**
     * Returns transforming widget class for render/preview content.
     */
    public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
        // A new transforming widget is returned on every call. It adds default definition form
        // names to the render parameters.
        return new EphoxInlineTagTransformingWidget(data);
    }
    
	/**
	 * Returns widget page service class instance.
	 * @return VCMWidgetPageService widget page service instance.
	 */
    public VCMWidgetPageService getWidgetPageService() {
        // A new service instance is returned on every call.
        return new EphoxInlineTagWidgetPageService();
    }
}
