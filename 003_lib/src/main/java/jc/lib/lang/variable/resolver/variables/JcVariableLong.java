package jc.lib.lang.variable.resolver.variables;

import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterFormatException;

/** a given but empty parameter is set with value null; an unparsable one is set with isWrongFormat() */
public class JcVariableLong extends JcAVariable<Long> {

	public JcVariableLong() {}
	public JcVariableLong(final String pValue) {
		super(() -> pValue == null || pValue.isBlank() ? null : Long.valueOf(pValue.trim()));
	}

	/** the value, or pDefault if missing or empty; an unparsable parameter is a client error */
	public long getValueOr(final long pDefault) throws JcXParameterFormatException {
		if (isWrongFormat()) throw new JcXParameterFormatException("Parameter has invalid long value!", getParseException());
		final Long value = getValue();
		return value == null ? pDefault : value.longValue();
	}

}
