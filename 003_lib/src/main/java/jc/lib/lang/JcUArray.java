/*
 * Static helpers for Java arrays: validity and bounds checks, searching for elements or byte
 * subsequences, copying, reversing, merging, extending and removing elements, joining elements
 * into strings, parsing string arrays into primitive, boxed or list form, random picks, and
 * finding a common element class to build typed arrays. The class has no fields, so every method
 * works only on its arguments. A few methods feed the others: isValid guards many generic methods,
 * findPositionInArray calls matchesPositionInArray, which calls ensureValid, indexOf(byte[]) calls
 * equals(byte[], byte[], int), and toGenericArray builds on getBaseClass and Array.newInstance.
 * Many methods answer null input with null, false or -1, while the ensure methods throw
 * IllegalArgumentException or IllegalStateException.
 */
package jc.lib.lang;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;

import jc.lib.Jc;
import jc.lib.collection.list.JcList;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.lambdas.JcULambda;

public class JcUArray {

	/**
	 * Hand-run test harness. The first block runs only when Jc.getTrue() returns false. Each
	 * System.exit(0) ends the JVM, so statements after the first exit that is reached never
	 * execute.
	 */
	public static void main(String[] pArgs) {
		if (!Jc.getTrue()) {
			System.out.println("\n\nTest 1");
			// A three-level chain (C extends B extends A) lets getBaseClass be tried on related
			// and unrelated types.
			class A {};
			class B extends A {};
			class C extends B {};
			// Traced through getBaseClass: C, then B (a supertype, so B), then A (so A), then the
			// String, which is unrelated to A, so the result becomes Object and stays Object.
			getBaseClass(new Object[] {new C(), new B(), new A(), "a", new Object()});
			System.out.println("\n\nTest 2");
			getBaseClass(new Object[] {"b", new C(), new B(), new A(), "a", new Object()});
			System.out.println("\n\nTest 3");
			// Traced: A, then B (A is assignable from B, so it stays A), then A again, giving A.
			getBaseClass(new Object[] {new A(), new B(), new A()});
			System.exit(0);
		}

		// The six cases are a null array, an empty array, a single null slot, a null head with a
		// String tail, a String head with a null tail, and two Strings.
		final Object[] na = null;
		final Object[] ea = new Object[0];
		final Object[] one = new Object[1];
		final Object[] hasTail= new Object[2]; hasTail[1] = "a";
		final Object[] hasOne = new Object[2]; hasOne[0] = "a";
		final Object[] two = {"a", "b"};
		// Cases with no non-null element fall back to Object.class, so the implicit cast to
		// String[] in test_toGenericArray throws ClassCastException, which that method catches and
		// prints. The null array prints "[null]".
		test_toGenericArray(na);
		test_toGenericArray(ea);
		test_toGenericArray(one);
		test_toGenericArray(hasTail);
		test_toGenericArray(hasOne);
		test_toGenericArray(two);
		System.out.println("Generic array tests OK");

		System.exit(0);

		final byte[] test = { 1,2,3,4,5 };
		// Reverses only indices 0..3 of {1,2,3,4,5}, giving {4,3,2,1}. reverse(test) gives
		// {5,4,3,2,1}. The source array is not changed.
		final byte[] revPart = reverse(test, 0, 4);
		final byte[] revAll  = reverse(test);
		System.out.println(toString("/", test   ));
		System.out.println(toString("/", revPart));
		System.out.println(toString("/", revAll ));

		System.exit(0);

		final String haystack = "Anna Maria Beispiel";
		final String needle = "Maria";

		// "Maria" begins after "Anna " in the haystack bytes, so the expected result is 5.
		final int found = findStringInByteArray(haystack.getBytes(), needle);

		System.out.println("Text\t" + haystack);
		System.out.println("Find\t" + needle);
		System.out.println("Found at pos " + found);

		testMerge();
		testStringsEquals();
	}

	/**
	 * The assignment to String[] makes the compiler insert a cast on the generic result. When the
	 * inferred base class is not String, that cast throws, and the catch turns this into a printed
	 * failure instead of ending the run.
	 */
	private static void test_toGenericArray(Object[] pArr) {
		System.out.println("Testing [" + toString(", ", pArr) + "]");
		try {
			String[] res = toGenericArray(pArr);
			System.out.print("\t");
			if (res != null) {
				for (final String o : res) System.out.print(o + ", ");
				System.out.println();
			} else
				System.out.println("[null]");
		} catch (final Exception ex) {
			System.out.println("\tTest failed: " + ex);
		}

	}

	private static void testStringsEquals() {
		final String one  = "1";
		final String one2 = "1";
		final String two  = "11";
		final String two2 = "11";
		// Each println compares a variable with itself by reference, so both lines print true.
		System.out.println(one == one );
		System.out.println(two == two );
	}

	private static void testMerge() {
		final String[] na = null;
		final String[] ea = new String[0];
		final String[] t1 = {"1", "2", "3"};
		final String[] t2 = new String[2]; t2[0] = "4";
		final String[] t3 = new String[1];
		final String[] t4 = {"5", "6"};
		// Null parts add nothing to the size, so newSize = 0+0+3+2+1+2 = 8. The empty String[] is
		// the first non-null part, so the result is a String[]: 1,2,3,4,null,null,5,6.
		final String[] r = merge(na, ea, t1, t2, t3, t4);
		System.out.println("Result:");
		for (int i = 0; i < r.length; i++) {
			final String s = r[i];
			System.out.println("\t" + i + "\t" + s);
		}
		// With no arguments pArrays has length 0, so merge returns null.
		System.out.println(merge());
		// The cast makes the null a single varargs element, so pArrays holds one null entry and
		// merge returns an empty Object array.
		System.out.println(merge((Object[])null));
	}

	//TEST ARRAY-IS-VALID
	public static <T> boolean isValid(T[] pArray) {
		// A length can never be negative, so <= 0 only catches an empty array. Null and empty both
		// count as invalid.
		if (pArray == null || pArray.length <= 0)
			return false;
		return true;
	}

	public static boolean isValid(byte[] pArray) {
		if (pArray == null || pArray.length <= 0)
			return false;
		return true;
	}

	public static boolean isValid(char[] pArray) {
		if (pArray == null || pArray.length <= 0)
			return false;
		return true;
	}

