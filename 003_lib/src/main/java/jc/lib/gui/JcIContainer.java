package jc.lib.gui;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;

import jc.lib.gui.layouts.JcXLayout;

/** Mix-in for containers. */
public interface JcIContainer {

	Container getContrianer();

	/** adds the components side by side in one row (a panel with {@link JcXLayout}) */
	default void addX(final Component... pComponents) {
		final JPanel row = new JPanel(new JcXLayout());
		for (final Component c : pComponents) {
			row.add(c);
		}
		getContrianer().add(row);
	}
}
