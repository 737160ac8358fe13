package jc.lib.gui.controls.combobox;

import javax.swing.JComboBox;

import jc.lib.session.IJcSaveNLoadable;
import jc.lib.session.JcSettings;

/** Combo box that is filled in one call and keeps its selected item (by text) in {@link JcSettings}. */
public class JcCComboBox<T> extends JComboBox<T> implements IJcSaveNLoadable {

	private static final long serialVersionUID = -1581390785237213385L;

	@SafeVarargs
	public final void setItems(final T... pItems) {
		removeAllItems();
		for (final T item : pItems) {
			addItem(item);
		}
	}

	public void setItems(final Iterable<? extends T> pItems) {
		removeAllItems();
		for (final T item : pItems) {
			addItem(item);
		}
	}

	@Override
	public void save(final JcSettings pSettings) {
		final Object selected = getSelectedItem();
		pSettings.saveString(JcSettings.getComponentTag(this), selected == null ? null : selected.toString());
	}

	/** selects the item whose text was saved; an editable box takes an unknown text as it is */
	@Override
	public void load(final JcSettings pSettings, final Object pDefault) {
		final String text = pSettings.loadString(JcSettings.getComponentTag(this), pDefault == null ? null : pDefault.toString());
		if (text == null) return;
		for (int i = 0; i < getItemCount(); i++) {
			final T item = getItemAt(i);
			if (item != null && text.equals(item.toString())) {
				setSelectedIndex(i);
				return;
			}
		}
		if (isEditable()) setSelectedItem(text);
	}
}
