/*
 * Client-side exception for a user who lacks the rights for a resource or action. It reports HTTP
 * status 403 and a fixed German short message, and its four constructors pass message and cause
 * unchanged to the parent.
 */
package jc.lib.java.lang.exceptions.clientside.parameter.user;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

/**
 * Represents that the logged in user has insufficient rights to locate some resource / execute some action
 *
 */
public class JcXInsufficientRightsException extends JcXClientSideException {
	
	private static final long	serialVersionUID	= 9084225300172694221L;
	
	public JcXInsufficientRightsException() {
		super();
	}
	
	public JcXInsufficientRightsException(String aMessage) {
		super(aMessage);
	}
	
	public JcXInsufficientRightsException(Throwable aCause) {
		super(aCause);
	}
	
	public JcXInsufficientRightsException(String aMessage, Throwable aCause) {
		super(aMessage, aCause);
	}
	
	@Override
	public int getHttpErrorCode() {
		return 403;
	}
	
	@Override
	public String getMessage_short_german() {
		return "Keine Berechtigung!";
	}
	
}
