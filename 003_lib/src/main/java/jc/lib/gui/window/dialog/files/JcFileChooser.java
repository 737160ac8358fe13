/*
 * Static helpers that show a Swing JFileChooser and return what the user picked, or null when the
 * dialog is cancelled. Every entry point builds its chooser through createFileChooser, and getPath
 * picks the start directory. It tries the caller's hint first, then a path stored in JcSettings
 * under LOAD_FILE for a given class, then the shared sLastSelectedFile, and walks up to the
 * nearest existing ancestor. After a confirmed choice, the older methods update sLastSelectedFile,
 * and the Class-taking ones write the pick back to settings, so the next dialog for that class
 * opens near it. showDialog and its six wrappers return a JcFileChooserResult that also carries
 * the active filter.
 */
package jc.lib.gui.window.dialog.files;

import jc.lib.lang.JcUObject;
import java.awt.Component;
import java.io.File;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import jc.lib.gui.JcUGui;
import jc.lib.lang.JcUFile;
import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.string.JcUString;
import jc.lib.session.JcSettings;

public class JcFileChooser {
	/**
	 * Settings key under which the last chosen file or directory is stored for each class, read
	 * and written by loadDir/saveDir and by the Class-taking getFile, getFiles and getDirectory
	 * overloads.
	 */
	public static final String LOAD_FILE = "autoLoadFiles";
	private JcFileChooser() {}

	/**
	 * Parent directory of the latest pick made through get, getFile, getFiles or getDirectory. It
	 * is shared by all calls and used by getPath only when neither the caller nor the settings
	 * give a start directory; it stays null until the first such pick.
	 */
	private static File sLastSelectedFile = null;

//HELPER	
	public static File get(File pDir, JcEFileSelectionMode pFileSelectionMode, boolean pMultiSelect) {
		// Opens at pDir if given, otherwise at getPath's fallback chain; a cancelled dialog
		// returns null without touching sLastSelectedFile.
		final JFileChooser jfc =  createFileChooser(pDir);
		jfc.setFileSelectionMode(pFileSelectionMode.getModeIntValue());
		jfc.setMultiSelectionEnabled(pMultiSelect);

		final int ans = jfc.showOpenDialog(null);
		if (ans!=JFileChooser.APPROVE_OPTION) return null;
		final File file = jfc.getSelectedFile();
		// Remembers the parent rather than the file, so the next dialog without a hint opens in
		// the same folder.
		sLastSelectedFile = file.getParentFile();
		return file;
	}
	
	public static File get(String pDirName, JcEFileSelectionMode pFileSelectionMode, boolean pMultiSelect) {
		// A name that JcUObject.isValidFile rejects becomes null, which leaves the choice of start
		// directory to getPath.
		final File f = JcUObject.isValidFile(pDirName) ? new File(pDirName) : null;
		return get(f, pFileSelectionMode, pMultiSelect);
	}

//FILE SINGLE
	public static File getFile( File pDir, final FileFilter pFileFilter ) {
			// Walks up from pDir to its nearest existing ancestor, e.g. /data/old/x.txt with only
			// /data present becomes /data; a path with no existing ancestor ends as null.
			File dir = pDir;
			System.out.println("JcFileChooser.getFile() entered "+pDir);
			while (dir != null && !dir.exists()) dir = dir.getParentFile();
			System.out.println("JcFileChooser.getFile() got "+dir);

			final JFileChooser jfc =  createFileChooser(dir);
			jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			jfc.setMultiSelectionEnabled(false);
			jfc.setFileFilter(pFileFilter);
			final int ans = jfc.showOpenDialog(null);
			if (ans!=JFileChooser.APPROVE_OPTION) return null;
			final File file = jfc.getSelectedFile();
			sLastSelectedFile = file.getParentFile();
			return file;
	}
	
	public static File getFile( File pDir ) { return getFile(pDir, null); }
	/**
	 * The String overloads wrap the path in a File unchecked; getFile then walks it up to an
	 * existing folder.
	 */
	public static File getFile( String pDir ) { return getFile(new File(pDir)); }
	public static File getFile( String pDir, final FileFilter pFileFilter ) { return getFile(new File(pDir), pFileFilter); }

