package com.garderen.cpsext.cache;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.server.event.AsEvent;
import com.garderen.as.server.event.AsManagedObjDeploymentEvent;
import com.garderen.as.server.event.IAsEventListener;
import com.garderen.config.client.common.ConfigException;
import com.garderen.ext.templating.client.javabean.ContentComponentContainer;
import com.garderen.ext.templating.client.javabean.Format;
import com.garderen.ext.templating.client.javabean.Page;
import com.garderen.ext.templating.client.javabean.QueryContentComponent;
import com.garderen.ext.templating.client.javabean.Template;
import com.garderen.ext.templating.util.ContentUtil;
import com.garderen.logging.context.ContextLogger;

import java.io.IOException;
import java.io.StringBufferInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This event listener performs fine-grained caching of channel query content components.
 * Whenever a channel query content component is changed, a relational database is populated
 * with the query terms.  This enables the database to be queried to determine which query
 * content components need to have their cache entries cleared when a content item has its
 * channel list changed.
 */
public class QueryComponentCachingListener implements IAsEventListener {

	/**
	 * The Object Type Name for query Content Components
	 */
	private final static String QUERY_COMPONENT_OBJECT_TYPE = "VgnExtQuery";
	
	/**
	 * The string that should be read when determining where to find the channel list in an eq node.
	 */
	private final static String CHANNEL_PARAMETER_TEXT = "System.Channel";
	
	/**
	 * The name of a <code>query</code> node
	 */
	private final static String QUERY_NODE_NAME = "query";
	
	/**
	 * The attribute of a <code>query</code> tag that contains the content types for the results of this query.
	 */
	private final static String CONTENT_TYPE_ATTRIBUTE_NAME = "itemType";
	
	/**
	 * The delimiter character for multiple content types.
	 */
	private final static String CONTENT_TYPE_DELIMITER = ",";
	
	/**
	 * The name of the <code>eq</code> nodes that we are interested in.
	 */
	private final static String WHERE_CLAUSE_NODE_NAME = "eq";
	
	/**
	 * The name of the <code>term</code> nodes that we are interested in.
	 */
	private final static String TERM_NODE_NAME = "term";
	
	/**
	 * SQL used to delete entries for a given component.
	 */
	private final static String SQL_DELETE = "delete from VGNEXTCHANNELQUERYDATA where MANAGEDOBJECT_ID = ?";
	
	/**
	 * SQL used to insert an entry into the table for a given component and channel.
	 */
	private final static String SQL_INSERT = "insert into VGNEXTCHANNELQUERYDATA (MANAGEDOBJECT_ID, CHANNEL_ID, CONTENT_TYPE, TYPE) values (?,?,?, ?)";
	
	/**
	 * SQL used to select all components affected by a change to a given content item.
	 */
	private final static String SQL_SELECT = "select distinct d1.MANAGEDOBJECT_ID from VGNEXTCHANNELQUERYDATA " +
			"d1, VGNEXTCHANNELQUERYDATA d2 where " +
			"d2.MANAGEDOBJECT_ID = ? and " +
			"d2.TYPE = 'CONTENT' and " +
			"d2.CHANNEL_ID = d1.CHANNEL_ID and " +
			"(d2.CONTENT_TYPE = d1.CONTENT_TYPE or d1.CONTENT_TYPE = 'ManagedObject') and d1.TYPE = 'COMPONENT'";

	/**
	 * Identifier for records that represent query components.
	 */
	private final static String COMPONENT_IDENTIFIER = "COMPONENT";

	/**
	 * Identifier for records that represent content items.
	 */
	private final static String CONTENT_IDENTIFIER = "CONTENT";
	
	private static ContextLogger logger = ContextLogger.getLogger(QueryComponentCachingListener.class);
	
