/*
 * Shows pMessage in an information dialog titled "Message", passing null as the parent component.
 */
package jc.lib.gui.dialog;

import jc.lib.gui.window.dialog.JcEDialogMessageType;
import jc.lib.gui.window.dialog.JcUDialog;

/** Simple message box. */
public class JcMessage {

	public static void show(final String pMessage) {
		JcUDialog.showMessageDialog(null, pMessage, "Message", JcEDialogMessageType.INFORMATION);
	}
}