	/** @param pDir - here
	 * @param pPattern - use a '*'-wildcard */
	public static File getFile( String pDir, final String pPattern ) {
		// Builds a filter from a '*' wildcard: each '*' becomes the regex '.+', and the result
		// must match the whole absolute path. All other characters keep their regex meaning, so
		// the '.' in '*.txt' matches any character.
		final FileFilter filter = new FileFilter() {
			@Override public String getDescription() { return null; }
			@Override public boolean accept(File pF) {
				// Directories always pass, so the user can still navigate into them.
				if (pF.isDirectory()) return true;
				final String pat = pPattern.replace("*", ".+");
				final boolean ret = Pattern.matches(pat, pF.getAbsolutePath());
				return ret;
			}
		};
		return getFile( new File(pDir), filter);
	}

	/**
	 * With no hint, getPath falls back to sLastSelectedFile, because createFileChooser passes no
	 * class for a settings lookup.
	 */
	public static File getFile() { return getFile((File)null); }
	
	public static File getFile(final Class<?> pClassForSettingsSave) {
		// The settings for this class hold the last chosen file, which becomes the start hint;
		// getFile walks it up to an existing ancestor if it is gone.
		final JcSettings s = new JcSettings(pClassForSettingsSave);
		final String path = s.loadString(LOAD_FILE, null);
		final File dir = path == null ? null : new File(path);
		final File file = getFile(dir);
		// Only a confirmed choice is stored, so cancelling keeps the previous start location.
		if (file != null) s.saveString(LOAD_FILE, file.toString());
		return file;
	}

//FILES
	public static File[] getFiles( File pDir ) {
		final JFileChooser jfc =  createFileChooser(pDir);
		jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		jfc.setMultiSelectionEnabled(true);
		final int ans = jfc.showOpenDialog(null);
		if (ans!=JFileChooser.APPROVE_OPTION) return null;
		final File[] files = jfc.getSelectedFiles();
		// Only the first selected file's parent is remembered.
		sLastSelectedFile = files[0].getParentFile();
		return files;
	}
	
	public static File[] getFiles( String pDir ) { return getFiles(new File(pDir)); }
	public static File[] getFiles(){ return getFiles((File)null); }
	public static File[] getFiles( final Class<?> pClassForSettingsSave ) {
		final JcSettings s = new JcSettings(pClassForSettingsSave);
		final String path = s.loadString(LOAD_FILE, null);
		final File dir = path == null ? null : new File(path);
		final File[] files = getFiles(dir);
		// Stores the first selected file as the next start location.
		if (files != null && files.length > 0) s.saveString(LOAD_FILE, files[0].toString());
		return files;
	}

//DIR
	public static File getDirectory( File pDir ) { return getDirectory(pDir, null); }
	public static File getDirectory( File pDir, String pPrompt ) {
		final JFileChooser jfc =  createFileChooser(pDir);
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		jfc.setMultiSelectionEnabled(false);
		// The title is set only when JcUObject.isValid accepts the prompt; otherwise the chooser
		// keeps its default title.
		if (JcUObject.isValid(pPrompt)) jfc.setDialogTitle(pPrompt);
		final int ans = jfc.showOpenDialog(null);
		if (ans!=JFileChooser.APPROVE_OPTION) return null;
		final File file = jfc.getSelectedFile();
		sLastSelectedFile = file.getParentFile();
		return file;
	}

	public static File getDirectory( String pDir ) {
		File f = null;
		// A null name stays null, so getPath can fall back instead of a File being built from
		// null.
		if (pDir != null) f = new File(pDir);
		return getDirectory(f);
	}
	public static File getDirectory() { return getDirectory((File)null); }
	public static File getDirectory( final Class<?> pClass ) { return getDirectory(pClass, null); }
	public static File getDirectory( final Class<?> pClass, String pPrompt ) {
		final JcSettings s = new JcSettings(pClass);
		final String path = s.loadString(LOAD_FILE, null);
		final File dir = path == null ? null : new File(path);
		final File file = getDirectory(dir, pPrompt);
		if (file != null) s.saveString(LOAD_FILE, file.toString());
		return file;
	}

