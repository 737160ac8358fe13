/*
 * Wraps a file that is deleted on close. If requested, close also removes its parent directory,
 * once that directory no longer lists any entries.
 */
package biz.valbezo.lib.jee.glassfish.io.files;

import java.io.Closeable;
import java.io.File;

public class JcTemporaryFile implements Closeable {

	private final File mFile;
	private final boolean mDeleteTempDirToo;
	
	public JcTemporaryFile(final File pFile, final boolean pDeleteTempDirToo) {
		super();
		mFile = pFile;
		mDeleteTempDirToo = pDeleteTempDirToo;
	}

	public File getFile() {
		return mFile;
	}

	/**
	 * @see java.io.Closeable#close()
	 */
	@Override
	public void close() {
		if (mFile == null)
			return;
		final File parent = mFile.getParentFile();
		mFile.delete();
		if (!mDeleteTempDirToo)
			return;
		final String[] filesLeft = parent.list();
		// A null list result, as for a parent that cannot be listed, leaves the directory in
		// place.
		if (filesLeft != null && filesLeft.length < 1)
			parent.delete();
	}
}
