/*
 * Translates a stored value into display text for an attribute whose widget is a data-select
 * widget, driven by XML in that widget's misc. When translator/active is yes, y or 1, there are
 * two paths. With a select configured, the SQL runs against a JNDI datasource with the value bound
 * to each #value# placeholder. Without one, the option name paired with the value is taken from
 * the widget's reference XML. Every other path, including a null or empty value, returns the input
 * unchanged, and headers are returned as given. Checked failures in XML parsing, JNDI lookup and
 * JDBC are rethrown as ApplicationException.
 */
package com.garderen.vps.widgets.base.translator;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.as.ui.common.widgets.WidgetFactory;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.util.VCMUtils;
import com.garderen.wcm.widgets.translator.ITranslator;
import com.garderen.wcm.widgets.wcmdataselect.WCMDataSelectTransformingWidget;
import com.garderen.wcm.widgets.wcmdataselect.WCMDataSelectWidget;
import com.garderen.wcm.xml.XMLUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SQLReferenceTranslatorImpl implements ITranslator
{
	//set up logging
	protected Log log = LogFactory.getLog(SQLReferenceTranslatorImpl.class);

	public static final String MISC_XPATH_TRANSLATE="/properties/translator/active/text()";
	public static final String MISC_XPATH_SELECT="/properties/translator/sql/select/text()";
	public static final String MISC_XPATH_DATASOURCE="/properties/translator/sql/datasource/text()";

	/**
	Method translateHeader returns original value
	*/
	@Override
	public String translateHeader(AttributeDefinitionData pAdd, String pOriginalVal) throws AuthorizationException, ValidationException, ApplicationException
	{
		return pOriginalVal;
	}

	
	/**
	If in the misc of the wcmdataselectwiwget (property) active = yes and property 
	select is not empty executue the sql statement in the select property
	on the datasource given, binding the originalValue in place of each #value#.
	if no of the above is true translate the value using the options in the WCMDataSelectWdiget.
	<properties><translator><active>Y</active><sql><select>select attribnamebyname('\SQLJUnitBaseObj\Boolean Base Property','en', current_timestamp) from dual where objkeyofname('\SQLJUnitBaseObj\Boolean Base Property','en', current_timestamp )= #value#</select><datasource>jdbc/VCM/ExampleDS</datasource></sql></translator></properties>
	*/
	@Override
	public String translateValue(AttributeDefinitionData pAdd, String pOriginalVal) throws AuthorizationException, ValidationException, ApplicationException
	{
		// Null or empty values are returned before any widget is built.
		if (pOriginalVal == null || pOriginalVal.length() == 0) return pOriginalVal;
		//get transforming widget

		AttributeDefinitionData[] adds = new AttributeDefinitionData[1];
		adds[0] = pAdd;
		// The factory builds widgets from an array, so the single attribute is wrapped in one;
		// only the first widget returned is inspected.
		TransformingWidget[] transformingWidget = WidgetFactory.createWidgets(adds);
		if (transformingWidget != null &&  transformingWidget.length > 0)
		{
			log.debug("got transforming widget");
			if  ( transformingWidget[0] instanceof WCMDataSelectTransformingWidget)
			{
				log.debug("got WCMDataSelectTransformingWidget");
				WCMDataSelectTransformingWidget dataSelectTransformingWidget = (WCMDataSelectTransformingWidget)transformingWidget[0];
				WCMDataSelectWidget widget = dataSelectTransformingWidget.getdataSelectWidget();
				String miscData = null;
				if (widget != null)
				{
					log.debug("got widget");
					miscData = widget.getMiscValue();
					String property = null;

					if (miscData != null && miscData.trim().length() > 0)
					{
						log.debug ("got miscData");
						// The misc is unescaped from HTML entities before XPath parsing, and the
						// select and datasource reads below use this unescaped text too.
						miscData = StringUtility.unescapeHTML(miscData);
						try 
						{
							property = XMLUtils.getStringByXPath(miscData, MISC_XPATH_TRANSLATE);
						} 
						catch (Exception e) 
						{
							throw VCMUtils.getApplicationException (null,e);
						}
					}
					else
					{
						log.warn("getMiscProperty, misc data was empty for this widget.");
					}

					// Only yes, y or 1, ignoring case, switch translation on. The property stays
					// null when the misc was empty, which lands in the else branch and returns the
					// value unchanged.
					if (property != null && property.length() > 0 && (property.equalsIgnoreCase("yes") || property.equalsIgnoreCase("y") || property.equalsIgnoreCase("1")))
					{
						log.debug ("got property YES");
						String selectStatement = null;
						String dataSource = null;

						try 
						{
							selectStatement = XMLUtils.getStringByXPath(miscData, MISC_XPATH_SELECT);
							dataSource = XMLUtils.getStringByXPath(miscData, MISC_XPATH_DATASOURCE);
						} 
						catch (Exception e) 
						{
							throw VCMUtils.getApplicationException (null,e);
						}
						// A non-blank select chooses the SQL path; otherwise the widget's
						// reference XML is searched for the option.
						if (selectStatement != null && selectStatement.trim().length() != 0)
						{
							Context ctx = null;
							Connection conn =null;
							PreparedStatement stmt = null;
							ResultSet resultSet = null;
							String text = null;

							try 
							{
								ctx = new InitialContext ();
								DataSource ds = (DataSource) ctx.lookup(dataSource);
								conn = ds.getConnection();
								//bind the original value as a parameter for each #value# placeholder, quoted or not
								stmt = conn.prepareStatement(selectStatement.replaceAll("'#value#'|#value#", "?"));
								// The count comes from the raw statement, where each #value#,
								// quoted or not, became one ?. Splitting with limit -1 keeps
								// trailing empty pieces, so there is one more piece than
								// placeholders. For example, a = '#value#' or b = #value# splits
								// into 3 pieces, giving 2 parameters, both set to the original
								// value.
								int parameterCount = selectStatement.split("#value#", -1).length - 1;
								for (int i = 1; i <= parameterCount; i++)
								{
									stmt.setString(i, pOriginalVal);
								}
								resultSet = stmt.executeQuery();
								// Only column 1 of the first row is used. No row, or a SQL NULL,
								// leaves text null, so null is returned here rather than the
								// original value.
								if (resultSet.next()) 
								{
									Object value = resultSet.getObject(1);
									text = value != null ? value.toString() : null;
								}
							}
							catch (SQLException e) 
							{
								throw VCMUtils.getApplicationException (null,e);
							}
							catch (NamingException e) 
							{
								throw VCMUtils.getApplicationException (null,e);
							}
							finally
							{
								// Resources are closed in the reverse order of opening, and a
								// failure while closing is itself wrapped as ApplicationException.
								try 
								{
									if (resultSet != null) resultSet.close();
									if (stmt != null) stmt.close();
									if (conn != null) conn.close();
									if (ctx != null) ctx.close();
								} 
								catch (Exception e) 
								{
									throw VCMUtils.getApplicationException (null,e);
								}
							}
							return text;
						}
						else
						{
							StringBuffer referenceXML = dataSelectTransformingWidget.getReferenceXml();
							//extract the option name for the value, matched as the reference XML escapes it
							Pattern p = Pattern.compile( "<value>"+Pattern.quote(pOriginalVal.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))+"</value><name>([^<]+)</name>" );
							Matcher m = p.matcher( referenceXML.toString() );
							// The [^<]+ group cannot be empty, so the first match is returned.
							// With no match the loop ends and the method's final statement returns
							// the original value.
							while ( m.find() )
							{
								log.debug( m.group() ); // the whole matched option
								log.debug( m.group( 1 ) ); // the option name
								String text = m.group( 1 );
								if (text != null && text.length() > 0) return text;
							}
						}
					}
					else
					{
						log.debug("got property null or false");
					}

				}
				else
				{
					log.debug("got widget null");
				}
			}
			else
			{
				log.debug("transforming widget not a WCMDataSelectTransformingWidget");
			}
		}
		else
		{
			log.debug("no transforming widget");
		}
		return pOriginalVal;
	}


	/**
	 * Console run of the same value-to-name regex extraction on an inline sample; here the raw
	 * value is spliced into the pattern without quoting or escaping.
	 */
	public static void main (String[] args)
	{
		System.out.println("go");

		String XML = "<selection><option><value>val1</value><name>text1</name><value>val2</value><name>text2</name><value>val3</value><name>text3</name></option></selection>";
		String inputOriginalValue = "val2";
		
		String patt = "<value>"+inputOriginalValue+"</value><name>([^<]+)</name>";
		System.out.println(patt);
		
		Pattern p = Pattern.compile( patt );
		Matcher m = p.matcher( XML );
		while ( m.find() )
		{
			System.out.println( m.group() ); // this will print "<value>val2</value><name>text2</name>"
			System.out.println( m.group( 1 ) ); // this will print "text2"
		}
	}
}
