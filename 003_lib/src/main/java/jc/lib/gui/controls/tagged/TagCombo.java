/*
 * Shows a JcCComboBox behind a tag label and forwards item handling, selection, action listeners
 * and settings persistence to that combo. Selecting by value searches the items for a match. When
 * none matches, it writes the value's text into the combo's editor field instead. Reading the text
 * gives the string form of the selected item.
 */
package jc.lib.gui.controls.tagged;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

import jc.lib.gui.controls.combobox.JcCComboBox;
import jc.lib.gui.controls.valuable.ITextValidator;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedMethodException;
import jc.lib.session.IJcSaveNLoadable;
import jc.lib.session.JcSettings;

/** A Combobox with a Tag Preceding it*/
public class TagCombo <T> extends TaggedControl<JcCComboBox<T>> implements IJcSaveNLoadable {
	private static final long serialVersionUID = 1730316613576265886L;
	/**
	 * Field initializers run after the super constructor, so this already holds the combo that
	 * TaggedControl placed in the panel.
	 */
	protected final JcCComboBox<T> gComboBox = getControl();
	/**
	 * Creates the combo itself and hands it to TaggedControl, which adds it after the tag label.
	 */
	protected TagCombo(final String pTag, final boolean pVertical) {
		super(pTag, new JcCComboBox<T>(), pVertical);
	}

	/**
	 * The auto size is applied after construction, once the tag label exists, and measures the tag
	 * text to size the label and the combo.
	 */
	public TagCombo(final String pTag, final int pAutoSize, final boolean pVertical) {
		this(pTag, pVertical);
		this.setAutoSize(pAutoSize);
	}


	public TagCombo(final String pTag) {
		this(pTag, false);
	}

	public TagCombo(final String pTag, final int pAutoSize) {
		this(pTag);
		this.setAutoSize(pAutoSize);
	}

	public void setItems(@SuppressWarnings("unchecked") final T...pItems) {
		this.gComboBox.setItems(pItems);
	}

	public void setItems(final Iterable<? extends T> pItems) {
		this.gComboBox.setItems(pItems);
	}

	public void addItem(final T pS) {
		this.gComboBox.addItem(pS);
	}

	public void removeItem(final T pI) {
		this.gComboBox.removeItem(pI);
	}

	public void addActionListener(final ActionListener pAL) {
		this.gComboBox.addActionListener(pAL);
	}

	public Object getSelectedItem() { return this.gComboBox.getSelectedItem(); }

	public void removeAllItems() {
		this.gComboBox.removeAllItems();
	}

	public int getItemCount() { return this.gComboBox.getItemCount(); }

	public Object getItemAt(final int pIndex) { return this.gComboBox.getItemAt(pIndex); }

	/** Sets an Item as the selected item on the combobox.
	 * non-editing:  set the selectedItem by finding the same.
	 * editing: set it as text into the textfield inside the combo.
	 * @param pObject the item to be set as selected. */
	public void setSelectedItem(final T pObject) {
		// Linear search in which the first match by identity or equals wins; the identity test
		// also matches a null item to a null argument.
		for (int c = 0; c < this.gComboBox.getItemCount(); c++) {
			final T v = this.gComboBox.getItemAt(c);
			if (v == pObject || v != null && v.equals(pObject)) {
				this.gComboBox.setSelectedIndex(c);
				return;
			}
		}
		// String concatenation turns null into "null", which is mapped to an empty text so that a
		// null argument clears the editor.
		String txt = "" + pObject;
		if (txt.equals("null"))
			txt = "";
		// The editor text is written only when the editor component is a JTextField; otherwise an
		// unmatched value changes nothing.
		final Object o = this.gComboBox.getEditor().getEditorComponent();
		if (o instanceof JTextField) {
			final JTextField f = (JTextField) o;
			f.setText(txt);
		}
	}

	public void setSelectedIndex(final int pIndex) {
		this.gComboBox.setSelectedIndex(pIndex);
	}

	@Override
	public synchronized void addKeyListener(final KeyListener pKL) {
		// Key listeners go to the editor component only, unlike TaggedControl, which also
		// registers them on the panel and the label.
		this.gComboBox.getEditor().getEditorComponent().addKeyListener(pKL);
	}

	@Override
	public void setTag(final String pTag) { this.labTag.setText(pTag); }

	@Override
	public String getTag() { return this.labTag.getText(); }

	@Override
	public void setText(final String pText) {
		throw new JcXNotImplementedMethodException();
	}

	@Override
	public String getText() {
		// An empty selection yields the text "null".
		return "" + this.gComboBox.getSelectedItem();
	}

	@Override
	public void setEditable(final boolean pEditable) { this.gComboBox.setEditable(pEditable); }

	/** This method should not be called, a TagCombo does not have validation! */
	@Override
	public void setValidator(final ITextValidator pValidator) {
		throw new UnsupportedOperationException("This method should not be called, a CheckBox does not have validation!");
	}

	@Override
	public void save(final JcSettings pSettings) {
		this.gComboBox.save(pSettings);
	}
	@Override
	public void load(final JcSettings pSettings,final Object pDefault) {
		this.gComboBox.load(pSettings, pDefault);

	}
}
