package jc.lib.lang.variable.resolver.variables;

/** a given but empty parameter is set with value null; an unparsable one is set with isWrongFormat() */
public class JcVariableDouble extends JcAVariable<Double> {

	public JcVariableDouble() {}
	public JcVariableDouble(final String pValue) {
		super(() -> pValue == null || pValue.isBlank() ? null : Double.valueOf(pValue.trim()));
	}

}