	/**
	 * Uses the runtime class of pObject as the settings owner, so all instances of one class share
	 * one remembered location.
	 */
	public static File getDirectory(Object pObject) { return getDirectory(pObject.getClass()); }
	

//FILE CHOOSER FOR Class
	static private JFileChooser createFileChooser( final Class<?> oRequestingClass, File pDir ) {
		// Resolves the start directory first; a null result makes JFileChooser open at its default
		// directory.
		final File file = getPath(oRequestingClass, pDir);
		final JFileChooser jfc = new JFileChooser(file);
		return jfc;
	}
	/**
	 * Passes no class, so getPath never reads settings on this path; the Class-taking callers load
	 * the setting themselves beforehand.
	 */
	static private JFileChooser createFileChooser( File pDir ) { return createFileChooser(null, pDir); }

//GET PATH
	static private File getPath( final Class<?> oRequestingClass, File oDefaultPath ) {
		File dir = null;

		// Priority is the caller's directory, then the saved setting for the class, then
		// sLastSelectedFile; the first non-null one wins.
		if (oDefaultPath != null) {
			dir = oDefaultPath;
		}
		if (dir == null) {//no hint from caller? load config!
			dir = loadDir(oRequestingClass);
		}
		if (dir == null && sLastSelectedFile != null) {//nothing in config? use last selected file
			dir = sLastSelectedFile;
		}
		while (dir != null && !dir.exists()) dir = dir.getParentFile();
		
		// May be null when every source is empty or no ancestor exists.
		return dir;
	}

	static private File getPath( final Class<?> oRequestingClass, String oDefaultPath ) {
		// A blank or whitespace-only string counts as no hint, e.g. "  " gives null and the
		// settings fallback applies.
		return getPath(oRequestingClass, oDefaultPath != null && oDefaultPath.trim().length() >= 1 ? new File(oDefaultPath) : null);
	}

//TESTS
	static public void main( final String[] args ){
		JcUGui.setSystemLookAndFeel();// Also uses the system look and feel

		// Sample filters for the manual test run below; each test call shows one dialog and prints
		// its result.
		final JcFileFilter filter = new JcFileFilter(".pts.1", "PTS 1 Format");
		final JcFileFilter filter2 = new JcFileFilter(".pdf", "PDF Format");

		final String defaultPath = null;
		
		test(() -> openFile      (JcFileChooser.class, null, "Open File"       , defaultPath, JcFileFilter.ACCEPT_ALL, filter, filter2));
		test(() -> openFiles     (JcFileChooser.class, null, "Open Files"      , defaultPath, JcFileFilter.ACCEPT_ALL, filter, filter2));
		test(() -> openDirectory (JcFileChooser.class, null, "Open Dir"        , defaultPath, JcFileFilter.ACCEPT_ALL, filter, filter2));
		test(() -> openFileOrDir (JcFileChooser.class, null, "Open File or Dir", defaultPath, JcFileFilter.ACCEPT_ALL, filter, filter2));
		test(() -> saveFile      (JcFileChooser.class, null, "Save File"       , defaultPath, JcFileFilter.ACCEPT_ALL, filter, filter2));
		test(() -> saveDir       (JcFileChooser.class, null, "Save Dir"        , defaultPath, JcFileFilter.ACCEPT_ALL, filter, filter2));
		System.exit(0);

		JcFileChooserResult res = saveFile(JcFileChooser.class, null, "x", defaultPath, filter, filter2);
		if (res == null) return;
		System.out.println("File: " + res.SelectedFile);
		System.out.println("Filter: " + res.SelectedFilter.getDescription());
		System.out.println("Final: " + res.getCorrectedFile());

		res = saveDir(JcFileChooser.class, null, "x", defaultPath, filter, filter2);
		if (res == null) return;
		System.out.println("File: " + res.SelectedFile);
		System.out.println("Filter: " + res.SelectedFilter.getDescription());
		System.out.println("Final: " + res.getCorrectedFile());
		
	}

