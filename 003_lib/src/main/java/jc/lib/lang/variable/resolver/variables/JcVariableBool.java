package jc.lib.lang.variable.resolver.variables;

import jc.lib.lang.variable.JcUBool;

/** a given but empty parameter is set with value null; an unparsable one is set with isWrongFormat() */
public class JcVariableBool extends JcAVariable<Boolean> {

	public JcVariableBool() {}
	public JcVariableBool(final String pValue) {
		super(() -> pValue == null || pValue.isBlank() ? null : JcUBool.parse(pValue));
	}

}
