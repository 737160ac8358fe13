/*
 * Keeps a database handle and collects column definitions in the order they are added.
 */
package jc.lib.container.db.jdb.v1;

import java.util.ArrayList;

import jc.lib.container.db.JcDb;

public class JcJdbTable {
	private final JcDb mDB;
	private final ArrayList<JcJdbColumn> mColumns = new ArrayList<>();

	public JcJdbTable(JcDb pDB) {
		mDB = pDB;
	}

	public void addColumn(JcJdbColumn pColumn) {
		mColumns.add(pColumn);
	}

	public void ensureColumnsExist() {}
}