	static private void test(final JcULambda.JcLambda_rT<JcFileChooserResult> pLambda) {
		// A null result means the dialog was cancelled, so nothing is printed.
		final JcFileChooserResult res = pLambda.run();
		if (res == null) return;
		System.out.println("Filter:\t"+res.SelectedFilter);
		System.out.println("Result:\t"+res.SelectedFile);
		// The multi-selection list is printed only when the chooser supplied an array.
		if (res.SelectedFiles != null) {
			System.out.println("Multi Results: ("+res.SelectedFiles.length+")");
			for (final File f : res.SelectedFiles) {
				System.out.println("\t"+f);
			}
		}
		System.out.println();
	}

	static private JcFileChooserResult showDialog(final Class<?> oForSaving, final Component oParent, final String oTitle, final String oDefaultPath, final JcEFileSelectionMode pFSM, final FileFilter... oFileFilters) {
		// Resolves the start folder using the class's saved setting. createFileChooser then runs
		// getPath again on that already existing folder, which leaves it unchanged.
		final File dir = getPath(oForSaving, oDefaultPath);
		final JFileChooser jfc = createFileChooser(dir);
		jfc.setFileSelectionMode(pFSM.getModeIntValue());
		// Multi-selection, like open versus save below, comes from the mode enum.
		jfc.setMultiSelectionEnabled(pFSM.isMultiSelect());
		if (oTitle != null) {
			jfc.setDialogTitle(oTitle);
		}
		// first filter is preselected, the rest are offered as alternatives
		if (oFileFilters != null && oFileFilters.length >= 1) {
			// setFileFilter preselects the first filter; the rest are added as further choices in
			// the order given.
			jfc.setFileFilter(oFileFilters[0]);
			for (int i = 1; i < oFileFilters.length; i++) {
				jfc.addChoosableFileFilter(oFileFilters[i]);
			}
		}
		// Save modes use the save dialog and all others the open dialog, parented to oParent.
		final int ans = pFSM.isOpenMode() ? jfc.showOpenDialog(oParent) : jfc.showSaveDialog(oParent);
		if (ans != JFileChooser.APPROVE_OPTION) return null;
		final File file = jfc.getSelectedFile();
		// Stores the chosen path for oForSaving; unlike the older methods, this does not update
		// sLastSelectedFile.
		if (file != null) saveDir(oForSaving, file);
		// getFileFilter reports the filter active when the user confirmed, which
		// JcFileChooserResult maps through JcFileFilter.of.
		return new JcFileChooserResult(file, jfc.getFileFilter(), jfc.getSelectedFiles());
	}
	
	/**
	 * These wrappers differ only in selection mode; the filter array is passed on unchanged, with
	 * its first entry preselected.
	 */
	public static JcFileChooserResult openFile(     final Class<?> oForSaving,     final Component oParent,                           final String oTitle,                   final String oDefaultPath, final JcFileFilter... oFileFilters) { return showDialog(oForSaving, oParent, oTitle, oDefaultPath, JcEFileSelectionMode.OPEN_FILE, oFileFilters); }
	public static JcFileChooserResult openFiles(    final Class<?> oForSaving,     final Component oParent,                           final String oTitle,                   final String oDefaultPath, final JcFileFilter... oFileFilters) { return showDialog(oForSaving, oParent, oTitle, oDefaultPath, JcEFileSelectionMode.OPEN_FILES, oFileFilters); }
	public static JcFileChooserResult openDirectory(final Class<?> oForSaving,     final Component oParent,                           final String oTitle,                   final String oDefaultPath, final JcFileFilter... oFileFilters) { return showDialog(oForSaving, oParent, oTitle, oDefaultPath, JcEFileSelectionMode.OPEN_DIRECTORY, oFileFilters); }
	public static JcFileChooserResult openFileOrDir(final Class<?> oForSaving,     final Component oParent,                           final String oTitle,                   final String oDefaultPath, final JcFileFilter... oFileFilters) { return showDialog(oForSaving, oParent, oTitle, oDefaultPath, JcEFileSelectionMode.OPEN_FILES_AND_DIRECTORIES, oFileFilters); }
	public static JcFileChooserResult saveFile(     final Class<?> oForSaving,     final Component oParent,                           final String oTitle,                   final String oDefaultPath, final JcFileFilter... oFileFilters) { return showDialog(oForSaving, oParent, oTitle, oDefaultPath, JcEFileSelectionMode.SAVE_FILE, oFileFilters); }
	/**
	 * saveDir accepts any FileFilter; the result maps any choice that is not a JcFileFilter to
	 * ACCEPT_ALL.
	 */
	public static JcFileChooserResult saveDir(      final Class<?> oForSaving,     final Component oParent,                           final String oTitle,                   final String oDefaultPath, final FileFilter... oFileFilters) { return showDialog(oForSaving, oParent, oTitle, oDefaultPath, JcEFileSelectionMode.SAVE_DIRECTORY, oFileFilters); }

