/*
 * Filters like JcFilterTable but orders matches in three tiers for one chosen column: prefix match
 * in that column, then substring match in it, then a match anywhere in the row.
 */
package jc.lib.container.db.sql.v1;

import java.sql.SQLException;
import java.util.LinkedList;

import javax.swing.event.TableModelListener;

import jc.lib.container.db.logic.JcEntityModel;

/**
 * Wertet die Startsequenz interessanter Spalten höher.
 */
public class JcPrioFilterTable extends JcFilterTable {
	private final String mPrioColumnName;
	
	public JcPrioFilterTable(JcEntityModel pEntitiyModel, String pFilterString, String pPrioColumnName) throws SQLException {
		// The super constructor calls filter(null) before mPrioColumnName is set; this works
		// because the empty-filter branch never reads it.
		super(pEntitiyModel, pFilterString);
		mPrioColumnName = pPrioColumnName;
	}
	
	@Override public void filter(final String pFilterString){
		if (pFilterString==null || pFilterString.length()<1) {
			mFilteredEntities = mEntities;
		} else {
			mFilteredEntities = new LinkedList<JcEntity>();
			String filter = pFilterString.toUpperCase();
			for (JcEntity e : mEntities) {
				String val = e.getValue(mPrioColumnName);
				String sval = val == null ? "" : val.toUpperCase();
				if (sval.startsWith(filter)) 
					mFilteredEntities.add(e);
			}
			// The contains checks keep each entity in its first tier. For filter "an", "Anna"
			// lands in tier one and "Johann" in tier two.
			for (JcEntity e : mEntities) {
				String val = e.getValue(mPrioColumnName);
				String sval = val == null ? "" : val.toUpperCase();
				if (!mFilteredEntities.contains(e) && sval.contains(filter)) 
					mFilteredEntities.add(e);
			}			
			for (JcEntity entity : mEntities) {
				String allValues = entity.getAllValuesString().toUpperCase();
				if (!mFilteredEntities.contains(entity) && allValues.contains(filter)) 
					mFilteredEntities.add(entity);
			}
		}
		for (TableModelListener listener : mListeners) {
			listener.tableChanged(null);
		}
	}
	
}
