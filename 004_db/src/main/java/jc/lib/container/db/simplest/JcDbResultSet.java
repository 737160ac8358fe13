/*
 * Static helpers that read a column as text and parse it into an Integer, with an optional
 * fallback value.
 */
package jc.lib.container.db.simplest;

import java.sql.ResultSet;
import java.sql.SQLException;

public class JcDbResultSet {

	/**
	 * Only parse failures fall back to the default, e.g. "12" gives 12 and "abc" gives pDefault.
	 * SQL errors still propagate.
	 */
	public static Integer getInteger(final ResultSet pRS, final String pColumnLabel, final Integer pDefault) throws SQLException {
		try {
			return getInteger(pRS, pColumnLabel);
		} catch (final NumberFormatException e) {
			return pDefault;
		}
	}

	public static Integer getInteger(final ResultSet pRS, final String pColumnLabel) throws NumberFormatException, SQLException {
		// An SQL NULL comes back as null, and Integer.valueOf(null) throws NumberFormatException,
		// so the defaulting overload returns its default for NULL too.
		return Integer.valueOf(pRS.getString(pColumnLabel));
	}

	/**
	 * Prevent instantiation of {@link JcDbResultSet}.
	 */
	private JcDbResultSet() {}

}
