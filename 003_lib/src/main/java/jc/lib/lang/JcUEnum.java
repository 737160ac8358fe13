package jc.lib.lang;

public class JcUEnum {

	/** The constant named pName (exact, else ignoring case and surrounding blanks), or pDefault if pName is null or no constant matches. */
	public static <T extends Enum<T>> T resolve(final Class<T> pClass, final String pName, final T pDefault) {
		if (pName == null) return pDefault;
		final T[] constants = pClass.getEnumConstants();
		for (final T t : constants) {
			if (t.name().equals(pName)) return t;
		}
		final String name = pName.trim();
		for (final T t : constants) {
			if (t.name().equalsIgnoreCase(name)) return t;
		}
		return pDefault;
	}
	/** Like {@link #resolve(Class, String, Enum)}, but throws IllegalArgumentException if no constant matches. */
	public static <T extends Enum<T>> T resolve(final Class<T> pClass, final String pName) {
		final T ret = resolve(pClass, pName, null);
		if (ret == null) throw new IllegalArgumentException("Enum " + pClass.getSimpleName() + " has no constant '" + pName + "'!");
		return ret;
	}

	/** The constant with ordinal pOrdinal, or pDefault if out of range. */
	public static <T extends Enum<T>> T resolve(final Class<T> pClass, final int pOrdinal, final T pDefault) {
		final T[] constants = pClass.getEnumConstants();
		return pOrdinal >= 0 && pOrdinal < constants.length ? constants[pOrdinal] : pDefault;
	}
	/** The constant with ordinal pOrdinal; throws IllegalArgumentException if out of range. */
	public static <T extends Enum<T>> T resolve(final Class<T> pClass, final int pOrdinal) {
		final T ret = resolve(pClass, pOrdinal, null);
		if (ret == null) throw new IllegalArgumentException("Enum " + pClass.getSimpleName() + " has no ordinal " + pOrdinal + "!");
		return ret;
	}

	/** Ordinal lookup for an enum class only known as Class&lt;?&gt;. */
	public static Enum<?> resolve3(final Class<?> pClass, final int pOrdinal) {
		if (!pClass.isEnum()) throw new IllegalArgumentException("Class " + pClass.getName() + " is not an enum!");
		final Object[] constants = pClass.getEnumConstants();
		if (pOrdinal < 0 || pOrdinal >= constants.length) throw new IllegalArgumentException("Enum " + pClass.getSimpleName() + " has no ordinal " + pOrdinal + "!");
		return (Enum<?>) constants[pOrdinal];
	}

}
