/*
 * Invalid-parameter subtype for badly formatted values. Each constructor hands its arguments to
 * the parent unchanged, so it inherits the status code 400 from the client-side base.
 */
package jc.lib.java.lang.exceptions.clientside.parameter;

public class JcXParameterFormatException extends JcXParameterInvalidException {

	private static final long serialVersionUID = 5114942713810030386L;

	public JcXParameterFormatException() {}

	public JcXParameterFormatException(String pVarName) {
		super(pVarName);
	}

	public JcXParameterFormatException(Throwable pCause) {
		super(pCause);
	}

	public JcXParameterFormatException(String pReason, Throwable pCause) {
		super(pReason, pCause);
		}
}