	/**
	 * This method is called when a managed object changes.  These changes are then sent to
	 * a method that determines the type of object that has changed.
	 * 
	 * @param asEvent the event that occured
	 * @throws AuthorizationException
	 * @throws ValidationException
	 * @throws ApplicationException
	 */
	public void consume(AsEvent asEvent) throws AuthorizationException, ValidationException, ApplicationException
	{
	    logger.debug("LOG START -- QueryComponentCachingListener");

		ManagedObject mo = null;
		if (asEvent instanceof AsManagedObjDeploymentEvent)
		{
			AsManagedObjDeploymentEvent event = (AsManagedObjDeploymentEvent) asEvent;

			// A deleted object is treated as a content item. The components that matched it are
			// cleared and its rows are dropped.
			if (event.getType().equals("Deployment.ManagedObjectDelete"))
			{
				// the managed object is gone, so only its reference is available
				ManagedObjectVCMRef objRef = event.getManagedObjectVCMRef();

				consumeDelete(objRef);
			}
			else
			{
			// if the object wasn't deleted, get the ManagedObject so we can determine what type of
			// object it is
			mo = event.getManagedObject();
	
			// The if-else chain means a query component is never also handled by the
			// ContentInstance branch below.
			if (mo instanceof QueryContentComponent)
			{
				consumeQueryComponent(mo);
			}
			else if (mo instanceof Page)
			{
				consumePage(mo);
			}
			else if (mo instanceof Template)
			{
				// templates are ignored
			}
			else if (mo instanceof ContentInstance)
			{
				consumeCI(mo);
			}
			else
			{
				logger.debug("Found " + mo + ".  Ignoring.");
			}
			}
		}	
		else
		{
			logger.debug("Incorrect event: " + asEvent.getClass().getName());
		}
	    logger.debug("LOG END -- QueryComponentCachingListener");
	}

	/**
	 * This method repopulates the DB with the supplied query content component's
	 * query terms.  Also, if the component has a channel of "currentChannel", it
	 * re-evaluates to a set of actual channel Ids.
	 * 
	 * @param mo the query content component
	 */
	private void consumeQueryComponent(ManagedObject mo) throws ValidationException, AuthorizationException, ApplicationException
	{
		logger.debug("In consumeQueryComponent");

		QueryContentComponent qc = (QueryContentComponent) mo;
		String componentId = qc.getContentManagementId().getId();

		try
		{
			// this string is our saved query XML
			String query = String.valueOf(qc.getAttributeValue("saved-query"));
			logger.debug("Saved query is: " + query);

			// prepare to parse the XML.
			DocumentBuilderFactory xmlFactory = DocumentBuilderFactory.newInstance();
			// External entities and entity expansion are switched off, so parsing the stored query
			// XML does not pull in outside content.
			xmlFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlFactory.setExpandEntityReferences(false);
			DocumentBuilder xmlBuilder = null;
            
			xmlBuilder = xmlFactory.newDocumentBuilder();
			Document queryXML = xmlBuilder.parse(new StringBufferInputStream(query));

            // only the first query node is used
			NodeList queryTagNodes = queryXML.getElementsByTagName(QUERY_NODE_NAME);
            
			Element queryTag = (Element) queryTagNodes.item(0);

            // content types are comma delimited
			String ctString = queryTag.getAttribute(CONTENT_TYPE_ATTRIBUTE_NAME);
			// A missing itemType attribute reads as "", which splits into one empty type. For
			// example, "A,B" gives {"A","B"}.
			String[] ctArray = ctString.split(CONTENT_TYPE_DELIMITER);
				
			logger.debug("Found " + ctArray.length + " content types");

            // we will store the channels from this component query in this array.
			ArrayList channelList = new ArrayList();

            // find all of the eq tags
			NodeList eqTagNodes = queryXML.getElementsByTagName(WHERE_CLAUSE_NODE_NAME);
            
            // loop through the eq tags, looking for "System.Channel"s
			for (int x = 0; x < eqTagNodes.getLength(); x++)
			{
				// get the current eq tag node
				Element eqTag = (Element) eqTagNodes.item(x);

                // get its term subnodes
				NodeList termTagNodes = eqTag.getElementsByTagName(TERM_NODE_NAME);

				// if there are more than 1 term nodes, then this eq tag may contain a channel reference
				if (termTagNodes.getLength() > 1)
				{
                    // the 1st term node is the name of the parameter
                    String termTextData = getNodeTextData(termTagNodes.item(0));
                    
                    // if this parameter is "System.Channel"
					if (termTextData.equals(CHANNEL_PARAMETER_TEXT))
					{
                        // read the channel reference from the value node
						Element channelValueTag = (Element) termTagNodes.item(1);
						// The second term holds the channel value, e.g.
						// <eq><term>System.Channel</term><term>X</term></eq> yields "X". The term
						// lookup also matches nested term elements.
						String channelText = getNodeTextData(channelValueTag);
						logger.debug("Found channel: " + channelText);
						channelList.add(channelText);						
					}
				}
			}

			// process for "currentChannel", evaluating it to the page's associated channel(s)
			if (channelList.contains("currentChannel"))
			{
				// "currentChannel" is a placeholder. It is resolved from every page or template
				// that holds this component, and a component on neither gets no channel from it.
				ContentComponentContainer ccContainer = Page.findByContentComponent(componentId);

				if (ccContainer != null)
				{
					// this component is on a page
					logger.debug("Found an associated page");
					Page ccPage = (Page) ccContainer;
					String channelId = getChannelIdForPage(ccPage);
					logger.debug("Found channel from page: " + channelId);
					if (channelId != null)
					{
						channelList.add(channelId);
					}						
				}
				
				ccContainer = Template.findByContentComponent(componentId);
				
				if (ccContainer != null)
				{
					// this component is on a template
					logger.debug("Found an associated template");
					Template ccTemplate = (Template) ccContainer;
					// Every page built from the template adds its own channel id.
					IPagingList pageResults = Page.findByTemplateId(ccTemplate.getId());
					logger.debug("Template associated with " + pageResults.size() + " pages");
					List pageList = pageResults.asList();
					Iterator it = pageList.iterator();
					while (it.hasNext())
					{
						Page thisPage = (Page) it.next();
						
						String channelId = getChannelIdForPage(thisPage);
						if (channelId != null)
						{
							// get the appropriate channel's id
							channelList.add(channelId);
						}						
					}					
				}
				
				// The placeholder is removed only after the real ids are added. remove(Object)
				// drops one occurrence per call, so the loop also clears duplicates from repeated
				// eq terms.
				while (channelList.contains("currentChannel"))
				{
					// "currentChannel" has been replaced by the actual channel ids
					channelList.remove("currentChannel");
				}
			}

			// add/update database
			populateDBTable(componentId, ctArray, channelList, COMPONENT_IDENTIFIER);
            logger.info("Added updated channel query component data");
			logger.debug("Exiting consumeQueryComponent");
		}
		catch (ParserConfigurationException e)
		{
			// for DocumentBuilderFactory
			logger.error("Exception parsing saved query XML", e);
		}
		catch (IOException e)
		{
			// for xmlBuilder.parse
			logger.error("Exception parsing saved query XML", e);
		}
		catch (SAXException e)
		{
			// for xmlBuilder.parse
			logger.error("Exception parsing saved query XML", e);
		}
	}

