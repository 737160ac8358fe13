/*
 * Client-side exception for an entity in an unsuitable state. Its constructors pass straight to
 * the base, and getHttpErrorCode returns 409 instead of the base's 400.
 */
package jc.lib.java.lang.exceptions.clientside.entity;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

/** translates to http error code 409: Conflict */
public class JcXInvalidStateException extends JcXClientSideException {

	private static final long serialVersionUID = 4919580150787049546L;

	public JcXInvalidStateException() {
	}

	public JcXInvalidStateException(String pReason) {
		super(pReason);
	}

	public JcXInvalidStateException(Throwable pCause) {
		super(pCause);
	}

	public JcXInvalidStateException(String pReason, Throwable pCause) {
		super(pReason, pCause);
	}

	@Override
	public int getHttpErrorCode() {
		return 409;
	}

}
