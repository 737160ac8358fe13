package jc.lib.java.lang.exceptions.implementation;

/**
 * A RuntimeException for methods that can be called, but are not allowed in this specific context<br>
 *
 */
public class JcXIllegalCallException extends RuntimeException {
	
	private static final long serialVersionUID = 2075433206621114934L;
	
	public JcXIllegalCallException(String pText) {
		super(pText);
	}
	
	/**
	 * Default message for callers that only need to block the call without saying why.
	 */
	public JcXIllegalCallException() {
		this("You should not call this method!");
	}
	
}
