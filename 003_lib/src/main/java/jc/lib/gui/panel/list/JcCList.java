/*
 * Wraps a Swing JList in a panel fed from an observable backing list: whenever that list reports
 * changed items, refresh() copies them into the JList and puts back the previous selection index,
 * clamped to the new size. Selection changes and mouse clicks on the JList are republished as
 * events that carry this panel and the Swing event. Methods that select by item look up each
 * item's index in the backing list. Scrolling is switched by moving the JList into or out of a
 * JScrollPane.
 */
package jc.lib.gui.panel.list;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;

import jc.lib.collection.list.JcList;
import jc.lib.collection.list.JcObservableList;
import jc.lib.collection.tuples.JcPair;
import jc.lib.gui.JcEAligns;
import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.thread.event.JcEvent;

public class JcCList<T> extends JPanel {
	private static final long													serialVersionUID						= -6441962652920355067L;

	/**
	 * Maps each choice to the matching ListSelectionModel constant, which setSelectionMode passes
	 * to the JList.
	 */
	public enum EJcListSelectionModel {
		SINGLE(ListSelectionModel.SINGLE_SELECTION), SINGLE_INTERVAL(ListSelectionModel.SINGLE_INTERVAL_SELECTION), MULTIPLE_INTERVAL(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		private int mSelModelValue;

		private EJcListSelectionModel(int pSelModelValue) {
			this.mSelModelValue = pSelModelValue;
		}

		public int getModelValue() {
			return this.mSelModelValue;
		}
	}

	/**
	 * Fired only after the selection stops adjusting, so a mouse drag produces one event, not one
	 * per intermediate step.
	 */
	public final JcEvent<JcPair<JcCList<T>, ListSelectionEvent>>	EVENT_ITEM_SELECTED				= new JcEvent<>();
	/**
	 * Fires on every click; the left-click events below fire only for button 1 with a click count
	 * of exactly 1 or 2, so a triple click fires only this one.
	 */
	public final JcEvent<JcPair<JcCList<T>, MouseEvent>>					EVENT_MOUSE								= new JcEvent<>();
	public final JcEvent<JcPair<JcCList<T>, MouseEvent>>					EVENT_MOUSE_LEFT_CLICK		= new JcEvent<>();
	public final JcEvent<JcPair<JcCList<T>, MouseEvent>>					EVENT_MOUSE_LEFT_DBLCLICK	= new JcEvent<>();
	private final JList<T>																gList													= new JList<>();
	/**
	 * The JList only holds array copies of this list made in refresh(), so changes belong here.
	 */
	private final JcObservableList<T>											mList;
	private boolean																		mScrollingEnabled;
	private JScrollPane																gScrollPanel									= null;

