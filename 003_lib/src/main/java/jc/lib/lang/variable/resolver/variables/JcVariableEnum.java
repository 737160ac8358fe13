/*
 * Variable for an enum value, taken already typed, not as text.
 */
package jc.lib.lang.variable.resolver.variables;

public class JcVariableEnum<TEnum extends Enum<TEnum>> extends JcAVariable<TEnum> {

	public JcVariableEnum() {}
	public JcVariableEnum(final TEnum pValue) {
		super(pValue);
	}

}