	@SuppressWarnings("unchecked")
	public static <T> boolean isValid_any(T[]... pArrays) {
		// The outer array must itself be non-null and non-empty. After that the result is true as
		// soon as one inner array is valid. Example: ({}, null, {"x"}) gives true, while ({},
		// null) gives false.
		if (!isValid(pArrays)) return false;
		for (final T[] ar : pArrays)
			if (isValid(ar)) return true;
		return false;
	}

	@SuppressWarnings("unchecked")
	public static <T> boolean isValid_each(T[]... pArrays) {
		// Every inner array must be non-null and non-empty. A call with no arrays at all returns
		// false, not a vacuous true.
		if (!isValid(pArrays)) return false;
		for (final T[] ar : pArrays)
			if (!isValid(ar)) return false;
		return true;
	}
	// END OF TEST ARRAY-IS-VALID

	/**
	 * validates an array and potential usage of  it by offset and length parameters
	 * @return true if the array can be successfully be accessed read or written
	 */
	public static boolean isValidAccess(byte pBuffer[], final int pOffset, final int pLength) {
		if (pBuffer == null) return false;
		if (pOffset < 0) return false;
		if (pLength < 0) return false;
		// A zero length is accepted for any non-negative offset, even one beyond the end, because
		// nothing will be read or written.
		if (pLength == 0) return true;
		// Example with a buffer of length 10: offset 8 with length 3 needs 11 bytes and fails,
		// while offset 7 with length 3 needs exactly 10 and passes.
		if (pBuffer.length < pOffset + pLength) return false;
		return true;
	}

	/**
	 * tests, if an array can be used by offset and length
	 * throws an IllegalArgumentException if the array cannot be accessed as specified by the parameters
	 */
	public static void ensureValidAccess(byte pBuffer[], final int pOffset, final int pLength) {
		// Reuses isValidAccess, so the accepted cases are identical. The message shows "[null]" or
		// the real length next to the rejected offset and length.
		if (isValidAccess(pBuffer, pOffset, pLength)) return;
		throw new IllegalArgumentException(new StringBuilder()
			.append("Array access invalid: cannot access array(")
			.append(pBuffer == null ? "[null]" : "len=" + pBuffer.length)
			.append(") with offset ")
			.append(pOffset)
			.append(" and length ")
			.append(pLength)
			.append("!")
			.toString()
		);
	}

	//CONTAINS
	public static <T> boolean contains(T pItem, T... pArray) {
		// A null item never matches, even if the array holds null. Comparison uses the item's own
		// equals, so the result depends on how its class defines equality.
		if (pItem == null) return false;
		if (!isValid(pArray)) return false;
		for (final T t : pArray)
			if (pItem.equals(t)) return true;
		return false;
	}
	public static boolean contains(char pItem, char... pArray) {
		// Plain linear scan using ==. A null or empty array simply contains nothing.
		if (pArray == null || pArray.length < 1) return false;
		for (final char t : pArray)
			if (t == pItem) return true;
		return false;
	}
	public static boolean contains(int pItem, int... pArray) {
		if (pArray == null || pArray.length < 1) return false;
		for (final int t : pArray)
			if (t == pItem) return true;
		return false;
	}

	//COMPARE TWO ARRAYS (Are they the same?)
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static class ArrayDifference<T> {
		// Set to an element of the first array that is absent from the second. It is filled only
		// after every element of the second array has been found in the first.
		public final T ItemTooMuchIn1;
		// Set to the first element of the second array, in array order, that is not in the first
		// array.
		public final T ItemMissingIn1;
		public ArrayDifference(T pItemTooMuchIn1, T pItemMissingIn1) {
			ItemTooMuchIn1 = pItemTooMuchIn1;
			ItemMissingIn1 = pItemMissingIn1;
		}

		// A found difference sets exactly one field, so both fields being null signals rejected
		// null or empty input. A null element reported as the difference also leaves both fields
		// null.
		public boolean wasInvalidRequest() {
			if (ItemMissingIn1 == null && ItemTooMuchIn1 == null) return true;
			return false;
		}
	}

	public static <T> boolean arraysContainSameElements_boolean(T[] pArray1, T... pArray2) {
		// Returns true only when the difference method finds nothing. Null or empty input produces
		// the two-null marker object, so it yields false.
		if (arraysContainSameElements_difference(pArray1, pArray2) == null) return true;
		return false;
	}
	public static <T> ArrayDifference<T> arraysContainSameElements_difference(T[] pArray1, T... pArray2) {
		// Compares the arrays as sets: order and duplicates are ignored. For example, {a,a,b} and
		// {b,a} count as the same.
		if (!isValid(pArray1)) return new ArrayDifference<>(null, null);
		if (!isValid(pArray2)) return new ArrayDifference<>(null, null);
		final HashSet<T> hs = new HashSet<>();
		for (final T h : pArray1)
			hs.add(h);
		// The first element of pArray2 that is not in the set is reported as missing from pArray1.
		for (final T h : pArray2)
			if (!hs.contains(h)) return new ArrayDifference<>(null, h);
		// Removes everything pArray2 holds. Whatever is left was only in pArray1.
		for (final T h : pArray2)
			hs.remove(h);
		if (hs.isEmpty()) return null;
		// The loop returns on its first element, and HashSet order is unspecified, so which
		// surplus element gets reported is arbitrary.
		for (final T h : hs)
			return new ArrayDifference<>(h, null);
		return null;
	}

	public static <T> boolean arraysAreCompletelyEqual(T[] pArray1, T... pArray2) {
		// The comparison is order-sensitive and null-safe through Objects.equals. Two empty arrays
		// return false because isValid rejects them.
		if (!isValid(pArray1)) return false;
		if (!isValid(pArray2)) return false;
		if (pArray1.length != pArray2.length) return false;
		for (int i = 0; i < pArray1.length; i++)
			if (!Objects.equals(pArray1[i], pArray2[i])) return false;
		return true;
	}

	public static <T> void ensureValid(T[] pBytes, int pOffset, int pLength) {
		if (pBytes == null || pBytes.length < 1)      throw new IllegalArgumentException("Parameter pBytes invalid!");
		// The offset must lie inside the array even when the length is 0, so an empty array is
		// always rejected.
		if (pOffset < 0 || pBytes.length <= pOffset) throw new IllegalArgumentException("Parameter pOffset out of scope!");
		if (pLength < 0)                             throw new IllegalArgumentException("Parameter pSize invalid!");
		// Example with a length of 4: offset 3 with length 1 passes, while offset 3 with length 2
		// needs 5 elements and throws.
		if (pBytes.length < (pOffset+pLength))       throw new IllegalArgumentException("Parameters pOffset and pSize too big!");
	}

