package com.garderen.widgets.inline.util;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.goe.utils.GoeUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 *
 * This class is used to generate the XSLT stylesheet
 * that can be used to populate the inline link relation
 * rows saved in import files.
 *  
 */
public class XSLTGenerator{
	
	/**
	 * Boilerplate XSLT
	 */
	private static String XSLTpre = 
		"<?xml version=\"1.0\"?>" + "\n" +
		"<xsl:stylesheet version=\"1.0\" " + "\n" +
		"xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" " + "\n" +
		"xmlns:ns=\"http://www.garderen.com/xmlschemas/importexport\" " + "\n" +
		"xmlns:vgnInline=\"com.sample.widgets.inline\" " + "\n" +
		"extension-element-prefixes=\"vgnInline\" " + "\n" +
		"exclude-result-prefixes=\"ns\">" + "\n" +
		"<xsl:output method=\"xml\"/>" + "\n" +
		"<xsl:template match=\"/\">" + "\n" +
		"	<xsl:apply-templates select=\"/ns:packageBody\"/>" + "\n" +
		"</xsl:template>" + "\n" +
		"	<!-- process the children of the packageBody node." + "\n" +
		"		we are only interested in transforming the" + "\n" +
		"		importContentInstance node, the rest can just be copied" + "\n" +
		"		to the result tree" + "\n" +
		"	-->" + "\n" +
		"<xsl:template match=\"ns:packageBody\">" + "\n" +
		"<xsl:copy>" + "\n" +
		"<xsl:copy-of select=\"@*\"/>" + "\n" +
		"	<xsl:for-each select=\"child::node()\">" + "\n" +
		"		<xsl:variable name=\"nodeName\" select=\"name()\"/>" + "\n" +
		"		<xsl:choose>" + "\n" +
		"			<xsl:when test=\"$nodeName = 'importContentInstance'\">" + "\n" +
		"				<xsl:apply-templates select=\".\" mode=\"updateLinks\"/>" + "\n" +
		"			</xsl:when>" + "\n" +
		"		<xsl:otherwise>" + "\n" +
		"			<xsl:copy-of select=\".\"/>" + "\n" +
		"		</xsl:otherwise>" + "\n" +
		"		</xsl:choose>" + "\n" +
		"	</xsl:for-each>" + "\n" +
		"</xsl:copy>" + "\n" +
		"</xsl:template>" + "\n" + "\n" +
		"	<!-- process the children of the importContentInstance node." + "\n" +
		"		we are only interested in transforming the" + "\n" +
		"		contentInstance node, the rest can just be copied" + "\n" +
		"		to the result tree" + "\n" +
		"	-->" + "\n" +
		"	<xsl:template match=\"ns:importContentInstance\" mode=\"updateLinks\">" + "\n" +
		"		<xsl:copy>" + "\n" +
		"		<xsl:copy-of select=\"@*\"/>" + "\n" +
		"		<xsl:for-each select=\"child::node()\">" + "\n" +
		"			<xsl:variable name=\"nodeName\" select=\"name()\"/>" + "\n" +
		"			<xsl:choose>" + "\n" +
		"				<xsl:when test=\"$nodeName = 'contentInstance'\">" + "\n" +
		"					<xsl:apply-templates select=\".\"/>" + "\n" +
		"				</xsl:when>" + "\n" +
		"				<xsl:otherwise>" + "\n" +
		"					<xsl:copy-of select=\".\"/>" + "\n" +
		"				</xsl:otherwise>" + "\n" +
		"			</xsl:choose>" + "\n" +
		"		</xsl:for-each>" + "\n" +
		"		</xsl:copy>" + "\n" +
		"	</xsl:template>" + "\n";
		
