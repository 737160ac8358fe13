/*
 * Client-side exception for an operation that is not allowed. Its constructors pass straight to
 * the base, and it reports HTTP status 409 rather than the 400 inherited from the base.
 */
package jc.lib.java.lang.exceptions.clientside.entity;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

/** translates to http error code 409: Conflict */
public class JcXInvalidOperationException extends JcXClientSideException {

	private static final long serialVersionUID = -14679144855255811L;

	public JcXInvalidOperationException() {
	}

	public JcXInvalidOperationException(String pReason) {
		super(pReason);
	}

	public JcXInvalidOperationException(Throwable pCause) {
		super(pCause);
	}

	public JcXInvalidOperationException(String pReason, Throwable pCause) {
		super(pReason, pCause);
	}

	@Override
	public int getHttpErrorCode() {
		return 409;
	}

}
