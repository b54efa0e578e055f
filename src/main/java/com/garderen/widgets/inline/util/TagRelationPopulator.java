package com.garderen.widgets.inline.util;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.StreamOpsInputStream;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.ui.cm.ctm.shared.features.VCMFeatureException;
import com.garderen.goe.utils.GoeUtils;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.widgets.inline.InlineTagPersistenceListenerHelper;
import com.garderen.widgets.inline.InlineTagWidget;

import java.io.IOException;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 *
 * This class is used to populate a content
 * instance with the correct inline tag
 * relations. The class implements the
 * AsVisitor interface to walk the Content
 * Instance looking for affected attribute
 * data. For each inline tag widget, the
 * attribute value is parsed in order to locate
 * the inline tag string and record the
 * ID of the underlying CI to which the 
 * string is pointing. This information
 * is then used to populate the CI relation that
 * was specified in the inline tag string.
 *
 */
public class TagRelationPopulator implements AsVisitor{
	/**
	 * Log output from this class also goes to standard output through debug() and error().
	 */
	private static final ContextLogger log = ContextLogger.getLogger(TagRelationPopulator.class);
	
	// names of known inline tag widgets
	private static String EWEP_INLINE_WIDGET_NAME = "EwepInlineTagWidget";
	private static String EPHOX_INLINE_WIDGET_NAME = "EphoxInlineTagWidget";
	private static String ASSOC_LINK_INLINE_WIDGET_NAME = "AssocLinkWidget";
	private static String ASSOC_FILE_INLINE_WIDGET_NAME = "";
	private static String TEASER_INLINE_WIDGET_NAME = "TeaserLinkWidget";
	private static String EDIT_LIVE_WIDGET_NAME = "VCMEditLiveJavaWidget";
	private static String EDIT_LIVE_WCM_WIDGET_NAME = "WCMEditLiveWidget";
	
	/**
	 * Only recordCRIs sets this, once it stores a non-null tag list. populate never clears it, so
	 * it stays true unless setCommit(false) is called.
	 */
	private boolean commit = false;
	
	/**
	 * populate sets this before the walk, because extractTags hands it to the helper while
	 * attributes are visited.
	 */
	private ContentInstance currentCI = null;
	
	// use a helper to find and process the existing inline tag CI Relations
	private InlineTagPersistenceListenerHelper helper =
		new InlineTagPersistenceListenerHelper();
	
	// Hashtable that stores key value pairs of 
	// inline tag relation names being relation names and lists of 
	// associated attribute objects being the data that will be 
	// used to replace the CI relation.
	Hashtable map = new Hashtable();
	
	/**
	 * Returns the live table, not a copy. Nothing in this class clears it, so entries build up for
	 * the lifetime of the instance.
	 */
	Hashtable getTagRelationsMap() { return map; }
	
	/**
	 * Get the flag indicating that
	 * we need to commit
	 * @return
	 */
	public boolean getCommit() { return commit; }
	
	/**
	 * Indicate that we need to commit
	 * @param value
	 */
	public void setCommit(boolean value) { 
		commit = value; 
	}
	
	/**
	 * Get the ContentInstance we are currently working on
	 * @return
	 */
	public ContentInstance getCurrentCI() {
		return currentCI;
	}
	
	/**
	 * Set the ContentInstance we are currently working on
	 * @param currentCI
	 */
	public void setCurrentCI(ContentInstance currentCI) {
		this.currentCI = currentCI;
	}
	
	// we aren't interested in processing attribute data...
	public void visitAttributeData(AttributeData attr) { }
	