	public static File get(final Class<?> oForSaving, final Component oParent, final JcEFileSelectionMode pMode, final String oTitle, final FileFilter oFileFilter, String oDefaultPath) {
		// A blank default path falls back to the class's saved setting, before getPath's own
		// fallbacks.
		File dir = oDefaultPath != null && oDefaultPath.trim().length() > 0 ? new File(oDefaultPath) : null;
		if (dir == null) dir = loadDir(oForSaving);

		final JFileChooser jfc = createFileChooser(dir);
		jfc.setFileSelectionMode(pMode.getModeIntValue());
		jfc.setMultiSelectionEnabled(false);
		if (oTitle != null) {
			jfc.setDialogTitle(oTitle);
		}
		if (oFileFilter != null) {
			jfc.setFileFilter(oFileFilter);
		}
		// The open dialog is used for every pMode.
		final int ans = jfc.showOpenDialog(oParent);
		if (ans != JFileChooser.APPROVE_OPTION) return null;
		final File file = jfc.getSelectedFile();
		if (file != null) saveDir(oForSaving, file);
		return file;
	}
	
	public static File[] gets(final Class<?> oForSaving, final Component oParent, final JcEFileSelectionMode pMode, final String oTitle, final FileFilter oFileFilter) {
		// The start directory comes only from the class's saved setting, then from getPath's
		// sLastSelectedFile fallback.
		File dir = loadDir(oForSaving);

		final JFileChooser jfc = createFileChooser(dir);
		jfc.setFileSelectionMode(pMode.getModeIntValue());
		jfc.setMultiSelectionEnabled(true);
		if (oTitle != null) {
			jfc.setDialogTitle(oTitle);
		}
		if (oFileFilter != null) {
			jfc.setFileFilter(oFileFilter);
		}
		final int ans = jfc.showOpenDialog(oParent);
		if (ans != JFileChooser.APPROVE_OPTION) return null;
		final File[] files = jfc.getSelectedFiles();
		// Stores the first selected file as the next start point.
		if (files != null && files.length > 0) saveDir(oForSaving, files[0]);
		return files;
	}
	
	private static File loadDir(final Class<?> pForSaving) {
		// Without a class there is no settings owner, so nothing is loaded.
		if (pForSaving == null) return null;
		final JcSettings s = new JcSettings(pForSaving);
		final String path = s.loadString(LOAD_FILE, null);
		final File dir = path == null ? null : new File(path);
		return dir;
	}
	
	private static void saveDir(final Class<?> pForSaving, final File pFile) {
		if (pForSaving == null) return;
		if (pFile == null) return;
		final JcSettings s = new JcSettings(pForSaving);
		// Stores the absolute path of the pick itself, not its parent; getPath later walks up from
		// it if it no longer exists.
		s.saveString(LOAD_FILE, pFile.getAbsolutePath());
	}
	
}
