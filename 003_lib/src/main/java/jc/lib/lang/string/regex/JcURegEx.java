package jc.lib.lang.string.regex;

import jc.lib.lang.JcUObject;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jc.lib.lang.string.JcUString;

/**
 * Static helpers around java.util.regex, including a query syntax of words combined with AND and
 * OR.
 */
public class JcURegEx {

	/*
	 * if you want to test whether a character group matches
	 * the start or end of a string
	 *  (e.g. to confirm that a user name startswith an S character)
	 *  instead of
	 *  (.*\sS\w*)
	 * use 
	 * (^S\w*) or (\sS\w*$)
	 */

	/**
	 * JcRegEx_DynamicPattern manages a dynamic pattern.
	 * here: one where a character sequence of arbitrary length is replaced by an
	 * asterisk
	 *
	 * @param pPattern:
	 *            for now "*" signalizes a character sequence of any length
	 * @param pTestString
	 * @returns string revealing the free spaces concatenated
	 */
	public static String findMatchesInDynamicPattern(final String pPattern, final String pTestString) {
		final JcRegEx_DynamicPattern p = new JcRegEx_DynamicPattern(pPattern);
		return p.match(pTestString);
	}

	public static boolean matches(final String pRegEx, final String pTestString) {
		final boolean matchesSlow = matchesComplex(pRegEx, pTestString);
		return matchesSlow;
	}

	/**
	 * partial match is enough (uses find()); two nulls match
	 * @param pRegEx
	 * @param pTestString
	 * @return
	 */
	public static boolean matchesComplex(final String pRegEx, final String pTestString) {
		// Nulls are settled before compiling: two nulls match, one null never does. An invalid
		// pRegEx throws PatternSyntaxException from Pattern.compile.
		if (pRegEx==null && pTestString!=null) return false;
		if (pRegEx!=null && pTestString==null) return false;
		if (pRegEx==null && pTestString==null) return true;
		final Pattern pattern = Pattern.compile(pRegEx);
		final Matcher regexMatcher = pattern.matcher(pTestString);
		// find() accepts any partial match, so an empty regex matches every non-null string.
		return regexMatcher.find();
	}

	/**
	 * supports simpliefied RegEx using only AND and OR, case insensitive
	 */
	public static boolean matchesSimple(final String pRegEx, final String pTestString) {
		final String simpleRegEx = convertSimpleUserRegExToJavaRegEx(pRegEx, true);
		return matchesComplex(simpleRegEx, pTestString);
	}

	/**
	 * Removes all stars (*) from the pattern, then matches it as a regular expression.
	 * @param pRegEx
	 * @param pTestString
	 * @return
	 */
	@Deprecated
	public static boolean matchesVBA(String pRegEx, String pTestString) {
		String simpleRegEx = pRegEx;
		// A null pRegEx throws here, before the null handling in matchesComplex is reached.
		simpleRegEx = simpleRegEx.replace("*", "");

		return matchesComplex(simpleRegEx, pTestString);
	}


	/**
	 * Supports basic linguistic logic: Simple RegEx maps user queries to logically correct RegEx. It supports AND and OR.
	 *
	 * Example:
	 * hello world mmh OR cat dog
	 * will match if
	 * (only) sentences contain:
	 * -  hello AND world AND mmh
	 * OR
	 * -  cat AND dog
	 */
	public static String convertSimpleUserRegExToJavaRegEx(final String pSimpleUserRegEx) {
		return convertSimpleUserRegExToJavaRegEx(pSimpleUserRegEx, false);
	}
	public static String convertSimpleUserRegExToJavaRegEx(final String pSimpleUserRegEx, final boolean pCaseInsensitive) {
		// menschenmeer OR party OR feuer
		String javaRegEx = pCaseInsensitive && !pSimpleUserRegEx.contains("(?i)") ? "(?i)" : "";
		// Only an uppercase " OR " with single spaces splits groups. Split always returns at least
		// one group, so an empty query becomes "(?=.*)" and matches anything.
		final String[] groups = pSimpleUserRegEx.trim().split(" OR ");
		for (int i=0; i<groups.length; i++) {
			final String group = groups[i];
			// hallo welt
			final String[] words = group.split("\\s+");
			// Lookaheads from one position let the words appear in any order. Because . does not
			// cross line breaks, all words of a group must sit on one line. Words go in unescaped,
			// so regex metacharacters in them keep their meaning. E.g. "hallo welt OR party" gives
			// "(?=.*hallo)(?=.*welt)|(?=.*party)".
			for (String word : words) {
				// concatenate each word to (?=.*hallo)(?=.*welt)
				javaRegEx += "(?=.*"+word+")";
			}
			// separate the groups as alternatives
			javaRegEx += "|";
		}
		// remove last "|"
		if (javaRegEx.endsWith("|")) {
			javaRegEx = javaRegEx.substring(0, javaRegEx.length()-1);
		}
		return javaRegEx;
	}