	/**
	 * Boilerplate XSLT post any content instance templates
	 */
	private static String XSLTpost =
			"	<!-- if the current contentInstance does not represent a CI" + "\n" + 
			"		of a ContentType that uses the inline link widget then" + "\n" + 
			"		just copy it to the result tree." + "\n" + 
			"	-->" + "\n" + 
			"	<xsl:template match=\"ns:contentInstance\" priority=\"1.0\">" + "\n" + 
			"		<xsl:copy-of select=\".\"/>" + "\n" + 
			"	</xsl:template>" + "\n" + 
			"	" + "\n" + 
			"	<!-- this template is executed if we have found an atribute" + "\n" + 
			"		node that represents a CI attribute whose widget is the" + "\n" + 
			"		inline link widget.  We need to call a java extension here" + "\n" + 
			"		to update the values of any inline links within the valueXXXX" + "\n" + 
			"		child node." + "\n" + 
			"	-->" + "\n" + 
			"	<xsl:template match=\"ns:attribute\" mode=\"updateLinks\">" + "\n" + 
			"		<xsl:variable name=\"valueXXXX\" select=\"child::node()[1]\"/>" + "\n" + 
			"		<xsl:variable name=\"valueXXXXName\" select=\"name($valueXXXX)\"/>" + "\n" + 
			"		<xsl:copy>" + "\n" + 
			"      		<xsl:copy-of select=\"@*\"/>" + "\n" + 
			"			<xsl:element name=\"{$valueXXXXName}\" namespace=\"http://www.garderen.com/xmlschemas/importexport\">" + "\n" + 
			"      			<xsl:value-of select=\"vgnInline:TagPrefixHelper.localiseInlineTagsForStage(string($valueXXXX))\"/>" + "\n" + 
			"			</xsl:element>" + "\n" + 
			"    	</xsl:copy>" + "\n" + 
			"	</xsl:template>" + "\n" + 
			"</xsl:stylesheet>" + "\n";
		
	
	/**
	 * Boilerplate XSLT pre any attribute templates
	 */
	private static String XSLTContentInstanceTemplatePre =
		"<!-- Content Type : ~vgnContentTypeXMLName~." + "\n" + 
		"		if the current contentInstance node represents an CI" + "\n" +
		"		of a ContentType that has inline link widgets in it then" + "\n" +
		"		we need to process the child 'attribute' nodes (of the TOP relation) that we know" + "\n" +
		"		use the inline link widget. Together with the child 'attributes' " + "\n" +
		"		of any subrelations of the content type. Otherwise copy the child nodes" + "\n" +
		"		to the result tree." + "\n" +
		"	-->" + "\n" +
		"	<xsl:template match=\"ns:contentInstance[ns:contentTypeId='~vgnContentTypeId~']\" priority=\"2.0\">" + "\n" +
		"		<xsl:copy>" + "\n" +
		"		<xsl:copy-of select=\"@*\"/>" + "\n" +
		"		<xsl:for-each select=\"child::node()\">" + "\n" +
		"			<xsl:variable name=\"nodeName~vgnRelationName~\" select=\"name()\"/>" + "\n" +
		"			<xsl:variable name=\"attrName~vgnRelationName~\" select=\"@name\"/>" + "\n" +
		"			<xsl:choose>" + "\n";		
	
	/**
	 * Boilerplate XSLT post any attribute templates
	 */
	private static String XSLTContentInstanceTemplatePost =
		
		"				<xsl:otherwise>" + "\n" +
		"					<xsl:copy-of select=\".\"/>" + "\n" +
		"				</xsl:otherwise>" + "\n" +
		"			</xsl:choose>" + "\n" +
		"		</xsl:for-each>" + "\n" +
		"		</xsl:copy>" + "\n" +
		"	</xsl:template>" + "\n";		
	
	
	/**
	 * XSL snippet that is appended to the xsl:choose element
	 * for each attribute that uses the Inline Link Widget.
	 */ 
	private static String XSLTContentInstanceAttributeWhenElementTemplate =
		"				<xsl:when test=\"$nodeName~vgnRelationName~ = 'attribute' and $attrName~vgnRelationName~ = '~vgnAttributeXMLName~'\">" + "\n" +
		"					<xsl:apply-templates select=\".\" mode=\"updateLinks\"/>" + "\n" +
		"				</xsl:when>" + "\n";
	
	/**
	 * When element needed to keep the XSLT document valid
	 * when there are no associated attributes for it
	 */
	private static String XSLTDummyFalseWhenElement = 
		"				<xsl:when test=\"false()\">" + "\n" +
		"				</xsl:when>" + "\n";
	
