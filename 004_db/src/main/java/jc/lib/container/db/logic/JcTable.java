/*
 * Represents one database table within an entity model, maps names and aliases to columns, and
 * turns them into SQL fragments. checkColumnsExist reads the live column list through
 * getSqlColumns, which creates the table if DESCRIBE fails with a syntax error. It then adds each
 * missing column with ALTER TABLE unless the column is read-only. The compile methods build
 * comma-separated lists of names, values, or name=value pairs.
 */
package jc.lib.container.db.logic;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLSyntaxErrorException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

import jc.lib.container.db.sql.simple.JcSqlColumn;
import jc.lib.container.db.sql.v1.JcEntity;

public class JcTable {
	/**
	 * Keyed by both column name and alias, so iterating values() yields such a column once per
	 * key.
	 */
	private final HashMap<String, JcColumn> mColumns
			= new HashMap<String, JcColumn>();
	public final String mTableName;
	public final JcEntityModel mModel;
	public final JcDataBase mDataBase;

	JcTable(String pTableName, JcEntityModel pModel, JcDataBase pDataBase) {
		mTableName = pTableName;
		mModel = pModel;
		mDataBase = pDataBase;
	}

	public void putColumn(String pAlias, JcColumn pColumn) {
		mColumns.put(pAlias, pColumn);
	}
	public void putColumn(JcColumn pColumn) {
		putColumn(pColumn.mColumnName, pColumn);
	}
	public JcColumn getColumn(String pColName) {
		return mColumns.get(pColName);
	}
	public Collection<JcColumn> getAllColumns() {
		return mColumns.values();
	}

	public void checkColumnsExist() throws SQLException {
		final Collection<JcSqlColumn> presentColumns = getSqlColumns();

		System.out.println(
				"\n*** Verifying table " + mTableName
				);

		final Collection<JcColumn> allCols = getAllColumns();
		for (JcColumn neededColumn : allCols) {
			if (neededColumn == null || neededColumn.mColumnName.equals("")) continue;

			System.out.print("\t" + neededColumn.mColumnName + "... ");
			{
				boolean contains = false;
				for (JcSqlColumn col : presentColumns) {
					if (col.mField.equals(neededColumn.mColumnName)) {
						contains = true;
						break;
					}
				}
				if(contains) {
					System.out.println("OK");
				} else {
					// A missing column that is read-only, or belongs to a read-only database,
					// aborts the whole check instead of being created.
					if (neededColumn.isReadOnly()) {
						throw new SQLException("The column " + neededColumn.mColumnName + " is not present in the table " + mDataBase.mDbName + "." + mTableName + " and needs to be created, but the database or column is write protected!");
					}
					System.out.println("\n\t\tColumn " + neededColumn + " not found! ");
					System.out.print("\t\tCreating "+neededColumn+"... ");
					String query = "ALTER TABLE " + mTableName + " ADD " + neededColumn.mColumnName + " " + neededColumn.mSqlType + ";";
					try {
						mDataBase.update(query);
					} catch (SQLException e) { // sort out "already exists errors"
						if (e.toString().startsWith("com.mysql.jdbc.exceptions.jdbc4.MySQLSyntaxErrorException: Duplicate column name '")) {
							// ignore
						} else {
							throw e;
						}
					}
					System.out.println("OK");
				}
			}
		}
		System.out.println("*** Table " + mTableName + " valid.\n");
	}

	LinkedList<JcSqlColumn> getSqlColumns() throws SQLException {
		final LinkedList<JcSqlColumn> ret = new LinkedList<JcSqlColumn>();
		final String query = "DESCRIBE " + mTableName + ";";
		ResultSet res = null;
		try {
			res = mDataBase.query(query);
		} catch (SQLSyntaxErrorException e) {
			System.out.println("	" + e.getLocalizedMessage());
			System.out.print("	Trying to create... ");
			// The new table gets only an id column, typed like the model's id column; that column
			// must be defined, otherwise getColumn throws.
			final JcColumn idCol = mModel.getIdColumn();
			final String cQuery = "CREATE TABLE " + mTableName + " (id " + idCol.mSqlType + ");";
			mDataBase.execute(cQuery);
			System.out.println("OK");
		}
		// Re-runs DESCRIBE on the freshly created table, so both paths read the column list from a
		// live result.
		if (res == null) res = mDataBase.query(query);

		while (res.next()) {
			final JcSqlColumn col = new JcSqlColumn(res);
			ret.add(col);
		}
		res.close();
		return ret;
	}

	public String compileAllColumnNames() {
		final StringBuilder sb = new StringBuilder();
		for (JcColumn col : mColumns.values()) {
			sb.append(col.mColumnName + ",");
		}
		// Drops the trailing comma. With no columns, substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		return sb.substring(0, sb.length() - 1);
	}

	public String compileAllColumnValues(JcEntity pEntity) {
		final StringBuilder sb = new StringBuilder();
		for (JcColumn col : mColumns.values()) {
			String value = pEntity.getValue(col);
			// Every value is quoted and escaped regardless of SQL type. A null value stays null
			// after escaping and is rendered as 'null'.
			sb.append("'" + escapeSqlValue(value) + "',");
		}
		return sb.substring(0, sb.length() - 1);
	}

	public String compileAllColumnNamesAndValues(JcEntity pEntity) {
		final StringBuilder sb = new StringBuilder();
		for (JcColumn col : mColumns.values()) {
			String colName = col.mColumnName;
			String value = pEntity.getValue(col);
			sb.append(colName + "='" + escapeSqlValue(value) + "',");
		}
		return sb.substring(0, sb.length() - 1);
	}

	/**
	 * Doubles backslashes and single quotes. Example: a\b's becomes a\\b''s.
	 */
	public static String escapeSqlValue(String pValue) {
		if (pValue == null) return null;
		return pValue.replace("\\", "\\\\").replace("'", "''");
	}

	public ResultSet sqlSelectAll_Filter(String pFilter) throws SQLException {
		// The filter is appended directly after the table name, so it must carry its own leading
		// space, e.g. " WHERE id=3".
		String filter = (pFilter!=null) ? pFilter : "";
		final String names = compileAllColumnNames();
		final String query =
				"SELECT " + names
				+ " FROM " + mTableName
				+ filter
				+ ";";
		final ResultSet rs = mDataBase.query(query);
		return rs;
	}



}
