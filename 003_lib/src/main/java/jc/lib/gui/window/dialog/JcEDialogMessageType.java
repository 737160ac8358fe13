package jc.lib.gui.window.dialog;

import javax.swing.JOptionPane;

/** Message type of a dialog, Code is the JOptionPane message type. */
public enum JcEDialogMessageType {
	INFORMATION(JOptionPane.INFORMATION_MESSAGE),
	WARNING(JOptionPane.WARNING_MESSAGE),
	ERROR(JOptionPane.ERROR_MESSAGE),
	;

	public final int Code;

	private JcEDialogMessageType(final int pCode) {
		Code = pCode;
	}
}
