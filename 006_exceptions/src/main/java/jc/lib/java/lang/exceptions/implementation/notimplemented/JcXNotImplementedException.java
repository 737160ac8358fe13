/*
 * Base of the not-implemented exceptions. It extends UnsupportedOperationException, so it is
 * unchecked, and the no-argument form supplies a default message.
 */
package jc.lib.java.lang.exceptions.implementation.notimplemented;

public class JcXNotImplementedException extends UnsupportedOperationException {
	
	private static final long serialVersionUID = 3406843760094739205L;
	
	public JcXNotImplementedException() {
		this("This feature is not implemented yet!");
	}
	
	public JcXNotImplementedException(String pNotSupportedMessage) {
		super(pNotSupportedMessage);
	}
}
