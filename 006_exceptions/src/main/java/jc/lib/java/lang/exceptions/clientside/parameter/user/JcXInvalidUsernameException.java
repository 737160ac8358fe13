/*
 * Login failure for an unknown username, reported as HTTP 401. Unlike the password variant, its
 * German short message is the English detail message from getMessage().
 */
package jc.lib.java.lang.exceptions.clientside.parameter.user;

public class JcXInvalidUsernameException extends JcXInvalidUsernameOrPasswordException {
	
	private static final long serialVersionUID = 6197580826821401733L;
	
	public JcXInvalidUsernameException(String pReason) {
		super(pReason);
	}
	
	public JcXInvalidUsernameException(String pInvalid_username, boolean pUsername_is_invalid) {
		// Wraps the rejected name in brackets, e.g. "x" gives "Invalid username: [x]!".
		super("Invalid username: [" + pInvalid_username + "]!");
	}
	
	@Override
	public int getHttpErrorCode() {
		return 401; // this code is used by login fails
	}
	
	@Override
	public String getMessage_short_german() {
		return getMessage();
	}
	
}
