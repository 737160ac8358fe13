/*
 * Describes one mapped column: its owning database and table, its names, SQL type, header and
 * read-only flag. It also formats values as SQL literals according to the type.
 */
package jc.lib.container.db.logic;

public class JcColumn {
	public final JcDataBase mDataBase;
	public final JcTable mTable;
	public final String mColumnName; // name
	public final String mColNameFull; // table.name
	public final String mColNameAlias; // alias
	public final String mSqlType;
	private final boolean mReadOnly;
	public final String mColHeader;

	public JcColumn(JcDataBase pDb, JcTable pTable, String pColumnName, String pFullColName, String pAlias, String pSqlType, boolean pReadOnly, String pColHeader) {
		mDataBase = pDb;
		mTable = pTable;
		mColumnName = pColumnName;
		mColNameFull = pFullColName;
		mColNameAlias = pAlias;
		mSqlType = pSqlType;
		mReadOnly = pReadOnly;
		mColHeader = pColHeader;
	}

	public boolean isReadOnly() {
		// A column counts as read-only if either the column itself or its whole database is
		// flagged.
		return mReadOnly || mDataBase.mReadOnly;
	}

	/**
	 * INT and unrecognised types pass the value through unquoted. VARCHAR types are escaped and
	 * wrapped in single quotes, e.g. O'Neil becomes 'O''Neil'.
	 */
	public String returnSqlValue(String pValue) {
		if (pValue == null) return null;
		if (mSqlType.equals("INT")) {
			return pValue;
		} else if (mSqlType.startsWith("VARCHAR")) {
			return "'" + JcTable.escapeSqlValue(pValue) + "'";
		} else {
			return pValue;
		}
	}

	@Override
	public String toString() {
		return mColumnName;
	}
}