	public JcCList(JcObservableList<T> pList) {
		setLayout(new BorderLayout());
		this.mList = pList;
		this.mList.EVENT_ITEMS_CHANGED.addListener(e -> refresh());
		this.gList.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) {
				this.EVENT_ITEM_SELECTED.trigger(new JcPair<>(this, e));
			}
		});
		this.gList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent pE) {
				JcCList.this.EVENT_MOUSE.trigger(new JcPair<>(JcCList.this, pE));
				if (pE.getButton() == MouseEvent.BUTTON1) {
					if (pE.getClickCount() == 1) {
						JcCList.this.EVENT_MOUSE_LEFT_CLICK.trigger(new JcPair<>(JcCList.this, pE));
					}
					if (pE.getClickCount() == 2) {
						JcCList.this.EVENT_MOUSE_LEFT_DBLCLICK.trigger(new JcPair<>(JcCList.this, pE));
					}
				}

			}
		});
		add(this.gList, BorderLayout.CENTER);
	}

	public JcCList() {
		this(new JcObservableList<T>());
	}

	public JcObservableList<T> getBackingList() {
		return this.mList;
	}

	public void ensureIndexIsVisible(int pListIndex) {
		this.gList.ensureIndexIsVisible(pListIndex);
	}

	/**
	 * Returning early on an unchanged state keeps gScrollPanel non-null exactly while scrolling is
	 * on; add without a constraint puts the component in BorderLayout's CENTER.
	 */
	public void setScrolling(boolean pEnabled) {
		if (this.mScrollingEnabled == pEnabled) {
			return;
		}
		this.mScrollingEnabled = pEnabled;
		if (pEnabled) {
			remove(this.gList);
			add(this.gScrollPanel = new JScrollPane(this.gList));
		} else {
			remove(this.gScrollPanel);
			this.gScrollPanel = null;
			add(this.gList);
		}
	}

	public void setScrolling(boolean pHorizontal, boolean pVertical) {
		// Does nothing unless scrolling is on, because gScrollPanel exists only then; each flag
		// picks "as needed" over "never".
		if (!this.mScrollingEnabled) { return; }
		final int H_NEED = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;
		final int H_OFF = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER;
		final int V_NEED = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;
		final int V_OFF = ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER;
		this.gScrollPanel.setHorizontalScrollBarPolicy(pHorizontal ? H_NEED : H_OFF);
		this.gScrollPanel.setVerticalScrollBarPolicy(pVertical ? V_NEED : V_OFF);
	}

	public T getSelectedItem() {
		return this.gList.getSelectedValue();
	}

	public List<T> getSelectedItems() {
		return this.gList.getSelectedValuesList();
	}

	public void setSelectionMode(EJcListSelectionModel pSelectionMode) {
		this.gList.setSelectionMode(pSelectionMode.getModelValue());
	}
	public T[] getSelectedItemsAsArray() {
		final List<T> list = getSelectedItems();
		// The returned array's runtime type is Object[], not an array of T.
		final Object[] ret = new Object[list.size()];
		for (int c = 0; c < list.size(); c++) {
			ret[c] = list.get(c);
		}
		return (T[]) ret;
	}


	public int getSelectedIndex() {
		return this.gList.getSelectedIndex();
	}

	public void setSelectedIndex(int pIndex) {
		this.gList.setSelectedIndex(pIndex);
	}

	public void setSelectedItems(Iterable<T> pItems) {
		// pItems is walked twice, first to size the array and then to fill it, so it must yield
		// the same items in the same order both times.
		int count = 0;
		for (final T t : pItems) {
			count++;
		}
		int listIndex = 0;
		final int[] indices = new int[count];
		for (final T t : pItems) {
			final int index = this.mList.getIndexOf(t);
			indices[listIndex++] = index;
		}
		this.gList.setSelectedIndices(indices);
	}

	public void setSelectedItems(T[] pItems) {
		final int[] indices = new int[pItems.length];
		for (int i = 0; i < pItems.length; i++) {
			final T t = pItems[i];
			indices[i] = this.mList.getIndexOf(t);
		}
		this.gList.setSelectedIndices(indices);
	}

	public void setSelectedIndices(int[] pIndices) {
		this.gList.setSelectedIndices(pIndices);
	}

	/**
	 * Tests every backing-list item in index order and selects all matches at once through
	 * setSelectedItems.
	 */
	public void setSelected(JcULambda.JcLambda_TrBool<T> pLambda) {
		final JcObservableList<T> items = getBackingList();
		final JcList<T> selected = new JcList<>();
		for (int i = 0; i < items.getItemCount(); i++) {
			final T t = items.getItem(i);
			final boolean ok = pLambda.run(t);
			if (ok) {
				selected.addItem(t);
			}
		}
		setSelectedItems(selected);
	}

	public void removeSelectedItems() {
		// Only the backing list is changed; the JList follows when refresh() runs on its change
		// event.
		getBackingList().removeItems(getSelectedItems());
	}

	public void setMinPrefSize(int pMinWidth, int pMinHeight, int pPrefWidth, int pPrefHeight) {
		setMinimumSize(new Dimension(pMinWidth, pMinHeight));
		setPreferredSize(new Dimension(pPrefWidth, pPrefHeight));
	}

	/** mouse listeners go to the inner list, not to this panel */
	@Override
	public synchronized void addMouseListener(MouseListener pL) {
		this.gList.addMouseListener(pL);
	}

	public void refresh() {
		// Example: with index 5 selected and a list shrunk to 3 items, min(5, 2) selects index 2,
		// the last row.
		final int index = this.gList.getSelectedIndex();
		// JList.setListData takes an array, so the backing list is copied into a fresh one on
		// every refresh.
		final Object[] arr = this.mList.toArray(new Object[0]);
		this.gList.setListData((T[]) arr);
		this.gList.setSelectedIndex(Math.min(index, this.mList.getItemCount() - 1));
	}

	@Override
	public void setComponentPopupMenu(JPopupMenu pPopup) {
		this.gList.setComponentPopupMenu(pPopup);
	}

	/* delegates */
	public void setModel(ListModel<T> pModel) {
		this.gList.setModel(pModel);
	}

	public ListModel<T> getModel() {
		return this.gList.getModel();
	}

	public void setCellRenderer(ListCellRenderer<T> pCheckListRenderer) {
		this.gList.setCellRenderer(pCheckListRenderer);
	}

	public void setSelectionMode(int pSelectionMode) {
		this.gList.setSelectionMode(pSelectionMode);
	}

	public int locationToIndex(Point pPoint) {
		return this.gList.locationToIndex(pPoint);
	}

	public Rectangle getCellBounds(int pIndex, int pIndex2) {
		return this.gList.getCellBounds(pIndex, pIndex2);
	}

	/**
	 * @wbp.parser.entryPoint
	 */
	public void setSelectedItem(T pPreSelectedItem) {
		this.gList.setSelectedValue(pPreSelectedItem, true);
	}

	/**
	 * Replaces the backing list's contents; JcCFilterList overrides this to filter first.
	 */
	public void setListData(Iterable<? extends T> pItems) {
		this.mList.setItems(pItems);
	}

	/** only works with JLabel */
	public void setItemAlign(JcEAligns pAlign) {
		// Throws ClassCastException if setCellRenderer installed a renderer that is not a
		// DefaultListCellRenderer.
		final DefaultListCellRenderer renderer = (DefaultListCellRenderer) this.gList.getCellRenderer();
		renderer.setHorizontalAlignment(pAlign.Code);
	}

	@Override
	public void setBackground(Color pBg) {
		super.setBackground(pBg);
		// This override can run inside the JPanel constructor, before gList and gScrollPanel are
		// initialized, hence the null checks.
		if (this.gList != null) {
			this.gList.setBackground(pBg);
			System.out.println("GLST SET!");
		}
		if (this.gScrollPanel != null) {
			this.gScrollPanel.setBackground(pBg);
			System.out.println("SCROLLPAN SET!");
		}
	}

	public void clearSelection() {
		this.gList.clearSelection();
	}
}
