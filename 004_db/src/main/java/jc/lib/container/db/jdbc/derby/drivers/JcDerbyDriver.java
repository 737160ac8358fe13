/*
 * Builds JDBC connections for the two Derby access modes: client over the network, and embedded in
 * the same process. Each constant pairs a driver class name with a URL template. The static
 * factories pick a constant, then load and register its driver with DriverManager. They then fill
 * the template and open the connection.
 */
package jc.lib.container.db.jdbc.derby.drivers;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;

public enum JcDerbyDriver {
	CLIENT(
			"org.apache.derby.jdbc.ClientDriver",
			"jdbc:derby://%%host%%:%%port%%/%%dbname%%;create=%%create%%;user=%%user%%;password=%%password%%")
	, EMBEDDED(
			"org.apache.derby.jdbc.EmbeddedDriver",
			"jdbc:derby:%%dbname%%;create=%%create%%");

	private final String mDriverName;
	private final String mConnectionUrl;

	private static Connection createConnection(JcDerbyDriver pDriver, String pHost, int pPort, String pDbName, boolean pCreate, String pUserName, String pPassword) throws InstantiationException, IllegalAccessException, ClassNotFoundException,
			SQLException {
		if (pDriver == null) throw new IllegalArgumentException("JcDerbyDb.JcDerbyDb() Driver must not be null!");
		// Loads and instantiates the driver class by reflection, so an unknown driver name
		// surfaces as ClassNotFoundException before any URL is built.
		final Object driver = Class.forName(pDriver.getDriverName()).newInstance();
		DriverManager.registerDriver((Driver) driver);
		final String url = pDriver.getConnectionUrl(pHost, pPort, pDbName, pCreate, pUserName, pPassword);
		final Connection ret = DriverManager.getConnection(url);
		return ret;
	}

	public static Connection createClientConnection(String pHost, int pPort, String pDbName, boolean pCreate, String pUserName, String pPassword) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SQLException {
		return createConnection(CLIENT, pHost, pPort, pDbName, pCreate, pUserName, pPassword);
	}

	public static Connection createEmbeddedConnection(String pDbName, boolean pCreate, String pUserName, String pPassword) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SQLException {
		// Passes a null host and port -1 so those placeholders are skipped. The embedded template
		// has no host, port, user or password placeholders, so those values never reach its URL.
		return createConnection(EMBEDDED, null, -1, pDbName, pCreate, pUserName, pPassword);
	}

	private JcDerbyDriver(String pDriverName, String pConnectionUrl) {
		mDriverName = pDriverName;
		mConnectionUrl = pConnectionUrl;
	}

	public String getDriverName() {
		return mDriverName;
	}

	/**
	 * Each placeholder is replaced only when its argument is non-null, or for the port
	 * non-negative; otherwise it stays in the URL literally. The create flag is always
	 * substituted. Example: EMBEDDED with dbname x and create true gives jdbc:derby:x;create=true.
	 */
	public String getConnectionUrl(String pHost, int pPort, String pDbName, boolean pCreate, String pUserName, String pPassword) {
		String url = mConnectionUrl;
		if (pHost != null)
			url = url.replace("%%host%%", pHost);
		if (pPort >= 0)
			url = url.replace("%%port%%", "" + pPort);
		if (pDbName != null)
			url = url.replace("%%dbname%%", pDbName);
		url = url.replace("%%create%%", "" + pCreate);
		if (pUserName != null)
			url = url.replace("%%user%%", pUserName);
		if (pPassword != null)
			url = url.replace("%%password%%", pPassword);
		return url;
	}

}