	/**
	 * This method iterates through the components on a page and calls <code>consumeQueryComponent</code> on
	 * each query component on the page.
	 * 
	 * @param mo the Page that changed
	 */
	private void consumePage(ManagedObject mo) throws ApplicationException, ValidationException, AuthorizationException
	{
		logger.debug("Entering consumePage");
		Page page = (Page) mo;
		Format[] formats = page.getFormats();
		
		for (int i=0; i < formats.length; i++)
		{
			String formatName = formats[i].getName();
			Template template = page.getTemplateForFormat(formatName);
			
			if (template != null)  // for formats without templates
			{
				logger.debug("Iterating through Template scoped components for format: " + formatName);
				HashMap tcMap = template.getContentComponents();  
				Set regionIds = tcMap.keySet();
				Iterator it = regionIds.iterator();
				while (it.hasNext())
				{				
					String region = String.valueOf(it.next());
					logger.debug("Found region: " + region);
					// Keys are region ids and values are component ids. A null value becomes
					// "null", fails to resolve and is skipped by the catch below.
					String componentId = String.valueOf(tcMap.get(region));

					try
					{
						ManagedObjectVCMRef moref = new ManagedObjectVCMRef(componentId);


						if (moref != null)
						{
							ManagedObject component = ManagedObject.findByContentManagementId(moref, new RequestParameters(true));
		
							logger.debug("Found component: " + component.getContentManagementId().getId());
							// The type is compared by name because the lookup returns a general
							// ManagedObject.
							if (component.getObjectType().getData().getName().equals(QUERY_COMPONENT_OBJECT_TYPE))
							{
								// only re-parse if it is a query content component
								logger.debug("It is a query component");
								consumeQueryComponent(component);
							}
							else
							{
								logger.debug("It is not a query component");
							}
						}
					}
					catch (Exception e)
					{
						// A failure in one region is logged at debug level only, so the remaining
						// regions and formats are still processed.
						logger.debug("Invalid object found.  Ignoring. " + e.getClass().getName() + ": " + e.getMessage());
					}
				}
			}
		}

		logger.debug("Exiting consumePage");
	}
	
