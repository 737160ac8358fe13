/*
 * Opens one JDBC connection from a config object and shares a single Statement for every query,
 * update and execute call, logging each SQL string to standard output. It also keeps a name-keyed
 * registry of tables. Each registered table's existence can be checked, with an option to create
 * missing ones.
 */
package jc.lib.container.db.logic;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

import jc.lib.container.db.util.connection.JcDbConfig;

public class JcDataBase {
	private final HashMap<String, JcTable> mTables = new HashMap<>();
	public final String mDbName;
	private final Connection mConnection;
	public final Statement mStatement;
	public final boolean mReadOnly;

	public JcDataBase(JcDbConfig pDbSettings) throws ClassNotFoundException, SQLException {
		mDbName = pDbSettings.mDbName;
		mReadOnly = pDbSettings.mReadOnly;
		Class.forName(pDbSettings.mDriverName);
		mConnection = DriverManager.getConnection(pDbSettings.getConnectionUrl(), pDbSettings.mUsername, pDbSettings.mPassword);
		// Every method runs on this one Statement, and JDBC closes a statement's open ResultSet
		// when it executes again. Results must therefore be consumed before the next call.
		mStatement = mConnection.createStatement();
	}

	/**
	 * Unlike query, this neither logs nor throws: a failure prints the stack trace and returns
	 * null, so callers must check for null.
	 */
	public ResultSet queryNE(String pQuery) {
		 try {
			final ResultSet rs = mStatement.executeQuery(pQuery);
			return rs;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
	public ResultSet query(String pQuery) throws SQLException {
		System.out.println("\tQUERY: " + pQuery);
		return mStatement.executeQuery(pQuery);
	}
	public int update(String pQuery) throws SQLException  {
		System.out.println("\tUPDATE: " + pQuery);
		return mStatement.executeUpdate(pQuery);
	}
	public boolean execute(String pQuery) throws SQLException {
		System.out.println("\tEXECUTE: " + pQuery);
		return mStatement.execute(pQuery);
	}

	/**
	 * Keyed by table name. A table with the same name replaces the earlier one, which is returned,
	 * or null if there was none.
	 */
	public JcTable putTable(JcTable pTable) {
		return mTables.put(pTable.mTableName, pTable);
	}
	public JcTable getTable(String pTableName) {
		return mTables.get(pTableName);
	}
	public Collection<JcTable> getAllTables() {
		return mTables.values();
	}

	public LinkedList<JcColumn> getAllColumns() {
		final LinkedList<JcColumn> ret = new LinkedList<JcColumn>();
		for (JcTable table : getAllTables()) {
			ret.addAll(table.getAllColumns());
		}
		return ret;
	}

	public void checkAllTablesExist(boolean pCreateIfNotExists) throws SQLException {
		System.out.println("\tChecking DB " + mDbName);
		for (JcTable table : getAllTables()) {
			System.out.print("\t\tChecking table " + table.mTableName + "... ");
			checkTableExists(table, pCreateIfNotExists);
			System.out.println("OK");
		}
		System.out.println("\tDB " + mDbName + " OK");
	}

	@Override
	public String toString() {
		return "JcDataBase[" + mDbName + "]";
	}

	/**
	 * Probes the table with DESCRIBE. A table is created only when the error message ends with the
	 * "doesn't exist" text and creation is allowed; the new table holds just an auto-increment id
	 * primary key. Any other error is rethrown.
	 */
	private void checkTableExists(JcTable pTable, boolean pCreateIfNotExists) throws SQLException {
		String query, tableName;
		tableName = pTable.mTableName;
		try {
			query = "DESCRIBE " + tableName + ";";
			query(query);
		} catch (SQLException e) {
			System.out.println("SQL Error code: " + e.getErrorCode());
			if (e.getLocalizedMessage().endsWith("." + tableName + "' doesn't exist") && pCreateIfNotExists) {
				System.out.print("\t\t\tCreating table " + tableName + "... ");
				query = "CREATE TABLE " + tableName + "(id INT PRIMARY KEY NOT NULL AUTO_INCREMENT)";
				execute(query);
				System.out.print("OK\n\t\tAll ");
			} else {
				throw e;
			}
		}
	}

}
