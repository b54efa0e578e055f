package com.garderen.cpsext.util;

import com.garderen.ext.templating.util.SysUtil;

import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * XmlNesting.java
 * 
 * Turns a (possibly escaped) XML string fragment into nested DOM nodes.
 */
public class XmlNesting {

  /**
   * Builds a fixed sample: "topLevel" with children level21 to level23, each holding text. It
   * returns the "topLevel" node, not the document root.
   */
  public static Node getTestNode() throws ParserConfigurationException {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    DocumentBuilder db = dbf.newDocumentBuilder();
    Document doc = db.newDocument();
    Element root = doc.createElement("root");
    doc.appendChild(root);
    
    Node header = root.appendChild(doc.createElement("topLevel"));
    
    // Level 2 nodes
    Node level = header.appendChild(doc.createElement("level21"));
    level.appendChild(doc.createTextNode("text from level 2.1 node"));
    
    level = header.appendChild(doc.createElement("level22"));
    level.appendChild(doc.createTextNode("text from level 2.2 node"));
    
    level = header.appendChild(doc.createElement("level23"));
    level.appendChild(doc.createTextNode("text from level 2.3 node"));
    
    return header;

  }
  
  /** 
   * processNodes
   * 
   * NOTE Simplistic assumes *NO* nested tags with same 
   * node names!!, ie no heirarchically specified nodes
   * 
   * @param sourceString a XML string fragment
   * @param parentNode a Node to add child nodes to 
   * @return the number of nodes added, 0 =no nested nodes 
   */
  private static int processNodes(Document doc, 
                                  Node parentNode, 
                                  String sourceString,
                                  boolean isEscaped,
                                  int maxDepth,
                                  int level) 
  {
 
    boolean localDebug = true;
    
    // 100 arbitrary - want to ensure we don't get stuck in an infinite loop
    boolean endOfDoc = false;
    boolean badTag  = false; 
    // i counts only tags whose text was recursed into. It caps the loop at 100 such tags and is
    // also the return value, so a run of leaf tags never raises it.
    int i = 0;
  
    // indenting for node depth
    String indent = "-------------------------".substring(0,Math.min((level+1)*3, 25));
    
    // The indent takes (level+1)*3 characters of a 25-character string, capped at its length.
    // Recursion stops at level == maxDepth.
    if (localDebug) {
      SysUtil.logString(indent+"source string="+sourceString); 
    }
    
    String openTag1, closeTag;
    // In escaped mode the entity texts "&lt;" and "&gt;" are matched literally as the tag
    // delimiters.
    if (isEscaped) {
      openTag1 = "&lt;";
      closeTag = "&gt;";
    }
    else {
      openTag1 = "<";
      closeTag = ">";
    }
    String openTag2 = openTag1 + "/";
    
    int pointer = 0;
    while (!endOfDoc && !badTag && i < 100) {
      
      if (localDebug) {
        SysUtil.logString("Loop #"+i);
      }     
      
      int startPos1 = sourceString.indexOf(openTag1, pointer); 
      if (localDebug) {
        SysUtil.logString(indent+"startPos1="+startPos1);
      }    
      
      if (startPos1 < 0)
      {
        // When no further tag is found, blank trailing text ends normally. Otherwise the loop also
        // stops and the rest is left unparsed.
        if (sourceString.substring(pointer).trim().equals("")) {
          endOfDoc = true;
        }
        else {
          SysUtil.logString(indent+"string does not contain nodes, no '"+openTag1+"'");
        }
        break;
      }
      
      int endPos1 = sourceString.indexOf(closeTag, startPos1); 
      if (localDebug) {
        SysUtil.logString(indent+"endPos1="+endPos1);
      }    
      
      if (startPos1 < 0 || endPos1 <= startPos1)
      {
        badTag = true;
        SysUtil.logString(indent+"string does not contain nodes, no '"+closeTag+"'");
        break;
      }
          
      // The element name is the text between the delimiters up to the first blank. Attributes are
      // dropped, and a trailing "/" marks an element with no content and no end tag.
      String innerNodeName = sourceString.substring(startPos1+openTag1.length(), endPos1).trim();
      boolean selfClosing = innerNodeName.endsWith("/");
      if (selfClosing) {
        innerNodeName = innerNodeName.substring(0, innerNodeName.length()-1);
      }
      innerNodeName = innerNodeName.trim().split("\\s+")[0];
      if (localDebug) {
        SysUtil.logString(indent+"innerNodeName="+innerNodeName);
      }    
        
        
      String endTag = selfClosing ? "" : openTag2 + innerNodeName + closeTag;
      if (localDebug) {
        SysUtil.logString(indent+"endTag="+endTag);
      }    
        
      // The first matching end tag is used. For "<a><a>x</a></a>", the element ends at the inner
      // "</a>".
      int endPos2 = selfClosing ? endPos1 + closeTag.length() : sourceString.indexOf(endTag, endPos1); 
      if (localDebug) {
        SysUtil.logString(indent+"endPos2="+endPos2);
      }    
        
      if (endPos2 < 0)
      {
        badTag = true;
        SysUtil.logString(indent+"string does not contain nodes, no '"+endTag+"'");
        break;
      }

      int startTextPos = endPos1 + closeTag.length();
      int endTextPos = endPos2;
          
      if (localDebug) {
        SysUtil.logString(indent+"bounds start="+startTextPos+" end="+endTextPos);
      }
      String innerNodeText = sourceString.substring(startTextPos, endTextPos).trim(); 
      if (localDebug) {
        SysUtil.logString(indent+"innerNodeText="+innerNodeText);
      }   
      
      // add target node
      Node innerNode = parentNode.appendChild(doc.createElement(innerNodeName));
      SysUtil.logString(indent+"NODE-NAME: " + innerNodeName +"'" );
      
      // add text or child node, depend on depth allowed 
      int numNodes = 0;
      // At maxDepth, inner markup is not parsed and goes in as text.
      if ((innerNodeText.trim().length() > 0) && (level < maxDepth)) 
      {
        // *adds* to parent
        numNodes = processNodes(doc,innerNode,innerNodeText,isEscaped,maxDepth,level+1);
        i++; // increment only on success, as it controls the loop
      }
      
      SysUtil.logString(indent+"NUM-NODES: " + numNodes);
      
      // Text is added only when no child element was added beneath this node.
      if (!innerNode.hasChildNodes()) 
      {
        // add it's text
        SysUtil.logString(indent+"NODE-TEXT: " + innerNodeText);
        innerNode.appendChild(doc.createTextNode(innerNodeText));
      }

      pointer = endPos2 + endTag.length();

      // Only an end tag that reaches exactly the end of the string ends the loop here. Otherwise
      // parsing continues from pointer.
      if (pointer == sourceString.length()) 
      {
        endOfDoc = true;
      }
      
      if (localDebug) {
        SysUtil.logString(indent+"pointer="+pointer);
      }

    } // end loop
    return i;
  }

    
  /**
   * Escaping is decided from the first non-blank character: "<" means raw markup, anything else
   * means entity-escaped. Returns outerNodeName's element, except for empty input.
   */
  public static Node xmlStringToNode(String outerNodeName, String sourceString, int maxDepth) throws ParserConfigurationException 
  {
    boolean localDebug = true;
    
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    DocumentBuilder db = dbf.newDocumentBuilder();
    Document doc = db.newDocument();
    Element root = doc.createElement("root");

    // add top level node
    Node topNode = root.appendChild(doc.createElement(outerNodeName));
        
    boolean isEscaped = true;
    
    SysUtil.logString("sourceString = |"+sourceString+"|");
    SysUtil.logString("length= "+(sourceString == null ? 0 : sourceString.trim().length()));
    
    // Null or blank input returns the "root" element, which holds an empty outerNodeName element,
    // rather than the outer node itself.
    if ((sourceString == null) || (sourceString.trim().length() == 0))
    {
      return root;
    } 
    
    if (sourceString.trim().substring(0, 1).equals("<"))
    {
      isEscaped = false;
    } 
    if (localDebug) {
      SysUtil.logString("isEscaped: "+isEscaped);
    }
    
    // processNodes *adds* to parent
    int numNodes = processNodes(doc, topNode, sourceString.trim(), isEscaped, maxDepth,0);
    
    if (localDebug) {
      SysUtil.logString("NUM-NODES: " + numNodes);
    }
    
    if (!topNode.hasChildNodes()) 
    {
      // no nested nodes, just add text 
      if (localDebug) {
        SysUtil.logString("NODE-TEXT: " + sourceString);
      }
      // The untrimmed source is used here, while parsing worked on the trimmed string.
      topNode.appendChild(doc.createTextNode(sourceString));
    }

    if (localDebug) {
      SysUtil.logString("date="+new Date());
    }
    
    return topNode;            
    
  }
    

}
