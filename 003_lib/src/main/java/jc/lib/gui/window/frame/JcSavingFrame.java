/*
 * Frame that keeps its bounds in a JcSettings built from the runtime subclass: they are loaded on
 * the first show if stored, otherwise the frame is packed and centred, and they are saved when the
 * window closes. The stored-entry check uses the frame name, which the constructor sets to the
 * subclass's simple name.
 */
package jc.lib.gui.window.frame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import jc.lib.session.JcSettings;

/** Frame that keeps its bounds (per subclass) across runs: restored when first shown, saved when closed. */
public class JcSavingFrame extends JFrame {

	private static final long	serialVersionUID	= -4387071669432316212L;

	private final JcSettings	mSettings;
	private boolean				mBoundsRestored;

	public JcSavingFrame() {
		setName(getClass().getSimpleName());
		mSettings = new JcSettings(getClass());
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent pE) {
				mSettings.saveFrame(JcSavingFrame.this);
			}
			// Saving here as well covers frames closed by dispose() in code, which fire
			// windowClosed without windowClosing.
			@Override
			public void windowClosed(final WindowEvent pE) {
				mSettings.saveFrame(JcSavingFrame.this);
			}
		});
	}

	@Override
	public void setVisible(final boolean pVisible) {
		// The flag limits the restore to the first show, so later hide and show cycles keep the
		// current bounds.
		if (pVisible && !mBoundsRestored) {
			mBoundsRestored = true;
			if (mSettings.exists(getName() + "-X")) {
				mSettings.loadFrame(this);
			} else {
				pack();
				setLocationRelativeTo(null);
			}
		}
		super.setVisible(pVisible);
	}
}
