/*
 * Describes one column of a table layout as a name plus SQL type, with a primary-key flag that
 * starts false and can only be switched on through setPrimaryKey.
 */
package jc.lib.container.db.util.check;

import jc.lib.container.db.util.types.SqlType;

public class JcDbTableColumnDescription{
	public final String mDbName;
	public final SqlType mSqlType;
	private boolean mPrimaryKey = false;
	public JcDbTableColumnDescription(String pDbName, SqlType pSqlType) { 
		mDbName		= pDbName; 
		mSqlType	= pSqlType; 
		mPrimaryKey = false;
	}
	public void setPrimaryKey() {
		mPrimaryKey = true;
	}
	public boolean isPrimaryKey() {
		return mPrimaryKey;
	}
	
	@Override
	public String toString() {
		return mDbName+"("+mSqlType+")";
	}
	
}
