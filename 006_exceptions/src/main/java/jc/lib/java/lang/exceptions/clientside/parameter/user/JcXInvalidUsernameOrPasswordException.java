/*
 * Common parent of the invalid-username and invalid-password exceptions. It is a client-side login
 * failure mapped to HTTP 401, and its German short message falls back to the detail message.
 */
package jc.lib.java.lang.exceptions.clientside.parameter.user;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

public class JcXInvalidUsernameOrPasswordException extends JcXClientSideException {
	
	private static final long serialVersionUID = 6197580826821401733L;
	
	public JcXInvalidUsernameOrPasswordException(String pReason) {
		super(pReason);
	}
	
	public JcXInvalidUsernameOrPasswordException() {
		// Delegates to the String constructor with a generic text that names neither credential.
		this("Invalid username or password: Cannot log in user with missing / wrong credentials!");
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
