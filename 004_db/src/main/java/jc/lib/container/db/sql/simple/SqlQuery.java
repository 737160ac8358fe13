/*
 * Wraps a query string; query() passes it unchanged to the database's query method and returns
 * that result set.
 */
package jc.lib.container.db.sql.simple;

import java.sql.ResultSet;
import java.sql.SQLException;

import jc.lib.container.db.logic.JcDataBase;

public class SqlQuery extends SqlCommand{
	public SqlQuery(String pCommand, JcDataBase pDb) {
		super(pCommand, pDb);
	}

	protected ResultSet query() throws SQLException {
		return mDb.query(mQuery);
	}
}