	/**
	 * Relation Pre Template
	 */
	private static String XSLTRelationTemplatePre = 
			"		<xsl:when test=\"$nodeName~vgnRelationName~ = 'relation' and $attrName~vgnRelationName~ = '~vgnSubRelationName~'\">" + "\n" +
			"				<xsl:copy>" + "\n" +
			"						<xsl:copy-of select=\"@*\"/>" + "\n" +
			"							<xsl:for-each select=\"child::node()\">" + "\n" +
			"							 	<xsl:variable name=\"nodeName~vgnSubRelationName~\" select=\"name()\"/>" + "\n" +
			"								<xsl:variable name=\"attrName~vgnSubRelationName~\" select=\"@name\"/>" + "\n" +
			"							<xsl:choose>" + "\n";
	/**
	 * Relation Post Template
	 */
	private static String XSLTRelationTemplatePost = 
			"				<xsl:otherwise>" + "\n" +
			"					<xsl:copy-of select=\".\"/>" + "\n" +
			"				</xsl:otherwise>" + "\n" +
			"			</xsl:choose>" + "\n" +
			"		</xsl:for-each>" + "\n" +
			"		</xsl:copy>" + "\n" +
			"		</xsl:when>" + "\n";	
	
	private boolean showProgress;
	
	/**
	 * Null turns off the name match. When set, any attribute with exactly this name gets a when
	 * element even if its widget is not an inline tag widget.
	 */
	private String linkTextNodeName;
	
	/**
	 * Create a new instance
	 */
	public XSLTGenerator(){
	}
	
