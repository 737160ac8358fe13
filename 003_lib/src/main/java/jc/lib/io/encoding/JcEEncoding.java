package jc.lib.io.encoding;

/** Text encodings; {@link #getName()} is the Java charset name. */
public enum JcEEncoding {
	UTF_8					("UTF-8"),
	WINDOWS_1252_WESTERN	("windows-1252"),
	;

	private final String mName;

	private JcEEncoding(final String pName) {
		mName = pName;
	}

	public String getName() {
		return mName;
	}

}
