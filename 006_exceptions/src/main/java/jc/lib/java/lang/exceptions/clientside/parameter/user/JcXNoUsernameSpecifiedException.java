/*
 * Client-side exception for a request with no username, reported as HTTP 400 with a fixed German
 * short message.
 */
package jc.lib.java.lang.exceptions.clientside.parameter.user;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

public class JcXNoUsernameSpecifiedException extends JcXClientSideException {
	
	private static final long serialVersionUID = 6197580826821401733L;
	
	public JcXNoUsernameSpecifiedException() {
		super("No username was specified!");
	}
	
	/**
	 * Lets subclasses such as the missing-email exception supply their own detail message while
	 * keeping status 400.
	 */
	public JcXNoUsernameSpecifiedException(String pMsg) {
		super(pMsg);
	}
	
	@Override
	public int getHttpErrorCode() {
		return 400;
	}
	
	@Override
	public String getMessage_short_german() {
		return "Kein Benutzername angegeben!";
	}
}
