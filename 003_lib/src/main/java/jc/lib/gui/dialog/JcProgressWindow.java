package jc.lib.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import jc.lib.lang.thread.event.JcEvent;

/** Non-modal window with a progress bar, a text and optionally a Stop button; may be updated from any thread, close() disposes it. */
public class JcProgressWindow implements AutoCloseable {

	private static final int					STEPS				= 1000;

	public final JcEvent<JcProgressWindow>	EVENT_STOP_CLICKED	= new JcEvent<>();

	private final JDialog						mDialog;
	private final JProgressBar					mBar				= new JProgressBar(0, STEPS);
	private final JLabel						mLabel				= new JLabel(" ");

	/** @param oParent	component whose window owns this one, may be null
	 * @param pShowStopButton	whether a Stop button is shown (fires EVENT_STOP_CLICKED) */
	public JcProgressWindow(final String pTitle, final Component oParent, final boolean pShowStopButton) {
		final Window owner = oParent == null ? null : (oParent instanceof Window ? (Window) oParent : SwingUtilities.getWindowAncestor(oParent));
		mDialog = new JDialog(owner, pTitle);
		mDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		final JPanel main = new JPanel(new BorderLayout(5, 5));
		main.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		main.add(mLabel, BorderLayout.NORTH);
		mBar.setStringPainted(true);
		main.add(mBar, BorderLayout.CENTER);
		if (pShowStopButton) {
			final JButton stop = new JButton("Stop");
			stop.addActionListener(e -> EVENT_STOP_CLICKED.trigger(this));
			main.add(stop, BorderLayout.EAST);
		}
		mDialog.setContentPane(main);
		mDialog.setSize(400, 110);
		mDialog.setLocationRelativeTo(oParent);
		mDialog.setVisible(true);
	}

	/** @param pProgress	0..1 */
	public void update(final float pProgress, final String pText) {
		final int value = Math.round(Math.max(0, Math.min(1, pProgress)) * STEPS);
		SwingUtilities.invokeLater(() -> {
			mBar.setValue(value);
			mLabel.setText(pText);
		});
	}

	@Override
	public void close() {
		SwingUtilities.invokeLater(() -> mDialog.dispose());
	}
}
