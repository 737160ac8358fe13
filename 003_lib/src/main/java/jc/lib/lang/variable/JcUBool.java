package jc.lib.lang.variable;

public class JcUBool {

	private JcUBool() {}

	/** true/1/yes/on and false/0/no/off, any case; throws IllegalArgumentException for anything else */
	public static boolean parse(final String pString) {
		if (pString == null) throw new IllegalArgumentException("Cannot parse null as boolean!");
		switch (pString.trim().toLowerCase()) {
			case "true":
			case "1":
			case "yes":
			case "on":
				return true;
			case "false":
			case "0":
			case "no":
			case "off":
				return false;
			default:
				throw new IllegalArgumentException("Cannot parse '" + pString + "' as boolean!");
		}
	}

	/** like parse(String), but pDefault for null or unparsable strings */
	public static boolean parse(final String pString, final boolean pDefault) {
		try {
			return parse(pString);
		} catch (final IllegalArgumentException e) {
			return pDefault;
		}
	}
}