	/**
	 * Collects capturing group 1 of every match.
	 * @param pValue
	 * @param pPattern regular expression with at least one capturing group
	 * @return null if value or pattern is invalid
	 */
	public static ArrayList<String> extract(String pValue, String pPattern) {
		if (!JcUObject.isValid(pValue)) return null;
		if (!JcUObject.isValid(pPattern)) return null;
		Pattern pattern;
		Matcher matcher;
		pattern = Pattern.compile(pPattern);
		matcher = pattern.matcher(pValue);

		ArrayList<String> ret = new ArrayList<String>();
		while (matcher.find()) {
			// Throws IndexOutOfBoundsException if the pattern has no capturing group. A group 1
			// that took no part in a match adds null.
			ret.add(matcher.group(1));
		}
		return ret;
	}


	public static void main(String[] args) {

		test_extractEmailAddresses("Hello \"jane.q.doe@mail.example\" and sir_xY@webmail.example, and maybe\n\neven take Jane Doe<Jane.QA.Doe@partner.corp.example> as a solution?>");
		if (Math.random() < 1) return;

		test_email("jane.q.doe@mail.example");
		test_email("jane.q.doe+test@mail.example");
		test_email("sir_xY@webmail.example");
		test_email("Janet.QA.Doe@partner.corp.example");
		test_email("a@b.me");
		test_email("a@b.m");

		test_email("4534jane.q.doe@mail.example"); // valid isnt actually correct since, the actual email starts WITH: jane.q.doe

		test_email("loz");
		test_email("loz@");
		test_email("loz@gmail");
		test_email("@gmail");
		test_email("@");
		test_email("@gmail.com");
		test_email("@gmail.com.de");
		test_email("@gmail.com.de.at");
		test_email("x@gmail.com.de.at");
		test_email("4534jane.q.doe@mail.example");

		// Testcase: find matching, but not the exact string:
		System.out.println("M1: "+matches("", "Hallo!"));
		System.out.println("M2: "+matches("dsada", ""));
		test_findMatchesInDynamicPattern();
	}

	private static void test_email(String pEmail) {
		System.out.println("VALID:"+isValidEmail(pEmail)+"\t"+pEmail);
	}

	private static void test_findMatchesInDynamicPattern() {
		System.out.println(findMatchesInDynamicPattern("?_?_?_?_*_?.jpg", "21791_00ec6_0715_666_123_251lo.jpg"));
		System.out.println(findMatchesInDynamicPattern("?_?_?_*_?.jpg", "21831_1e31a_0715_021_123_874lo.jpg"));
		System.out.println(findMatchesInDynamicPattern("?_?_*_?.jpg", "21831_1e31a_0715_021_123_874lo.jpg"));
		System.out.println(findMatchesInDynamicPattern("*_?.jpg", "21831_1e31a_0715_021_123_874lo.jpg"));
	}

	private static void test_convertSimpleUserRegExToJavaRegEx() {
		final String userPattern = "manowar power OR machinae sid";
		System.out.println("User: manowar power OR machinae sid");
		// Case-insensitive: the first and third titles match, and the second lacks "sid".
		String javaPattern = convertSimpleUserRegExToJavaRegEx("manowar power OR machinae sid", true);
		System.out.println("Java: "+javaPattern);
		test(javaPattern, "Manowar - Power of thy Sword - Triumph of Steel.mp3");
		test(javaPattern, "Machinae Supremacy - Through the Looking Glass - Redeemer.mp3");
		test(javaPattern, "Machinae Supremacy - Sid Icarus - Overworld.mp3");
	}
	private static void test(String pJavaPattern, String pTestString) {
		final Pattern pattern = Pattern.compile(pJavaPattern);
		final Matcher regexMatcher = pattern.matcher(pTestString);
		final boolean foundMatch = regexMatcher.find();
		System.out.println();
		System.out.println("Test: "+pTestString);
		System.out.println("Pattern: "+pJavaPattern);
		System.out.println("Match: "+foundMatch);
		System.out.println("Matches JC: "+matches(pJavaPattern, pTestString));
		System.out.println("Matches JCC: "+matchesComplex(pJavaPattern, pTestString));
	}




	public static final String EMAIL_INNER_PATTERN = "[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-\\+]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})";
	/**
	 * Anchored at both ends, so the whole string must be one address.
	 */
	public static final String EMAIL_PATTERN = "^" + EMAIL_INNER_PATTERN + "$";
	/**
	 * Unanchored and wrapped as group 1 so extract can pull addresses out of running text. Digits
	 * before a name, as in "4534jane.q.doe@...", are kept as part of the address.
	 */
	public static final String EMAIL_GROUPED_PATTERN = "(" + EMAIL_INNER_PATTERN + ")";
	public static final String JAVA_REGEX_CASEINSENSITIVE_FLAG = "(?i)";

	/**
	 * Null gives false through matchesComplex.
	 */
	public static boolean isValidEmail(String pEmailAddress) {return matchesComplex(EMAIL_PATTERN, pEmailAddress);}

	private static void test_extractEmailAddresses(final String pString) {
		ArrayList<String> values = extract(pString, EMAIL_GROUPED_PATTERN);
		System.out.println(values.size()+" items found:");
		for (String string : values)
			System.out.println("\t"+string);
		System.out.println("Done.");
	}


}
