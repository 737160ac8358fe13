/*
 * Lets callers write a file through a side file so the target is replaced only at close:
 * construction copies any existing target to a timestamped backup, callers write through openFOS,
 * and close moves the temporary file over the target. Backup and temporary files sit in the
 * target's directory.
 */
package jc.lib.io.files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Date;

import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterNullException;
import jc.lib.lang.date.JcUDate;

public class JcTemporarySaveFile implements AutoCloseable {

	private final File mTargeFile;
	private final File mBackupFile;
	private final File mTemporaryFile;

	/**
	 * Throws on a null target. The backup copy happens here, so it holds the target's content from
	 * before any writing.
	 */
	public JcTemporarySaveFile(final File pTargetFile) throws IOException {
		JcXParameterNullException.ensureNotNull_silent("pTargetFile", pTargetFile);
		mTargeFile = pTargetFile;

		// Backup existing file
		mBackupFile = new File(mTargeFile.getParent(), mTargeFile.getName() + "." + JcUDate.createFilenameFormat().format(new Date()) + ".bak");

		// Set up temporary file
		mTemporaryFile = new File(mTargeFile.getParent(), mTargeFile.getName() + ".savetemp");

		//Copy file to backup location
		if (getTargeFile().exists()) Files.copy(getTargeFile().toPath(), getBackupFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public File getTargeFile() {
		return mTargeFile;
	}

	public File getBackupFile() {
		return mBackupFile;
	}

	public File getTemporaryFile() {
		return mTemporaryFile;
	}

	private FileOutputStream mFOS = null;

	/**
	 * Allows one stream per instance; a second call throws even after the first stream was closed.
	 */
	public FileOutputStream openFOS() throws FileNotFoundException {
		if (mFOS != null) throw new IllegalStateException("File has already been opened once: " + getTargeFile() + " (" + getTemporaryFile() + ")");
		mFOS = new FileOutputStream(getTemporaryFile());
		return mFOS;
	}

	private boolean mClosed = false;

	/**
	 * Repeat calls return at once. If no temporary file exists, the target is left untouched.
	 */
	@Override public synchronized void close() throws IOException {
		if (mClosed) return;
		mClosed = true;
		if (mFOS != null) mFOS.close();
		if (!getTemporaryFile().exists()) return; // nothing was written
		// Replace the target file with the temporary file
		Files.move(getTemporaryFile().toPath(), getTargeFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

}
