/*
 * Presents a read-only Swing table model over entities loaded once from a JcDbTableModel, narrowed
 * by a case-insensitive substring filter. The constructor loads all entities and applies the first
 * filter. Each later filter() call rebuilds the visible list and notifies registered listeners.
 * Row data comes from the filtered list, while column count and names come from the backing
 * table's properties.
 */
package jc.lib.container.db.simplest;

import java.sql.SQLException;
import java.util.LinkedList;

import javax.swing.JTable;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class JcDbFilterTable implements TableModel {

	private final LinkedList<TableModelListener> mListeners;
	private final JcDbTableModel mTable;

	/**
	 * mEntities is the snapshot taken at construction; mFilteredEntities is either that same list
	 * or a new subset, and every row index refers to it.
	 */
	protected LinkedList<JcDbEntity> mEntities 			= null;
	protected LinkedList<JcDbEntity> mFilteredEntities 	= null;



	public JcDbFilterTable(final JcDbTableModel pTable, final String pFilterString) throws SQLException {
		this.mListeners = new LinkedList<TableModelListener>();

		this.mTable = pTable;
		this.mEntities = pTable.getAllEntities(pTable, null);
		filter(pFilterString);
	}

	public void filter(final String pFilterString) {
		// No filter
		if (pFilterString == null || pFilterString.length() < 1) {
			// A null or empty filter shares the full list instead of copying it.
			this.mFilteredEntities = this.mEntities;
		} else {
			this.mFilteredEntities = new LinkedList<JcDbEntity>();
			// Both sides are upper-cased, so filter "abc" keeps an entity whose values string
			// contains "xAbCy".
			final String filter = pFilterString.toUpperCase();
			for (final JcDbEntity entity : this.mEntities) {
				final String allValues = entity.getAllValuesString().toUpperCase();
				if (allValues.contains(filter)) {
					this.mFilteredEntities.add(entity);
				}
			}
		}

		// update gui
		for (final TableModelListener l : this.mListeners) {
			// Listeners are told after every filter call, even if the result did not change.
			l.tableChanged(null);
		}
	}

	public JcDbEntity getEntity(final int pFilteredIndex) {
		return this.mFilteredEntities.get(pFilteredIndex);
	}

	public LinkedList<JcDbEntity> getAllFilteredEntities() {
		return this.mFilteredEntities;
	}


	public void createTableHeaders(final JTable pTable) {
		final LinkedList<JcDbProperty> cols = this.mTable.getDeepCopyOfProperties();
		for (int c=0; c<cols.size(); c++) {
			final JcDbProperty col = cols.get(c);
			// Tags shorter than two characters get no column; a tag without a dot throws in the
			// parse below and is skipped there.
			if(col.getTag().length() < 2) continue;
			try {
				final String[] header_a = col.getTag().split("\\.");
			
				final String title = col.getDisplayTitle();
				final String widthStr = col.getColumnDisplayWidth();
				// Properties with an empty display width get no view column.
				if ("".equals(widthStr)) continue;
				final int width = Integer.parseInt(header_a[1]);

				final TableColumn tc = new TableColumn();
				tc.setHeaderValue(title);
				tc.setPreferredWidth(width);
				// Model index c ties the view column to the property position, so skipped
				// properties leave gaps rather than shifting later columns.
				tc.setModelIndex(c);
				pTable.addColumn(tc);
			} catch(final java.lang.ArrayIndexOutOfBoundsException e) {
				System.out.println("Column " + (c+1) + " faulty: " + col);
			} catch (final Exception e) {
				System.err.println("\n\n*** ERROR");
				e.printStackTrace();
				System.err.println("*** ERROR END");
				throw new IllegalStateException("Format error in column properties " + col);
			}
		}
	}


	@Override
	public void addTableModelListener(final TableModelListener pListener) {
		this.mListeners.add(pListener);
	}

	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		return String.class;
	}

	@Override
	public int getColumnCount() {
		return this.mTable.getPropertiesCount();
	}

	@Override
	public String getColumnName(final int columnIndex) {
		return this.mTable.getPropertyName(columnIndex);
	}

	@Override
	public boolean isCellEditable(final int rowIndex, final int columnIndex) {
		return false;
	}

	@Override
	public void removeTableModelListener(final TableModelListener pListener) {
		this.mListeners.remove(pListener);
	}

	@Override
	public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
		// cells are read-only
	}

	@Override
	public int getRowCount() {
		return this.mFilteredEntities.size();
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		// rowIndex counts within the filtered list, not the full entity list.
		final JcDbEntity entity = this.mFilteredEntities.get(rowIndex);
		return entity.getPropertyValue(columnIndex);
	}
}
