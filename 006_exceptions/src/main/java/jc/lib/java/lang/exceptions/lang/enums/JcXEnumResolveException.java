/*
 * Unchecked exception thrown when a string names no constant of an enum; its message names the
 * resolving class, taken from the call stack. A small nested enum and main show the lookup
 * succeeding and then failing.
 */
package jc.lib.java.lang.exceptions.lang.enums;

public class JcXEnumResolveException extends IllegalArgumentException {

	private static final long serialVersionUID = 2139543827319554602L;

	private static enum TestEnum {
		CASE_A,
		CASE_B;

		/**
		 * Returns the first constant, in declaration order, whose name ends the input, so
		 * "MODE_CASE_B" gives CASE_B; a null input throws NullPointerException.
		 */
		public static TestEnum resolve(String pString) {
			for (TestEnum mode : values()) {
				if (pString.endsWith(mode.name()))
					return mode;
			}
			throw new JcXEnumResolveException(pString);
		}
	}

	public static void main(String[] args) {
		System.out.println("A:\t" + TestEnum.resolve("CASE_A"));
		System.out.println("B:\t" + TestEnum.resolve("CASE_B"));
		// "CASE_C" ends with neither name, so this call throws and main stops here.
		System.out.println("C:\t" + TestEnum.resolve("CASE_C"));
	}

	public JcXEnumResolveException(String pCaseName) {
		// stack index 2 is the caller of this constructor, i.e. the resolving enum class
		super("The enum '" + pCaseName + "' could not be resolved by enum class '" + Thread.currentThread().getStackTrace()[2].getClassName() + "'!");
	}

	/**
	 * A null case becomes the text "[ unknown ]" in the message.
	 */
	public JcXEnumResolveException(Object pCase) {
		this((pCase != null) ? pCase.toString() : "[ unknown ]");
	}

}
