package jc.lib.gui.controls;

import javax.swing.JButton;

/** Button that calls {@link #action()} when clicked. */
public abstract class GJcButton extends JButton {

	private static final long serialVersionUID = 6094517210472383021L;

	public GJcButton(final String pText) {
		super(pText);
		addActionListener(e -> action());
	}

	protected abstract void action();
}
