/*
 * findInDir lists files depth-first, with one ArrayList filled by the recursive collect and
 * wrapped in a JcList at the end.
 */
package jc.lib.io.files.finder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import jc.lib.collection.list.JcList;

public class JcFileFinder {

	/** All files (no directories) in pDir, sorted by name; with pRecursive also those in all sub-directories. */
	public static JcList<File> findInDir(final File pDir, final boolean pRecursive) {
		final ArrayList<File> ret = new ArrayList<>();
		collect(pDir, pRecursive, ret);
		return new JcList<>(ret);
	}
	private static void collect(final File pDir, final boolean pRecursive, final ArrayList<File> pFiles) {
		final File[] files = pDir.listFiles();
		// listFiles gives null for a non-directory or a read error, and such a directory adds
		// nothing.
		if (files == null) return;
		// Sorting happens per level, so a subdirectory's files appear where it sorts among its
		// siblings, e.g. those of "a" come before "b.txt".
		Arrays.sort(files, Comparator.comparing(File::getName));
		for (final File f : files) {
			if (f.isDirectory()) {
				if (pRecursive) collect(f, true, pFiles);
			} else {
				pFiles.add(f);
			}
		}
	}

}
