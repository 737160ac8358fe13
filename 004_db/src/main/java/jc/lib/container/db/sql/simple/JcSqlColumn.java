/*
 * Holds one column description read from the first six columns of a result set's current row, by
 * position; toString prints the name last, in angle brackets.
 */
package jc.lib.container.db.sql.simple;

import java.sql.ResultSet;
import java.sql.SQLException;

public class JcSqlColumn {
	public final String mField, mType, mNull, mKey, mDefault, mExtra;
	
	public JcSqlColumn(ResultSet ourCurrentResultSet) throws SQLException {
		mField = ourCurrentResultSet.getString(1);
		mType = ourCurrentResultSet.getString(2);
		mNull = ourCurrentResultSet.getString(3);
		mKey = ourCurrentResultSet.getString(4);
		mDefault = ourCurrentResultSet.getString(5);
		mExtra = ourCurrentResultSet.getString(6);
	}
	
	@Override
	public String toString() {
		return mNull+"\t"+mKey+"\t"+mDefault+"\t"+mExtra+"\t"+mType+"\t"+"<"+mField+">";
	}
}
