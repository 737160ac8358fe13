package jc.lib.lang.variable.resolver.variables;

public interface JcIVariable<T> {

	T getValue();

	/** missing = the parameter was not given at all */
	boolean isMissing();

	/** set = the parameter was given; its value may still be null (empty parameter) or unparsable */
	default boolean isSet() {
		return !isMissing();
	}

}
