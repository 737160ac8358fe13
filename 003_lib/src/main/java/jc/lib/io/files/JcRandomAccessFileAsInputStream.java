/*
 * Lets a RandomAccessFile be used where an InputStream is expected by forwarding each read to it,
 * starting at the file's current pointer and advancing it.
 */
package jc.lib.io.files;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class JcRandomAccessFileAsInputStream extends InputStream {
	private final RandomAccessFile mRAF;

	public JcRandomAccessFileAsInputStream(final RandomAccessFile pRAF) {
		mRAF = pRAF;
	}

	@Override public int read() throws IOException {
		return mRAF.read();
	}

	@Override public int read(final byte[] pBuffer) throws IOException {
		return mRAF.read(pBuffer);
	}

	@Override public int read(final byte[] pBuffer, final int pOff, final int pLen) throws IOException {
		return mRAF.read(pBuffer, pOff, pLen);
	}
}