	public static void ensureValid(byte[] pBytes, int pOffset) {
		if (pBytes == null || pBytes.length < 1) throw new IllegalArgumentException("Parameter pBytes invalid!");
		if (pOffset < 0 || pBytes.length <= pOffset) throw new IllegalArgumentException("Parameter pOffset out of scope!");
	}
	public static void ensureValid(byte[] pBytes, int pOffset, int pLength) {
		// Runs the array and offset checks first, so a null or empty buffer is reported before any
		// length problem.
		JcUArray.ensureValid(pBytes, pOffset);
		if (pLength < 0) throw new IllegalArgumentException("Parameter pLength invalid!");
		if (pBytes.length < (pOffset+pLength)) throw new IllegalArgumentException("Parameters pOffset and pLength too big!");
	}

	@SafeVarargs
	public static <T> void ensureValid(T... pObject) {
		// Throws when called with no arguments or with a null array.
		if (pObject == null || pObject.length < 1) throw new IllegalArgumentException("Invalid parameter!");
	}

	/**
	 * can only be used with arrays holding non-primitives because primitive types for the generics be able to be found out implicitly.
	 * because of that: this will not work with primitive arrays like {int[]{1,2,3)} -> compiler error
	 */
	public static <T> T[] copyOf(final T[] pOriginal) {
		// Makes a shallow copy with the same runtime array class. A null argument throws
		// NullPointerException when .length is read.
		return Arrays.copyOf(pOriginal, pOriginal.length);
	}
	public static int[] copyOf(final int[] pOriginal, final int pStartIndex, final int pLength) {
		if (pOriginal == null) return null;
		// A negative pLength throws NegativeArraySizeException here. If pStartIndex+pLength runs
		// past the source, System.arraycopy throws IndexOutOfBoundsException.
		final int[] ret = new int[pLength];
		System.arraycopy(pOriginal, pStartIndex, ret, 0, pLength);
		return ret;
	}
	public static int[] copyOf(final int[] pOriginal) {
		// pOriginal.length is evaluated before the delegate runs its null check, so a null
		// argument throws instead of returning null.
		return copyOf(pOriginal, 0, pOriginal.length);
	}
	public static long[] copyOf(final long[] pOriginal, final int pStartIndex, final int pLength) {
		if (pOriginal == null) return null;
		final long[] ret = new long[pLength];
		System.arraycopy(pOriginal, pStartIndex, ret, 0, pLength);
		return ret;
	}
	public static long[] copyOf(final long[] pOriginal) {
		return copyOf(pOriginal, 0, pOriginal.length);
	}
	public static double[] copyOf(final double[] pOriginal) {
		// Unlike the int and long versions, a null argument returns null here.
		if (pOriginal == null) return null;
		final double[] ret = new double[pOriginal.length];
		System.arraycopy(pOriginal, 0, ret, 0, pOriginal.length);
		return ret;
	}

	public static boolean matchesPositionInArray(byte[] pNeedle, int pNeedleStartPos, byte[] pHayStack, int pHaystackStartPos) {
		// An empty or null needle matches at any position.
		if (pNeedle == null || pNeedle.length < 1) return true;
		// Throws IllegalArgumentException when the haystack cannot hold the whole needle starting
		// at pHaystackStartPos. This happens before any byte is compared.
		ensureValid(pHayStack, pHaystackStartPos, pNeedle.length);
		for (int i = 0; i < pNeedle.length; i++)
			if (pNeedle[pNeedleStartPos+i] != pHayStack[pHaystackStartPos+i]) return false;
		return true;
	}

	/**
	 * finds the position of an subarray within array
	 */
	public static int findPositionInArray(byte[] pNeedle, byte[] pHayStack, int pStartPos) {
		// A null needle counts as found at position 0.
		if (pNeedle == null) return 0;
		if (pHayStack == null || pHayStack.length < pNeedle.length) return -1;
		// The upper bound keeps every window inside the haystack, so ensureValid inside the match
		// never fails for start positions of 0 or more. Example: needle {3,4} in {1,2,3,4} tries h
		// = 0, 1, 2 and returns 2.
		for (int h = pStartPos; h <= (pHayStack.length - pNeedle.length); h++) {
			final boolean matches = matchesPositionInArray(pNeedle, 0, pHayStack, h);
			if (matches) return h;
		}
		return -1;
	}
	public static int findPositionInArray(byte[] pNeedle, byte[] pHayStack) {
		return findPositionInArray(pNeedle, pHayStack, 0);
	}

	/**
	 * finds the position of any byte of pPosibleStopBytes in pHaystack
	 */
	public static int findAnyByteInArray(final byte[] pHaystack, final int pStartPos, int... pPossibleStopBytes) {
		// A start equal to the length skips the loop and gives -1.
		if (pHaystack == null || pHaystack.length < pStartPos) return -1;
		for (int pos = pStartPos; pos < pHaystack.length; pos++) {
			final byte byteAtPos = pHaystack[pos];
			// Each stop value is an int compared with a signed byte, so 255 never matches, and the
			// byte 0xFF matches the stop value -1.
			for (final int sb : pPossibleStopBytes)
				if (byteAtPos == sb)return pos;
		}
		return -1;
	}

	/**
	 * Returns its args, wrapped in an array. Behaves like a literal Array<br>
	 * this method makes it possible, to use arrays as a parameter without explicitly saying "new XXX[]{XXX}"<br>
	 * @param pItems the arguments which be wrapped in an array
	 * @return the arguments, wrapped in a array
	 */
	@SafeVarargs
	public static <T> T[] toArray(T... pItems) {
		// Returns the varargs array itself. The compiler builds it, and no copy is made.
		return pItems;
	}

	public static void printArray(final Object[] pArr) {
		// Prints one element per line. A null array throws NullPointerException.
		for (final Object o : pArr)
			System.out.println(o);
	}

