/*
 * Checked exception for badly formatted stream data; as an UnsupportedEncodingException it is also
 * caught as IOException.
 */
package jc.lib.java.lang.exceptions.io.stream;

import java.io.UnsupportedEncodingException;

public class JcXStreamFormatException extends UnsupportedEncodingException {

	private static final long serialVersionUID = 8269958440303630998L;

	public JcXStreamFormatException() {
	}

	public JcXStreamFormatException(String pMessage) {
		super(pMessage);
	}

}
