/*
 * Shows a JcCList whose items are narrowed by the text in a filter field placed above the list.
 * The full item set is kept in mData, and each change of the filter text or each new data set runs
 * filter(), which hands only the matching items to the parent's setListData.
 */
package jc.lib.gui.panel.list;

import jc.lib.lang.JcUObject;
import java.awt.BorderLayout;
import java.util.ArrayList;

import jc.lib.gui.controls.text.filter.JcCFilterField;
import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.string.JcUString;

public class JcCFilterList<T> extends JcCList<T> {
	private static final long				serialVersionUID	= -241828933686463200L;
	private final JcCFilterField	cFilterText	= new JcCFilterField();
	private Iterable<? extends T>	mData;
	/**
	 * Default match is a case-insensitive substring test on toString(): item "Apple" with filter
	 * "PP" matches.
	 */
	private JcULambda.JcLambda_TUrBool<T, String>	mFilterLambda	= (t, s) -> t.toString().toLowerCase().contains(s.toLowerCase());

	public JcCFilterList() {
		this.cFilterText.EVENT_FILTER_CHANGED.addListener(s -> filter());
		add(this.cFilterText, BorderLayout.NORTH);
	}

	public void setFilterLambda(JcULambda.JcLambda_TUrBool<T, String> pFilterLambda) {
		this.mFilterLambda = pFilterLambda;
	}

	private void filter() {
		final String filterString = this.cFilterText.getText();
		final ArrayList<T> visData = new ArrayList<>();
		if (JcUObject.isInvalid(filterString)) {
			for (final T t : this.mData) {
				visData.add(t);
			}
		} else {
			for (final T t : this.mData) {
				final boolean ok = this.mFilterLambda.run(t, filterString);
				if (ok) {
					visData.add(t);
				}
			}
		}
		// The parent stores this subset in its backing list, while mData keeps the full set for
		// later filter changes.
		super.setListData(visData);
	}

	@Override
	public void setListData(Iterable<? extends T> pItems) {
		this.mData = pItems;
		filter();
	}
}