	public static <T> T[] convertToArray(Collection<T> pCollection) {
		// The result's runtime class is Object[] whatever T is. Binding it to a concrete array
		// type such as String[] at the call site throws ClassCastException.
		final Object[] ret = new Object[pCollection.size()];
		int index = 0;
		for (final T t : pCollection)
			ret[index++] = t;
		return (T[])ret;
	}
	public static <T> T[] convertToArray(Iterable<T> pIterable, int pSize) {
		// pSize must be at least the number of elements, or ArrayIndexOutOfBoundsException is
		// thrown. A larger size leaves trailing nulls.
		final Object[] ret = new Object[pSize];
		int index = 0;
		for (final T t : pIterable)
			ret[index++] = t;
		return (T[])ret;
	}
	public static <T> T[] convertToArray(Iterable<T> pIterable) {
		// Iterates twice, once to count and once to fill. The Iterable must yield the same
		// elements both times.
		int sizeCounter = 0;
		for (@SuppressWarnings("unused") final T t : pIterable)
			sizeCounter++;
		return convertToArray(pIterable, sizeCounter);
	}

	@SafeVarargs
	public static <T> boolean containsValue(T pValue, T... pItems) {
		// Objects.equals lets a null value match a null element. A null pItems array throws
		// NullPointerException.
		for (final T t : pItems)
			if (Objects.equals(t, pValue)) return true;
		return false;
	}

	@SafeVarargs
	public static <T> boolean contains(T[] pArray, T... pItems) {
		// Returns true if any of pItems occurs anywhere in pArray, checking every pair. An empty
		// pItems gives false.
		for (final T t : pItems)
			for (final T t2 : pArray)
				if (Objects.equals(t, t2)) return true;
		return false;
	}

	public static <T> JcList<T> convertToIterable(T[] pItems) {
		// Both conversions simply build a JcList from the array.
		final JcList<T> ret = new JcList<>(pItems);
		return ret;
	}
	public static <T> JcList<T> convertToCollection(T[] pItems) {
		final JcList<T> ret = new JcList<>(pItems);
		return ret;
	}
	public static JcList<String> convertToCollection(String pString, String pSeparator) {
		String[] items = null;
		// String.split takes a regular expression, so a separator such as "." matches every
		// character. Trailing empty strings are dropped: "a,b," gives [a, b]. Null input leaves
		// items null.
		if (pString != null && pSeparator != null)
			items = pString.split(pSeparator);
		final JcList<String> ret = new JcList<>(items);
		return ret;
	}

	@SafeVarargs
	public static <T> String toString(final String pSeparator, final T... pObjects) {
		// Returns null only for a null array. An empty array gives "".
		if (pObjects == null) return null;
		final StringBuilder ret = new StringBuilder();
		for (final T o : pObjects)
			ret.append(o + pSeparator);
		if (ret.length() > 0)
			ret.setLength(ret.length() - pSeparator.length());
		return ret.toString();
	}
	public static String toString(final String pSeparator, final byte... pItems) {
		if (pItems == null) return null;
		final StringBuilder ret = new StringBuilder();
		for (final byte item : pItems)
			ret.append(item + pSeparator);
		if (ret.length() > 0)
			ret.setLength(ret.length() - pSeparator.length());
		return ret.toString();
	}
	public static String toString(final String pSeparator, final short... pItems) {
		if (pItems == null) return null;
		final StringBuilder ret = new StringBuilder();
		for (final short item : pItems)
			ret.append(item + pSeparator);
		if (ret.length() > 0)
			ret.setLength(ret.length() - pSeparator.length());
		return ret.toString();
	}
	public static String toString(final String pSeparator, final int... pItems) {
		if (pItems == null) return null;
		final StringBuilder ret = new StringBuilder();
		for (final int item : pItems)
			ret.append(item + pSeparator);
		if (ret.length() > 0)
			ret.setLength(ret.length() - pSeparator.length());
		return ret.toString();
	}
	public static String toString(final String pSeparator, final long... pItems) {
		if (pItems == null) return null;
		final StringBuilder ret = new StringBuilder();
		for (final long item : pItems)
			ret.append(item + pSeparator);
		if (ret.length() > 0)
			ret.setLength(ret.length() - pSeparator.length());
		return ret.toString();
	}
	public static String toString(final String pSeparator, final float... pItems) {
		if (pItems == null) return null;
		final StringBuilder ret = new StringBuilder();
		for (final float item : pItems)
			ret.append(item + pSeparator);
		if (ret.length() > 0)
			ret.setLength(ret.length() - pSeparator.length());
		return ret.toString();
	}
	public static String toString(final String pSeparator, final double... pItems) {
		if (pItems == null) return null;
		final StringBuilder ret = new StringBuilder();
		for (final double item : pItems)
			ret.append(item + pSeparator);
		if (ret.length() > 0)
			ret.setLength(ret.length() - pSeparator.length());
		return ret.toString();
	}
	public static String toString(final String pSeparator, final boolean... pItems) {
		if (pItems == null) return null;
		final StringBuilder ret = new StringBuilder();
		for (final boolean item : pItems)
			ret.append(item + pSeparator);
		if (ret.length() > 0)
			ret.setLength(ret.length() - pSeparator.length());
		return ret.toString();
	}
	public static String toString(final String pSeparator, final char... pItems) {
		if (pItems == null) return null;
		final StringBuilder ret = new StringBuilder();
		for (final char item : pItems)
			ret.append(item + pSeparator);
		if (ret.length() > 0)
			ret.setLength(ret.length() - pSeparator.length());
		return ret.toString();
	}

	// SEARCH SUBSEQUENCES IN LARGE BYTE ARRAYS
	public static int findBytesInByteArray(byte[] pHaystackBytes, byte[] pNeedleBytes, int pStartPos, int pStopPos) {
		// A null haystack is never searched. An empty needle matches at 0, whatever pStartPos is.
		if (pHaystackBytes == null) return -1;
		if (pNeedleBytes == null || pNeedleBytes.length < 1) return 0;
		if (pHaystackBytes.length < pNeedleBytes.length) return -1;

		// Candidate starts run from pStartPos up to pStopPos, exclusive. A match may begin before
		// pStopPos and still end after it, because only the end of the haystack limits the inner
		// loop.
		for (int i = pStartPos; i < pStopPos; i++) {
			// Testing the first byte cheaply skips most positions before the full comparison runs.
			final byte find = pNeedleBytes[0];
			if (find == pHaystackBytes[i]) {
				boolean foundCompletely = true;
				for (int offset = 1; offset < pNeedleBytes.length; offset++) {
					// The bounds test stops a partial match near the end from reading past the
					// haystack. The candidate is then rejected instead.
					if (i+offset >= pHaystackBytes.length || pHaystackBytes[i+offset] != pNeedleBytes[offset]) {
						foundCompletely = false;
						break;
					}
				}
				if (foundCompletely) return i;
			}
		}
		return -1;
	}
	public static int findBytesInByteArray(byte[] pHaystackBytes, byte[] pNeedleBytes) {
		return findBytesInByteArray(pHaystackBytes, pNeedleBytes, 0, pHaystackBytes.length);
	}
	public static int findStringInByteArray(byte[] pBytes, String pString, int pStartPos, int pStopPos) {
		// String.getBytes uses the platform default charset, so a non-ASCII needle matches only
		// haystacks encoded the same way.
		return findBytesInByteArray(pBytes, pString.getBytes(), pStartPos, pStopPos);
	}
	public static int findStringInByteArray(byte[] pBytes, String pString) {
		// Searches the whole haystack from index 0 to its length.
		return findStringInByteArray(pBytes, pString, 0, pBytes.length);
	}

