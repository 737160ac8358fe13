package jc.lib.lang.string;

import java.util.ArrayList;

import jc.lib.lang.string.regex.JcURegEx;

public class JcUEMail {
	public static void main(final String[] args) {
		System.out.println(equals("jane.q.sample@mail.example", "Jane.Q.Sample@mail.example"));
		System.out.println(equals("jane.q.sample@mail.example", "Jane.Q.Sample+testlala@mail.example"));
		System.out.println(equals("jane.q.sample+testxyz@mail.example", "Jane.Q.Sample+testlala@mail.example"));
		System.out.println(equals("jane.q.sample+testxyz+dsadas@mail.example", "Jane.Q.Sample+testlala@bla@mail.example"));
	}

	// ####################################
	// ## Static
	// ####################################


	/**
	 * Check if email is valid
	 * @param pEmailAddress
	 * @return
	 */
	public static boolean isValidEmail(final String pEmailAddress) {
		return JcURegEx.isValidEmail(pEmailAddress);
	}

	/**
	 * @param pTextContainingEmailAddresses
	 * @return the email addresses found within the parameterized text
	 */
	public static ArrayList<String> extractValidEmails(final String pTextContainingEmailAddresses) {
		// The pattern requires a final domain label of at least two letters.
		return JcURegEx.extract(pTextContainingEmailAddresses, "([_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-\\+]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,}))");
	}



	/**
	 * Extract pure email address w/o + things
	 * @param pEmailAddress
	 * @param toLCase
	 * @return null for null input, the trimmed input if it is blank
	 */
	public static String extractPureEmailAddress(final String pEmailAddress, final boolean toLCase) {
		if (pEmailAddress == null) return null;

		if (pEmailAddress.trim().length()<1) return pEmailAddress.trim();

		//TODO: Cleaner version
		String e = pEmailAddress;

		e = e.trim();

		// Remove user+ID part
		final int plusIndex = e.indexOf("+");
		if (plusIndex >= 0) {
			final int atIndex = e.lastIndexOf("@");
			if (atIndex > plusIndex)
				e = e.substring(0, plusIndex) + e.substring(atIndex);
		}

		// convert to lowercase, if requested
		if (toLCase)
			e = e.toLowerCase();

		return e;
	}


	public static boolean equals(final String pEmail1, final String pEmail2) {
		final String em1 = extractPureEmailAddress(pEmail1,true);
		final String em2 = extractPureEmailAddress(pEmail2,true);
		return JcUString.equals(em1, em2, false);
	}





}
