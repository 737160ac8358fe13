/*
 * Validates request parameters: one overload rejects a missing or blank value by exception, the
 * other wraps request and name in a ParamCheck.
 */
package biz.valbezo.lib.jee.glassfish.io.transport.http.params;

import biz.valbezo.lib.jee.glassfish.exceptions.ParameterMissingException;

import javax.servlet.http.HttpServletRequest;

public class UParamCheck {

	public static void checkParam(final String pParamValue) throws ParameterMissingException {
		// Trimming makes a whitespace-only value such as "  " count as missing, as do null and "".
		if (pParamValue == null || pParamValue.trim().length() < 1)
			throw new ParameterMissingException("Parameter missing or invalid!");
	}

	public static ParamCheck checkParam(final HttpServletRequest req, final String pParamName) {
		final ParamCheck pc = new ParamCheck(req, pParamName);
		return pc;
	}

}
