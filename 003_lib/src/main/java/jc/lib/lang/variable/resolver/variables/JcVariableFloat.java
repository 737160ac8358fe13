package jc.lib.lang.variable.resolver.variables;

/** a given but empty parameter is set with value null; an unparsable one is set with isWrongFormat() */
public class JcVariableFloat extends JcAVariable<Float> {

	public JcVariableFloat() {}
	public JcVariableFloat(final String pValue) {
		super(() -> pValue == null || pValue.isBlank() ? null : Float.valueOf(pValue.trim()));
	}

}
