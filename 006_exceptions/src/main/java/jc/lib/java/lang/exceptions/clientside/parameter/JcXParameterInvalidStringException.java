/*
 * Invalid-parameter subtype for strings that are null or empty, with two static checks. test
 * throws this checked exception; test_silent throws an unchecked IllegalArgumentException. Both
 * use the variable name as the message.
 */
package jc.lib.java.lang.exceptions.clientside.parameter;

public class JcXParameterInvalidStringException extends JcXParameterInvalidException {

	private static final long serialVersionUID = -2511433441645442928L;

	public JcXParameterInvalidStringException() {}

	public JcXParameterInvalidStringException(String pVarName) {
		super(pVarName);
	}

	public JcXParameterInvalidStringException(Throwable pCause) {
		super(pCause);
	}

	public JcXParameterInvalidStringException(String pReason, Throwable pCause) {
		super(pReason, pCause);
	}

	/*
	 *   Test Methods */

	public static void test(String pVariable, String pVarName) throws JcXParameterInvalidStringException {
		// The null test comes first, so length is called only on a non-null string. The value is
		// not trimmed, so "  " passes.
		if (pVariable == null || pVariable.length() < 1)
			throw new JcXParameterInvalidStringException(pVarName);
	}

	public static void test_silent(String pVariable, String pVarName) throws IllegalArgumentException {
		if (pVariable == null || pVariable.length() < 1)
			throw new IllegalArgumentException(pVarName);
	}
}
