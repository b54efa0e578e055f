// Stand-in for the CMS host: option source that runs the select statement in the widget's misc
// (/properties/sql/select) on its data source (/properties/sql/datasource, else the system one);
// column 1 is the option value, column 2 (if given) its name.
package com.garderen.wcm.widgets.base.referencedata;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.config.JndiDataSources;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.util.VCMUtils;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;
import com.garderen.wcm.xml.XMLUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SQLReferenceDataImpl implements IReferenceData {
	public static final String MISC_XPATH_DATASOURCE = "/properties/sql/datasource/text()";
	public static final String MISC_XPATH_SELECT = "/properties/sql/select/text()";
	protected static final String VCM_SYSTEM_DATASOURCE = JndiDataSources.systemDataSourceName();

	protected Log log = LogFactory.getLog(getClass());
	private Map context = new LinkedHashMap();

	public Map getContext() {
		return context;
	}

	public Object getReferenceData(Map context) throws ApplicationException {
		this.context = context;
		StringBuilder xml = new StringBuilder("<selection>");
		for (Object entry : getSqlResultMap().entrySet()) {
			Map.Entry option = (Map.Entry) entry;
			xml.append("<option><value>").append(StringUtility.escapeHTML(String.valueOf(option.getKey())))
					.append("</value><name>").append(StringUtility.escapeHTML(String.valueOf(option.getValue())))
					.append("</name></option>");
		}
		return xml.append("</selection>").toString();
	}

	public Map getSqlResultMap() throws ApplicationException {
		Map map = new LinkedHashMap();
		String select = getMiscProperty(MISC_XPATH_SELECT);
		if (select == null || select.trim().length() == 0) {
			log.error("sql select property not found, xpath=" + MISC_XPATH_SELECT);
			return map;
		}
		String dataSource = getMiscProperty(MISC_XPATH_DATASOURCE);
		if (dataSource == null || dataSource.trim().length() == 0) {
			dataSource = VCM_SYSTEM_DATASOURCE;
		}
		try (Connection conn = ConfigUtil.getJDBCConnection(dataSource.trim());
				Statement stmt = conn.createStatement();
				ResultSet rs = stmt.executeQuery(select)) {
			int columns = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				String key = String.valueOf(rs.getObject(1));
				Object name = columns > 1 ? rs.getObject(2) : null;
				map.put(key, name == null || name.toString().trim().length() == 0 ? key : name.toString());
			}
		} catch (Exception e) {
			throw VCMUtils.getApplicationException(this, e);
		}
		return map;
	}

	/** A value of the widget's misc properties, found by XPath; null without a widget or misc. */
	public String getMiscProperty(String xpath) throws ApplicationException {
		WCMBaseWidget widget = (WCMBaseWidget) context.get("CONTEXT_WIDGET");
		Object transforming = context.get("CONTEXT_TRANSFORMING_WIDGET");
		if (widget == null && transforming instanceof WCMBaseTransformingWidget) {
			widget = ((WCMBaseTransformingWidget) transforming).getBaseWidget();
		}
		String misc = widget == null ? null : widget.getMiscValue();
		if (misc == null || misc.trim().length() == 0) {
			return null;
		}
		try {
			return XMLUtils.getStringByXPath(StringUtility.unescapeHTML(misc), xpath);
		} catch (Exception e) {
			throw VCMUtils.getApplicationException(this, e);
		}
	}
}
