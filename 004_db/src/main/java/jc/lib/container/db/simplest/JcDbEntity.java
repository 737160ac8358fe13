/*
 * Holds one table row as a list of column properties taken from its table model, together with the
 * row id and a flag for whether the row already exists in the table. The table model calls
 * compileTags, compileValues and compileTagValues to fill its INSERT and UPDATE templates.
 * saveInDatabase hands the entity back to the model, which picks insert or update from the
 * presence flag.
 */
package jc.lib.container.db.simplest;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;

import jc.lib.container.db.logic.JcTable;

public class JcDbEntity {

	private final		JcDbTableModel 				mTable;
	private final 		LinkedList<JcDbProperty> 	mProperties;
	private 			int							mId;
	private				boolean						mIsPresentInTable;


	public JcDbEntity(final JcDbTableModel pTable) {
		this.mTable		= pTable;
		// The list is new, but it holds the model's own property objects, so a value set here is
		// also seen through the model.
		this.mProperties= pTable.getDeepCopyOfProperties();
	}

	public JcDbEntity(final JcDbTableModel pTable, final ResultSet pRs) {
		this(pTable);
	}

	public void saveInDatabase() throws SQLException {
		this.mTable.saveInDatabase(this);
	}

	public void setId(final int pId) { this.mId = pId; }
	public int getId() { return this.mId; }

	public Object getTable() { return this.mTable; }

	public boolean isPresentInTable() { return this.mIsPresentInTable; }
	public void setPresentInTable(final boolean pPresent) { this.mIsPresentInTable = pPresent; }

	String compileTags	()  {
		return this.mTable.compileTags();
	}

	String compileValues() {
		final StringBuilder sb	= new StringBuilder();
		for(final JcDbProperty j : this.mProperties) {
			// Each value is escaped, wrapped in single quotes and followed by a comma, e.g. values
			// a and b give 'a','b',.
			sb.append(new StringBuilder() .append("'").append(JcTable.escapeSqlValue(j.getValue())).append("',").toString());
		}
		// Drops the trailing comma. An empty property list yields an empty string.
		if (sb.length() > 0) sb.setLength(sb.length()-1);
		return sb.toString();
	}

	String compileTagValues() {
		final StringBuilder sb	= new StringBuilder();
		for(final JcDbProperty j : this.mProperties) {
			// Builds tag='value' pairs for an UPDATE SET clause, e.g. id='3',name='x'.
			sb.append(new StringBuilder() .append(j.getTag()).append("='").append(JcTable.escapeSqlValue(j.getValue())).append("',").toString());
		}
		if (sb.length() > 0) sb.setLength(sb.length()-1);
		return sb.toString();
	}

	public String getAllValuesString() {
		final StringBuilder sb 	= new StringBuilder();
		// Values are joined with a space after each one, and a null value appears as the text
		// null. JcDbFilterTable searches this string.
		for (final JcDbProperty x : this.mProperties) {
			sb.append(new StringBuilder() .append(x.getValue()).append(" ").toString());
		}
		return sb.toString();
	}

	/**
	 * The index follows the model's property order, and index 0 is the id column.
	 */
	public String getPropertyValue(final int pColumnIndex) {
		return this.mProperties.get(pColumnIndex).getValue();
	}

}