	/**
	 * This method updates the database with the content item's channels.  It then calls a
	 * helper method to clear the components that are affected by this content item's 
	 * new channel list.
	 * 
	 * @param mo the content item to consume
	 */
	private void consumeCI(ManagedObject mo) throws ApplicationException
	{
		logger.debug("Entering consumeCI");
		ContentInstance ci = (ContentInstance) mo;
		
		String contentType = ci.getObjectType().getData().getName();
		ChannelRef[] channels = ci.getChannelRefs();
		logger.debug("Found " + channels.length + " channels");
		
		// A content item with no channels has its cache cleared and its stored rows removed.
		if (channels.length > 0)
		{
			ArrayList channelList = new ArrayList();
			for (int i=0; i < channels.length; i++)
			{
				String channelId = channels[i].getId();
				channelList.add(channelId);
			}
			
			logger.debug("Content type is " + contentType);
			String cid = ci.getContentManagementId().getId();
			// The rows must be rewritten before clearCacheForCI runs. Its query joins on this
			// item's CONTENT rows, so it then sees the new channel list.
			ContentUtil.expireFromCache(ci);
			populateDBTable(cid, new String[] {contentType}, channelList, CONTENT_IDENTIFIER);
			clearCacheForCI(cid);
		}
		else
		{
			String cid = ci.getContentManagementId().getId();
			// Components are found through the old CONTENT rows, so they are cleared first.
			clearCacheForCI(cid);
			ContentUtil.expireFromCache(ci);
			populateDBTable(cid, new String[] {contentType}, new ArrayList(), CONTENT_IDENTIFIER);
		}
		logger.debug("Exiting consumeCI");
	}
	
	/**
	 * This method clears the cache for all the components that could be affected
	 * by the deleted CI.  Finally it removes all the records from the DB that were
	 * associated with this CI.
	 *  
	 * @param moref the Content ref of the CI
	 */
	private void consumeDelete(ManagedObjectVCMRef moref)
	{
		logger.debug("Entering consumeDelete");
		String cid = moref.getId();
		logger.debug("Content ID is " + cid);
		// The order is reversed for a delete. Components are found through the item's CONTENT
		// rows, so they are cleared before those rows are removed.
		clearCacheForCI(cid);
		// With no channels the insert loop never runs, so this call only deletes the item's rows.
		populateDBTable(cid, new String[] {}, new ArrayList(), CONTENT_IDENTIFIER);
		logger.debug("Exiting consumeDelete");
	}
	