	/**
	 * Generate the XSLT that updates the inline
	 * links of all content types for a full import.
	 * Uses the Writer passed in to write the text.
	 * @param writer
	 * @throws IOException writing to the Writer
	 * @throws ApplicationException reading Content Type Data
	 * @throws ValidationException reading Content Type Data
	 */
public void generate(Writer writer)throws IOException, ApplicationException, ValidationException{
	if(writer == null){
		throw new IllegalArgumentException("Writer is null.");
	}
	
	// write the base xslt
	writer.write(getXSLTPre());
	
	// now walk all the content types
	IPagingList ctPList = ContentType.findAll();
	List list = ctPList.asList();
	Iterator iterator = list.iterator();
	while(iterator.hasNext()){
		ContentType ct = (ContentType)iterator.next();
		generate(writer, ct, false);
	}
	
	// write the xslt post the when elements.
	writer.write(getXSLTPost());
}

/**
 * Generate the XSLT that updates the inline
 * links for the supplied Content Type.
 * @param writer
 * @param ct
 * @param completeXSLT if true, the boilerplate before and after is written too
 * @throws IOException writing to the Writer
 * @throws ApplicationException reading Content Type Data
 */
public void generate(Writer writer, ContentType ct, boolean completeXSLT)throws IOException, ApplicationException{
	if(writer == null){
		throw new IllegalArgumentException("Writer is null.");
	}
	if(ct == null){
		throw new IllegalArgumentException("Content Type is null.");
	}
	
	if(completeXSLT){
		// write the base xslt
		writer.write(getXSLTPre());
	}

	// The cast goes through Object so the compiler accepts a cast it could not otherwise prove.
	ContentTypeData ctd = (ContentTypeData)(Object)ct.getData();
	showProgressMsg("\nProcessing Content Type [" + ctd.getName() + "]");
	
	// output the pre the ci when element
	RelationData top = ctd.getTopRelation();
	// Fills in the content type name, its id, used in the match predicate, and the top relation
	// name, used as the suffix of the variable names. For a top relation named body the variables
	// become nodeNamebody and attrNamebody.
	String ctPre = substituteDetails(
							ct, 
							top,
							getXSLTCIPre());
	String ctPost = substituteDetails(
			ct, 
			top,
			getXSLTCIPost());
	
	// ctPre opens an xsl:choose. Everything written from here until ctPost must be xsl:when
	// elements, or the stylesheet becomes invalid.
	writer.write(ctPre);	
	
	// iterate over the relations processing any attributes that 
	// use inline link widgets
	Enumeration relEnum = ctd.enumerateRelation();
	boolean attrWithInlineFound = false;
	boolean subRelationFound = false;
	while(relEnum.hasMoreElements()){
		RelationData rd = (RelationData)relEnum.nextElement();
		// keep subRelationFound true once any sub relation was seen
		subRelationFound = subRelationFound || !rd.isTopRelation();
		boolean result = processRelation(writer, rd);
		attrWithInlineFound = result;
	}
	
	// if we don't have any matching attributes, add a false() when
	// to at least make the xslt structure valid.
	if(	!attrWithInlineFound &&
		!subRelationFound){
		// In XSLT 1.0 an xsl:choose must hold at least one xsl:when. The false() test never
		// matches, so every child falls through to the otherwise copy.
		writer.write(getXSLTDummyWhen());
	}
	
	// output the post the ci when element
	writer.write(ctPost);
	
	if(completeXSLT){
		// write the xslt post the ct when elements.
		writer.write(getXSLTPost());
	}
}

/**
 * Returns true when at least one attribute of this relation got a when element. Attributes of the
 * top relation go straight into the content instance choose. A sub relation is wrapped in its own
 * when, which holds a nested choose.
 */
private boolean processRelation(Writer writer, RelationData rd) throws IOException, ApplicationException{
	
	boolean result = false;
	showProgressMsg("\tProcessing relation [" + rd.getName() + "] is top relation [" + rd.isTopRelation() + "]");
	boolean attrWithInline = false;
	// iterate over the attributes processing any attributes that 
	// use inline link widgets
	Enumeration attrEnum = rd.enumerateAttributeDefinition();
	
	// The sub relation's when opens an inner xsl:choose with variables suffixed by the sub
	// relation name, which keeps them apart from the outer level.
	if(!rd.isTopRelation()){
		String relnPre = substituteDetails(
				rd,
				// get the name of the parent relationship
				rd.getParentRelation(),
				getXSLTRelationTemplatePre());
		writer.write(relnPre);
	}
	
	while(attrEnum.hasMoreElements()){
		AttributeDefinitionData attrDef = 
				(AttributeDefinitionData)attrEnum.nextElement();
		
		boolean res = processAttribute(
								writer, 
								attrDef,
								rd);
		attrWithInline = attrWithInline || res;		
	}
	
	if(!rd.isTopRelation()){
		// if we don't have any
		if(!attrWithInline){
			// The inner choose also needs at least one xsl:when to be valid XSLT.
			writer.write(getXSLTDummyWhen());
		}
		// add the all tests have failed for this relation tag.
		writer.write(getXSLTRelationTemplatePost());
	}
	result = attrWithInline;
	return result;
}

private void showProgressMsg(String msg){
	if(isShowProgress()){
		System.out.println(msg);
	}
}

/**
 * An attribute matches when its widget class is an inline tag widget, or its name equals the link
 * text node name.
 */
private boolean processAttribute(
						Writer writer, 
						AttributeDefinitionData attrDef,
						RelationData currentRelation) throws IOException, ApplicationException{

	boolean result = false;
	if(	attrDef != null &&
		writer != null){
		String widgetClassName = attrDef.getWidgetName();
		String msg =  
			"\t\tProcessing attribute [" +
			attrDef.getName() + "] widget class [" + widgetClassName + "]";
		
		if(	isInlineTagWidget(widgetClassName) ||
			isLinkTextNode(attrDef.getName())){
			// The relation name filled in here has to equal the suffix used when the enclosing
			// choose declared its variables. Otherwise the test refers to variables that do not
			// exist.
			String attrWhenElement = substituteDetails(
											attrDef, 
											currentRelation, 
											getXSLTCIWhen());
			writer.write(attrWhenElement);	
			result = true;
		}
		showProgressMsg(msg + " Match rules: [" + result + "]");
	}	
	return result;
}

private boolean isLinkTextNode(String name){
	boolean result = (	getLinkTextNodeName() != null) && 
		getLinkTextNodeName().equals(name);
	return result;
}

private boolean isInlineTagWidget(String widgetClassName) throws ApplicationException{
	return GoeUtils.isInlineTagWidget(widgetClassName);
}

/**
 * Fills the content type and relation details
 * into the supplied template.
 * @param ct
 * @param rd
 * @param template
 * @return
 */
private String substituteDetails(ContentType ct, 
									RelationData rd,
									String template){
	String result = template;
	if(	ct != null &&
		rd != null){
		ContentTypeData ctd = (ContentTypeData)(Object)ct.getData();
		// The placeholders contain no regex metacharacters, so they match literally. In the
		// replacement, '$' and '\' are special to replaceAll, so names and ids are expected to be
		// free of them.
		result = result.replaceAll("~vgnContentTypeXMLName~", ctd.getName());
		result = result.replaceAll("~vgnContentTypeId~", ct.getId().getId());
		// Relation names become part of XSLT variable names, so they must be valid in a QName.
		result = result.replaceAll("~vgnRelationName~", rd.getName());
	}
	return result;
}

/**
 * Fills the attribute and relation details
 * into the supplied template.
 * @param attrDef
 * @param rd
 * @param template
 * @return
 */
private String substituteDetails(AttributeDefinitionData attrDef, 
									RelationData rd,
									String template){
	String result = template;
	if(	attrDef != null &&
		rd != null){
		result = result.replaceAll("~vgnAttributeXMLName~", attrDef.getName());
		result = result.replaceAll("~vgnRelationName~", rd.getName());
	}
	return result;
}

private String substituteDetails(RelationData rd, 
									String parentRelationName,
									String template){
	String result = template;
	if(	rd != null){
		result = result.replaceAll("~vgnRelationName~ ", parentRelationName);
		// The sub relation name fills both the test on the relation's name attribute and the
		// suffix of the inner variable names.
		result = result.replaceAll("~vgnSubRelationName~", rd.getName());
	}
	return result;
}

