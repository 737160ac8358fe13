/*
 * Wraps the first value of one request parameter and converts it to boolean, long, double, String
 * or Date. Each strict getter throws ParameterMissingException when the parameter is absent and
 * ParameterInvalidException when it is blank after trimming. Typed getters also throw
 * ParameterWrongTypeException, with the cause attached where there is one, when conversion fails.
 * Each overload taking a default calls the strict getter, catches ClientSideException and returns
 * the default instead.
 */
package biz.valbezo.lib.jee.glassfish.io.transport.http.params;

import jc.lib.lang.date.JcUDate;
import biz.valbezo.lib.jee.glassfish.exceptions.ClientSideException;
import biz.valbezo.lib.jee.glassfish.exceptions.ParameterInvalidException;
import biz.valbezo.lib.jee.glassfish.exceptions.ParameterMissingException;
import biz.valbezo.lib.jee.glassfish.exceptions.ParameterWrongTypeException;

import java.util.Date;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

public class ParamCheck {

	private final String mParamValue;
	private final String mParamName;
	
	/**
	 * getParameter yields only the first value of a repeated parameter, and null when the
	 * parameter is absent.
	 */
	ParamCheck(final HttpServletRequest req, final String pParamName){
		final String param = req.getParameter(pParamName);
		this.mParamValue = param;
		this.mParamName = pParamName;
	}
	
	public String getRawValue() {
		return this.mParamValue;
	}

	public String getParamName() {
		return this.mParamName;
	}

	@Override
	public String toString() {
		return new StringBuilder("ParamCheck [mParam=")
				.append(this.mParamValue)
				.append(", mParamName=")
				.append(this.mParamName)
				.append("]")
				.toString();
	}
	
	public boolean getBool() throws NumberFormatException, ParameterMissingException, ParameterInvalidException, ParameterWrongTypeException {
		if(this.mParamValue == null) {
			throw new ParameterMissingException(new StringBuilder("Parameter '").append(this.mParamName).append("' missing!").toString());
		}
		// The blank check trims, but the stored value is not trimmed afterwards. So " true" passes
		// here, lowercases to " true", matches no spelling and ends as a wrong-type error.
		if(this.mParamValue.trim().length() < 1) {
			throw new ParameterInvalidException(new StringBuilder("Parameter '").append(this.mParamName).append("' invalid!").toString());
		}
		// Accepted spellings, in any letter case, are true/false, 1/0 and yes/no. Any other value,
		// e.g. "on", raises IllegalArgumentException, which is rewrapped below as
		// ParameterWrongTypeException with the original as cause.
		try {
			final String lc = this.mParamValue.toLowerCase();
			if(Objects.equals(lc, "true"))  return true;
			if(Objects.equals(lc, "false")) return false;
			if(Objects.equals(lc, "1"))     return true;
			if(Objects.equals(lc, "0"))     return false;
			if(Objects.equals(lc, "yes"))   return true;
			if(Objects.equals(lc, "no"))    return false;
			throw new IllegalArgumentException(lc);
		} catch(final Exception e) {
			throw new ParameterWrongTypeException(new StringBuilder("Parameter '").append(this.mParamName).append("' has invalid boolean value: '").append(this.mParamValue).append("'!").toString(), e);
		}
	}
	
	public boolean getBool(final boolean pDefault) {
		try {
			final boolean ret = this.getBool();
			return ret;
		} catch(final ClientSideException e) {
			return pDefault;
		}
	}
	
	public long getLong() throws NumberFormatException, ParameterMissingException, ParameterInvalidException, ParameterWrongTypeException {
		if(this.mParamValue == null) {
			throw new ParameterMissingException(new StringBuilder("Parameter '").append(this.mParamName).append("' missing!").toString());
		}
		if(this.mParamValue.trim().length() < 1) {
			throw new ParameterInvalidException(new StringBuilder("Parameter '").append(this.mParamName).append("' invalid!").toString());
		}
		try {
			// Long.parseLong rejects surrounding spaces, decimals and values beyond the long
			// range, e.g. "1.5" or "9223372036854775808"; all of these are reported as wrong type.
			final long ret = Long.parseLong(this.mParamValue);
			return ret;
		} catch(final Exception e) {
			throw new ParameterWrongTypeException(new StringBuilder("Parameter '").append(this.mParamName).append("' has invalid long value: '").append(this.mParamValue).append("'!").toString(), e);
		}
	}
	
	public long getLong(final long pDefault) {
		try {
			final long ret = this.getLong();
			return ret;
		} catch(final ClientSideException e) {
			return pDefault;
		}
	}
	
	public double getDouble() throws NumberFormatException, ParameterMissingException, ParameterInvalidException, ParameterWrongTypeException {
		if(this.mParamValue == null) {
			throw new ParameterMissingException(new StringBuilder("Parameter '").append(this.mParamName).append("' missing!").toString());
		}
		if(this.mParamValue.trim().length() < 1) {
			throw new ParameterInvalidException(new StringBuilder("Parameter '").append(this.mParamName).append("' invalid!").toString());
		}
		try {
			// Double.parseDouble trims whitespace itself and accepts "NaN" and "Infinity", so
			// those return normally.
			final double ret = Double.parseDouble(this.mParamValue);
			return ret;
		} catch(final Exception e) {
			throw new ParameterWrongTypeException(new StringBuilder("Parameter '").append(this.mParamName).append("' has invalid double value: '").append(this.mParamValue).append("'!").toString(), e);
		}
	}
	
	/**
	 * The long default is widened to double when returned.
	 */
	public double getDouble(final long pDefault) {
		try {
			final double ret = this.getDouble();
			return ret;
		} catch(final ClientSideException e) {
			return pDefault;
		}
	}
	
	/**
	 * No conversion happens, so only missing and blank values are reported, and the untrimmed
	 * value is returned.
	 */
	public String getString() throws NumberFormatException, ParameterMissingException, ParameterInvalidException {
		if(this.mParamValue == null) {
			throw new ParameterMissingException(new StringBuilder("Parameter '").append(this.mParamName).append("' missing!").toString());
		}
		if(this.mParamValue.trim().length() < 1) {
			throw new ParameterInvalidException(new StringBuilder("Parameter '").append(this.mParamName).append("' invalid!").toString());
		}
		return this.mParamValue;
	}
	
	public String getString(final String pDefault) {
		try {
			final String ret = this.getString();
			return ret;
		} catch(final ClientSideException e) {
			return pDefault;
		}
	}
	
	public Date getDate() throws NumberFormatException, ParameterMissingException, ParameterInvalidException, ParameterWrongTypeException {
		if(this.mParamValue == null) {
			throw new ParameterMissingException(new StringBuilder("Parameter '").append(this.mParamName).append("' missing!").toString());
		}
		if(this.mParamValue.trim().length() < 1) {
			throw new ParameterInvalidException(new StringBuilder("Parameter '").append(this.mParamName).append("' invalid!").toString());
		}
		try {
			// JcUDate.tryParseAll is given a null fallback. A null result and any exception both
			// lead to the wrong-type exception thrown below.
			final Date ret = JcUDate.tryParseAll(this.mParamValue, null);
			if(ret != null) return ret;
		} catch(final Exception e) {}
		throw new ParameterWrongTypeException(new StringBuilder("Parameter '").append(this.mParamName).append("' has invalid Date value: '").append(this.mParamValue).append("'!").toString());
	}

	public Date getDate(final Date pDefault) {
		try {
			final Date ret = this.getDate();
			return ret;				
		} catch(final ClientSideException e) {
			return pDefault;
		}
	}



}