	/**
	 * This method marks as cache dirty any components affected by the
	 * content item that changed.
	 * 
	 * @param cid the id of the content item
	 */
	private void clearCacheForCI(String cid) 
	{
		logger.debug("-- In clearCacheForCI");
		Connection conn = null;
		try
		{
			conn = ConfigUtil.getJDBCConnection("AppSvcs Resource");

			// This selects components whose COMPONENT rows share a channel with this item's
			// CONTENT rows and match its type or the generic 'ManagedObject' type. For example, an
			// item of type T in channel C matches components stored as (C,T) or (C,ManagedObject).
			PreparedStatement stmt = conn.prepareStatement(SQL_SELECT);
			stmt.setString(1, cid);

			stmt.execute();

			logger.debug("Executed query.  About to iterate through result set.");
			ResultSet rs = stmt.getResultSet();

			while (rs.next())
			{
				String componentId = rs.getString(1);
				logger.debug("Clearing cache for component id: " + componentId);
				try
				{
					ManagedObjectVCMRef moref = new ManagedObjectVCMRef(componentId);
					ManagedObject component = ContentUtil.findManagedObjectByRef(moref.asManagedObjectRef());
					// A component that cannot be loaded is skipped, so the rest are still expired.
					ContentUtil.expireFromCache(component);
				}
				catch (Exception e)
				{					
					logger.debug("Found invalid component id.  Skipping: " + e.getClass().getName() + ": " + e.getMessage());
				}
			}
			stmt.close();
			conn.close();
		}
		catch (SQLException e)
		{
			logger.error("Exception accessing DB", e);
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				logger.error("AND, couldn't close connection", ex);
			}
		}
		catch (ConfigException e)
		{
			logger.error("Exception getting DB login", e);
		}
		logger.debug("-- Done clearCacheForCI");
	}
		
	/**
	 * This method replaces the channel query data stored for the object.
	 * 
	 * @param objectId id of the content component or content item
	 * @param contentTypes array of content types
	 * @param channelList list of channel references
	 * @param type the record type identifier
	 */
	private void populateDBTable(String objectId, String[] contentTypes, ArrayList channelList, String type)
	{
		Connection conn = null;
		try
		{
			conn = ConfigUtil.getJDBCConnection("AppSvcs Resource");
			// The delete and all inserts form one transaction. On an SQLException they are rolled
			// back and the previous rows remain.
			conn.setAutoCommit(false);
			PreparedStatement stmt = conn.prepareStatement(SQL_DELETE);
			stmt.setString(1, objectId);
			stmt.execute();
			stmt.close();
			logger.info("Deleted channel query component data");

			Iterator it = channelList.iterator();
			while (it.hasNext())
			{
				String channelId = String.valueOf(it.next());
				// One row is written per channel and content type pair, so 2 channels and 3 types
				// give 6 rows. An empty list or array leaves only the delete.
				for (int i=0; i < contentTypes.length; i++)
				{
					String thisCT = contentTypes[i];
	
					stmt = conn.prepareStatement(SQL_INSERT);
					stmt.setString(1, objectId);
					stmt.setString(2, channelId);
					stmt.setString(3, thisCT);
					stmt.setString(4, type);
					stmt.execute();
					stmt.close();
					stmt = null;
				}
			}
			conn.commit();
			conn.close();
		}
		catch (SQLException e)
		{
			logger.error("Error updating table.  Rolling back", e);
			try
			{
				conn.rollback();
				conn.close();
			}
			catch (SQLException ex)
			{
				logger.error("Error rolling back", ex);
			}
		}
		catch (ConfigException ex)
		{
			logger.error("Error getting DB login", ex);
		}
	}
		
	/**
	 * This method determines the channel id that is associated with a page.  If the page is not targeted to a channel or is invalid,
	 * null is returned. 
	 * 
	 * @param tempPage the page (or possibly an invalid page)
	 * @return the id of the channel targeted by the page, or null
	 */
	private String getChannelIdForPage(Page tempPage)
	{
		String channelId = null;
		// Any failure, including an Error, yields null so callers can simply skip the page.
		try
		{

			try
			{

				String channelVCMId = tempPage.getId();
				ManagedObjectVCMRef chanRef = new ManagedObjectVCMRef(channelVCMId);
				Channel thisChannel = (Channel)(Channel.findByContentManagementId(chanRef, new RequestParameters(true)));
				channelId = thisChannel.getData().getId().toString();
				logger.debug("Found channel id from template: " + channelId);
			}

			// pages that don't resolve to a channel are ignored
			catch (Exception e)
			{
				logger.debug("Invalid channel found.  Ignoring." + e.getClass() + ": " + e.getMessage());
			}
		}
		catch (Throwable e)
		{
			// ignored
		}
		return channelId;
	}
	
	/**
	 * This method returns the string data of a given node.  It does not currently handle subelements in
	 * a tag, nor if a tag has more than one child.  It also does not handle cdata.
	 * 
	 * @param node the node from which text data is to be extracted
	 * @return the text data
	 */
	private String getNodeTextData(Node node)
	{
		String textData = "";
		NodeList childNodes = node.getChildNodes();
		if (childNodes != null && childNodes.getLength() > 0)
		{
		    // Only the first child is read. No children give "". A first child that is an element
		    // has a null node value, which becomes "null".
		    textData = String.valueOf(childNodes.item(0).getNodeValue());		
		}		
		return textData;		
	}



	/**
	 * This method sets the priority of this listener.
	 * 
	 * @return the priority of this listener
	 */
	public int getPriority() {
		return 1000;
	}

}
