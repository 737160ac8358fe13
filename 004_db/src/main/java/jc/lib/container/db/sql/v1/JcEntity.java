/*
 * Holds one table row as a map from model columns to string values and writes it back through the
 * entity model's database. Values arrive from a result set row or from setValue. mExistsInTable
 * then picks insert or update in saveInDatabase. Both paths fill placeholders in the model's first
 * insert or update template with lists compiled from the map, and a fresh insert reads the
 * generated key back into the id column.
 */
package jc.lib.container.db.sql.v1;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.Map;

import jc.lib.collection.propbag.JcLockablePropBag;
import jc.lib.container.db.logic.IJcSqlable;
import jc.lib.container.db.logic.JcColumn;
import jc.lib.container.db.logic.JcEntityModel;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;

public class JcEntity implements IJcSqlable {
	/**
	 * Modus des kopierenden ctors. In beiden Fällen teilt sich die Kopie die Werte mit dem Original.
	 */
	public enum EctorMode {
		/**
		 * Die Kopie gilt als nicht in der Tabelle vorhanden.
		 */
		DUPLICATE, 
		/**
		 * Die Kopie übernimmt vom Original, ob sie in der Tabelle vorhanden ist.
		 */
		USE_FOR_SUBCLASS_CTOR, 
	}
	private final JcEntityModel mEntityModel;
	private final JcLockablePropBag<JcColumn, String> mCol2ValMap;
	/**
	 * Set by a load from a result set or by a successful insert; decides insert versus update in
	 * saveInDatabase.
	 */
	protected boolean mExistsInTable;
	
	public JcEntity(JcEntityModel pEntityModel){
		mEntityModel = pEntityModel;
		mCol2ValMap = new JcLockablePropBag<JcColumn, String>();
		mExistsInTable = false;
	}

	/**
	 * The caller must already have moved the cursor onto a row with next().
	 */
	public JcEntity(JcEntityModel pEntityModel, ResultSet pRS) throws SQLException {
		this(pEntityModel);
		addProperties(pRS);
		mExistsInTable = true;
	}
	
	public JcEntity(JcEntityModel pEntityModel, JcEntity pOriginal, EctorMode pCtorMode) {
		mEntityModel = pEntityModel;
		mCol2ValMap = pOriginal.mCol2ValMap;
		switch (pCtorMode) {
		case DUPLICATE: mExistsInTable = false; break;
		case USE_FOR_SUBCLASS_CTOR: mExistsInTable = pOriginal.mExistsInTable; break;
		default: throw new JcXNotImplementedCaseException();
		}
	}
	
	/**
	 * Delegierender CTOR, der das Entitätsmodell des Originals verwendet.
	 * @param pOriginal wird delegiert.
	 */
	public JcEntity(JcEntity pOriginal, EctorMode pCtorMode) {
		this(pOriginal.mEntityModel, pOriginal, pCtorMode);
	}
	
	/**
	 * JDBC column indices start at 1, hence c + 1. Every result column must be known to the entity
	 * model; otherwise an IllegalStateException stops the load, and columns read before it stay
	 * stored.
	 */
	public void addProperties(ResultSet pCurrentRs) throws SQLException {
		final int colCnt = pCurrentRs.getMetaData().getColumnCount();
		for (int c=0; c<colCnt; ++c) {
			final String colName = pCurrentRs.getMetaData().getColumnName(c + 1);
			JcColumn col = mEntityModel.getColumn(colName);
			if (col==null) throw new IllegalStateException("Property "+colName+" was not present yet!");
			else {
				String value = pCurrentRs.getString(colName);
				mCol2ValMap.put(col, value);
			}
		}
	}
	
	public void setValue(JcColumn pCol, String pValue) {
		mCol2ValMap.put(pCol, pValue);
	}
	
	/**
	 * If the model knows no such name, the column passed on may be null; such entries are skipped
	 * when insert and update lists are compiled.
	 */
	public void setValue(String pColName, String pValue) {
		JcColumn col = this.getColumn(pColName);
		setValue(col, pValue);
	}
	
	public String getValue(JcColumn pCol) {
		final String value = mCol2ValMap.get(pCol);
		return value;
	}
	
	/**
	 * Unknown names are reported on stderr and give null, the same as a known column without a
	 * value.
	 */
	public String getValue(String pColName) {
		JcColumn col = this.getColumn(pColName);
		if (col==null) {
			System.err.println("Col "+pColName+" is unknown!");
			return null;
		} else return getValue(col);
	}
	
	/**
	 * Both id accessors use the model column named "id"; sqlUpdate builds its WHERE clause from
	 * getId and sqlDelete matches on it.
	 */
	public String setId(String pId) {
		final JcColumn col = mEntityModel.getColumn("id");
		return mCol2ValMap.put(col, pId);
	}

	public String getId() {
		final JcColumn col = mEntityModel.getColumn("id");
		return mCol2ValMap.get(col);
	}

	public JcColumn getColumn(String pColName) {
		return mEntityModel.getColumn(pColName);
	}

	public LinkedList<JcColumn> getAllColumns() {
		return mEntityModel.getAllColumns();
	}
	
	/**
	 * @return true, wenn die Entität aus der Tabelle stammt oder bereits eingefügt wurde.
	 */
	public boolean isInTable() {return mExistsInTable;} 
	
