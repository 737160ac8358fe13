/*
 * Collects the columns of one table and checks a database against them. Columns are added one by
 * one, and one of them must be marked with setPrimaryKey on the returned description.
 * ensureTableIsCorrect looks that column up first, makes sure the table exists with it as the ID,
 * and then hands the full column list to the database's meta handler.
 */
package jc.lib.container.db.util.check;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;

import jc.lib.container.db.JcDb;
import jc.lib.container.db.util.JcDbColDescription;
import jc.lib.container.db.util.types.SqlType;

public class JcDbTableDescription {
	private final ArrayList<JcDbTableColumnDescription>	mColumns	= new ArrayList<>();
	private final String		mTableName;

	public JcDbTableDescription(String pTableName) { 
		mTableName = pTableName; 		
	}
		
	public JcDbTableColumnDescription addColumn (String pDbColName, SqlType pSqlType) {
		final JcDbTableColumnDescription tc = new JcDbTableColumnDescription(pDbColName, pSqlType);
		mColumns.add(tc);
		return tc;
	}
	public JcDbTableColumnDescription addColumn (Field pJavaField) {
		final JcDbColDescription cd = new JcDbColDescription(pJavaField);
		final JcDbTableColumnDescription ret = addColumn(cd.mDbName, cd.getDbType());
		return ret;
	}
	/**
	 * Returns the first column flagged as primary key, or null when none was flagged; addColumn
	 * never sets the flag itself.
	 */
	public JcDbTableColumnDescription getIdCol() {
		for (JcDbTableColumnDescription c : mColumns) {
			if (c.isPrimaryKey()) return c;
		}
		return null;
	}
 
	public void ensureTableIsCorrect(JcDb pCheckDb) throws SQLException {
		final JcDbTableColumnDescription idCol = getIdCol();
		if (idCol == null) throw new IllegalStateException("Cannot find ID column for table definition '"+mTableName+"'!");
		JcDbTableChecker.ensureTableExists(pCheckDb, mTableName, idCol);
		// The full list, including the ID column, is checked, so the ID column's type must also
		// pass the handler's type test.
		pCheckDb.getMetaHandler().ensureFieldsExist(mTableName, mColumns);
		
	}
	/**
	 * Runs the full check, so it may create the table or add columns as a side effect; any
	 * exception, including the missing-ID case, turns into false.
	 */
	public boolean isTableIsCorrect(JcDb pCheckOnDb) {
		try {
			ensureTableIsCorrect(pCheckOnDb);
			return true;
		}catch(Exception e) {
			return false;
		}
	}
}
