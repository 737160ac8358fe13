/*
 * Exception for null parameters, plus static guards. ensureNotNull walks its varargs and throws
 * IllegalArgumentException at the first null it finds. The silent variants wrap that exception in
 * another IllegalArgumentException. ensureValid rejects strings that are null or blank.
 */
package jc.lib.java.lang.exceptions.clientside.parameter;

public class JcXParameterNullException extends JcXParameterInvalidException {

	private static final long serialVersionUID = 5114942713810030386L;

	public JcXParameterNullException() {}

	public JcXParameterNullException(String pVarName) {
		super(pVarName);
	}

	public JcXParameterNullException(Throwable pCause) {
		super(pCause);
	}

	public JcXParameterNullException(String pReason, Throwable pCause) {
		super(pReason, pCause);
	}

	/*
	 *  Test Methods */

	public static void ensureNotNull(String pArgNames, Object... pParams) throws IllegalArgumentException {

		// A null or empty varargs array passes without any error.
		if (pParams == null || pParams.length < 1) return;

		for (int varIndex = 0; varIndex < pParams.length; varIndex++) {
			Object param = pParams[varIndex];

			if (param == null) {
				String argInfix = (pArgNames == null) ? ""               : " [" + pArgNames + "]";
				// The index is shown only when more than one value was passed. Example: label "a,
				// b" with values (x, null) gives "Argument [a, b] [1] is null!". A single null
				// value with no label gives "Argument is null!".
				String indexInfix = (pParams.length == 1) ? "" : " [" + varIndex + "]";

				throw new IllegalArgumentException("Argument" + argInfix + indexInfix + " is null!");
			}

		}
	}

	public static void ensureNotNull(Object... pParams) throws IllegalArgumentException {
		ensureNotNull(null, pParams);
	}

	public static void ensureNotNull_silent(String pArgNames, Object... pParams) {

		try {
			ensureNotNull(pArgNames, pParams);
		}
		catch (Exception e) {
			// The original IllegalArgumentException becomes the cause of the new one, so its text
			// survives in the chain.
			throw new IllegalArgumentException(e);
		}

	}

	public static void ensureNotNull_silent(Object... pParams) {
		ensureNotNull_silent(null, pParams);
	}

	public static void ensureValid(String pParameter) throws JcXParameterNullException {

			// Blank means empty after trimming, so a single space is rejected with the message
			// "Argument is invalid: [ ]".
			if (pParameter == null || pParameter.trim().length() < 1)
				throw new IllegalArgumentException("Argument is invalid: [" + pParameter + "]");

	}

}
