/*
 * Turns a stored reference key into display text for a data-select widget. translateValue builds
 * the widget for the attribute definition, stores a MiscUtility for it in the mscu field, and goes
 * on only when the misc marks the translator active. getSelectStatement and getDataSource then
 * read the misc through that field, so they depend on translateValue having set it first. With no
 * select statement the name is taken from the widget's reference XML; otherwise the query runs
 * against a JNDI data source with the value bound to every #value# marker. Null or empty input, a
 * missing or non-data-select widget, an inactive translator or no XML match all return the
 * original value.
 */
package com.garderen.vps.dropdown.translator;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.as.ui.common.widgets.WidgetFactory;
import com.garderen.vps.dropdown.utility.MiscUtility;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.util.VCMUtils;
import com.garderen.wcm.widgets.translator.ITranslator;
import com.garderen.wcm.widgets.wcmdataselect.WCMDataSelectTransformingWidget;
import com.garderen.wcm.widgets.wcmdataselect.WCMDataSelectWidget;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Translator that translates reference key in note value to value
 *
 * @see com.garderen.wcm.widgets.translator.ITranslator
 */
public class SQLReferenceTranslatorImpl
implements ITranslator {

	protected Log log = LogFactory.getLog(SQLReferenceTranslatorImpl.class);

	public SQLReferenceTranslatorImpl() { }

	/**
	 * @see com.garderen.wcm.widgets.translator.ITranslator#translateHeader(com.garderen.as.client.common.AttributeDefinitionData, java.lang.String)
	 */
	public String translateHeader(AttributeDefinitionData add, String originalVal)
	throws AuthorizationException, ValidationException, ApplicationException
	{
		return originalVal;
	}

	/**
	 * When the translator is active in the widget misc, looks the value up with the
	 * configured select statement, or in the widget reference XML when no statement is set.
	 * @see com.garderen.wcm.widgets.translator.ITranslator#translateValue(com.garderen.as.client.common.AttributeDefinitionData, java.lang.String)
	 */
	public String translateValue(AttributeDefinitionData add, String originalVal)
	throws AuthorizationException, ValidationException, ApplicationException
	{
		// Null or empty values skip every lookup and are returned unchanged at the end.
		if (originalVal != null && originalVal.length() != 0) {

        	AttributeDefinitionData[] adds = new AttributeDefinitionData[1];

        	adds[0] = add;

        	// Only the first widget built from the one-element definition array is used.
        	TransformingWidget[] transformingWidget = WidgetFactory.createWidgets(adds);

        	if (transformingWidget != null && transformingWidget.length > 0) {

        		log.debug("got transforming widget");

        		// Only a data-select widget carries the reference XML and misc this translator
        		// needs; any other widget type leaves the value untranslated.
        		if (transformingWidget[0] instanceof WCMDataSelectTransformingWidget) {

        			log.debug("got WCMDataSelectTransformingWidget");

        			WCMDataSelectTransformingWidget dataSelectTransformingWidget = (WCMDataSelectTransformingWidget) transformingWidget[0];

        			WCMDataSelectWidget widget = dataSelectTransformingWidget.getdataSelectWidget();

        			if (widget!=null) {

        				log.debug("got widget");

                        // Each call replaces mscu, so a shared instance reads the misc of
                        // whichever widget was set last.
                        mscu=new MiscUtility(widget);

        	             String property = mscu.getMiscProperty(MISC_XPATH_TRANSLATE);

        	             // Activation accepts "yes", "y" or "1" in any case; anything else, such
        	             // as "true", leaves the value untranslated.
        	             if (property != null && property.length() > 0 && (property.equalsIgnoreCase("yes") || property.equalsIgnoreCase("y") || property.equalsIgnoreCase("1"))) {

        	          	   log.debug("got property YES");

        	          	   String selectStatement = null;

        	          	   String dataSource = null;

         				   try {

        					    // Subclasses override getSelectStatement with fixed SQL, while the
        					    // data source is still read from the misc; a failure in either is
        					    // wrapped as ApplicationException.
        					    selectStatement = getSelectStatement();

        					    dataSource = getDataSource();

         				   } catch (Exception e) {

        					 throw VCMUtils.getApplicationException(null, e);

        				   }

        				// A blank statement means the option names come from the widget's
        				// reference XML instead of a database.
        				if (selectStatement == null || selectStatement.trim().length() == 0) { // not using sql, using dropdown value

    	          			StringBuffer referenceXML = dataSelectTransformingWidget.getReferenceXml();

        	    			// The value is matched as the reference XML escapes it.
        	    			// Pattern.quote makes regex characters in the value literal. The name
        	    			// must directly follow its value with nothing between. With the sample
        	    			// in main, "val2" yields "text2".
        	    			Pattern p = Pattern.compile("<value>"+Pattern.quote(StringUtility.escapeHTML(originalVal)) + "</value><name>([^<]+)</name>");

        	    			Matcher m = p.matcher(referenceXML.toString());

        	    			// The first match with a name is returned. Because [^<]+ needs at
        	    			// least one character, an empty name never matches, and no match falls
        	    			// through to return originalVal.
        	    			while (m.find()){

        	    			    log.debug(m.group());

        	    			    log.debug(m.group(1));

        	    			    String text = m.group(1);

        	    			    if (text != null && text.length() > 0) return text;

        	    			}

        				} else { // using sql, query the datasource

                            Context ctx =  null;

				            Connection conn =  null;

				            Statement stmt =  null;

				            ResultSet resultSet = null;

				            String text = null;

				            try{

				                ctx = new InitialContext();

				                // The name is a JNDI name, taken either from the misc or from
				                // VCM_SYSTEM_DATASOURCE.
				                DataSource ds = (DataSource)ctx.lookup(dataSource);

				                conn = ds.getConnection();

				                // each #value# marker, quoted or not, is bound as a statement parameter
				                PreparedStatement pstmt = conn.prepareStatement(selectStatement.replaceAll("'#value#'|#value#", "?"));

				                stmt = pstmt;

				                // Counts the placeholders to bind: with "where ID='#value#'" the
				                // split gives two parts, so one parameter. The limit -1 keeps a
				                // trailing empty part, so a marker at the very end still counts.
				                int markers = selectStatement.split("#value#", -1).length - 1;

				                for (int i = 1; i <= markers; i++) {

				                	pstmt.setString(i, originalVal);

				                }

				                resultSet = pstmt.executeQuery();

				                // Only the first column of the first row is used; any further rows
				                // are ignored.
				                if(resultSet.next()) {

				                	Object value = resultSet.getObject(1);

				                	if (value != null) text = value.toString();

				                }

				            } catch (SQLException e) {

				            	throw VCMUtils.getApplicationException(null, e);

				            } catch (NamingException e) {

				            	throw VCMUtils.getApplicationException(null, e);

				            } finally {

				            // Resources are closed in reverse order of opening, also when the
				            // query or the lookup fails.
				            try {

		                        if(resultSet != null) resultSet.close();

		                        if(stmt != null) stmt.close();

		                        if(conn != null) conn.close();

		                        if(ctx != null) ctx.close();

				            } catch (Exception e) {

				            	throw VCMUtils.getApplicationException(null, e);

				            }

				            }

				            // When no row matched, null is returned here, not originalVal.
				            return text;

        				}

        	          	} else {

        	          		log.debug("got property null or false");

        	          	}

        			} else {

        				log.debug("got widget null");

        			}

        		} else {

        			log.debug("transforming widget not a WCMDataSelectTransformingWidget");

        		}

        	} else {

        		log.debug("no transforming widget");

        	}

		}

		// Reached whenever no translation applies.
		return originalVal;

	}

	protected static final String VCM_SYSTEM_DATASOURCE = "vignette.jdbc.VgnNonTxDataSource";

	/**
	 * Falls back to VCM_SYSTEM_DATASOURCE, logged at info level, when the misc names no data
	 * source or only a blank one.
	 */
	protected String getDataSource() throws ApplicationException {

	   String dataSource = getMiscProperty(MISC_XPATH_DATASOURCE);

       if (dataSource == null || dataSource.trim().length() == 0) {

           dataSource = VCM_SYSTEM_DATASOURCE;

           log.info("sql datasource property not found, using default one ["+VCM_SYSTEM_DATASOURCE+"], xpath="+MISC_XPATH_DATASOURCE);

       }

       return dataSource;

	}

	/**
	 * The base version reads the statement from the misc; the DD subclasses override it with fixed
	 * SQL.
	 */
	protected String getSelectStatement() throws ApplicationException {

		return getMiscProperty(MISC_XPATH_SELECT);

	}

	public static final String MISC_XPATH_TRANSLATE = "/properties/translator/active/text()";

	public static final String MISC_XPATH_SELECT = "/properties/translator/sql/select/text()";

	public static final String MISC_XPATH_DATASOURCE = "/properties/translator/sql/datasource/text()";

    /**
     * Set by translateValue; getMiscProperty reads through it and has no widget to read until
     * then.
     */
    private MiscUtility mscu = null;

	public String getMiscProperty(String xpath) throws ApplicationException {

	    return mscu.getMiscProperty(xpath);

	}

	/**
	 * Demonstrates the reference-XML pattern on sample data: with "val2" it prints the pattern,
	 * the whole match and the name "text2".
	 */
	public static void main(String[] args){

		System.out.println("go");

		String XML = "<selection>" +
  		"<option>" +
		"<value>val1</value><name>text1</name>" +
		"<value>val2</value><name>text2</name>"+
		"<value>val3</value><name>text3</name>"+
		"</option></selection>";


		String inputOriginalValue = "val2";

		String patt = "<value>" + inputOriginalValue + "</value><name>([^<]+)</name>";

		System.out.println(patt);

		Pattern p = Pattern.compile(patt);

		Matcher m = p.matcher(XML);

		while (m.find()) {
			System.out.println(m.group());
			System.out.println(m.group(1));
		}

	}

}
