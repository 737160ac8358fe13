/*
 * Hides the differences between database engines when inspecting and changing table layouts.
 * getMetaHandler picks a concrete subclass from the configured database type. Subclasses supply
 * the engine-specific ID-column check, CREATE TABLE text and column sync, while createTable and
 * existsTable here are shared. Each handler keeps the database it was built for and runs all its
 * statements on it.
 */
package jc.lib.container.db.util.compatibility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import jc.lib.container.db.JcDb;
import jc.lib.container.db.util.check.JcDbTableColumnDescription;
import jc.lib.container.db.util.compatibility.impl.DerbyMetaHandler;
import jc.lib.container.db.util.compatibility.impl.MySQLMetaHandler;
import jc.lib.container.db.util.connection.JcDbType;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;

public abstract class JcDbMetaHandlerIf {
	protected final JcDb mDB;


	/**
	 * MySQL and MariaDB share one handler; any type without a case throws
	 * JcXNotImplementedCaseException.
	 */
	public static JcDbMetaHandlerIf getMetaHandler(JcDb pDB) {
		final JcDbType type = pDB.getDbConfig().mDbType;
		switch(type) {
			case MySQL: case MariaDB:
				return new MySQLMetaHandler(pDB);
			case Derby:
				return new DerbyMetaHandler(pDB);
			default:
				throw new JcXNotImplementedCaseException(type);
		} 
	}

	protected JcDbMetaHandlerIf(JcDb pDB) { 
		mDB = pDB; 
	}
	public abstract boolean existsIdColumn(String pTableName, String pIdColName) throws SQLException ;
	public abstract String getCreateTableQuery(String pTableName, String pIdColumnName, String pIdColumnSqlType) ;
	public abstract void ensureFieldsExist(String pTableName, ArrayList<JcDbTableColumnDescription> pColumns) throws SQLException ;
	
	public void createTable(String pTableName, String pIdColumnName, String pIdColumnSqlType) throws SQLException {
		final String query = getCreateTableQuery(pTableName, pIdColumnName, pIdColumnSqlType);
		final int rs = mDB.sqlUpdate(query);
		// A negative update count from sqlUpdate is treated as failure; zero or more counts as
		// success.
		if (rs < 0) throw new SQLException("Creation of table '"+pTableName+"' was requested, but did not succeed. Creation Failed.");		
		System.out.println("ID column '"+pIdColumnName+"' created in table '"+pTableName+"'.");
	}

	/**
	 * Returns true as soon as a SELECT on the table opens without error. Only if that throws does
	 * it scan SHOW TABLES, comparing the first column case-sensitively with the name. Any failure
	 * of the second query also yields false.
	 */
	public static boolean existsTable(JcDb pCheckDb, String pTableName) {
		// Table existent?
		try (ResultSet rs = pCheckDb.sqlQuery("SELECT * FROM "+pTableName)) { 
			return true;
		} catch (SQLException e) {
		}
		
		// Query failed - look the table up in the table list instead
		final String query = "SHOW TABLES;"; 
		try (ResultSet rs = pCheckDb.sqlQuery(query )) { 
			while(rs.next()) {  
				final String name = rs.getString(1);
				if (name.equals(pTableName)) {
					return true;
				}
			} 
		} catch (SQLException e) { }
		return false;

	}
}
