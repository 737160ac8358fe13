/*
 * Client-side exception for an entity that cannot be found, reporting HTTP status 422 instead of
 * the base's 400. Apart from the entity-name/ID constructor, each constructor passes straight to
 * the base.
 */
package jc.lib.java.lang.exceptions.clientside.entity;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

/** translates to http error code 422: Unprocessable Entity */
public class JcXEntityNotFoundException extends JcXClientSideException {

	private static final long serialVersionUID = -1472248384102867059L;

	public JcXEntityNotFoundException() {
	}

	public JcXEntityNotFoundException(final String pEntityName, long pID) {
		// Example: ("User", 5) gives the message "Cannot find [User] with ID 5!".
		super("Cannot find [" + pEntityName + "] with ID " + pID + "!");
	}

	public JcXEntityNotFoundException(String pReason) {
		super(pReason);
	}

	public JcXEntityNotFoundException(Throwable pCause) {
		super(pCause);
	}

	public JcXEntityNotFoundException(String pReason, Throwable pCause) {
		super(pReason, pCause);
	}

	@Override
	public int getHttpErrorCode() {
		return 422;
	}

}
