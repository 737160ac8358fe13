package jc.lib.lang.variable.resolver.variables;

/** a given but empty parameter is set with value null; an unparsable one is set with isWrongFormat() */
public class JcVariableShort extends JcAVariable<Short> {

	public JcVariableShort() {}
	public JcVariableShort(final String pValue) {
		super(() -> pValue == null || pValue.isBlank() ? null : Short.valueOf(pValue.trim()));
	}

}
