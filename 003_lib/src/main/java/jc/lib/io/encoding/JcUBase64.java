/*
 * Encodes bytes as standard Base64 text with '=' padding. main checks this hand-written encoder
 * against java.util.Base64 on sample strings: each further function's output is compared with the
 * first function's, matches are printed and the first mismatch throws.
 */
package jc.lib.io.encoding;

import jc.lib.lang.JcUObject;
import java.util.ArrayList;
import java.util.Base64;
import java.util.function.Function;

import jc.lib.lang.string.JcUString;

public class JcUBase64 {

	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	/**
	 * Translates the specified byte array into base64 string.
	 *
	 * @param pBuffer the byte array
	 * @return the translated base64 string, or null if pBuffer is null
	 */
	public static String encode(final byte[] pBuffer) {
		if (pBuffer == null)  return null;
		final int size = pBuffer.length;
		// Every started group of 3 input bytes yields 4 output chars, e.g. 4 bytes give
		// ((4+2)/3)*4 = 8 chars.
		final char[] out = new char[((size + 2) / 3) * 4];
		int index = 0;
		for (int i = 0; i < size;) {
			final byte b0 = pBuffer[i++];
			// Missing trailing bytes are read as 0 so the last group can still emit four chars;
			// the surplus chars are overwritten with '=' after the loop.
			final byte b1 = (i < size) ? pBuffer[i++] : 0;
			final byte b2 = (i < size) ? pBuffer[i++] : 0;
			final int mask = 0x3F;
			out[index++] = ALPHABET[(b0 >> 2) & mask];
			// b1 & 0xFF stops sign extension, so a negative byte does not push 1-bits into the
			// shifted value; the final & mask keeps only the 6 wanted bits.
			out[index++] = ALPHABET[((b0 << 4) | ((b1 & 0xFF) >> 4)) & mask];
			out[index++] = ALPHABET[((b1 << 2) | ((b2 & 0xFF) >> 6)) & mask];
			out[index++] = ALPHABET[b2 & mask];
		}
		switch (size % 3) {
			// Case 1 falls through to case 2 on purpose: 1 leftover byte gives two '=' chars, 2
			// leftover bytes give one.
			case 1:
				out[--index] = '=';
			case 2:
				out[--index] = '=';
		}
		return new String(out);
	}

	public static void main(final String[] args) {
		final ArrayList<Function<String, String>> functions = new ArrayList<>();
		functions.add((Function<String, String>) s -> encode(s.getBytes()));
		functions.add((Function<String, String>) s -> new String(Base64.getEncoder().encode(s.getBytes())));

		final ArrayList<String> testStrings = new ArrayList<>();
		testStrings.add("Hello World!");
		testStrings.add("");
		testStrings.add("dfedbt7iefefe9er89zne0frehf7e9f");
		testStrings.add("""
				Newer version available:\r
				Current version: JC System Overwatch v1.3.7 RC (2023-06-11)\r
				Newer version: JC System Overwatch v1.2.5 RC (2023-03-15)\r
				No newer app version available.\r
				""");
		testFunctionsOn(functions, testStrings);
	}

	private static void testFunctionsOn(final ArrayList<Function<String, String>> pFunctions, final ArrayList<String> pTestStrings) {
		for (final String ts : pTestStrings) {
			testFunctionsOn(pFunctions, ts);
		}

	}

	private static void testFunctionsOn(final ArrayList<Function<String, String>> pFunctions, final String pTestString) {
		if (pFunctions == null || pFunctions.size() < 1) return;
		final Function<String, String> function1 = pFunctions.get(0);
		final String result1 = function1.apply(pTestString);
		for (int i = 1; i < pFunctions.size(); i++) {
			final Function<String, String> function2 = pFunctions.get(i);
			final String result2 = function2.apply(pTestString);
			if (!JcUObject.equals(result1, result2)) throw new IllegalStateException("Results are different:\n\t" + result1 + "\n\t" + result2 + "\nCausing functions:\n\t" + pFunctions.get(0) + "\n\t" + function2);
			System.out.println("OK:\n\t" + result1 + "\n\t" + result2);
		}

	}

}
