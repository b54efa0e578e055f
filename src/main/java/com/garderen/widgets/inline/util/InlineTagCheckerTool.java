/*
 * Command-line report tool that finds every attribute edited with an inline tag widget in all
 * instances of given content types and runs that widget's parser and persistor over the
 * attribute's value. Progress lines go to an optional report Writer, which is also handed to the
 * parser and persistor. For each content type, processContentType clears the set of inline tag
 * relation names, and processContentInstance then goes through the type's relations. Top relation
 * attributes and the attributes of other relation rows pass through processAttribute, while
 * relations already recorded as inline tag relations are skipped. That set is instance state
 * filled during processing, so the result depends on the order in which attributes and relations
 * are met.
 */
package com.garderen.widgets.inline.util;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentInstanceDBQuery;
import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.goe.utils.GoeUtils;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.widgets.inline.IInlineTagParser;
import com.garderen.widgets.inline.IInlineTagPersistor;
import com.garderen.widgets.inline.InlineTagMsg;
import com.garderen.widgets.inline.InlineTagWidget;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Checks for Inline Tag callouts in content and writes a report
 * to the report writer.
 */
public class InlineTagCheckerTool {
    /**
     * The prog name.
     */
    private static String PROG_NAME = "InlineTagCheckerTool";
 
    /**
     * The getopt options.
     */
    private static String GETOPT_OPTS = "tf:";

    /**
     * When this is null, writeMessage writes nothing, while the parser and persistor receive
     * whatever value is set.
     */
    private Writer reportWriter = null;
    
    private static final ContextLogger log =
         ContextLogger.getLogger(InlineTagCheckerTool.class.getName());                

    /**
     * Names of relations owned by inline tag widgets found so far in the current content type;
     * processContentInstance uses it to skip those relations, and processContentType clears it.
     */
    private Vector inlineTagRelationNames = new Vector();

    
    
