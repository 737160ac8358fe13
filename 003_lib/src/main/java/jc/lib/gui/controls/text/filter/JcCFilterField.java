package jc.lib.gui.controls.text.filter;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jc.lib.lang.thread.event.JcEvent;

/** Text field for a filter text; EVENT_FILTER_CHANGED fires with the new text on every change. */
public class JcCFilterField extends JTextField {

	private static final long		serialVersionUID		= 4147958810361316125L;

	public final JcEvent<String>	EVENT_FILTER_CHANGED	= new JcEvent<>();

	public JcCFilterField() {
		getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(final DocumentEvent pE) {
				EVENT_FILTER_CHANGED.trigger(getText());
			}
			@Override
			public void removeUpdate(final DocumentEvent pE) {
				EVENT_FILTER_CHANGED.trigger(getText());
			}
			@Override
			public void changedUpdate(final DocumentEvent pE) {
				// attribute changes only
			}
		});
	}
}
