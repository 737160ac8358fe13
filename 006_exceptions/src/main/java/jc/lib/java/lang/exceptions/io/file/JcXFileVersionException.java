/*
 * Checked IOException for a version mismatch. The int constructor converts both numbers to text,
 * so (1, 4) reads "Versions do not match: Expected '1' but encountered '4'!".
 */
package jc.lib.java.lang.exceptions.io.file;

import java.io.IOException;

/**
 * Two possible reasons: Version of file is too old / new<br>
 *
 */
public class JcXFileVersionException extends IOException {
	
	private static final long serialVersionUID = 8269958440303630998L;
	
	public JcXFileVersionException(String pExpectedVersion, String pEncounteredVersion) {
		super("Versions do not match: Expected '" + pExpectedVersion + "' but encountered '" + pEncounteredVersion + "'!");
	}
	
	public JcXFileVersionException(int pExpectedVersion, int pEncounteredVersion) {
		this(pExpectedVersion + "", pEncounteredVersion + "");
	}
}
