package jc.lib.lang.variable.resolver.variables;

import java.util.Date;

import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterFormatException;
import jc.lib.lang.date.JcUDate;

/** a given but empty parameter is set with value null; an unparsable one is set with isWrongFormat() */
public class JcVariableDate extends JcAVariable<Date> {

	public JcVariableDate() {}
	public JcVariableDate(final String pValue) {
		super(() -> parse(pValue));
	}

	private static Date parse(final String pValue) {
		if (pValue == null || pValue.isBlank()) return null;
		final Date ret = JcUDate.tryParseAll(pValue.trim(), null);
		if (ret == null) throw new IllegalArgumentException("Invalid date value: [" + pValue + "]!");
		return ret;
	}

	/** true if the parameter was given and differs from the current value; an unparsable parameter is a client error */
	public boolean diverges(final Date pCurrentValue) throws JcXParameterFormatException {
		if (!isSet()) return false;
		if (isWrongFormat()) throw new JcXParameterFormatException("Parameter has invalid date value!", getParseException());
		final Date value = getValue();
		if (value == null || pCurrentValue == null) return value != pCurrentValue;
		return value.getTime() != pCurrentValue.getTime();
	}

}
