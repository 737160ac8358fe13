/*
 * A Swing FileFilter that accepts names ending in one extension, plus every directory, and carries
 * a display description. The static instances are shared presets.
 */
package jc.lib.gui.window.dialog.files;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** A file filter to filter out specific files */
public class JcFileFilter extends FileFilter {
	/**
	 * The empty extension matches every name, since each string ends with "".
	 */
	public static JcFileFilter ACCEPT_ALL = new JcFileFilter("",     "All files (*.*)");
	public static JcFileFilter PDF        = new JcFileFilter(".pdf", "PDF Portable Document Format (*.pdf)");
	public static JcFileFilter JAR        = new JcFileFilter(".jar", "Java ARchive (*.jar)");
	private final String mFileExtension;
	private final String mDescription;
	
	public static JcFileFilter of(FileFilter pFF) {
		if (pFF == null) return null;
		if (pFF instanceof JcFileFilter) return (JcFileFilter)pFF;
		// Any other filter type maps to ACCEPT_ALL, so its own extension and description are lost.
		return ACCEPT_ALL;
	}

	public JcFileFilter(final String pFileExtension, final String pDescription) {
		mFileExtension = pFileExtension;
		mDescription   = pDescription;
	}

	@Override public boolean accept(final File pFile) {
		if (pFile != null) {
			// The name is lowercased before the test, so 'Report.PDF' passes for '.pdf', but an
			// extension given with capitals never matches. Directories pass so the user can
			// navigate.
			if (pFile.getName().toLowerCase().endsWith(mFileExtension) || pFile.isDirectory()) return true;
		}
		return false;
	}
	@Override public String getDescription() {
		return mDescription;
	}
	
	public String getFileExtension() {
		return mFileExtension;
	}

	@Override public String toString() {
		return mDescription+" ("+mFileExtension+")";
	}
}
