/*
 * Holds one named request parameter's raw values plus whether it was present. The values come from
 * the ordinary parameter map, from a multipart part, or are given directly. getParamValues turns a
 * single value written as a bracketed list like ["a", "b"] into separate strings, while a
 * parameter sent several times is returned as sent. The request encoding is set via
 * UHttpServletRequest before reading, because the container decodes parameters with the encoding
 * in force when they are first accessed.
 */
package biz.valbezo.lib.jee.glassfish.io.transport.http.params;

import biz.valbezo.lib.jee.glassfish.servlets.UHttpServletRequest;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

import jc.lib.io.stream.JcUInputStream;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterFormatException;
import jc.lib.lang.variable.resolver.JcIValueResolver;

public class HttpParamValue implements JcIValueResolver<HttpParamValue> {

	private final boolean	mParamMissing;
	private final String	mParamName;
	private final String[]	mParamValues;

	/**
	 * Presence is taken from containsKey, so a parameter sent with an empty value counts as
	 * present, not missing.
	 */
	public HttpParamValue(final HttpServletRequest req, final String pParamName) {
		UHttpServletRequest.setEncodingIfNotSet(req);
		this.mParamMissing	= !req.getParameterMap().containsKey(pParamName);
		this.mParamValues	= req.getParameterValues(pParamName);
		this.mParamName		= pParamName;
	}
	
	/**
	 * The boolean argument only selects this overload and its value is never read. The whole part
	 * body becomes one string, so at most one value is held.
	 */
	public HttpParamValue(final HttpServletRequest req, final String pParamName, final boolean oDummyForMultipart) throws IOException, ServletException {
		UHttpServletRequest.setEncodingIfNotSet(req);
		final Part part			= req.getPart(pParamName);
		this.mParamMissing	= part == null;
		this.mParamValues	= part == null ? null : new String[] { JcUInputStream.readAllString(part.getInputStream()) };
		this.mParamName		= pParamName;
	}

	/**
	 * A null pValue marks the parameter missing but still stores a one-element array holding null,
	 * so getParamValue returns null and isMultiValue returns false.
	 */
	public HttpParamValue(final String pParamName, final String pValue) {
		this.mParamMissing = pValue == null;
		this.mParamValues = new String[] { pValue };
		this.mParamName = pParamName;
	}

	public boolean isMissing() {
		return this.mParamMissing;
	}

	public boolean isMultiValue() {
		return this.mParamValues == null ? false : this.mParamValues.length > 1;
	}

	public String getParamValue() {
		return this.mParamValues == null ? null : this.mParamValues[0];
	}
	
	/**
	 * Trace: "[ \"a\", b ,\"c\" ]" is trimmed, unbracketed, split on commas, and each item trimmed
	 * with quotes removed, giving a, b, c. An unbracketed "x" gives {"x"}, and "[]" or a blank
	 * value gives an empty array. Splitting happens on every comma, so quoted items must not
	 * contain commas.
	 */
	public String[] getParamValues() throws JcXParameterFormatException {
		if (this.isMultiValue()) {
			return this.mParamValues;
		}
		String val = this.getParamValue();
		if (val == null) {
			return null;
		}
		val = val.trim();
		if (val.length() < 1) {
			return new String[0];
		}
		if (!val.startsWith("[") || !val.endsWith("]")) {
			if (val.length() > 0) {
				return new String[] { val };
			}
			this.throwArrayParameterMalformed();
		}
		val = val.substring(1, val.length() - 1).trim();
		if (val.length() < 1) {
			return new String[0];
		}
		final String[] protos = val.split(",");
		final String[] ret = new String[protos.length];
		for (int i = 0; i < ret.length; i++) {
			final String p = protos[i].trim();
			ret[i] = p.startsWith("\"") && p.endsWith("\"") ? p.substring(1, p.length() - 1) : p;
		}
		return ret;
	}

	public String getParamName() {
		return this.mParamName;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("ParamCheck [mParam=").append(this.mParamValues).append(", mParamName=").append(this.mParamName).append("]").toString();
	}

	private void throwArrayParameterMalformed() throws JcXParameterFormatException {
		throw new JcXParameterFormatException(new StringBuilder().append("Parameter ").append(this.getParamName()).append(" not of type [\"val1\", \"val2\", ... ] !").toString());
	}



}
