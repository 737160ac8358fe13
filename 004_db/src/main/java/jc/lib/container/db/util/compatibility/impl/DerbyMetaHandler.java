/*
 * Implements the table-inspection steps for Derby by reading the sys.systables and sys.syscolumns
 * catalog, joined on the table ID and filtered by table name. existsIdColumn validates one
 * column's type and settings; ensureFieldsExist compares the wanted columns with the existing ones
 * and adds the missing ones. Both print the catalog rows for the table before reading them.
 */
package jc.lib.container.db.util.compatibility.impl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import jc.lib.container.db.JcDb;
import jc.lib.container.db.util.check.JcDbTableColumnDescription;
import jc.lib.container.db.util.compatibility.JcDbMetaHandlerIf;
import jc.lib.lang.string.JcStringBuilder;
import jc.lib.lang.string.JcUString;

public class DerbyMetaHandler extends JcDbMetaHandlerIf {
	public DerbyMetaHandler(JcDb pDB) {
		super(pDB);
	}

	@Override
	public boolean existsIdColumn(String pTableName, String pIdColName) throws SQLException {
		final String query = "SELECT * FROM sys.systables t, sys.syscolumns c WHERE t.TABLEID = REFERENCEID and TABLENAME=? ";
		System.out.println("=========================================");
		mDB.printSelectCommandResults(query,pTableName);
		try (ResultSet rs = mDB.sqlQuery(query,pTableName)) {

			while(rs.next()) {
				final String varName = rs.getString("COLUMNNAME").toLowerCase();
				if (varName.equalsIgnoreCase(pIdColName)) {
					final String type = rs.getString("COLUMNDATATYPE").toLowerCase();
					final boolean typeIsCorrect = type.startsWith("int") || type.startsWith("long") || type.startsWith("bigint");
					if (typeIsCorrect == false) return false;

					final boolean null_allowed =type.contains("not null") ;
					if (null_allowed == false) return false; 
					final String keyType = rs.getString("AUTOINCREMENTVALUE");
					if (keyType == null) return false; 

					return true;
				}

			}
		}
		return false;
	}
	@Override
	public String getCreateTableQuery(String pTableName, String pIdColumnName, String pIdColumnSqlType){
		return "CREATE TABLE "+pTableName+" ("+pIdColumnName+" "+pIdColumnSqlType+" NOT NULL GENERATED ALWAYS AS IDENTITY, PRIMARY KEY ("+pIdColumnName+"))";
	}
	@Override
	public void ensureFieldsExist(String pTableName, ArrayList<JcDbTableColumnDescription> pColumns) throws SQLException {
		// Keys are lower-cased, and so are the catalog names read below, so matching ignores case.
		// A later column with the same lower-cased name replaces an earlier one.
		final HashMap<String, JcDbTableColumnDescription> fieldsLeft = new HashMap<>();
		for (JcDbTableColumnDescription c:pColumns) {
			fieldsLeft.put(c.mDbName.toLowerCase(), c);
		}

		{
			final String query = "SELECT * FROM sys.systables t, sys.syscolumns c WHERE t.TABLEID = REFERENCEID and TABLENAME=? ";
			System.out.println("=========================================");
			mDB.printSelectCommandResults(query,pTableName);
			try (ResultSet rs = mDB.sqlQuery(query,pTableName)) {
				while(rs.next()) {
					final String varName = rs.getString("COLUMNNAME").toLowerCase();

					final JcDbTableColumnDescription f = fieldsLeft.get(varName);
					if (f == null) continue;

					// A wanted TEXT column is expected to exist as CLOB.
					final String optimalDbType = f.mSqlType.mDbTypeName.equals("TEXT") ? "CLOB" : f.mSqlType.mDbTypeName;
					final String realDbType	= JcUString.getLeftOf(rs.getString("COLUMNDATATYPE"),"(");
					
					// Case-insensitive prefix test on the type text cut at "(" by getLeftOf, so an
					// existing VARCHAR(255) satisfies a wanted VARCHAR.
					if (realDbType.toLowerCase().startsWith(optimalDbType.toLowerCase()) == false) 
						throw new IllegalStateException("Column '"+varName+"' exists in table '"+pTableName+"', but has wrong type '"+realDbType+"' instead of '"+optimalDbType+"'!");
					// Matched columns are removed, so what stays in the map afterwards is exactly
					// the set to be added.
					fieldsLeft.remove(varName);
				}
			}
		}
		
		if (fieldsLeft.isEmpty()) return;
		

		// Remaining fields must be added to table
		for (JcDbTableColumnDescription c:fieldsLeft.values()) {

			// Each missing column gets its own ALTER TABLE statement, with TEXT again mapped to
			// CLOB; here the type comes from the SqlType's toString rather than mDbTypeName. A
			// negative result stops the loop with an SQLException, and columns added so far stay
			// in place.
			final String type = c.mSqlType.toString().equals("TEXT") ? "CLOB" : c.mSqlType.toString();
			final String query = "ALTER TABLE "+pTableName+" ADD COLUMN "+c.mDbName+" "+type;
			final int updated = mDB.sqlUpdate(query);
			if (updated < 0) throw new SQLException("Adding of columns to table '"+JcStringBuilder.buildFromIterable(", ", fieldsLeft.values())+"' was requested, but did not succeed. Creation Failed.");		
		}
		
	}
	
	

}
