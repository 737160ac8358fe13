package jc.lib.container.db.util.check;

import jc.lib.lang.JcUObject;
import java.sql.SQLException;
import java.util.ArrayList;

import jc.lib.container.db.JcDb;
import jc.lib.container.db.util.JcDbColDescription;
import jc.lib.container.db.util.compatibility.JcDbMetaHandlerIf;
import jc.lib.lang.string.JcUString;

public class JcDbTableChecker {
	/**
	 * Prüft ob eine Tabelle vorhanden ist mit dem entsprechenden Namen + ID Spalte mit entsprechendem Namen, Primary Key feld, Inkrementierend, sql typ.
	 * Ansonsten wird versucht die Tabelle anzulegen.
	 * @param pCheckDb
	 * @param pTableName
	 * @param pIdColName
	 * @param pIdColType
	 * @throws SQLException 
	 */
	public static void ensureTableExists(JcDb pCheckDb, String pTableName, String pIdColName, String pIdColType) throws SQLException {
		JcUObject.ensureValid(pTableName);
		
		// A table that already exists keeps its layout. Only the ID column is checked here; the
		// other columns are checked later by ensureFieldsExist.
		boolean tableExists = JcDbMetaHandlerIf.existsTable(pCheckDb, pTableName);
		if (tableExists) {
			// Table exist - ID vorhanden?
			boolean idColExists = false;
			idColExists = tableExists ? pCheckDb.getMetaHandler().existsIdColumn(pTableName, pIdColName) : false;
			// The table exists, but its ID column is missing or does not meet the handler's rules,
			// which differ between the MySQL and Derby handlers.
			if (idColExists == false) {
				throw new IllegalStateException("Table '"+pTableName+"' exists but ID column '"+pIdColName+"' does not exist or has wrong settings. Needs to have type=int/long, null=NO, key=PRI, default=NULL, extra=auto_increment.");	
			}
		}else {
			// This creates only the ID column as an auto-increment primary key; the other columns
			// must be added afterwards.
			pCheckDb.getMetaHandler().createTable(pTableName, pIdColName, pIdColType);
		}
	}

	public static void ensureTableExists(JcDb pCheckDb, String pTableName, JcDbTableColumnDescription pIdCol) throws SQLException {
		ensureTableExists(pCheckDb, pTableName, pIdCol.mDbName, pIdCol.mSqlType.mDbTypeName);
	}

	public static void ensureFieldsExist(JcDb pCheckDb, String pTableName, ArrayList<JcDbColDescription> pColumns) throws SQLException {
		// Only the name and SQL type are copied over, so every new description starts without the
		// primary-key flag.
		final ArrayList<JcDbTableColumnDescription> news = new ArrayList<>(pColumns.size());
		for (JcDbColDescription c:pColumns) {
			final JcDbTableColumnDescription tc = new JcDbTableColumnDescription (c.mDbName, c.getDbType());
			news.add(tc);
		}
		pCheckDb.getMetaHandler().ensureFieldsExist(pTableName, news);
	}
}
