/*
 * Builds an entity definition from a line-based text file. Column lines create tables and columns
 * on demand, a SELECT line becomes the query template, and INSERT and UPDATE lines are stored as
 * given. After parsing, every collected table checks its columns against the database, and
 * failures are printed rather than propagated. sqlSelect then fills the template's placeholders
 * with an optional filter and runs it through the shared database.
 */
package jc.lib.container.db.logic;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

import jc.lib.lang.JcUFile;

public final class JcEntityModel {
	private final HashMap<String, JcTable> mTables
			= new HashMap<String, JcTable>();
	/**
	 * Columns in definition order; getColumn lookups and the ?cols? expansion follow this order.
	 */
	private final LinkedList<JcColumn> mColumns = new LinkedList<JcColumn>();
	private final String mTitle;

	public final LinkedList<String> mInserts = new LinkedList<String>();
	public final LinkedList<String> mUpdates = new LinkedList<String>();

	public String mSelect;
	public final JcDataBase mDb;

	public JcEntityModel(String pTitle, JcDataBase pDb, File pIniFile) throws IOException {
		mTitle = pTitle;
		mDb = pDb;

		final String[] lines = JcUFile.loadStringArray(pIniFile);
		for (String fullLine: lines) {
			if (fullLine == null || fullLine.length() <= 1) continue;
			// Trims the line, drops its first character (the marker) and removes all tabs. The
			// marker tests below use the untrimmed line, so markers must sit in the first column.
			String line = fullLine.trim().substring(1).replace("	", "");

			if (fullLine.startsWith("[")) {
				// comment ignored
			} else if (fullLine.startsWith(":")) {
				// column definition
				addColumn(line);
			} else if (fullLine.startsWith("?SELECT")) {
				// A later SELECT line replaces any earlier one.
				addSelect(line);
			} else if (fullLine.startsWith(">INSERT")) {
				addInsert(line);
			} else if (fullLine.startsWith("!UPDATE")) {
				addUpdate(line);
			} else {
				System.err.println(toString() + " Error: Unknown line " + fullLine);
			}
		}

		for (JcTable tab : mTables.values()) {
			try {
				tab.checkColumnsExist();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public ResultSet sqlSelect(String pSqlWhere) throws SQLException {
		if (mSelect == null) return null;
		String query = mSelect;

		// If the template has no WHERE, the filter replaces ?where? as a new WHERE clause;
		// otherwise it replaces ?and? to extend the existing clause. Example: filter id=3 on
		// SELECT a FROM t ?where? gives SELECT a FROM t WHERE id=3.
		if (!mSelect.contains("WHERE") && pSqlWhere != null) {
			query = mSelect.replace("?where?", "WHERE " + pSqlWhere);
		} else if (pSqlWhere != null) {
			query = mSelect.replace("?and?", "AND " + pSqlWhere);
		}

		// Placeholders left unused are removed so they never reach the database.
		query = query.replace("?where?", "");
		query = query.replace("?and?", "");

		try {
			return mDb.query(query);
		} catch (SQLException e) {
			throw new SQLException(e.getLocalizedMessage() + "\nQuery was: " + query);
		}
	}

	public ResultSet sqlSelect() throws SQLException {
		return sqlSelect(null);
	}

	public JcColumn getColumn(String pColName) {
		for (JcColumn col : mColumns) {
			// Matches either the plain field name or the alias and returns the first match in
			// definition order. An unknown name throws instead of returning null.
			if (pColName.equals(col.mColumnName) || pColName.equals(col.mColNameAlias)) {
				return col;
			}
		}
		throw new IllegalArgumentException("Colum <" + pColName + "> does not exist in table <" + mTitle + ">!");
	}
	public JcColumn getIdColumn() {
		return getColumn("id");
	}
	public LinkedList<JcColumn> getAllColumns() {
		return mColumns;
	}
	public Collection<JcTable> getAllTables() {
		return mTables.values();
	}
	private void putTable(JcTable pTable) {
		mTables.put(pTable.mTableName, pTable);
	}
	private JcTable getTable(String pTableName) {
		return mTables.get(pTableName);
	}

	/**
	 * Column lines have five comma-separated parts: db.table.field, alias, read-only flag, SQL
	 * type and header. Example: shop.items.price,cost,false,INT,Price creates table shop.items if
	 * it is new, plus column price aliased cost.
	 */
	private void addColumn(String pLine) {
		try {
			final String[] sa = pLine.split(",");

			final String field = sa[0];
			final String alias = sa[1];
			final boolean readOnly = Boolean.parseBoolean(sa[2]);
			final String sqlType = sa[3];
			final String colHeader = sa[4].trim();

			final String[] fielda = field.split("\\.");
			final String dbName = fielda[0];
			final String tableName = dbName + "." + fielda[1];
			final String fieldName = fielda[2];

			JcTable table = getTable(tableName);
			if (table == null) {
				table = new JcTable(tableName, this, mDb);
				putTable(table);
			}

			// A field already defined in the table is ignored, so the first definition wins.
			JcColumn col = table.getColumn(fieldName);
			if (col == null) {
				col = new JcColumn(mDb, table, fieldName, field, alias, sqlType, readOnly, colHeader);
				table.putColumn(col);
				// Registered under both name and alias, so the table's map holds two entries for
				// the column when the two differ.
				table.putColumn(alias, col);
				mColumns.add(col);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// Rethrown with the offending line so a malformed definition points back to its
			// source.
			throw new ArrayIndexOutOfBoundsException("Index=" + e.getLocalizedMessage() + " in line " + pLine);
		}

	}

	private void addSelect(String pLine) {
		mSelect = compileRequestCols(pLine);
	}
	private void addInsert(String pLine) {
		mInserts.add(pLine);
	}
	private void addUpdate(String pLine) {
		mUpdates.add(pLine);
	}


	private String compileRequestCols(String pSqlCommand) {
		final StringBuilder sb = new StringBuilder();
		// ?cols? expands to every column's full name, joined with commas in definition order.
		if (pSqlCommand.contains("?cols?")) {
			for (JcColumn col : mColumns) {
				sb.append(col.mColNameFull + ",");
			}
			return pSqlCommand.replace("?cols?", sb.subSequence(0, sb.length()-1));
		} else if (pSqlCommand.contains("cols?")) {
			final int endIndex = pSqlCommand.lastIndexOf("cols?");
			int beginIndex = 0;
			for (int c=beginIndex; c<endIndex; c++) {
				if (pSqlCommand.charAt(c) == '?') beginIndex = c;
			}
			final String search = pSqlCommand.substring(beginIndex, endIndex);
			System.err.println("FOUND: " + search);

		}

		return pSqlCommand;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(mTitle + " " + mTitle + " [");
		for (JcColumn c: mColumns) {
			sb.append(c.mColumnName + "/" + c.mColNameAlias + ", ");
		}
		if (mColumns.size() > 0) sb.setLength(sb.length() - 1);
		sb.append("]");
		return sb.toString();
	}



}
