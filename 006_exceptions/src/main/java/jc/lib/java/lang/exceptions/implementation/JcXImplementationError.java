package jc.lib.java.lang.exceptions.implementation;

import jc.lib.java.lang.exceptions.io.http.JcIHttpException;

/**
 * It should have been ensured, that the state of this thread does not reach this
 * 
 */
public class JcXImplementationError extends Error implements JcIHttpException {
	
	/**
	 * An Error, not an Exception, so catch (Exception) does not swallow it; it keeps the
	 * JcIHttpException default of 500.
	 */
	private static final long serialVersionUID = 1837650365716016919L;
	
	public static void throwNewMe() {
		throw new JcXImplementationError();
	}
	
	public static JcXImplementationError returnNewMe() {
		return new JcXImplementationError();
	}
	
	public JcXImplementationError() {
		super("Programming inconsistent; the thread should not reach this state!");
	}
	
	public JcXImplementationError(String pMessage) {
		super(pMessage);
	}
	
}
