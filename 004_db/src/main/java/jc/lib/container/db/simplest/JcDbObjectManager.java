/*
 * Wraps one JDBC result set and reads integer columns from its current row by label.
 */
package jc.lib.container.db.simplest;

import java.sql.ResultSet;
import java.sql.SQLException;

public class JcDbObjectManager {

	private final ResultSet mResultSet;

	public JcDbObjectManager(final ResultSet pResultSet) {
		this.mResultSet = pResultSet;
	}

	/**
	 * Under JDBC, SQL NULL reads as 0.
	 */
	public int getInt(final String pColumnTitle) throws SQLException  {
		return this.mResultSet.getInt(pColumnTitle);
	}
}