	public static byte[] reverse(byte[] pArray, int pOffset, int pLength) {
		if (pArray == null) return null;
		// Builds a new array of pLength bytes taken backwards from pOffset+pLength-1. Example:
		// {1,2,3,4,5} with offset 1 and length 3 reads indices 3, 2, 1 and gives {4,3,2}.
		final byte[] ret = new byte[pLength];
		for (int i = 0; i < pLength; i++) {
			final byte t = pArray[pOffset + pLength - i - 1];
			ret[i] = t;
		}
		return ret;
	}
	public static byte[] reverse(byte... pArray) {
		if (pArray == null) return null;
		return reverse(pArray, 0, pArray.length);
	}
	@SafeVarargs
	public static <T> T[] reverse(T... pArray) {
		if (pArray == null) return null;
		final int size = pArray.length;
		// Copying with pArray.getClass() keeps the runtime component type, so the later cast to
		// T[] holds. The copied contents are then overwritten in reverse order, so {a,b,c} becomes
		// {c,b,a}.
		final Object[] ret = Arrays.copyOf(pArray, size, pArray.getClass());
		for (int i = 0; i < size; i++) {
			final T t = pArray[i];
			ret[size - i - 1] = t;
		}
		return (T[]) ret;
	}

	public static void ensureValid(final byte[] pBuffer) {
		// Only null is rejected here. Empty buffers pass.
		if (pBuffer == null) throw new IllegalStateException("JcDataPacker buffer is null!");
	}
	public static void ensureLength(byte[] pBuffer, int pLength) {
		ensureValid(pBuffer);
		// The length must match exactly. Example: pLength 8 with an array of 7 or 9 throws
		// IllegalStateException.
		if (pBuffer.length != pLength)
			throw new IllegalStateException("JcDataPacker size should be '" + pLength + "' but is '" + pBuffer.length +"'!");
	}

	public static void ensureValidAndLength(byte[] pBuffer, int pInsertPosition, int pLength) {
		// The window check requires pInsertPosition+pLength to fit, and ensureLength requires the
		// buffer length to equal pLength, so only pInsertPosition 0 passes both.
		ensureValid(pBuffer, pInsertPosition, pLength);
		ensureLength(pBuffer, pLength);
	}

	/**
	 * creates a new instance of the given array
	 * @param pArray the array to be copied. if pArray == null then this method returns null, else if pArray.length < 1 the method will return pArray itself
	 * @return copy of the given array
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] copy(T[] pArray) {
		if (pArray == null) return null;
		if (pArray.length < 1) return pArray;
		// Arrays.copyOf keeps the input's runtime array class, so the cast to T[] is sound. The
		// elements themselves are shared, not cloned.
		final Object[] ret = Arrays.copyOf(pArray, pArray.length);
		System.arraycopy(pArray, 0, ret, 0, pArray.length);
		return (T[]) ret;
	}

	public static <T> T[] removeIndices(T[] pArray, int... pIndices) {
		if (pArray == null) return null;
		if (pArray.length < 1) return pArray;
		if (pIndices == null || pIndices.length < 1) return pArray;
		// One flag per source position marks elements to drop. Indices at or beyond the array
		// length throw ArrayIndexOutOfBoundsException.
		final boolean[] skipIndex = new boolean[pArray.length];
		int invalidCounter = 0;
		for (final int index : pIndices)
			if (index >= 0) {
				skipIndex[index] = true;
				invalidCounter++;
			}
		final int newSize = pArray.length - invalidCounter;
		// Arrays.copyOf supplies a correctly typed array, and its first newSize slots are then
		// overwritten. Example: {a,b,c,d} with indices {1,3} gives newSize 2, and the result is
		// {a,c}.
		final Object[] ret = Arrays.copyOf(pArray, newSize);
		int insertIndex = 0;
		for (int i = 0; i < pArray.length; i++)
			if (!skipIndex[i])
				ret[insertIndex++] = pArray[i];
		return (T[])ret;
	}

	public static <T> T[] removeItems(T[] pArray, T... pItems) {
		if (pArray == null) return null;
		if (pArray.length < 1) return pArray;
		if (pItems == null || pItems.length < 1) return pArray;
		final int[] indices = new int[pItems.length];
		for (int i = 0; i < pItems.length; i++) {
			final T t = pItems[i];
			// Finds only the first occurrence of each item, using JcUObject.equals. Example:
			// removing a from {a,b,a} removes index 0 and gives {b,a}.
			final int index = indexOf(t, pArray);
			indices[i] = index;
		}
		return removeIndices(pArray, indices);
	}

	public static <T> T[] extend(T[] pArray, T... pAdds) {
		// When either side is null or empty, the other array is returned as is, not copied.
		if (pArray == null || pArray.length < 1) return pAdds;
		if (pAdds == null || pAdds.length < 1) return pArray;
		final int newSize = pArray.length + pAdds.length;
		// The result takes the runtime class of pArray. Example: {1,2} extended by {3} gives
		// {1,2,3}.
		final Object[] ret = Arrays.copyOf(pArray, newSize);
		System.arraycopy(pAdds, 0, ret, pArray.length, pAdds.length);
		return (T[]) ret;
	}

	public static byte[] subsect(byte[] pArray, int pOffset, int pLength) {
		// Throws IllegalArgumentException before allocating. Example: {10,20,30,40} with offset 1
		// and length 2 gives {20,30}.
		ensureValidAccess(pArray, pOffset, pLength);
		final byte[] ret = new byte[pLength];
		System.arraycopy(pArray, pOffset, ret, 0, pLength);
		return ret;
	}

	public static boolean equals(byte[] pNeedle, byte[] pHaystack, int pHayStackPos) {
		// Two nulls are equal. A single null equals nothing.
		if (pNeedle == null) {
			if (pHaystack == null)
				return true;
			return false;
		}
		if (pHaystack == null) return false;
		if (pNeedle.length > pHaystack.length)
			return false;

		// Compares each needle byte with the haystack byte pHayStackPos positions further on. An
		// empty needle matches.
		for (int i = 0; i < pNeedle.length; i++)
			if (pNeedle[i] != pHaystack[i + pHayStackPos])
				return false;
		return true;
	}
	public static boolean equals(byte[] pArray1, byte[] pArray2) {
		// Checking the lengths first turns the prefix comparison at position 0 into full equality.
		// Example: {1,2} and {1,2,3} fail here.
		if (pArray1 != null && pArray2 != null && pArray1.length != pArray2.length) return false;
		return equals(pArray1, pArray2, 0);
	}

	/**
	 * compares each element within the arrays using JcUObject.equals(T, T)
	 */
	public static <T> boolean equalsDeep(T[] pArray1, T[] pArray2) {
		// Returns true for the same reference, including two nulls. The next two checks handle
		// exactly one null.
		if (pArray1 == pArray2) return true;
		if (pArray1 == null && pArray2 != null)
			return false;
		if (pArray1 != null && pArray2 == null)
			return false;
		if (pArray1.length != pArray2.length)
			return false;
		for (int i = 0; i < pArray2.length; i++) {
			final T t1 = pArray1[i];
			final T t2 = pArray2[i];
			if (!JcUObject.equals(t1, t2))
				return false;
		}
		return true;
	}

