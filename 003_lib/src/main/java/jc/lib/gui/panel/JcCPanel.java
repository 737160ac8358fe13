package jc.lib.gui.panel;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jc.lib.gui.layouts.JcELayout;
import jc.lib.lang.thread.event.JcEvent;

/** Base panel: BorderLayout by default, resize hook and event. */
public class JcCPanel extends JPanel {

	private static final long		serialVersionUID		= -6212408393011575958L;

	public final JcEvent<JcCPanel>	EVENT_PANEL_RESIZED		= new JcEvent<>();

	public JcCPanel() {
		this(null, JcELayout.JAVA_BORDER);
	}

	/** @param oName	name of the panel, may be null
	 * @param pLayout	NULL for absolute positioning, NO_CHANGE keeps the JPanel default */
	public JcCPanel(final String oName, final JcELayout pLayout) {
		if (oName != null) setName(oName);
		if (pLayout != JcELayout.NO_CHANGE) setLayout(JcELayout.getLayout(pLayout, this));
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(final ComponentEvent pE) {
				jcPanel_Resized();
			}
		});
	}

	/** called when the panel was resized; triggers EVENT_PANEL_RESIZED */
	protected void jcPanel_Resized() {
		EVENT_PANEL_RESIZED.trigger(this);
	}

	/** lays out and repaints the whole window of this panel (or the panel alone if it is in none) */
	public void validateWindow() {
		final Window w = SwingUtilities.getWindowAncestor(this);
		if (w != null) {
			w.validate();
			w.repaint();
		} else {
			revalidate();
			repaint();
		}
	}
}
