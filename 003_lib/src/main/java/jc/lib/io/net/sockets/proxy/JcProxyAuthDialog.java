/*
 * Asks the user for a proxy login and password in a modal dialog and returns them as a
 * JcProxyAuth. getLoginInfo builds the dialog, and edit pre-fills the login, shows the dialog
 * modally and blocks until it closes. It then returns whatever an OK or cancel handler stored.
 * Pressing Enter in either field stores the entered values and closes the dialog; closing it any
 * other way leaves the result null.
 */
package jc.lib.io.net.sockets.proxy;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;
import java.time.LocalDate;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import jc.lib.lang.app.JcAppVersion;
import jc.lib.lang.app.JcEAppReleaseState;
import jc.lib.lang.app.JcUApp;

public class JcProxyAuthDialog extends JDialog {

	private static final long	serialVersionUID	= -7366754385191814839L;

	private final JTextField		gTxtLogin;
	private final JPasswordField	gTxtPassword;

	/**
	 * Stays null unless gBtnOK_Click succeeds, so null is what edit returns for a dismissed
	 * dialog.
	 */
	private JcProxyAuth			mReturnValue;

	/**
	 * pUserName pre-fills the login field; the password field starts empty.
	 */
	public static JcProxyAuth getLoginInfo(Window pParent, String pUserName) {
		return new JcProxyAuthDialog(pParent).edit(new JcProxyAuth(pUserName, null), "Login");
	}

	/**
	 * Initialises app metadata, then shows the dialog with a sample login and prints the result.
	 */
	public static void main(String[] args) {
		JcUApp.init("Test", new JcAppVersion(0,0,1,JcEAppReleaseState.ALPHA), null, LocalDate.of(2017, 9, 19));
		final JcProxyAuth auth = getLoginInfo(null, "testuser");
		System.out.println("got "+auth);
	}

	private JcProxyAuthDialog(Window pParent) {
		super(pParent);

		final Container main = getContentPane();
		main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));

		setTitle("Proxy Authentication");

		main.add(new JLabel("Please enter your proxy authentication"));

		{
			final JPanel   loginPanel = new JPanel();
			final JLabel   loginLabel = new JLabel("Login: ");
			loginLabel.setPreferredSize(new Dimension(80, 20));

			loginPanel.add(loginLabel, BorderLayout.WEST);
			loginPanel.add(gTxtLogin = new JTextField(10));

			gTxtLogin.addActionListener(e -> JcProxyAuthDialog.this.gBtnOK_Click());

			main.add(loginPanel, BorderLayout.NORTH);
		}

		{
			final JPanel   loginPanel = new JPanel();
			final JLabel   loginLabel = new JLabel("Password: ");
			loginLabel.setPreferredSize(new Dimension(80, 20));
			loginPanel.add(loginLabel, BorderLayout.WEST);

			loginPanel.add(gTxtPassword = new JPasswordField(10));
			gTxtPassword.addActionListener(e -> JcProxyAuthDialog.this.gBtnOK_Click());

			main.add(loginPanel, BorderLayout.CENTER);
		}

		pack();
	}


	@Override
	public void paint(Graphics pG) {
		super.paint(pG);
		// Moves focus to the password field on each repaint, since getLoginInfo has already filled
		// in the login.
		gTxtPassword.requestFocus();
	}

	protected void displayValue(JcProxyAuth pValue) {
		gTxtLogin.setText(pValue.getUsername());
	}

	protected JcProxyAuth getSelectedValue() {
		// The password is taken from getPassword as a char array rather than a String.
		return new JcProxyAuth(gTxtLogin.getText(), gTxtPassword.getPassword());
	}

	/**
	 * If building the result throws, the dialog stays open and the previous result is kept.
	 */
	protected void gBtnOK_Click() {
		try {
			mReturnValue = getSelectedValue();
			dispose();
		} catch (Exception bs) {
			// ignore
		}
	}

	/**
	 * Clears any stored result before closing, so edit returns null.
	 */
	protected void gBtnCancel_Click() {
		try {
			mReturnValue = null;
		} catch (Exception ex) {
			// ignore
		}
		dispose();
	}




	private JcProxyAuth edit(JcProxyAuth pValue, String pTitle) {
		displayValue(pValue);
		// Setting modal before setVisible makes setVisible block until the dialog is disposed, so
		// the return below sees the final result.
		setModal(true);
		setVisible(true);
		dispose(); // reached once the modal dialog has been closed
		return mReturnValue;
	}

}