	/**
	 * searches a byte sequence in another byte sequence
	 * @param pNeedle the sequence to find
	 * @param pHaystack the sequence to look for the other sequence
	 * @param pHayStackStartPos the position in <b>pHaystack</b> to start looking for <b>pNeedle</b>
	 * @return -1 if the byte sequence<b>pNeedle</b> isn't found in sequence <b>pHaystack</b> or the position in sequence <b>pHaystack</b> where sequence <b>pNeedle</b> starts
	 */
	public static int indexOf(byte[] pNeedle, byte[] pHaystack, int pHayStackStartPos) {
		// A null needle counts as found at 0, so contains(byte[], ...) reports true for it.
		if (pNeedle == null) return 0;
		if (pHaystack == null) return -1;
		if (pNeedle.length > pHaystack.length) return -1;

		// maxLen is the last start at which the whole needle still fits. A haystack of 10 and a
		// needle of 3 give starts 0 through 7.
		final int maxLen = pHaystack.length - pNeedle.length;
		for (int i = pHayStackStartPos; i <= maxLen; i++) {
			if (i % 10000 == 0) System.out.println(i);//TESTING
			final boolean eq = equals(pNeedle, pHaystack, i);
			if (eq) return i;
		}
		return -1;
	}
	public static int indexOf(byte[] pNeedle, byte[] pHaystack) {
		return indexOf(pNeedle, pHaystack, 0);
	}
	public static boolean contains(byte[] pNeedle, byte[] pHaystack, int pHayStackStartPos) {
		// Any index of 0 or more means found, so a null needle yields true.
		if (indexOf(pNeedle, pHaystack, pHayStackStartPos) > -1) return true;
		return false;
	}
	public static boolean contains(byte[] pNeedle, byte[] pHaystack) {
		return contains(pNeedle, pHaystack, 0);
	}

	@SafeVarargs
	public static <T> int indexOf(T pNeedle, T... pHaystack) {
		// Linear scan returning the first index where JcUObject.equals holds, or -1 if none does.
		// A null haystack throws NullPointerException.
		for (int i = 0; i < pHaystack.length; i++) {
			final T t = pHaystack[i];
			if (JcUObject.equals(pNeedle, t))
				return i;
		}
		return -1;
	}

