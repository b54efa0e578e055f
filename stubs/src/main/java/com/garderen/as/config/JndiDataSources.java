// Stand-in for the CMS host: the application server's data sources, the H2 in-memory database bound in JNDI at the web app's start.
package com.garderen.as.config;

import com.garderen.vps.dropdown.option.retrieval.AbstractSQLOptionRetrieval;

import java.lang.reflect.Field;
import java.sql.Connection;

import javax.naming.InitialContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.h2.jdbcx.JdbcDataSource;

public class JndiDataSources implements ServletContextListener {

	/**
	 * Binds the database under the system data source's name, which the project's SQL option retrieval names (in
	 * Jetty through Jetty's JNDI, elsewhere through the JNDI provider on the class path). The first connection runs
	 * the schema and the seed's rows.
	 */
	public void contextInitialized(ServletContextEvent event) {
		try (Connection conn = ConfigUtil.getASConnection()) {
			JdbcDataSource dataSource = new JdbcDataSource();
			dataSource.setURL(ConfigUtil.JDBC_URL);
			new InitialContext().rebind(systemDataSourceName(), dataSource);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot bind the data source: " + e, e);
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
	}

	/** The system data source's name, as the project's SQL option retrieval holds it. */
	public static String systemDataSourceName() {
		try {
			Field name = AbstractSQLOptionRetrieval.class.getDeclaredField("VCM_SYSTEM_DATASOURCE");
			name.setAccessible(true);
			return (String) name.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
