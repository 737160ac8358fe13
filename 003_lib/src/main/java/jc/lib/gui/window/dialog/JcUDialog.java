/*
 * Static JOptionPane helpers: showConfirm turns the returned option code into a JcEDialogResult,
 * while showWarning and both showError variants all end in showMessageDialog, which passes the
 * enum's Code as the JOptionPane message type.
 */
package jc.lib.gui.window.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

/** JOptionPane wrappers. */
public class JcUDialog {

	/** Yes / No / Cancel question; closing the dialog counts as CANCEL */
	public static JcEDialogResult showConfirm(final Component oParent, final String pMessage) {
		final int ans = JOptionPane.showConfirmDialog(oParent, pMessage, "Please confirm", JOptionPane.YES_NO_CANCEL_OPTION);
		// Only YES_OPTION and NO_OPTION are named, so CANCEL_OPTION and CLOSED_OPTION both fall to
		// default and return CANCEL.
		switch (ans) {
			case JOptionPane.YES_OPTION:
				return JcEDialogResult.YES;
			case JOptionPane.NO_OPTION:
				return JcEDialogResult.NO;
			default:
				return JcEDialogResult.CANCEL;
		}
	}

	public static void showMessageDialog(final Component oParent, final String pMessage, final String pTitle, final JcEDialogMessageType pType) {
		JOptionPane.showMessageDialog(oParent, pMessage, pTitle, pType.Code);
	}

	public static void showWarning(final Component oParent, final String pMessage) {
		showMessageDialog(oParent, pMessage, "Warning", JcEDialogMessageType.WARNING);
	}

	public static void showError(final Component oParent, final Exception pException) {
		// The dialog text starts with the exception's simple class name, e.g. an IOException gives
		// "IOException:" with its localized message on the next line.
		showMessageDialog(oParent, pException.getClass().getSimpleName() + ":\n" + pException.getLocalizedMessage(), "Error", JcEDialogMessageType.ERROR);
	}

	public static void showError(final Exception pException) {
		showError(null, pException);
	}
}
