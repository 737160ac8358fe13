/*
 * Stream format exception for a file whose version differs from the expected one; both
 * constructors produce the same message.
 */
package jc.lib.java.lang.exceptions.io.file;

import jc.lib.java.lang.exceptions.io.stream.JcXStreamFormatException;

/**
 * Two possible reasons: Version of file is too old / new<br>
 *
 */
public class JcXFileFormatException extends JcXStreamFormatException {
	
	private static final long serialVersionUID = 8269958440303630998L;
	
	public JcXFileFormatException(String pExpectedVersion, String pEncounteredVersion) {
		super("Versions do not match: Expected '" + pExpectedVersion + "' but encountered '" + pEncounteredVersion + "'!");
	}
	
	public JcXFileFormatException(int pExpectedVersion, int pEncounteredVersion) {
		// Concatenation with "" turns the ints into text, e.g. (2, 3) gives "Expected '2' but
		// encountered '3'!".
		this(pExpectedVersion + "", pEncounteredVersion + "");
	}
}
