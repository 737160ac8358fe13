package jc.lib.gui.window.dialog;

/** Answer of a dialog. */
public enum JcEDialogResult {
	YES, NO, OK, CANCEL;

	/** @return true for YES and OK */
	public boolean isConfirm() {
		return this == YES || this == OK;
	}
}