	/**
	 * @param pItems array to search for a random item
	 * @return null if the array is null or has a length < 1 or a random item of this array
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getRandomItem(T[] pItems) {
		if (pItems == null || pItems.length < 1) return null;
		// Math.random() is in [0, 1), so truncating random times length gives an index from 0 to
		// length-1. Example with length 3: 0.7*3 = 2.1 becomes 2.
		return pItems[(int) (Math.random() * pItems.length)];
	}

	public static byte getRandomItem(byte[] pItems) {
		// The primitive versions throw instead of returning null, because a primitive result has
		// no null to return.
		if (pItems == null || pItems.length < 1)
			throw new IllegalArgumentException("Array is empty or null!");
		return pItems[(int) (Math.random() * pItems.length)];
	}
	public static short getRandomItem(short[] pItems) {
		if (pItems == null || pItems.length < 1)
			throw new IllegalArgumentException("Array is empty or null!");
		return pItems[(int) (Math.random() * pItems.length)];
	}
	public static int getRandomItem(int[] pItems) {
		if (pItems == null || pItems.length < 1)
			throw new IllegalArgumentException("Array is empty or null!");
		return pItems[(int) (Math.random() * pItems.length)];
	}
	public static long getRandomItem(long[] pItems) {
		if (pItems == null || pItems.length < 1)
			throw new IllegalArgumentException("Array is empty or null!");
		return pItems[(int) (Math.random() * pItems.length)];
	}
	public static float getRandomItem(float[] pItems) {
		if (pItems == null || pItems.length < 1)
			throw new IllegalArgumentException("Array is empty or null!");
		return pItems[(int) (Math.random() * pItems.length)];
	}
	public static double getRandomItem(double[] pItems) {
		if (pItems == null || pItems.length < 1)
			throw new IllegalArgumentException("Array is empty or null!");
		return pItems[(int) (Math.random() * pItems.length)];
	}
	public static boolean getRandomItem(boolean[] pItems) {
		if (pItems == null || pItems.length < 1)
			throw new IllegalArgumentException("Array is empty or null!");
		return pItems[(int) (Math.random() * pItems.length)];
	}

	//PRIMITIVE COPY
	public static boolean[] toBooleanArray(String[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new boolean[0];
		final boolean[] ret = new boolean[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = Boolean.parseBoolean(pValues[i]);
		return ret;
	}
	public static byte[] toByteArray(String[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new byte[0];
		final byte[] ret = new byte[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = Byte.parseByte(pValues[i]);
		return ret;
	}
	public static short[] toShortArray(String[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new short[0];
		final short[] ret = new short[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = Short.parseShort(pValues[i]);
		return ret;
	}
	public static int[] toIntArray(String[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new int[0];
		final int[] ret = new int[pValues.length];
		// One unparsable entry throws and discards the whole conversion.
		for (int i = 0; i < ret.length; i++)
			ret[i] = Integer.parseInt(pValues[i]);
		return ret;
	}
	public static long[] toLongArray(String[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new long[0];
		final long[] ret = new long[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = Long.parseLong(pValues[i]);
		return ret;
	}
	public static float[] toFloatArray(String[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new float[0];
		final float[] ret = new float[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = Float.parseFloat(pValues[i]);
		return ret;
	}
	public static double[] toDoubleArray(String[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new double[0];
		final double[] ret = new double[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = Double.parseDouble(pValues[i]);
		return ret;
	}
	public static Date[] toDateArray(String[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new Date[0];
		final Date[] ret = new Date[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = JcUDate.tryParseAll(pValues[i], null);
		return ret;
	}
	//END OF PRIMITIVE COPY

	//PRIMITIVE TO R
	public static Boolean[] toBooleanRArray(boolean[] pValues) {
		if (pValues == null) return null;
		// An empty input gives a fresh zero-length array. A null input gives null.
		if (pValues.length < 1) return new Boolean[0];
		final Boolean[] ret = new Boolean[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = pValues[i];
		return ret;
	}
	public static Byte[] toByteRArray(byte[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new Byte[0];
		final Byte[] ret = new Byte[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = pValues[i];
		return ret;
	}
	public static Short[] toShortRArray(short[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new Short[0];
		final Short[] ret = new Short[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = pValues[i];
		return ret;
	}
	public static Integer[] toIntegerRArray(int[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new Integer[0];
		final Integer[] ret = new Integer[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = pValues[i];
		return ret;
	}
	public static Long[] toLongRArray(long[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new Long[0];
		final Long[] ret = new Long[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = pValues[i];
		return ret;
	}
	public static Float[] toFloatRArray(float[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new Float[0];
		final Float[] ret = new Float[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = pValues[i];
		return ret;
	}
	public static Double[] toDoubleRArray(double[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new Double[0];
		final Double[] ret = new Double[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = pValues[i];
		return ret;
	}
	//END OF PRIMITIVE TO R

	//STRING TO R
	public static Boolean[] toBooleanRArray(String[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new Boolean[0];
		final Boolean[] ret = new Boolean[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = Boolean.valueOf(pValues[i]);
		return ret;
	}
	public static Byte[] toByteRArray(String[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new Byte[0];
		final Byte[] ret = new Byte[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = Byte.valueOf(pValues[i]);
		return ret;
	}
	public static Short[] toShortRArray(String[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new Short[0];
		final Short[] ret = new Short[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = Short.valueOf(pValues[i]);
		return ret;
	}
	public static Integer[] toIntegerRArray(String[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new Integer[0];
		final Integer[] ret = new Integer[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = Integer.valueOf(pValues[i]);
		return ret;
	}
	public static Long[] toLongRArray(String[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new Long[0];
		final Long[] ret = new Long[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = Long.valueOf(pValues[i]);
		return ret;
	}
	public static Float[] toFloatRArray(String[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new Float[0];
		final Float[] ret = new Float[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = Float.valueOf(pValues[i]);
		return ret;
	}
	public static Double[] toDoubleRArray(String[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new Double[0];
		final Double[] ret = new Double[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = Double.valueOf(pValues[i]);
		return ret;
	}
	public static String[] toStringRArray(String[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new String[0];
		final String[] ret = new String[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = String.valueOf(pValues[i]);
		return ret;
	}
	public static Date[] toDateRArray(String[] pValues) {
		if (pValues == null) return null;
		if (pValues.length < 1) return new Date[0];
		final Date[] ret = new Date[pValues.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = JcUDate.tryParseAll(pValues[i], null);
		return ret;
	}
	//END OF STRING TO R

	//STRING TO R LIST
	public static ArrayList<Boolean> toBooleanRArrayList(String[] pValues) {
		if (pValues == null) return null;
		// The list is presized to the input length. An empty input returns an empty list, not
		// null.
		final ArrayList<Boolean> ret = new ArrayList<>(pValues.length);
		if (pValues.length < 1) return ret;
		for (int i = 0; i < pValues.length; i++)
			ret.add(Boolean.valueOf(pValues[i]));
		return ret;
	}
	public static ArrayList<Byte> toByteRArrayList(String[] pValues) {
		if (pValues == null) return null;
		final ArrayList<Byte> ret = new ArrayList<>(pValues.length);
		if (pValues.length < 1) return ret;
		for (int i = 0; i < pValues.length; i++)
			ret.add(Byte.valueOf(pValues[i]));
		return ret;
	}
	public static ArrayList<Short> toShortRArrayList(String[] pValues) {
		if (pValues == null) return null;
		final ArrayList<Short> ret = new ArrayList<>(pValues.length);
		if (pValues.length < 1) return ret;
		for (int i = 0; i < pValues.length; i++)
			ret.add(Short.valueOf(pValues[i]));
		return ret;
	}
	public static ArrayList<Integer> toIntegerRArrayList(String[] pValues) {
		if (pValues == null) return null;
		final ArrayList<Integer> ret = new ArrayList<>(pValues.length);
		if (pValues.length < 1) return ret;
		for (int i = 0; i < pValues.length; i++)
			ret.add(Integer.valueOf(pValues[i]));
		return ret;
	}
	public static ArrayList<Long> toLongRArrayList(String[] pValues) {
		if (pValues == null) return null;
		final ArrayList<Long> ret = new ArrayList<>(pValues.length);
		if (pValues.length < 1) return ret;
		for (int i = 0; i < pValues.length; i++)
			ret.add(Long.valueOf(pValues[i]));
		return ret;
	}
	public static ArrayList<Float> toFloatRArrayList(String[] pValues) {
		if (pValues == null) return null;
		final ArrayList<Float> ret = new ArrayList<>(pValues.length);
		if (pValues.length < 1) return ret;
		for (int i = 0; i < pValues.length; i++)
			ret.add(Float.valueOf(pValues[i]));
		return ret;
	}
	public static ArrayList<Double> toDoubleRArrayList(String[] pValues) {
		if (pValues == null) return null;
		final ArrayList<Double> ret = new ArrayList<>(pValues.length);
		if (pValues.length < 1) return ret;
		for (int i = 0; i < pValues.length; i++)
			ret.add(Double.valueOf(pValues[i]));
		return ret;
	}
	public static ArrayList<String> toStringRArrayList(String[] pValues) {
		if (pValues == null) return null;
		final ArrayList<String> ret = new ArrayList<>(pValues.length);
		if (pValues.length < 1) return ret;
		for (int i = 0; i < pValues.length; i++)
			ret.add(String.valueOf(pValues[i]));
		return ret;
	}
	public static ArrayList<Date> toDateRArrayList(String[] pValues) {
		if (pValues == null) return null;
		final ArrayList<Date> ret = new ArrayList<>(pValues.length);
		if (pValues.length < 1) return ret;
		for (int i = 0; i < pValues.length; i++)
			ret.add(JcUDate.tryParseAll(pValues[i], null));
		return ret;
	}
	//END OF STRING TO R LIST

	public static <T> T get(final T[] pParts, int pIndex, T pDefaultOnNull) {
		// Returns the default for a null array, an index past the end, or a null slot. Example:
		// get({"a", null}, 1, "x") returns "x". Negative indices are not guarded and throw
		// ArrayIndexOutOfBoundsException.
		if (pParts == null || pParts.length <= pIndex || pParts[pIndex] == null) return pDefaultOnNull;
		return pParts[pIndex];
	}
	public static <T> T get(final T[] pParts, int pIndex) {
		return get(pParts, pIndex, null);
	}

	public static <T, U> U getL(final T[] pParts, int pIndex, final JcULambda.JcLambda_TrU<T, U> pConversionLambda) {
		// get returns null in every fallback case, so the lambda must accept a null argument.
		final T t = get(pParts, pIndex, null);
		final U u = pConversionLambda.run(t);
		return u;
	}

	@SafeVarargs
	public static <T> int getFirstValidIndex(T... pArray) {
		if (pArray == null || pArray.length < 1) return -1;
		// Returns the index of the first non-null element, or -1 when there is none or the array
		// is null or empty.
		for (int i = 0; i < pArray.length; i++)
			if (pArray[i] != null) return i;
		return -1;
	}
	@SafeVarargs
	public static <T> T getFirstValid(T... pArray) {
		final int index = getFirstValidIndex(pArray);
		return index == -1 ? null : pArray[index];
	}

	@SuppressWarnings("unchecked")
	@SafeVarargs
	public static <T> T[] merge(T[]... pArrays) {
		// A null array or zero arrays give null, not an empty array.
		if (pArrays == null) return null;
		if (pArrays.length < 1) return null;
		int newSize = 0;
		for (final T[] part : pArrays)
			if (part != null)
				newSize += part.length;
		Object[] firstValidElement = getFirstValid(pArrays);
		// When every part is null the result is an empty Object[], whatever T is.
		if (firstValidElement == null) return (T[]) new Object[0];
		// The result takes the runtime class of the first non-null part, even an empty one. A
		// later part whose elements do not fit that class throws ArrayStoreException during
		// copying.
		final Object[] ret = Arrays.copyOf(firstValidElement, newSize, firstValidElement.getClass());
		int writeIndex = 0;
		// Copies parts in argument order, skipping nulls. This also rewrites the prefix that
		// Arrays.copyOf filled in from the first part.
		for (final Object[] part : pArrays)
			if (part != null) {
				System.arraycopy(part, 0, ret, writeIndex, part.length);
				writeIndex += part.length;
			}

		return (T[]) ret;
	}
	@SuppressWarnings("unchecked")
	@SafeVarargs
	public static <T> T[] mergeInto(T[] pArray1, T... pArray2) {
		// Both inputs stay unchanged, and a new array is returned.
		return merge(pArray1, pArray2);
	}

	public static <T> T[] toGenericArray(Class<?> pTargetClass, Object[] pItems) {
		if (pItems == null) return null;
		// Array.newInstance creates an array whose runtime component type is pTargetClass. Storing
		// an item that is not an instance of that class throws ArrayStoreException.
		final T[] ret = (T[]) Array.newInstance(pTargetClass, pItems.length);
		for (int i = 0; i < pItems.length; i++) {
			final T t = (T) pItems[i];
			ret[i] = t;
		}
		return ret;
	}
	public static <T> T[] toGenericArray(Object[] pObjects) {
		if (pObjects == null) return null;
		// Object.class is the fallback when no non-null element exists. Example: {"a", null} gives
		// a String[], while {null} gives an Object[].
		final Class<?> baseClass = getBaseClass(pObjects, Object.class);
		return toGenericArray(baseClass, pObjects);
	}
	/**
	 * this method is unsafe because it requires proper casting
	 * this will return null if pItems = null
	 * use the method toGenericArray(Object[]) if you are not sure
	 * @param pObjects
	 * @return pObjects cast to T[]
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] toGenericArray_skipUnsafe(Object[] pObjects) {
		if (pObjects == null) return null;
		// With no non-null element the base class is null, and the method returns null instead of
		// an Object array.
		final Class<?> baseClass = getBaseClass(pObjects, null);
		if (baseClass == null) return null;
		return toGenericArray(baseClass, pObjects);
	}

	public static Class<?> getBaseClass(Object[] pItems, Class<?> pDefault) {
		Class<?> baseClass = null;
		for (final Object o : pItems) {
			// Null elements carry no class and are skipped.
			if (o == null) continue;
			final Class<? extends Object> oClass = o.getClass();
			if (baseClass == null) {
				baseClass = oClass;
			} else if (!baseClass.isAssignableFrom(oClass)) {
				if (oClass.isAssignableFrom(baseClass)) {
					baseClass = oClass;
				} else {
					// Unrelated classes drop straight to Object, not to their nearest shared
					// supertype. Example: Integer and Long give Object, not Number. Once the base
					// is Object it stays Object, since Object is assignable from every class.
					baseClass = Object.class;
				}
			}
		}
		// The default is returned only when no element is non-null, including an empty array.
		return baseClass == null ? pDefault : baseClass;
	}
	public static Class<?> getBaseClass(Object[] pItems) {
		return getBaseClass(pItems, null);
	}

}
