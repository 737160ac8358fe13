/*
 * Holds a column name and its type, both fixed at construction.
 */
package jc.lib.container.db.jdb.v1;

public class JcJdbColumn {
	public final String mColName;
	public final JcJdbColumnType mType;

	public JcJdbColumn(String pColName, JcJdbColumnType pType) {
		mColName = pColName;
		mType = pType;
	}

}
