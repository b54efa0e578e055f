/*
 * Widget definition for a popup content browser. It holds the popup URI, width, height and window
 * features, the clear-button flag and the input column size. getWidget wraps the stored XML
 * fragment in a root element, parses it and has build copy each setting in. toXML reverses this,
 * appending one node per setting after the base class XML. Getters fall back to the CDABrowserDef
 * defaults, so unset values are written as defaults. The class also supplies the page service used
 * to edit these settings and the transforming widget that renders the field, and it keeps lastURI
 * for that widget.
 */
package com.garderen.goe.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.IR.ModelException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMFeatureException;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CDABrowserWidget extends VCMWidget implements CDABrowserDef {

    /**
     * One static factory serves every getWidget call; each call creates its own builder from it.
     */
    protected static DocumentBuilderFactory documentBuilderFactory =
        DocumentBuilderFactory.newInstance();

    protected String imageUri;
    protected String winUri;
    protected String winWidth;
    protected String winHeight;
    protected String winFeatures;
    protected String withClearButton;
    protected String columnSize;


    // Used by the Transforming widget to store and compare the last saved value for this property.
    public String lastURI = "";
    
    public VCMWidgetPageService getWidgetPageService() {
        return new CDABrowserWidgetPageService();
    }

    public TransformingWidget getTransformingWidget(AttributeDefinitionData data){
        return new CDABrowserTransformingWidget(data);
    }

    public static VCMWidget getWidget(String xml)
        throws ParserConfigurationException, SAXException, IOException, 
            VCMFeatureException
    {
        System.out.println("calling CDABrowser.getWidget()");
        DocumentBuilder db = documentBuilderFactory.newDocumentBuilder();
        // The stored fragment is a run of sibling nodes, for example winUri followed by winWidth.
        // Wrapping it gives the parser a single root element, and build then walks that root's
        // children.
        String wd = "<widget>" + xml + "</widget>";
        Document doc = db.parse(new InputSource(new StringReader(wd)));

        CDABrowserWidget widget = new CDABrowserWidget();
        widget.build(doc.getDocumentElement());
        return widget;
    }

    public String toXML() throws ModelException {
        System.out.println("calling CDABrowser.toXML()");
        // The base XML comes first and the six settings follow it. The getters are used so that
        // defaults are written for unset fields.
        StringBuffer sb = new StringBuffer(super.toXML());

        // input element
        sb.append(WidgetUtils.mkXmlNode(NODE_WIN_URI, getWinUri()));
        sb.append(WidgetUtils.mkXmlNode(NODE_WIN_WIDTH, getWinWidth()));
        sb.append(WidgetUtils.mkXmlNode(NODE_WIN_HEIGHT, getWinHeight()));
        sb.append(WidgetUtils.mkXmlNode(NODE_WIN_FEATURES, getWinFeatures()));
        sb.append(WidgetUtils.mkXmlNode(NODE_WITH_CLEAR_BUTTON,
                getWithClearButton()));
        sb.append(WidgetUtils.mkXmlNode(NODE_COLUMN_SIZE, getColumnSize()));
                
        return sb.toString();
    }

    public Object build(Node node) throws VCMFeatureException {
        System.out.println("calling CDABrowser.build()");        
        super.build(node);
        NodeList children = node.getChildNodes();
        // Each child node is handed to all six setter calls, each with its node name, setter
        // method name and default value.
        for (int i = 0; i < children.getLength(); i++) {
            Node currentItem = children.item(i);

            // attribute
            WidgetUtils.buildNodeSetter(this, NODE_WIN_URI, currentItem,
                    "setWinUri", DEFAULT_JSP_URI);
            WidgetUtils.buildNodeSetter(this, NODE_WIN_WIDTH, currentItem,
                    "setWinWidth", DEFAULT_WIN_WIDTH);
            WidgetUtils.buildNodeSetter(this, NODE_WIN_HEIGHT, currentItem,
                    "setWinHeight", DEFAULT_WIN_HEIGHT);
            WidgetUtils.buildNodeSetter(this, NODE_WIN_FEATURES, currentItem,
                    "setWinFeatures", DEFAULT_WIN_FEATURES);
            WidgetUtils.buildNodeSetter(this, NODE_WITH_CLEAR_BUTTON, currentItem,
                    "setWithClearButton", DEFAULT_WITH_CLEAR_BUTTON_ON);
            WidgetUtils.buildNodeSetter(this, NODE_COLUMN_SIZE, currentItem,
                    "setColumnSize", DEFAULT_COLUMN_SIZE);
        }
        return this;
    }

    public String getWinUri() {
        // winUri, winWidth, winHeight and withClearButton fall back only when the field is null.
        // An empty string set on them is returned as is.
        return winUri == null ? DEFAULT_JSP_URI : winUri;
    }

    public void setWinUri(String winUri) {
        this.winUri = winUri;
    }

    public String getWinWidth() {
        return winWidth == null ? DEFAULT_WIN_WIDTH : winWidth;
    }

    public void setWinWidth(String winWidth) {
        this.winWidth = winWidth;
    }

    public String getWinHeight() {
        return winHeight == null ? DEFAULT_WIN_HEIGHT : winHeight;
    }

    public void setWinHeight(String winHeight) {
        this.winHeight = winHeight;
    }
    
    public String getWithClearButton() {
        return withClearButton == null ? DEFAULT_WITH_CLEAR_BUTTON_ON : withClearButton;
    }

    public void setWithClearButton(String withClearButton) {
        this.withClearButton = withClearButton;
    }
    
    

    public String getWinFeatures() {
        // Unlike the getters above, an empty value also falls back to the default here and in
        // getColumnSize.
        return (WidgetUtils.isEmpty(winFeatures)) ? DEFAULT_WIN_FEATURES
                : winFeatures;
    }

    public void setWinFeatures(String winFeatures) {
        this.winFeatures = winFeatures;
    }

    /**
     * Get column_size attribute value.
     */
    public String getColumnSize() {
        String x = (WidgetUtils.isEmpty(columnSize)) ? DEFAULT_COLUMN_SIZE
                : columnSize;
        return x;
    }

    /**
     * Set column_size attribute value.
     */
    public void setColumnSize(String columnSize) {
        this.columnSize = columnSize;
    }

}
