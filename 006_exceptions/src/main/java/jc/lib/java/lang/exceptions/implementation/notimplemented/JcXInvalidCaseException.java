/*
 * Runtime exception for an invalid case value; it subclasses the not-implemented exception, and so
 * UnsupportedOperationException.
 */
package jc.lib.java.lang.exceptions.implementation.notimplemented;

/**
 * A RuntimeException for cases (e.g. in switch statements) that are invalid.<br>
 *
 */
public class JcXInvalidCaseException extends JcXNotImplementedException {
	
	private static final long serialVersionUID = 2075433206621114934L;
	
	public JcXInvalidCaseException(Object pCase) {
		// A null case prints as "[ unknown ]" instead of "null", giving "The case '[ unknown ]' is
		// invalid!".
		super("The case '" + (pCase != null ? pCase.toString() : "[ unknown ]") + "' is invalid!");
	}
	
	public JcXInvalidCaseException(String pCaseName) {
		super("The case '" + pCaseName + "' is invalid!");
	}
	
	public JcXInvalidCaseException() {
		super("The case is invalid!");
	}
	
}
