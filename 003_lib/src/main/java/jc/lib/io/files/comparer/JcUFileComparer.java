/*
 * Compares two files or streams byte by byte. main lets the user pick two files, remembered in
 * JcSettings, and prints the 1-based position of the first difference reported by compare, or that
 * the contents match. areFilesEqual rejects files of different length before reading either one,
 * then compares their streams; the other stream helpers compare buffered single bytes or whole
 * in-memory arrays.
 */
package jc.lib.io.files.comparer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import jc.lib.gui.window.dialog.JcUDialog;
import jc.lib.gui.window.dialog.files.JcFileChooser;
import jc.lib.io.stream.JcUInputStream;
import jc.lib.session.JcSettings;

public class JcUFileComparer {

	public static void main(final String[] args) {
		final JcSettings settings = new JcSettings(JcUFileComparer.class);
		final String loadFile1 = settings.loadString("file1", null);
		final File file1 = JcFileChooser.getFile(loadFile1);
		if (file1 == null) return;
		settings.saveString("file1", file1.getAbsolutePath());
		final String loadFile2 = settings.loadString("file2", null);
		final File file2 = JcFileChooser.getFile(loadFile2);
		if (file2 == null) return;
		settings.saveString("file2", file2.getAbsolutePath());
		try {
			final int res = compare(file1, file2);
			// compare returns -1 only when both files end together with no difference.
			final String msg = (res == -1) ? "The two files have the same content" : "Files are different at pos " + res;
			System.out.println(msg);
		} catch (final Exception e) {
			JcUDialog.showError(e);
		}

	}

	public static int compare(final File pFile1, final File pFile2) throws IOException {
		try (BufferedInputStream fis1 = new BufferedInputStream(new FileInputStream(pFile1))) {
			try (BufferedInputStream fis2 = new BufferedInputStream(new FileInputStream(pFile2))) {
				// Counts bytes read so far and is incremented before the checks, so a difference
				// in the first byte reports 1, and files of 3 and 4 bytes report 4, where -1 meets
				// the extra byte.
				int diffPos = 0;
				while (true) {
					final int v1 = fis1.read();
					final int v2 = fis2.read();
					diffPos++;
					if (v1 != v2) return diffPos;
					if (v1 == -1 && v2 == -1) return -1;
					if (v1 == -1 || v2 == -1) return diffPos;
				}
			}
		}
	}

	public static int MAX_BUF_SIZE = 20480;

	/** @return 'true' if both files have the same content. 'false' if files are different or could not be opened. */
	public static boolean areFilesEqual(final File pFile1, final File pFile2) throws IOException {
		// Different lengths mean different content, so this returns false without opening either
		// file.
		if (pFile1.length() != pFile2.length()) return false;
		try (FileInputStream fis1 = new FileInputStream(pFile1)) {
			try (FileInputStream fis2 = new FileInputStream(pFile2)) {
				return areStreamsEqual(fis1, fis2);
			}
		} catch (final FileNotFoundException e) {
			return false;
		}
	}

	/** @return 'true' if both files have the same content. 'false' if files are different or could not be opened. */
	public static boolean areFilesEqual(final String pFileName1, final String pFileName2) throws IOException {
		return areFilesEqual(new File(pFileName1), new File(pFileName2));
	}

	/**
	 * FIXME: usage of this is forbidden! Is buggy, especially when the buffer is not fully loaded after 1st iteration.
	 * Use {@link JcUFileComparer#areStreamsEqualBuffered(InputStream, InputStream)} instead for now
	 */
	@Deprecated
	public static boolean areStreamsEqual(final InputStream pIs1, final InputStream pIs2) throws IOException {
		int bufSize = 20480;
		byte[] buf1 = null;
		byte[] buf2 = null;
		long done = 0;
		boolean equal = true;
		try {
			buf1 = new byte[20480];
			buf2 = new byte[20480];
			while (true) {
				final int readThisTime = Math.min(1000000, 20480);
				final int bytes1 = pIs1.read(buf1, 0, readThisTime);
				final int read2 = Math.max(bytes1, 1);
				final int bytes2 = pIs2.read(buf2, 0, read2);
				if (bytes1 < 1) return (bytes1 == bytes2) ? true : false; // One of the streams hit EOF
				equal = Arrays.equals(buf1, buf2);
				if (!equal) {
					System.out.println("Diff at pos " + done);
					break;
				}
				done += readThisTime;
			}

			return equal;
		} catch (final FileNotFoundException e) {
			return false;
		}
	}

	public static boolean areStreamsEqualBuffered(final InputStream pIs1, final InputStream pIs2) throws IOException {
		final BufferedInputStream bis1 = new BufferedInputStream(pIs1);
		final BufferedInputStream bis2 = new BufferedInputStream(pIs2);
		while (true) {
			final int v1 = bis1.read();
			final int v2 = bis2.read();
			// When exactly one stream has ended, read gives -1 for it and a byte for the other, so
			// streams of different length return false here.
			if (v1 != v2) return false;
			// v1 equals v2 at this point, so -1 means both streams ended together.
			if (v1 == -1) return true;
		}
	}

	public static boolean areStreamsEqualBuffered2(final InputStream pIs1, final InputStream pIs2) throws IOException {
		// Reads both streams fully into memory, so the cost grows with the larger input; the
		// length check then settles unequal sizes before any byte loop.
		final byte[] b1 = JcUInputStream.readAllBytes(pIs1);
		final byte[] b2 = JcUInputStream.readAllBytes(pIs2);
		if (b1.length != b2.length) return false;
		for (int i = 0; i < b1.length; i++) {
			if (b1[i] != b2[i]) return false;
		}
		return true;
	}

}
