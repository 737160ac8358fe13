/*
 * Variable for several string values, given as an array, not as text.
 */
package jc.lib.lang.variable.resolver.variables;

public class JcVariableStringArray extends JcAVariable<String[]> {

	public JcVariableStringArray() {}
	public JcVariableStringArray(final String[] pValues) {
		super(pValues);
	}

}
