/*
 * Client-side exception for a request with no password, reported as HTTP 400 rather than the 401
 * used for a wrong password, with a fixed German message.
 */
package jc.lib.java.lang.exceptions.clientside.parameter.user;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

public class JcXNoPasswordSpecifiedException extends JcXClientSideException {
	
	private static final long serialVersionUID = 6197580826821401733L;
	
	public JcXNoPasswordSpecifiedException() {
		super("No password was specified!");
	}
	
	@Override
	public int getHttpErrorCode() {
		return 400;
	}
	
	@Override
	public String getMessage_short_german() {
		return "Kein Passwort angegeben!";
	}
}
