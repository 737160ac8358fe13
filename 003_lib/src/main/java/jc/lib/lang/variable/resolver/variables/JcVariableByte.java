package jc.lib.lang.variable.resolver.variables;

/** a given but empty parameter is set with value null; an unparsable one is set with isWrongFormat() */
public class JcVariableByte extends JcAVariable<Byte> {

	public JcVariableByte() {}
	public JcVariableByte(final String pValue) {
		super(() -> pValue == null || pValue.isBlank() ? null : Byte.valueOf(pValue.trim()));
	}

}
