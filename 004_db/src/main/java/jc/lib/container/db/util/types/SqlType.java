package jc.lib.container.db.util.types;

/** SQL column type. mDbTypeName is the type name a column reports (left of any '('), toString() the DDL type. */
public enum SqlType {
	BOOLEAN("TINYINT", "TINYINT(1)"), // MySQL/MariaDB store BOOLEAN as TINYINT(1)
	TINYINT("TINYINT", "TINYINT"),
	SMALLINT("SMALLINT", "SMALLINT"),
	INT("INT", "INT"),
	BIGINT("BIGINT", "BIGINT"),
	FLOAT("FLOAT", "FLOAT"),
	DOUBLE("DOUBLE", "DOUBLE"),
	CHAR("VARCHAR", "VARCHAR(1)"), // VARCHAR keeps a trailing space, CHAR would strip it
	TEXT("TEXT", "TEXT"),
	DATETIME("DATETIME", "DATETIME(3)"); // with milliseconds

	public final String	mDbTypeName;
	private final String	mDdl;

	private SqlType(final String pDbTypeName, final String pDdl) {
		mDbTypeName = pDbTypeName;
		mDdl = pDdl;
	}

	@Override
	public String toString() {
		return mDdl;
	}
}
