/*
 * Wraps a statement string; update() passes it to the database's update method and returns its int
 * result.
 */
package jc.lib.container.db.sql.simple;

import java.sql.SQLException;

import jc.lib.container.db.logic.JcDataBase;

public class SqlUpdate extends SqlCommand{
	public SqlUpdate(String pCommand, JcDataBase pDb) {
		super(pCommand, pDb);
	}
	
	protected int update() throws SQLException {
		return mDb.update(mQuery);
	}
}
