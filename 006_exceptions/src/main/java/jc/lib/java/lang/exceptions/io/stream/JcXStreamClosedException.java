/*
 * Unchecked exception for using a stream after it was closed; each constructor passes message and
 * cause straight to IllegalStateException.
 */
package jc.lib.java.lang.exceptions.io.stream;

public class JcXStreamClosedException extends IllegalStateException {

	private static final long serialVersionUID = 8021607278571315364L;

	public JcXStreamClosedException() {
		super();
	}

	public JcXStreamClosedException(String pMessage) {
		super(pMessage);
	}

	public JcXStreamClosedException(Throwable pCause) {
		super(pCause);
	}

	public JcXStreamClosedException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}

}
