package jc.lib.lang.variable.resolver.variables;

/** a given but empty parameter is set with value null; an unparsable one is set with isWrongFormat() */
public class JcVariableInt extends JcAVariable<Integer> {

	public JcVariableInt() {}
	public JcVariableInt(final Integer pValue) {
		super(pValue);
	}
	public JcVariableInt(final String pValue) {
		super(() -> pValue == null || pValue.isBlank() ? null : Integer.valueOf(pValue.trim()));
	}

}
