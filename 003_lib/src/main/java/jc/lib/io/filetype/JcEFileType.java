/*
 * Maps file extensions to MIME types. getFileType_byExtension strips any folders, keeps the text
 * after the last dot, lower-cases it and scans the constants in declaration order for a listed
 * extension.
 */
package jc.lib.io.filetype;

import java.util.Locale;

/** File types by extension with their MIME type (the types a web app commonly serves). */
public enum JcEFileType {
	/**
	 * UNKNOWN lists no extensions, so the lookup never returns it, and an unmatched name yields
	 * null instead.
	 */
	UNKNOWN	("application/octet-stream"),

	HTML	("text/html", "html", "htm"),
	CSS		("text/css", "css"),
	JS		("text/javascript", "js", "mjs"),
	JSON	("application/json", "json"),
	XML		("application/xml", "xml"),
	TXT		("text/plain", "txt", "log"),
	CSV		("text/csv", "csv"),
	ICS		("text/calendar", "ics"),
	BAT		("application/x-msdos-program", "bat", "cmd"),
	VBS		("text/vbscript", "vbs"),
	PDF		("application/pdf", "pdf"),
	ZIP		("application/zip", "zip"),

	PNG		("image/png", "png"),
	APNG	("image/apng", "apng"),
	JPEG	("image/jpeg", "jpg", "jpeg"),
	GIF		("image/gif", "gif"),
	BMP		("image/bmp", "bmp"),
	ICO		("image/x-icon", "ico"),
	SVG		("image/svg+xml", "svg"),
	TIFF	("image/tiff", "tif", "tiff"),
	WEBP	("image/webp", "webp"),
	WOFF2	("font/woff2", "woff2"),
	;

	private final String	mMimeType;
	private final String[]	mExtensions;

	private JcEFileType(final String pMimeType, final String... pExtensions) {
		mMimeType = pMimeType;
		mExtensions = pExtensions;
	}

	public String getMimeType() {
		return mMimeType;
	}

	/** The type for a file name, path or bare extension ("a/b.PNG", ".png", "png"), case-insensitive; null if unknown. */
	public static JcEFileType getFileType_byExtension(final String pFileNameOrExtension) {
		if (pFileNameOrExtension == null) return null;
		final String name = pFileNameOrExtension.replace('\\', '/');
		// Backslashes were turned into slashes first, so Windows paths lose their folders too:
		// "C:\a.b\file" keeps "file", not "b\file".
		final String last = name.substring(name.lastIndexOf('/') + 1);
		// With no dot lastIndexOf gives -1, so the whole name is taken, e.g. "png" stays "png".
		// "archive.tar.gz" gives "gz", and a trailing dot gives an empty extension that matches
		// nothing.
		final String ext = last.substring(last.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		for (final JcEFileType t : values()) {
			for (final String e : t.mExtensions) {
				if (e.equals(ext)) return t;
			}
		}
		return null;
	}

}
