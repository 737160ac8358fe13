package jc.lib.java.lang.exceptions.implementation.notimplemented;

/**
 * A RuntimeException for methods in an abstract setting that have to be implemented in the derived class.<br>
 *
 */
public class JcXNotImplementedMethodException extends JcXNotImplementedException {
	
	private static final long serialVersionUID = 2075433206621114934L;
	
	public JcXNotImplementedMethodException() {
		super("This method is not implemented yet!");
	}
	
	public JcXNotImplementedMethodException(String pMethodName) {
		// The name is inserted unquoted, e.g. "save" gives "The method save is not implemented
		// yet!".
		super("The method " + pMethodName + " is not implemented yet!");
	}
	
}
