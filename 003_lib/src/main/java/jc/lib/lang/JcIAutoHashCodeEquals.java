/*
 * Gives implementing classes default hashCode_ and equals_ implementations, both built from the
 * same property array returned by getHashcodeEqualsProperties.
 */
package jc.lib.lang;

public interface JcIAutoHashCodeEquals {

	public abstract Object[] getHashcodeEqualsProperties();

	public default int hashCode_() {
		final int prime = 31;
		int result = 1;
		for(final Object e: getHashcodeEqualsProperties()) {
			result = prime * result + (e == null 	? 0 : e.hashCode());
		}
		return result;
	}

	public default boolean equals_(final Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Requires the exact same class, so a subclass instance never equals its parent, even when
		// their properties match.
		if (getClass() != obj.getClass()) return false;

		final JcIAutoHashCodeEquals other = (JcIAutoHashCodeEquals) obj;

		final Object[] thisProperties = getHashcodeEqualsProperties();
		final Object[] otherProperties = other.getHashcodeEqualsProperties();

		return JcUArray.equalsDeep(thisProperties, otherProperties);
	}

}//interface
