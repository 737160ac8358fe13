/*
 * Presents the loaded entities as a read-only Swing TableModel whose rows come from a filtered
 * view of the entity list. filter() rebuilds that view and notifies the registered listeners. Row
 * indices refer to the view, while column indices are positions in the entity model's column list.
 * createTableHeaders adds visible JTable columns from each column's header setting.
 */
package jc.lib.container.db.sql.v1;

import java.sql.SQLException;
import java.util.LinkedList;

import javax.swing.JTable;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import jc.lib.container.db.logic.JcColumn;
import jc.lib.container.db.logic.JcEntityModel;

public class JcFilterTable extends JcEntityTable implements TableModel {
	
	/**
	 * Either the same list object as mEntities when no filter is set, or a new list of matches;
	 * not null once construction ends.
	 */
	protected LinkedList<JcEntity> mFilteredEntities = null;
	
	public JcFilterTable(JcEntityModel pEntitiyModel, String pFilterString) throws SQLException{
		super(pEntitiyModel, pFilterString);
		// Starts unfiltered so the row methods work at once.
		this.filter(null);
	}
	
	// Filtert die Tabelle nach einem Suchstring, null oder leerer String entfernt den Filter
	public void filter(final String pFilterString){
		if (pFilterString==null || pFilterString.length()<1) {
			mFilteredEntities = mEntities;
		} else {
			mFilteredEntities = new LinkedList<JcEntity>();
			// Case-insensitive substring match over an entity's values joined by spaces, so "ab"
			// matches a row holding "xAby"; a match may also span two neighbouring values.
			String filter = pFilterString.toUpperCase();
			for (JcEntity entity : mEntities) {
				String allValues = entity.getAllValuesString().toUpperCase();
				if (allValues.contains(filter)) {
					mFilteredEntities.add(entity);
				}
			}
		}
		for (TableModelListener listener : mListeners) {
			// Each listener is called with a null event.
			listener.tableChanged(null);
		}
	}

	public JcEntity getEntity(int pFilteredIndex) {
		return mFilteredEntities.get(pFilteredIndex);
	}
	
	public LinkedList<JcEntity> getAllFilteredEntities() {
		return mFilteredEntities;
	}

	public void createTableHeaders(JTable pTable) {
		LinkedList<JcColumn> cols = mEntityModel.getAllColumns();
		
		for (int c = 0; c<cols.size(); c++) {
			JcColumn col = cols.get(c);
			
			// mColHeader is read as title.width, so "Name.120" gives header Name with preferred
			// width 120. Headers under two characters are skipped, and model index c ties the view
			// column back to getValueAt.
			if (col.mColHeader.length() < 2) continue;
			try {
			String header_a[] = col.mColHeader.split("\\.");
			String title = header_a[0];
			String widthStr = header_a[1];
			if ("".equals(widthStr)) continue;
			int width = Integer.parseInt(header_a[1]);
			
			TableColumn tc = new TableColumn();
			tc.setHeaderValue(title);
			tc.setPreferredWidth(width);
			tc.setModelIndex(c);

			pTable.addColumn(tc);
			
			} catch (ArrayIndexOutOfBoundsException e) {
				System.out.println("Column "+(c+1)+" faulty: "+col);
			} catch (Exception e) {
				System.err.println("\n\n*** ERROR");
				e.printStackTrace();
				System.err.println("*** ERROR END");
				throw new IllegalStateException("Format error in column properties "+col);
			}
		}
	}

	@Override public void addTableModelListener(TableModelListener pListener) {
		mListeners.add(pListener);
	}

	@Override public Class<?> getColumnClass(int columnIndex) {
		return String.class;
	}

	@Override public int getColumnCount() {
		// Counts all model columns, including those createTableHeaders left out.
		return mEntityModel.getAllColumns().size();
	}

	@Override public String getColumnName(int columnIndex) {
		return getColumn(columnIndex).mColumnName;
	}

	@Override public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override public void removeTableModelListener(TableModelListener pListener) {
		mListeners.remove(pListener);
	}

	@Override public int getRowCount() {
		return mFilteredEntities.size();
	}

	/**
	 * rowIndex is a position in the filtered view, not in the full list.
	 */
	@Override public Object getValueAt(int rowIndex, int columnIndex) {
		JcColumn col = getColumn(columnIndex);
		JcEntity entity = mFilteredEntities.get(rowIndex);
		return entity.getValue(col);
	}

	@Override public void setValueAt(Object aValue, int rowIndex, int columnIndex) {}
}