	/**
	 * Add the specified list of inline tag CI Ids to the tag relations
	 * Hashtable which
	 * is keyed on the inline tag relation name.
	 * @param cris
	 * @param inlineTagRelName
	 */
	@SuppressWarnings("unchecked")
	private void recordCRIs(
			ArrayList cris,
			String inlineTagRelName){
		
		// This local refers to the same table as the field.
		Hashtable map = getTagRelationsMap();
		
		// With a null relation name nothing is stored, an error is logged and the commit flag is
		// left unchanged.
		if(inlineTagRelName != null){
			// add to existing values
			ArrayList crisForReln = (ArrayList)map.get(inlineTagRelName);
			// The first time a relation name is seen, an empty list is stored under it. updateCI
			// will then set that relation even if no tags are added.
			if(crisForReln == null){
				crisForReln = new ArrayList();
				map.put(inlineTagRelName, crisForReln);
			}
			if(cris != null){
				debug("[" + cris.size() + "] tags stored against relName [" + inlineTagRelName + "]");
				// Lists from several attributes that share a relation name are concatenated with
				// no de-duplication. Two tags in one attribute and three in another give five
				// rows. An empty but non-null list still marks the instance for commit.
				crisForReln.addAll(cris);
				
				// we now definitely know we have something to commit
				setCommit(true);
			}
			ArrayList tmp = (ArrayList)map.get(inlineTagRelName);
			if(tmp != null){
				debug("A total of [" + tmp.size() + "] tags stored against relName [" + inlineTagRelName + "]");
			}
			else{
				debug("Zero tags stored against relName [" + inlineTagRelName + "]");
			}
		}
		else{
			MsgObject mo = CustomerMsg.getMsgObject("recordCRIs: null inline tag relation name.");
			error(mo);
		}
	}
	
	/**
	 * Process the specified attribute of the specified attributed object
	 * @param ao
	 * @param attr
	 * @param widget
	 * @return
	 * @throws ApplicationException
	 * @throws ValidationException
	 * @throws IOException
	 */ 
	private ArrayList extractTags(
			IAttributedObject ao, 
			AttributeData attr,
			InlineTagWidget widget) throws 
						ApplicationException,
						IOException,
						ValidationException{
		
		ContentInstance ci = getCurrentCI();
		// A null result is treated by visitAttribute as "no tags", and nothing is recorded for
		// that attribute.
		ArrayList tags = helper.getInlineTagCRIsForAttribute(
				widget,				
				ao,
				ci,
				attr);
		
		return tags;
	}
	
	/**
	 * Reconstitute the inline tag widget from the supplied
	 * widget data. We use the widget method that does this
	 * instead of writing it ourselves.
	 * @param widgetData
	 * @return
	 */
	private InlineTagWidget reconstituteWidget(String widgetData){
		// Returns null when widgetData is null or when building the widget fails. Failures are
		// logged, not rethrown, so one bad definition does not stop the walk.
		InlineTagWidget widget = null;
		if(widgetData != null){
	        try{
	        	 widget = InlineTagWidget.getWidget(widgetData);
	        }
	        catch(ParserConfigurationException e){
				MsgObject mo = CustomerMsg.getMsgObject("Error building widget.");
				error(mo, e);
	        }
	        catch(SAXException e){
	        	MsgObject mo = CustomerMsg.getMsgObject("Error building widget.");
				error(mo, e);
	        }
	        catch(IOException e){
	        	MsgObject mo = CustomerMsg.getMsgObject("Error building widget.");
				error(mo, e);
	        }
	        catch(VCMFeatureException e){
	        	MsgObject mo = CustomerMsg.getMsgObject("Error building widget.");
				error(mo, e);
	        }
		}
		return widget;
	}
	
	/**
	 * Determine if this attribute represents
	 * one of the Inline Link widgets we know
	 * about based on the widget name.
	 * If it does then we can process it to
	 * make some updates as this is a member of
	 * content type that uses an inline link widget
	 * @param attr
	 * @return
	 */
	private boolean isInlineTagWidget(AttributeData attr) throws ApplicationException{
		// Only the widget name decides a match. The widget data is read later, in visitAttribute.
		String widgetName = attr.getAttributeDefinition().getWidgetName();
		
		return GoeUtils.isInlineTagWidget(widgetName);
	}	
	
	public void visitRelationData(RelationData rd){

	}
	