	/**
	 * Joins all values with single spaces and drops the last space, so values a and b give "a b";
	 * a null value appears as the text null. The filter tables search this string.
	 */
	public String getAllValuesString() {
		StringBuilder sb = new StringBuilder();
		for(String value : mCol2ValMap.values()) 
			sb.append(value + " ");
		if (sb.length()<1) return "";
		return sb.substring(0, sb.length()-1);
	}
	
	/**
	 * The sign tells which path ran: an update returns its negated row count, e.g. -1 for one
	 * changed row, and an insert returns the row id.
	 */
	public int saveInDatabase(boolean pKeepId) throws SQLException {
		if (mExistsInTable) return -sqlUpdate();
		else return sqlInsert(pKeepId);
	}

	public int saveInDatabase() throws SQLException {
		return saveInDatabase(false);
	}

	@Override public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<JcColumn, String> e : mCol2ValMap.entrySet()) {
			JcColumn col = e.getKey();
			String val = e.getValue();
			if(val==null) val="[null]";
			sb.append(col.mColumnName+"/"+col.mColNameAlias+"="+val+",\t");
		}
		// Each entry ends with a comma and tab, and the last two characters are cut, so one entry
		// gives "name/alias=value"; an empty map gives "".
		if (sb.length()<2) return sb.toString();
		return sb.substring(0, sb.length()-2);
	}

	@Override public ResultSet sqlSelect(String pSqlWhere) throws SQLException {
		return mEntityModel.sqlSelect(pSqlWhere);
	}

	@Override public ResultSet sqlSelect() throws SQLException {
		return sqlSelect("");
	}
	
	/**
	 * Fills ?*? with the column list and ?#? with the value list in the model's first insert
	 * template, then runs it.
	 */
	private int sqlInsert(boolean pKeepId) throws SQLException {
		String[] colsAndVals = compileInsertionColumns(pKeepId);
		String colsStr = colsAndVals[0];
		String valsStr = colsAndVals[1];
		String insertQuery = this.mEntityModel.mInserts.get(0);
		insertQuery = insertQuery.replace("?*?", colsStr.toString());
		insertQuery = insertQuery.replace("?#?", valsStr.toString());
		this.mEntityModel.mDb.update(insertQuery);
		
		// The id already in the map was inserted and is returned; parseInt throws if it is null or
		// not a whole number.
		if (pKeepId) {
			mExistsInTable = true;
			return Integer.parseInt(this.getId());
		}
		else {
			// Reads the key generated by the last insert on this connection and stores it as the
			// id, so a later save becomes an update.
			try(ResultSet x = this.mEntityModel.mDb.query("SELECT LAST_INSERT_ID()");){
				// returns always one result
				x.next();
				mExistsInTable = true;
				final int id = x.getInt(1);
				setId(String.valueOf(id));
				return id;
			}
		}	
	}

	/**
	 * Fills ?=? with col=value pairs and ?where? with a match on the id value; pWithId is false,
	 * so id is never in the SET list.
	 */
	private int sqlUpdate() throws SQLException {
		String colsStr = compileUpdateColumns(false);
		String updateQuery = this.mEntityModel.mUpdates.get(0);
		final String where = "WHERE id="+getId();
		updateQuery = updateQuery.replace("?=?", colsStr);
		updateQuery = updateQuery.replace("?where?", where);
		return this.mEntityModel.mDb.update(updateQuery);
	}
	
	public void sqlDelete() throws SQLException {
		final JcColumn col = mEntityModel.getIdColumn();
		final String update = "DELETE FROM "+col.mTable.mTableName+" WHERE "+col.mColNameFull+"="+getId()+";";
		this.mEntityModel.mDb.update(update);
	}

	/**
	 * Builds both lists in one pass so their orders agree. Entries with a null column or value,
	 * read-only columns, and the id column unless pWithId are left out. Two eligible entries give
	 * "A,B" and "va,vb", with A and B their full column names.
	 */
	private String[] compileInsertionColumns(boolean pWithId) {
		StringBuilder cols = new StringBuilder();
		StringBuilder vals = new StringBuilder();
		boolean empty=true;
		for(Map.Entry<JcColumn, String> es : mCol2ValMap.entrySet()) {
			JcColumn col = es.getKey();
			String val = es.getValue();
			if (col==null || val==null) continue;
			if (!col.isReadOnly() && (pWithId || !col.mColNameAlias.equals("id"))) {
				String sqlValue = col.returnSqlValue(val);
				cols.append(col.mColNameFull+",");
				vals.append(sqlValue+",");
				empty=false;
			}
		}
		// The trailing comma is cut only if something was appended; with no eligible entry both
		// strings stay empty.
		if (!empty) {
			cols.setLength(cols.length()-1);
			vals.setLength(vals.length()-1);
		}
		return new String[] {cols.toString(), vals.toString()};
	}
	
	/**
	 * Same filtering as compileInsertionColumns, but emits name=value pairs for a SET clause.
	 */
	private String compileUpdateColumns(boolean pWithId) {
		StringBuilder vals = new StringBuilder();
		boolean empty=true;
		for(Map.Entry<JcColumn, String> es : mCol2ValMap.entrySet()) {
			JcColumn col = es.getKey();
			String val = es.getValue();
			if (col==null || val==null) continue;
			if (!col.isReadOnly() && (pWithId || !col.mColNameAlias.equals("id"))) {
				String sqlValue = col.returnSqlValue(val);
				vals.append(col.mColNameFull+"="+sqlValue+",");
				empty=false;
			}
		}
		if (!empty) vals.setLength(vals.length()-1);
		return vals.toString();
	}
}
