/*
 * Base for the parameter-related client errors. It does not override getHttpErrorCode, so it
 * reports 400, as do the shown subtypes. The single-String constructor uses its text as the
 * exception message.
 */
package jc.lib.java.lang.exceptions.clientside.parameter;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

public class JcXParameterInvalidException extends JcXClientSideException {

	private static final long serialVersionUID = 5114942713810030386L;

	public JcXParameterInvalidException() {}

	public JcXParameterInvalidException(String pVarName) {
		super(pVarName);
	}

	public JcXParameterInvalidException(Throwable pCause) {
		super(pCause);
	}

	public JcXParameterInvalidException(String pReason, Throwable pCause) {
		super(pReason, pCause);
	}
}