	public void visitAttributedObject(IAttributedObject ao) {
		
	}
	
	/**
	 * Visit the specified attribute of the specified
	 * attributed object. Uses the isInlineTagWidget() method
	 * to determine if the specified widget is one of the 
	 * ones we are interested in, and then extracts the inline
	 * tags used. This information is used to update the 
	 * relation information of the ci that is being processed.
	 * The widget is re-created from the attribute data.
	 */
	public void visitAttribute(IAttributedObject ao, String name){
		System.out.println("TagRelationPopulator:ao="+ao+",name="+name);
		if((ao != null) && (name != null)){
			try{
				debug("visitAttribute name [" + name + "]");
				AttributeData attr = ao.getAttribute(name);
				if(attr == null){
					debug("unable to get AttributeData from ao for [" + name + "]");
				}
				else{
					if(isInlineTagWidget(attr)){
						String value = null;
						// The value is expected to be either a StreamOpsInputStream or a String.
						// Any other non-null type fails the cast below with a ClassCastException,
						// which none of the catches handle.
						Object val = attr.getValue();
						if(val != null) {
							if(val instanceof StreamOpsInputStream){
								StreamOpsInputStream sois = (StreamOpsInputStream)val;							
								StringWriter sw = new StringWriter();
								// The whole stream is read into memory before the placeholder is
								// removed.
								sois.getStreamOps().downloadWriter(sw);
								value = sw.toString();
							}
							else {
								value = (String)val;
							}
						} 
						// replaceAll treats its first argument as a regular expression, so a
						// placeholder containing metacharacters would need quoting. The stripped
						// value is written back before extractTags receives attr.
						if (value != null) attr.setValue(value.replaceAll("<!--###vcm-inlink###-->", "")); // remove contextual linking place holder
						String widgetData = attr.getAttributeDefinition().getWidgetData();
						debug("widgetData for attribute [" + attr.getAttributeDefinition().getFullName() + "] is [" + widgetData + "]");
						// A null widget is logged and the attribute is skipped. The walk still
						// continues.
						InlineTagWidget widget = reconstituteWidget(widgetData);
						if(widget != null){
							// extract the tags							
							ArrayList cris = extractTags(
													ao, 
													attr, 
													widget);
							if(cris != null){
								debug("[" + cris.size() + "] tags found in attribute [" + attr.getAttributeDefinition().getFullName() + "]");
								// The relation name comes from the widget definition, so
								// attributes using widgets with the same relation name feed one
								// list.
								String inlineTagRelName = widget.getRelationName();
								recordCRIs(cris, inlineTagRelName);
							}
							else{
								debug("No tags found in attribute [" + attr.getAttributeDefinition().getFullName() + "]");
							}
						}
						else{
							MsgObject mo = CustomerMsg.getMsgObject("Error reconstituting widget for attribute [" + attr.getAttributeDefinition().getFullName() + "]");
							error(mo);
						}
					}
				}
			}
			catch(ApplicationException e){
				MsgObject mo = CustomerMsg.getMsgObject("Error visiting attribute data.");
				error(mo, e);
			}
			catch(ValidationException e){
				MsgObject mo = CustomerMsg.getMsgObject("Error visiting attribute data.");
				error(mo, e);
			}
			catch(IOException e){
				MsgObject mo = CustomerMsg.getMsgObject("IO error visiting attribute data.");
				error(mo, e);
			}
		}
	}
	
	/**
	 * The main driver method. Walks the CI loading the
	 * Hashtable with Relation associated with the inline 
	 * tag relation for a ContentType. Previously processed
	 * CI Relations for this ContentType will be cleaned off
	 * and replaced by this new list. It then walks round
	 * the hashtable updating each inline tag relation of the
	 * supplied CI,  and commits the ci.
	 * @param ci
	 * @throws RemoteException
	 * @throws ApplicationException
	 * @throws ValidationException
	 * @throws AuthorizationException
	 */
	public void populate(ContentInstance ci) 
							throws RemoteException,
									ApplicationException,
									ValidationException,
									AuthorizationException{
		
		populate(ci, true);
	}
	
