/*
 * Checks that `getConnectionUrl` adds no "?" when no option is on. Otherwise it joins the options
 * with "&" in the fixed order createDatabaseIfNotExist, sslMode, allowPublicKeyRetrieval. It also
 * checks that the MySQL factory uses the MariaDB driver and the jdbc:mariadb scheme.
 */
package jc.lib.container.db.util.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class JcDbConfigTest {

	@Test
	void connectionUrls() {
		final JcDbConfig plain = JcDbConfig.createMariaDB("localhost", 3306, "test", false, "u", "p", false, false, false, false, 6, false);
		assertEquals("jdbc:mariadb://localhost:3306/test", plain.getConnectionUrl());
		assertEquals("org.mariadb.jdbc.Driver", plain.mDriverName);
		assertEquals(JcDbType.MariaDB, plain.mDbType);

		final JcDbConfig all = JcDbConfig.createMySQL("db", 3307, "pt", true, "u", "p", true, true, true, true, 6, true);
		assertEquals("jdbc:mariadb://db:3307/pt?createDatabaseIfNotExist=true&sslMode=trust&allowPublicKeyRetrieval=true", all.getConnectionUrl());
		assertEquals(JcDbType.MySQL, all.mDbType);
		assertEquals("org.mariadb.jdbc.Driver", all.mDriverName);

		// With SSL on and trust off, the option becomes sslMode=verify-full. A timeout of 0 never
		// appears in the URL.
		final JcDbConfig verified = JcDbConfig.createMariaDB("db", 3306, "pt", false, "u", "p", false, false, true, false, 0, false);
		assertEquals("jdbc:mariadb://db:3306/pt?sslMode=verify-full", verified.getConnectionUrl());
	}
}
