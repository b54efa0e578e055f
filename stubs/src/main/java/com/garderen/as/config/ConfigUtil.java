// Stand-in for the CMS host: host settings from cms-host.properties, the H2 in-memory database, and the host's components and services.
package com.garderen.as.config;

import com.garderen.as.client.javabean.Repository;
import com.garderen.as.config.component.ASComponent;
import com.garderen.as.config.component.ServiceProviderComponent;
import com.garderen.as.config.component.VMCComponent;
import com.garderen.authz.client.AuthzOps;
import com.garderen.cms.client.javabean.CMS;
import com.garderen.cms.client.javabean.WfOps;
import com.garderen.config.client.common.ConfigException;
import com.garderen.config.client.common.ConfigSpace;
import com.garderen.config.client.component.ConfigComponent;
import com.garderen.config.client.data.ConfigNode;
import com.garderen.util.CustomerMsg;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.h2.tools.RunScript;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ConfigUtil {
	public static final String JDBC_URL = "jdbc:h2:mem:cms;DB_CLOSE_DELAY=-1";
	private static final String SETTINGS = "cms-host.properties";
	private static final String SCHEMA = "schema.sql";
	private static Properties settings;
	private static boolean schemaRun;

	/** A value of cms-host.properties (a system property of the same name overrides it), or null. */
	public static synchronized String getSetting(String key) {
		if (settings == null) {
			Properties props = new Properties();
			try (InputStream in = ConfigUtil.class.getClassLoader().getResourceAsStream(SETTINGS)) {
				if (in != null) {
					props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
				}
			} catch (IOException e) {
				throw new IllegalStateException(SETTINGS + ": " + e.getMessage(), e);
			}
			settings = props;
		}
		return System.getProperty(key, settings.getProperty(key));
	}

	/** True if a setting's name starts with this prefix. */
	public static boolean hasSettings(String prefix) {
		getSetting(prefix);
		for (String name : settings.stringPropertyNames()) {
			if (name.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	/** The URL path prefix of this name (such as "static_file"), or null if none is set. */
	public static String getURLPathPrefix(String name) throws ConfigException {
		ConfigComponent resource = getASComponent().getCDSComponent().getResource("URLPathPrefix", name);
		return resource == null ? null : resource.getVariableValue("URL_PATH_PREFIX");
	}

	/** The body of a generic resource: setting "resource.&lt;domain&gt;.&lt;name&gt;". */
	public static String getGenericResourceValue(String domain, String name) throws ConfigException {
		return getSetting("resource." + domain + "." + name);
	}

	public static ASComponent getASComponent() {
		return new ASComponent();
	}

	public static VMCComponent getVMCComponent() {
		return new VMCComponent();
	}

	/** The service providers registered with the console: the config store's nodes of type "vmc.sp". */
	public static ServiceProviderComponent[] getVMCServiceProviderComponents() throws ConfigException {
		ConfigSpace space = ConfigSpace.get();
		List<ServiceProviderComponent> list = new ArrayList<>();
		for (ConfigNode node : space.getNodes()) {
			if (ServiceProviderComponent.TYPE.equals(node.getNodeType())) {
				list.add(new ServiceProviderComponent(node.getNodePath(), space));
			}
		}
		return list.toArray(new ServiceProviderComponent[0]);
	}

	/** Setting "stage": "mgmt" on the management stage. */
	public static boolean isMgmtStage() {
		return "mgmt".equals(getSetting("stage"));
	}

	/** Setting "deploymentAgent": "mgmt" when this is the management stage's deployment agent. */
	public static boolean isMgmtDA() {
		return "mgmt".equals(getSetting("deploymentAgent"));
	}

	public static Connection getASConnection() throws ConfigException, SQLException {
		return getJDBCConnection("AppSvcs Resource");
	}

	/**
	 * Every resource name leads to the one H2 in-memory database. At the first connection schema.sql runs, then each
	 * seed element &lt;row table=".." COLUMN="value" ../&gt; is inserted as a row of its table.
	 */
	public static synchronized Connection getJDBCConnection(String name) throws ConfigException, SQLException {
		Connection conn = DriverManager.getConnection(JDBC_URL);
		if (!schemaRun) {
			try (InputStream in = ConfigUtil.class.getClassLoader().getResourceAsStream(SCHEMA)) {
				if (in != null) {
					try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
						RunScript.execute(conn, reader);
					}
				}
			} catch (IOException e) {
				throw ConfigException.getOne(ConfigUtil.class, CustomerMsg.getMsgObject(SCHEMA + ": " + e.getMessage()), e);
			}
			for (Element row : Repository.get().seedElement("row")) {
				insertRow(conn, row);
			}
			schemaRun = true;
		}
		return conn;
	}

	private static void insertRow(Connection conn, Element row) throws SQLException {
		NamedNodeMap attributes = row.getAttributes();
		List<String> columns = new ArrayList<>();
		List<String> values = new ArrayList<>();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			if (!attribute.getNodeName().equals("table")) {
				columns.add(attribute.getNodeName());
				values.add(attribute.getNodeValue());
			}
		}
		String marks = String.join(",", Collections.nCopies(values.size(), "?"));
		try (PreparedStatement stmt = conn.prepareStatement("insert into " + row.getAttribute("table") + " ("
				+ String.join(",", columns) + ") values (" + marks + ")")) {
			for (int i = 0; i < values.size(); i++) {
				stmt.setString(i + 1, values.get(i));
			}
			stmt.executeUpdate();
		}
	}

	public static CMS getCMS() throws ConfigException {
		return new CMS();
	}

	public static WfOps getWfOps() {
		return new WfOps();
	}

	public static AuthzOps getAuthzOps() {
		return new AuthzOps();
	}
}