	/**
	 * The main driver method. Walks the CI loading the
	 * Hashtable with Relation associated with the inline 
	 * tag relation for a ContentType. Previously processed
	 * CI Relations for this ContentType will be cleaned off
	 * and replaced by this new list. It then walks round
	 * the hashtable updating each inline tag relation of the
	 * supplied CI, and (if indicated) commits the ci.
	 * @param ci
	 * @param commit if true, the Content Instance is committed
	 * @throws RemoteException
	 * @throws ApplicationException
	 * @throws ValidationException
	 * @throws AuthorizationException
	 */
	public void populate(ContentInstance ci, boolean commit) 
							throws RemoteException,
									ApplicationException,
									ValidationException,
									AuthorizationException{
		// record the current CI
		setCurrentCI(ci);
		// walk round the attributes looking for inline tag widgets
		// extracting the tag CI Ids and remembering them in a Hashtable
		ContentInstanceWalker ciw = new ContentInstanceWalker();
		// Order matters: the walk fills the table and sets the commit flag, and updateCI needs the
		// table filled.
		ciw.walk(ci, this);
		updateCI(ci, getTagRelationsMap());
		// Both the flag set during the walk and the caller's parameter must be true. populate(ci)
		// passes true.
		if(getCommit() && commit){
			debug("populate - about to commit.");
			ci.commit();
		}
		else{
			debug("populate - no need to commit.");
		}
	}
	
	/**
	 * update the supplied ContentInstance with link information
	 *
	 * @param ci
	 */
	private void updateCI(ContentInstance ci, Hashtable relationRows) throws ApplicationException{
		if(relationRows != null){
			// walk round the hashtable
			Enumeration tagRelNames = relationRows.keys();
			while(tagRelNames.hasMoreElements()){
				String relName = (String)tagRelNames.nextElement();
				
				// print out the existing relations
				debug("existing relation rows for relName [" + relName + "]");
				printRelation(ci, relName);
				
				// get the List and turn to an array without making too
				// many assumptions...
				AttributedObject[] dummy = new AttributedObject[0];
				ArrayList l = (ArrayList)relationRows.get(relName);
				if(l != null){
					// set the replacement relation for the relation name
					updateCIRelation(
							ci, 
							relName, 
							(AttributedObject[])l.toArray(dummy));
				}
			}
		}
	}
	
	private void printRelation(
			ContentInstance ci,
			String relName) throws ApplicationException{
		if(ci != null && relName != null){
			AttributedObject[] aos = ci.getRelations(relName);
			if(aos != null){
				for(int i=0; i<aos.length; i++){
					AttributedObject ao = aos[i];
					debug(WidgetUtils.AOtoString(ao));
				}
			}
		}
	}

	private void updateCIRelation(
			ContentInstance ci,
			String relName,
			AttributedObject[] aos) throws ApplicationException{
	
		if(ci != null){			
			debug("new relation rows for relName [" + relName + "]");
			AttributedObject[] newAos = 
						new AttributedObject[0];
			
			// A null array becomes an empty one, so the relation is set to zero rows rather than
			// left untouched.
			if(aos != null){
				newAos = aos;
				for(int i=0; i<aos.length; i++){
					AttributedObject ao = aos[i];
					debug(WidgetUtils.AOtoString(ao));
				}				
			}
			// The given array replaces all rows of the named relation.
			ci.setRelations(
							relName, 
							newAos);			
		}
	}
	
	private void debug(String s){
		System.out.println(s);
		log.debug(s);
	}
	
	private void error(MsgObject mo){
		error(
			mo,
			null);		
	}
	
	private void error(MsgObject mo, Throwable t){
		System.out.println(mo.toString());
		if(t != null){
			t.printStackTrace();
		}
		log.error(mo, t);
	}
}
