/*
 * Invalid-parameter subtype for a parameter that is missing. Each constructor passes its arguments
 * to the parent unchanged, and it reports the inherited status 400.
 */
package jc.lib.java.lang.exceptions.clientside.parameter;

public class JcXParameterMissingException extends JcXParameterInvalidException {

	private static final long serialVersionUID = -2439493564207533883L;

	public JcXParameterMissingException() {}

	public JcXParameterMissingException(String pReason) {
		super(pReason);
	}

	public JcXParameterMissingException(Throwable pCause) {
		super(pCause);
	}

	public JcXParameterMissingException(String pReason, Throwable pCause) {
		super(pReason, pCause);
	}
}