	/**
	 * Get the boilerplate XSLT written before the content type templates
	 * @return
	 */
	private String getXSLTPre(){
		return XSLTpre;
	}
	
	/**
	 * Get the boilerplate XSLT written after the content type templates
	 * @return
	 */
	private String getXSLTPost(){
		return XSLTpost;
	}
	
	/**
	 * Get the XSLT written before the attribute templates of a content type
	 * @return
	 */
	private String getXSLTCIPre(){
		return XSLTContentInstanceTemplatePre;
	}
	
	/**
	 * Get the XSLT written after the attribute templates of a content type
	 * @return
	 */
	private String getXSLTCIPost(){
		return XSLTContentInstanceTemplatePost;
	}
	
	/**
	 * Get the XSLT when element written for each matching attribute
	 * @return
	 */
	private String getXSLTCIWhen(){
		return XSLTContentInstanceAttributeWhenElementTemplate;
	}
	
	/**
	 * Get the XSLT when element that never matches
	 * @return
	 */
	private String getXSLTDummyWhen(){
		return XSLTDummyFalseWhenElement;
	}
	
	/**
	 * Enable/disable progress reporting. defaults to false
	 * @param b
	 */
	public void setShowProgress(boolean b){
		showProgress = b;
	}
	
	/**
	 * Is the progress reporting enabled?
	 * @return
	 */
	public boolean isShowProgress(){
		return showProgress;
	}
	
	/**
	 *  Set the node name that should be used to 
	 *  indicate if the link displays 
	 * @param name
	 */
	public void setLinkTextNodeName(String name){
		linkTextNodeName = name;
	}
	
	/**
	 * Get the node name that should be used to 
	 *  indicate if the link displays
	 * @return name
	 */
	public String getLinkTextNodeName(){
		return linkTextNodeName;
	}

	/**
	 * Get the xslt template post the relation
	 * @return
	 */
	public static String getXSLTRelationTemplatePost() {
		return XSLTRelationTemplatePost;
	}

	/**
	 * Get the xslt template pre the relation
	 * @return
	 */
	public static String getXSLTRelationTemplatePre() {
		return XSLTRelationTemplatePre;
	}

	/**
	 * Set the xslt template post the relation
	 * @param value
	 */
	public static void setXSLTRelationTemplatePost(String value) {
		// The template is static, so this changes the output of every XSLTGenerator in the JVM,
		// not just one instance.
		XSLTRelationTemplatePost = value;
	}

	/**
	 * Set the xslt template pre the relation
	 * @param value
	 */
	public static void setXSLTRelationTemplatePre(String value) {
		// The template is static, so this changes the output of every XSLTGenerator in the JVM.
		XSLTRelationTemplatePre = value;
	}
}
