/*
 * Contract for objects that run a SELECT, optionally narrowed by a WHERE fragment.
 */
package jc.lib.container.db.logic;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface IJcSqlable {
	ResultSet sqlSelect(String pSqlWhere) throws SQLException;
	ResultSet sqlSelect() throws SQLException;
}
