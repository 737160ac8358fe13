/*
 * Loads the rows matching a filter into JcEntity objects when it is built and answers lookups over
 * that in-memory list. The list is read once, in the constructor. Static helpers load entities for
 * a model or write one entity back, choosing insert or update from its exists flag.
 */
package jc.lib.container.db.sql.v1;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;

import javax.swing.event.TableModelListener;

import jc.lib.container.db.logic.JcColumn;
import jc.lib.container.db.logic.JcDataBase;
import jc.lib.container.db.logic.JcEntityModel;
import jc.lib.container.db.logic.JcTable;

public class JcEntityTable {
	/**
	 * Swing listeners registered by the TableModel subclass and notified when it refilters.
	 */
	protected final LinkedList<TableModelListener> mListeners=new LinkedList<>();
	protected final LinkedList<JcEntity> mEntities;
	protected final JcEntityModel mEntityModel;
	/**
	 * pFilter is passed unchanged to the model's sqlSelect.
	 */
	protected JcEntityTable(JcEntityModel pEntitiyModel, String pFilter) throws SQLException {
		mEntityModel = pEntitiyModel;
		mEntities = _getAllEntities(this.mEntityModel, pFilter);
	}

	public JcColumn getColumn(int pIndex) {
		return this.mEntityModel.getAllColumns().get(pIndex);
	}

	/**
	 * Linear search for the first entity whose value in the named column equals pMatchValue; null
	 * when none matches or the column is unknown.
	 */
	public JcEntity getEntity(String pColName, String pMatchValue) {
		for(JcEntity e : mEntities) {
			String key = e.getValue(pColName);
			if (key != null && key.equals(pMatchValue)) return e;
		}
		return null;
	}

	public LinkedList<JcEntity> getAllEntities() {
		return this.mEntities;
	}

	/**
	 * Builds one entity per row; the try block closes the result set even when an entity
	 * constructor throws.
	 */
	public static LinkedList<JcEntity> _getAllEntities(JcEntityModel pEntityModel, String pFilter) throws SQLException{
		LinkedList<JcEntity> ret = new LinkedList<JcEntity>();

		try(final ResultSet rs = pEntityModel.sqlSelect(pFilter);) {
			while(rs.next()) {
				JcEntity e = new JcEntity(pEntityModel, rs);
				ret.add(e);
			}
		}
		return ret;
	}

	public static void _saveEntity(JcEntityModel pModel, String pCondition, JcEntity pEntity) throws SQLException {
		if (pEntity.isInTable())	_updateWhere		(pModel, pCondition, pEntity);
		else 						_insertInto 		(pModel, 			 pEntity);
	}

	/**
	 * Runs one INSERT per table of the model, each with that table's own column and value lists.
	 * Each statement is printed before it runs, and the table list is copied before the loop.
	 */
	private static void _insertInto(JcEntityModel pModel, JcEntity pEntity) throws SQLException {
		final LinkedList<JcTable> allTabs = new LinkedList<>(pModel.getAllTables());		
		for (JcTable table : allTabs) {
			final String names = table.compileAllColumnNames();
			final String values = table.compileAllColumnValues(pEntity);
			final String query = 
					 "INSERT INTO "+table.mTableName+" ("+names+") "
					+"VALUES ("+values+");";
			System.out.println(query);
			JcDataBase db = table.mDataBase;
			db.update(query);
		}	
	}

	private static void _updateWhere(JcEntityModel pModel, String pCondition, JcEntity pEntity) {
		final LinkedList<JcTable> allTabs = new LinkedList<>(pModel.getAllTables());
		for (JcTable table : allTabs) {
			final String pairs = table.compileAllColumnNamesAndValues(pEntity);
			final String query = "UPDATE "+table.mTableName+" SET "+pairs+" WHERE "+pCondition+";";
			System.out.println(query);
		}	
	}
}
