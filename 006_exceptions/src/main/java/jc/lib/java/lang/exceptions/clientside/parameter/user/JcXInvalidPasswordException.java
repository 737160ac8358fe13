/*
 * Login failure for a wrong password, reported as HTTP 401 with a fixed German short message.
 */
package jc.lib.java.lang.exceptions.clientside.parameter.user;

public class JcXInvalidPasswordException extends JcXInvalidUsernameOrPasswordException {
	
	private static final long serialVersionUID = 6197580826821401733L;
	
	public JcXInvalidPasswordException(String pReason) {
		super(pReason);
	}
	
	/**
	 * Builds the message from the username, e.g. "bob" gives "Invalid password for username:
	 * [bob]!".
	 */
	public JcXInvalidPasswordException(String pUsername, boolean pPassword_is_invalid) {
		super("Invalid password for username: [" + pUsername + "]!");
	}
	
	@Override
	public int getHttpErrorCode() {
		return 401; // this code is used by login fails
	}
	
	@Override
	public String getMessage_short_german() {
		return "Passwort falsch!";
	}
	
}
