/*
 * Caches the content of web-content files in memory, keyed by the File that each request maps to.
 * An entry is reused only while the file's last-modified time matches the time stored with it. On
 * a reload, the raw bytes pass through the optional transform given to the constructor before they
 * are stored. Both methods are synchronized because they share one map.
 */
package biz.valbezo.lib.jee.glassfish.io.files;

import biz.valbezo.lib.jee.glassfish.servlets.UHttpServletRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import jc.lib.collection.tuples.JcPair;
import jc.lib.lang.JcUFile;
import jc.lib.lang.JcUObject;
import jc.lib.lang.lambdas.JcULambda;

public class JcCachedFileStorage {
	/**
	 * Each value pairs the cached content (First) with the last-modified time it was read at
	 * (Second).
	 */
	private final HashMap<File, JcPair<byte[], Long>> mAddress2data = new HashMap<>();
	private final JcULambda.JcLambda_TUrV_Ex<HttpServletRequest, byte[], byte[]> mCreateAlg;

	public JcCachedFileStorage(final JcULambda.JcLambda_TUrV_Ex<HttpServletRequest, byte[], byte[]> pCreateAlg) {
		super();
		mCreateAlg = pCreateAlg;
	}

	public synchronized byte[] getData(final HttpServletRequest pReq) throws Exception {
		final File file = UHttpServletRequest.getWebContentPath(pReq);
		// File.lastModified returns 0 for a file that does not exist, so a missing file still gets
		// a timestamp to compare.
		final Long fileLastModifiedMs = file.lastModified();
		System.out.println(new StringBuilder().append("JcCachedFileStorage.getData(file=").append(file).append(") fileLastModifiedMs=").append(fileLastModifiedMs).toString());
		final JcPair<byte[], Long> contentPair = this.mAddress2data.get(file);
		// A file stored at time 1000 and now reporting 2000 fails the comparison and is read
		// again. A file whose time is unchanged returns the cached bytes.
		if (contentPair == null || !JcUObject.equals(contentPair.Second, fileLastModifiedMs)) {
			System.out.println(" - reload file");
			final byte[] readContent = JcUFile.readFully(file);
			// With no transform the raw bytes are cached. Otherwise only the transformed result is
			// kept.
			final byte[] interpretedContent = this.mCreateAlg == null ? readContent : this.mCreateAlg.run(pReq, readContent);
			this.mAddress2data.put(file, new JcPair<>(interpretedContent, fileLastModifiedMs));
			return interpretedContent;
		}
		System.out.println(" - direct return");
		return contentPair.First;
	}

	public synchronized void setData(final HttpServletRequest pReq, final byte[] pData) throws FileNotFoundException {
		final File file = UHttpServletRequest.getWebContentPath(pReq);
		final JcPair<byte[], Long> contentPair = this.mAddress2data.get(file);
		// The previous timestamp is kept, so pData is served until the file on disk changes. If
		// there was no earlier entry, the stored timestamp is null.
		this.mAddress2data.put(file, new JcPair<>(pData, contentPair == null ? null : contentPair.Second));
	}
}
