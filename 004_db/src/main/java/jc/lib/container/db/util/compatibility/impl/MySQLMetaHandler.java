/*
 * Implements the table-inspection steps for MySQL and MariaDB. existsIdColumn reads
 * information_schema.columns to validate the ID column's type, nullability, key and
 * auto-increment, and getCreateTableQuery builds an AUTO_INCREMENT primary-key table.
 * ensureFieldsExist uses DESCRIBE to compare the wanted columns with the existing ones, then adds
 * all missing columns in one ALTER TABLE statement.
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

/**<pre>
---------------------
mysql> SELECT column_name,column_type,is_nullable,column_key,extra FROM information_schema.columns WHERE table_name = 'i_files' AND column_name = 'i_id' ORDER BY ordinal_position;
| column_name | column_type  | is_nullable | column_key | extra          |
| i_id        | int(11)      | NO          | PRI        | auto_increment |
1 row in set (0,00 sec)
---------------------
mysql> show columns from i_files;
+--------+--------------+------+-----+---------+----------------+
| Field  | Type         | Null | Key | Default | Extra          |
+--------+--------------+------+-----+---------+----------------+
| i_id   | int(11)      | NO   | PRI | NULL    | auto_increment |
| i_name | mediumtext   | YES  |     | NULL    |                |
| i_path | mediumtext   | YES  |     | NULL    |                |
+--------+--------------+------+-----+---------+----------------+
3 rows in set (0,00 sec)
---------------------</pre>*/
public class MySQLMetaHandler extends JcDbMetaHandlerIf {
	public MySQLMetaHandler(JcDb pDB) {
		super(pDB);
	}

	@Override
	public boolean existsIdColumn(String pTableName, String pIdColName) throws SQLException {
		final String query = "SELECT column_name,column_type,is_nullable,column_key,extra FROM information_schema.columns WHERE table_name = ? AND column_name = ? ORDER BY ordinal_position";
		try (ResultSet rs = mDB.sqlQuery(query,pTableName,pIdColName)) {
			while(rs.next()) {
				final String varName = rs.getString(1);
				if (varName.equals(pIdColName)) {
					// The selected columns are read in query order: type, is_nullable, column_key,
					// extra. The type must start with int, long or bigint, so int(11) passes;
					// nullability must be exactly NO, the key exactly PRI, and extra must contain
					// auto_increment. Any failing check returns false at once.
					int index = 2;
					final String type 		= rs.getString(index++);
					final boolean typeIsCorrect = type.startsWith("int") || type.startsWith("long") || type.startsWith("bigint");
					if (typeIsCorrect == false) return false;

					final String isNullable 	= rs.getString(index++);					
					if ("NO".equals(isNullable) == false) return false;

					final String keyType	= rs.getString(index++);
					if ("PRI".equals(keyType) == false) return false;

					final String extras = rs.getString(index++);
					System.out.println("CONT: "+extras.contains("auto_increment")+"\t"+"auto_increment"+"\t"+extras);
					System.out.println("CONT: "+!extras.contains("auto_increment")+"\t"+"auto_increment"+"\t"+extras);
					
					final boolean containsAutoInc=extras.contains("auto_increment");
					if (containsAutoInc == false) return false;

					return true;
				}
			}
		}
		return false;
	}
	@Override
	public String getCreateTableQuery(String pTableName, String pIdColumnName, String pIdColumnSqlType){
		return "CREATE TABLE "+pTableName+" ("+pIdColumnName+" "+pIdColumnSqlType+" NOT NULL AUTO_INCREMENT, PRIMARY KEY ("+pIdColumnName+"))";
	}


	@Override
	public void ensureFieldsExist(String pTableName, ArrayList<JcDbTableColumnDescription> pColumns) throws SQLException {

		final HashMap<String, JcDbTableColumnDescription> fieldsLeft = new HashMap<>();

		for (JcDbTableColumnDescription c:pColumns) {
			// Names are used as given, so matching against DESCRIBE output is case-sensitive; a
			// later column with the same name replaces an earlier one.
			fieldsLeft.put(c.mDbName, c);
		}

		// DESCRIBE returns one row per existing column, with the name in column 1 and the type in
		// column 2.
		try (ResultSet rs = mDB.sqlQuery("DESCRIBE "+pTableName)) {
			while(rs.next()) {
				final String varName = rs.getString(1);		

				final JcDbTableColumnDescription f = fieldsLeft.get(varName);
				if (f == null) continue;

				final String optimalDbType = f.mSqlType.mDbTypeName;
				final String realDbTypeRaw = rs.getString(2);
				final String realDbType = JcUString.getLeftOf(realDbTypeRaw,"(");
				// Case-insensitive prefix test on the type text cut at "(", so int(11) passes a
				// wanted INT while an existing mediumtext fails a wanted TEXT and throws.
				if (realDbType.toLowerCase().startsWith(optimalDbType.toLowerCase()) == false) throw new IllegalStateException("Column '"+varName+"' exists in table '"+pTableName+"', but has wrong type '"+realDbType+"' instead of '"+optimalDbType+"'!");

				// What remains in the map after the loop is the set of columns to be added.
				fieldsLeft.remove(varName);
			}
		}
		if (fieldsLeft.isEmpty()) return;
		// All missing columns go into one statement. Each is an ADD COLUMN clause ending in a
		// comma and newline, with the name backquoted and the type taken from the SqlType's
		// toString.
		StringBuilder sb = new StringBuilder();
		sb.append("ALTER TABLE "+pTableName+"\n");
		for (JcDbTableColumnDescription c:fieldsLeft.values()) {
			sb.append("ADD COLUMN `"+c.mDbName+"` "+c.mSqlType+",\n");
		}
		// The map is non-empty here, so there is always a trailing comma and newline to cut. For
		// missing columns a and b the text becomes ALTER TABLE t, then ADD COLUMN `a` with its
		// type and a comma, then ADD COLUMN `b` with its type and a semicolon.
		sb.setLength(sb.length() - 2);
		sb.append(";");
		final String query = sb.toString();
		final int updateResult = mDB.sqlUpdate(query);
		// A negative update count means failure; the message lists all columns that were to be
		// added.
		if (updateResult < 0) throw new SQLException("Adding of columns to table '"+JcStringBuilder.buildFromIterable(", ", fieldsLeft.values())+"' was requested, but did not succeed. Creation Failed.");	
				
		System.out.println("Columns '"+JcStringBuilder.buildFromIterable(", ", fieldsLeft.values())+"' created in table '"+pTableName+"'.");
	}


}
