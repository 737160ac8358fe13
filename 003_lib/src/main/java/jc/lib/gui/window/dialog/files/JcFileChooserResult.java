/*
 * Holds what a confirmed chooser dialog returned: the main file, the multi-selection array and the
 * active filter. It can also append the filter's extension to names that lack it.
 */
package jc.lib.gui.window.dialog.files;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import jc.lib.lang.string.JcUString;

public class JcFileChooserResult {
	public final File SelectedFile;
	public final File[] SelectedFiles;
	/**
	 * Null when the chooser reported no filter; any filter that is not a JcFileFilter is stored as
	 * ACCEPT_ALL.
	 */
	public final JcFileFilter SelectedFilter;
	
	public JcFileChooserResult( final File pSelectedFile, final FileFilter pSelectedFilter, final File...pSelectedFiles ) {
		SelectedFile   = pSelectedFile;
		SelectedFilter = JcFileFilter.of(pSelectedFilter);
		SelectedFiles  = pSelectedFiles;
	}

	public static File getCorrectedFile(File pFile, String pFileExtension) {
		if (pFile == null) return null;
		if (JcUString.endsWith(pFile.getName(), pFileExtension, false)) return pFile;
		// Appends the extension within the same parent, e.g. 'report' with '.pdf' becomes
		// 'report.pdf'; a name already ending in it comes back unchanged.
		return new File(pFile.getParentFile(), pFile.getName() + pFileExtension);
	}
	public File getCorrectedFile() {
		return getCorrectedFile(SelectedFile, SelectedFilter.getFileExtension());
	}
	public File[] getCorrectedFiles() {
		// Corrects each file against the single active filter's extension, keeping the order.
		final File[] ret = new File[SelectedFiles.length];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = getCorrectedFile(SelectedFiles[i], SelectedFilter.getFileExtension());
		}
		return ret;
	}
	
}
