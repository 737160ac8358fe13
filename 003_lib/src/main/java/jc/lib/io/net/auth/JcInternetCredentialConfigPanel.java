package jc.lib.io.net.auth;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import jc.lib.gui.controls.JcCOkCancelPanel;
import jc.lib.gui.controls.valuable.IValuableText;
import jc.lib.gui.window.dialog.JcEDialogResult;

/** Panel to enter proxy credentials (host, port, user, password); OK stores them where {@link JcInternetCredentials} reads them. */
public class JcInternetCredentialConfigPanel extends JPanel {

	private static final long		serialVersionUID	= -1969342787135451839L;

	private final JTextField		gTxtHost			= new JTextField(20);
	private final JTextField		gTxtPort			= new JTextField(6);
	private final JTextField		gTxtUser			= new JTextField(20);
	private final JPasswordField	gTxtPassword		= new JPasswordField(20);

	private final Preferences		mPrefs;

	private JcInternetCredentialConfigPanel(final Preferences pPrefs, final boolean pShowStored) {
		mPrefs = pPrefs;
		setLayout(new GridLayout(4, 2, 5, 5));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(new JLabel("Host:"));
		add(gTxtHost);
		add(new JLabel("Port:"));
		add(gTxtPort);
		add(new JLabel("User:"));
		add(gTxtUser);
		add(new JLabel("Password:"));
		add(gTxtPassword);
		if (pShowStored) {
			gTxtHost.setText(pPrefs.get(JcInternetCredentials.KEY_HOST, ""));
			final int port = pPrefs.getInt(JcInternetCredentials.KEY_PORT, 0);
			gTxtPort.setText(port > 0 ? Integer.toString(port) : "");
			gTxtUser.setText(pPrefs.get(JcInternetCredentials.KEY_USER, ""));
			gTxtPassword.setText(pPrefs.get(JcInternetCredentials.KEY_PASSWORD, ""));
		}
	}

	/** @return false (and marks the port field) if the port is no number in 0..65535 */
	private boolean store() {
		final int port;
		try {
			final String text = gTxtPort.getText().trim();
			port = text.isEmpty() ? 0 : Integer.parseInt(text);
			if (port < 0 || port > 65535) throw new NumberFormatException(text);
		} catch (final NumberFormatException e) {
			gTxtPort.setBackground(IValuableText.COLOR_EXCEPTION);
			return false;
		}
		mPrefs.put(JcInternetCredentials.KEY_HOST, gTxtHost.getText().trim());
		mPrefs.putInt(JcInternetCredentials.KEY_PORT, port);
		mPrefs.put(JcInternetCredentials.KEY_USER, gTxtUser.getText().trim());
		mPrefs.put(JcInternetCredentials.KEY_PASSWORD, new String(gTxtPassword.getPassword()));
		return true;
	}

	/** Shows a modal dialog; on OK the entries are stored for pSaveMasterClass under pTag.
	 * @param oParent		component whose window owns the dialog, may be null
	 * @param pShowStored	whether the fields start with the stored credentials
	 * @return the stored credentials, null if the user cancelled */
	public static JcInternetCredentials showDialog(final Component oParent, final String pTitle, final Class<?> pSaveMasterClass, final String pTag, final boolean pShowStored) {
		final Preferences prefs = Preferences.userNodeForPackage(pSaveMasterClass).node(pTag);
		final JcInternetCredentialConfigPanel panel = new JcInternetCredentialConfigPanel(prefs, pShowStored);
		final Window owner = oParent == null ? null : (oParent instanceof Window ? (Window) oParent : SwingUtilities.getWindowAncestor(oParent));
		final JDialog dialog = new JDialog(owner, pTitle, JDialog.DEFAULT_MODALITY_TYPE);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		final boolean[] ok = { false };
		dialog.setLayout(new BorderLayout());
		dialog.add(panel, BorderLayout.CENTER);
		dialog.add(new JcCOkCancelPanel((p, pResult) -> {
			if (pResult == JcEDialogResult.OK) {
				if (!panel.store()) return;
				ok[0] = true;
			}
			dialog.dispose();
		}), BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(oParent);
		dialog.setVisible(true); // blocks until disposed
		return ok[0] ? new JcInternetCredentials(pSaveMasterClass, pTag) : null;
	}
}
