/*
 * Client-side exception for an action that needs a login the caller lacks. It has a fixed English
 * message, HTTP status 401 and a German short text.
 */
package jc.lib.java.lang.exceptions.clientside.parameter.user;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

public class JcXUserNotLoggedInException extends JcXClientSideException {
	
	private static final long serialVersionUID = 6197580826821401733L;
	
	public JcXUserNotLoggedInException() {
		super("User not logged in!");
	}
	
	@Override
	public int getHttpErrorCode() {
		return 401; // unauthorized, needs login
	}

	@Override
	public String getMessage_short_german() {
		return "Nicht eingeloggt!";
	}
}
