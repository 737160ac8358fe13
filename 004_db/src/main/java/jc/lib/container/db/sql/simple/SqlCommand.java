/*
 * Abstract base pairing an SQL string with the database it is run against.
 */
package jc.lib.container.db.sql.simple;

import jc.lib.container.db.logic.JcDataBase;

public abstract class SqlCommand {
	protected final String mQuery;
	protected final JcDataBase mDb;

	public SqlCommand(String pCommand, JcDataBase pDb) {
		mQuery = pCommand;
		mDb = pDb;
	}
}
