/*
 * Client-side exception for an entity already registered under an address. Each of its four
 * constructors passes its arguments straight to the base class.
 */
package jc.lib.java.lang.exceptions.clientside.entity;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

/** translates to http error code 422: Unprocessable Entity */
public class JcXEntityAlreadyRegisteredUnderAddressException extends JcXClientSideException {

	private static final long serialVersionUID = 2996901175525233905L;

	public JcXEntityAlreadyRegisteredUnderAddressException() {
	}

	public JcXEntityAlreadyRegisteredUnderAddressException(String pReason) {
		super(pReason);
	}

	public JcXEntityAlreadyRegisteredUnderAddressException(Throwable pCause) {
		super(pCause);
	}

	public JcXEntityAlreadyRegisteredUnderAddressException(String pReason, Throwable pCause) {
		super(pReason, pCause);
	}

	@Override
	public int getHttpErrorCode() {
		// Overrides the base's 400, so any handler reading getHttpErrorCode answers 422 for this
		// type.
		return 422;
	}

}
