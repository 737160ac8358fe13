package jc.lib.lang.variable.resolver.variables;

import java.util.Objects;

public class JcVariableString extends JcAVariable<String> {

	public JcVariableString() {}
	public JcVariableString(final String pValue) {
		super(pValue);
	}

	/** true if the parameter was given and differs from the current value */
	public boolean diverges(final String pCurrentValue) {
		return isSet() && !Objects.equals(getValue(), pCurrentValue);
	}

}