    /**
     * Looks the type up by name; a null name does nothing and an unknown name only logs a debug
     * line, so neither stops the run.
     */
    public void processContentType(String cTypeName) 
    		throws ApplicationException, ValidationException {
    	
    	if (cTypeName != null) {
	    		ContentType ctype = (ContentType) ContentType.findByName(cTypeName);
	    		if (ctype != null) {
	    			this.processContentType(ctype);
	    		}else{
	    			log.debug("Unable to locate content type [" + cTypeName + "]");
	    		}
    	}
    }

    
    /**
     * Processes every content instance of the given content type.
     *
     * @param cType The ContentType
     * @throws ApplicationException
     * @throws ValidationException
     */
    public void processContentType(ContentType cType) 
    		throws ApplicationException, ValidationException {
    
    	if (cType != null) {
    		// Reset the inlineTagRelationNames
    		inlineTagRelationNames.clear();
    		
    		writeMessage("\n\n\nStart Processing Content Type ["+cType.getName()+"]");
    		writeMessage("--------------------------------------------------------------------------------");
    		// Queries all instances of the type by its id and walks the paging result as a single
    		// list.
    		ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(cType.getId()));
    		IPagingList results = QueryManager.execute(query);
    		List list = results.asList();
    		Iterator iterator = list.iterator();
    		
    		while(iterator.hasNext()){
    			ContentInstance ci = (ContentInstance) iterator.next();
    			processContentInstance(ci);
    		}
    		
    		writeMessage("End Processing Content Type ["+cType.getName()+"]");
    	}
    }

    
	/**
	 * Each message gets a trailing newline; with a null writer or an IOException the message is
	 * dropped silently, so reporting never stops processing, and nothing is flushed here.
	 */
	private void writeMessage(String msg) {
		Writer w = getReportWriter();
		if (w != null) {
			try {
				w.write(msg + "\n");
			} catch (IOException e) {
				// noop
			}
		}
	}


	/**
     * Process Content Instance.
     *
     *
     * @param ci the ContentInstance
     * @throws ApplicationException
     */
    public void processContentInstance(ContentInstance ci)
    		throws ApplicationException {

    	if (ci != null) {
    		// Process each relation in the Content Instance (that requires it)
    		writeMessage("Start Processing Content Instance ["+ci.getName()+"] in project ["+ci.getLogicalPath()+"]");
            
    		// Relations come from the content type definition, not from the instance, so every
    		// instance of a type is checked against the same list.
    		ContentType ct = (ContentType)ci.getObjectType();
            ContentTypeData ctd = (ContentTypeData) ct.getData();
            
            Enumeration relEnum = ctd.enumerateRelation();
            while(relEnum.hasMoreElements()) {
            	RelationData rd = (RelationData)relEnum.nextElement();

            	/* if the relation is an inline link relation then skip over
            	   We handle those in the processInlineTagAttribute method */
            	if (!inlineLinkRelation(rd.getName())) {
            		// A relation is skipped only if an inline tag attribute processed earlier in
            		// this content type has already recorded its name; a relation enumerated
            		// before that happens is still processed.
            		processRelation(rd, ci, ct);
            	}
            }
            writeMessage("End Processing Content Instance ["+ci.getName()+"]\n\n");
    	}
    }


	/**
	 * Returns false for a null name, and otherwise does a linear contains lookup on the Vector.
	 */
	private boolean inlineLinkRelation(String relName) {
		boolean result = false;
		
		if (!((inlineTagRelationNames == null) || (relName == null))) {
			result = inlineTagRelationNames.contains(relName);
		}
		
		return result;
	}

	/**
     * Process a Content Instance relation: the attributes of the top
     * relation, or each row of any other relation.
     *
     *
     * @param rd the RelationData
     * @param ci the ContentInstance
     * @param ct the ContentType
     * @throws ApplicationException
     */
    private void processRelation(RelationData rd, ContentInstance ci, ContentType ct)
    		throws ApplicationException {

    	if (rd != null && ci != null) {
    		// The top relation is checked through its attribute definitions against the instance
    		// itself, and other relations are checked row by row.
    		if (rd.isTopRelation()) {
    			writeMessage("Start Processing Top relation");

    			Enumeration addEnum = rd.enumerateAttributeDefinition();
        		while (addEnum.hasMoreElements()) {
        			AttributeDefinitionData add = (AttributeDefinitionData)addEnum.nextElement();
        			processAttribute(add, ci, ct);
        		}
    			
    			writeMessage("End Processing Top relation");
            } else {
            	AttributedObject aoArray[] = ci.getRelations(rd.getName());
            	for (int i = 0; i < aoArray.length; i++) {
            		AttributedObject ao = aoArray[i];
                	processRelationRow(ao,ct,rd.getName());
            	}
            }
    	}    	
    }


    private void processRelationRow(AttributedObject ao, ContentType ct, String relName)
			throws ApplicationException {

    	if (ao != null) {
    		StringBuffer sb = new StringBuffer();
    		// The keys form a label such as id[7] lang[en] with a trailing space, repeated on the
    		// start and end lines so each row's report lines can be matched up.
    		AttributeData[] keys = ao.getRelationKeyAttributes();
    		for (int i = 0; i < keys.length; i++) {
    			AttributeData data = keys[i];
    			sb.append(data.getName());
    			sb.append("[");
    			sb.append(data.getValue());
    			sb.append("] ");    			
    		}

    		writeMessage("Start Processing Relation row ["+relName+"] with keys "+sb.toString());
        	AttributeData adArray[] = ao.getAttributes();
        	for (int i = 0; i < adArray.length; i++) {
        		AttributeData data = adArray[i];

        		// Unlike the top relation, the definitions here come from the row's own attribute
        		// data, so only attributes present on the row are checked.
        		processAttribute(data.getAttributeDefinition(), ao, ct);
        	}
        	writeMessage("End Processing Relation row ["+relName+"] with keys "+sb.toString());
    	}
	}


    private void processAttribute(AttributeDefinitionData add , IAttributedObject ci, ContentType ct)
    		throws ApplicationException {

    	// Attributes whose widget is not an inline tag widget are ignored without any report line.
    	if (add != null && ci != null) {
        	String widgetClassName = add.getWidgetName();
        	
    		if (isInlineTagWidget(widgetClassName)) {
    			processInlineTagAttribute(add, ci,ct);
    		} 
    	}
    }

    

	private void processInlineTagAttribute(AttributeDefinitionData add , IAttributedObject ci, ContentType ct) 
			throws ApplicationException {
    	
    	writeMessage("Start Processing Attribute ["+add.getName()+"]");

    	InlineTagWidget w = null;
    	try {
    		// Any failure to build the widget is wrapped in an ApplicationException carrying an
    		// InlineTagMsg message, and that exception propagates out of processContentType.
    		w = InlineTagWidget.getWidget(add.getWidgetData());
    	} catch (Exception e) {
    		MsgObject mo = InlineTagMsg.getMsgObject("20");
    		throw WidgetUtils.getApplicationException(this, mo, e);
    	}

    	String inlineTagRelName = w.getRelationName();
    	
    	// if this is the first time we've found this relation name add it to list
    	if (!inlineTagRelationNames.contains(inlineTagRelName)) {
    		inlineTagRelationNames.add(inlineTagRelName);
    	}

    	// helper types: 2 = parser, 3 = persistor
    	IInlineTagParser parser = (IInlineTagParser)w.instantiateHelper(2);
    	IInlineTagPersistor persistor = (IInlineTagPersistor)w.instantiateHelper(3);
    	
    	// Both helpers write to the same report writer as this tool, so their output falls between
    	// this attribute's Start and End lines.
    	parser.setReportWriter(getReportWriter());
    	persistor.setReportWriter(getReportWriter());

    	// parse the content in this attribute for inline links
    	parser.setContentType(ct);

    	// The attribute value is cast to String; the parser fills a map of inline links, which the
    	// persistor then completes for the same content type.
    	String attrValue = (String) ci.getAttributeValue(add.getName());
    	parser.setContent(attrValue);
    	parser.parse();

    	// Invoke persistor to complete inline links	
    	HashMap inlineLinksMap = parser.getInlineLinksMap();	
    	persistor.setContentType(ct);
    	persistor.setInlineLinksMap(inlineLinksMap);
    	persistor.completeInlineLinks();

    	writeMessage("End Processing Attribute ["+add.getName()+"]");

	}


	
	private boolean isInlineTagWidget(String widgetClassName) 
			throws ApplicationException {
		
		return GoeUtils.isInlineTagWidget(widgetClassName);
	}



	public Writer getReportWriter() {
		return reportWriter;
	}

	public void setReportWriter(Writer writer) {
		this.reportWriter = writer;
	}


    /**
     * Checks the inline tags of a fixed set of content types and writes
     * the report to standard output.
     * @param args
     */
    public static void main(String[] args) {

    	InlineTagCheckerTool tool = new InlineTagCheckerTool();
    	// Output goes through a buffer to standard output, and writeMessage never flushes, so the
    	// close at the end is what pushes out the remaining report text.
    	Writer w = new BufferedWriter(new OutputStreamWriter(System.out));
    	tool.setReportWriter(w);
    	
		// A single try covers all three types, so an exception in one skips the types after it,
		// but the writer is still closed below.
		try {
			tool.processContentType("resmedV7Article");
			tool.processContentType("resmedV7MultiPageArticle");
			tool.processContentType("resmedV7Product");
			
		} catch (ApplicationException e) {
			e.printStackTrace();
		} catch (ValidationException e) {
			e.printStackTrace();
		}
		try {
			w.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
    }    
}
