/*
 * Client-side exception for an entity that is still attached elsewhere. All constructors pass
 * straight to the base class, and getHttpErrorCode returns 409 in place of the base's 400.
 */
package jc.lib.java.lang.exceptions.clientside.entity;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

/** translates to http error code 409: Conflict */
public class JcXEntityStillAttachedException extends JcXClientSideException {

	private static final long serialVersionUID = -450436935730380836L;

	public JcXEntityStillAttachedException() {
	}

	public JcXEntityStillAttachedException(String pReason) {
		super(pReason);
	}

	public JcXEntityStillAttachedException(Throwable pCause) {
		super(pCause);
	}

	public JcXEntityStillAttachedException(String pReason, Throwable pCause) {
		super(pReason, pCause);
	}

	@Override
	public int getHttpErrorCode() {
		return 409;
	}

}
