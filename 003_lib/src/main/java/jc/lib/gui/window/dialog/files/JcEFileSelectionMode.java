/*
 * Bundles each file-dialog purpose with the JFileChooser selection constant, a multi-select flag
 * and an open-versus-save flag, which callers read through the three getters.
 */
package jc.lib.gui.window.dialog.files;

import javax.swing.JFileChooser;

/** What a file dialog selects, whether several, and whether it opens or saves. */
public enum JcEFileSelectionMode {
	OPEN_FILE(JFileChooser.FILES_ONLY, false, true),
	OPEN_FILES(JFileChooser.FILES_ONLY, true, true),
	OPEN_DIRECTORY(JFileChooser.DIRECTORIES_ONLY, false, true),
	/**
	 * This is the only constant that allows files and directories together; both save modes are
	 * single-select.
	 */
	OPEN_FILES_AND_DIRECTORIES(JFileChooser.FILES_AND_DIRECTORIES, true, true),
	SAVE_FILE(JFileChooser.FILES_ONLY, false, false),
	SAVE_DIRECTORY(JFileChooser.DIRECTORIES_ONLY, false, false),
	;

	private final int		mModeIntValue;
	private final boolean	mMultiSelect;
	/**
	 * True for the four OPEN_ constants and false for the two SAVE_ ones.
	 */
	private final boolean	mOpenMode;

	private JcEFileSelectionMode(final int pModeIntValue, final boolean pMultiSelect, final boolean pOpenMode) {
		mModeIntValue = pModeIntValue;
		mMultiSelect = pMultiSelect;
		mOpenMode = pOpenMode;
	}

	/** JFileChooser.FILES_ONLY, DIRECTORIES_ONLY or FILES_AND_DIRECTORIES */
	public int getModeIntValue() {
		return mModeIntValue;
	}
	public boolean isMultiSelect() {
		return mMultiSelect;
	}
	public boolean isOpenMode() {
		return mOpenMode;
	}
}
