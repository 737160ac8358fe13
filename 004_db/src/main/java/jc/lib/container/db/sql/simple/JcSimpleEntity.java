/*
 * Abstract base holding a table name and whether the entity already exists in the database.
 */
package jc.lib.container.db.sql.simple;

public abstract class JcSimpleEntity {
	protected final String mTableName;
	protected final boolean mExistsInDb;
	
	public JcSimpleEntity(String pTableName, boolean pExistsInDb) {
		mTableName = pTableName;
		mExistsInDb = pExistsInDb;
	}
}
