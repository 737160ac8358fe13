/*
 * Immutable holder for a file, its bytes and the last-modified time recorded with them. It also
 * carries a mutable list of other entries.
 */
package biz.valbezo.lib.jee.glassfish.io.files;

import java.io.File;
import java.util.ArrayList;

public class JcCachedFileEntry {
	/**
	 * Callers get this list itself from getDependencies and add to it there, so it is the only
	 * part of an entry that changes.
	 */
	private final ArrayList<JcCachedFileEntry> mDependencies = new ArrayList<>();
	private final File mFile;
	/**
	 * The array passed in is stored without copying, and getData hands out that same array.
	 */
	private final byte[] mData;
	private final long mCachedLastModifiedMs;

	public JcCachedFileEntry(final File pFile, final byte[] pData, final long pLastModifiedMs) {
		super();
		mFile = pFile;
		mData = pData;
		mCachedLastModifiedMs = pLastModifiedMs;
	}

	public ArrayList<JcCachedFileEntry> getDependencies() {
		return mDependencies;
	}

	/**
	 * @return the file
	 */
	public File getFile() {
		return mFile;
	}

	/**
	 * @return the data
	 */
	public byte[] getData() {
		return mData;
	}

	/**
	 * @return the cachedLastModifiedMs
	 */
	public long getCachedLastModifiedMs() {
		return mCachedLastModifiedMs;
	}
}
