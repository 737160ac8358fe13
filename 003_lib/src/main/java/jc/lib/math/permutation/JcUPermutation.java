/*
 * Builds orderings by in-place swaps on one clone, so the caller's array stays untouched; each
 * finished arrangement is copied.
 */
package jc.lib.math.permutation;

import java.util.ArrayList;

public class JcUPermutation {

	private JcUPermutation() {}

	/** all n! orderings of the array's items, each as a new array */
	public static <T> ArrayList<T[]> permutateArray(final T[] pItems) {
		final ArrayList<T[]> ret = new ArrayList<>();
		permutate(pItems.clone(), 0, ret);
		return ret;
	}

	private static <T> void permutate(final T[] pItems, final int pStart, final ArrayList<T[]> pResults) {
		// Last position is fixed; an empty array yields one empty result.
		if (pStart >= pItems.length - 1) {
			pResults.add(pItems.clone());
			return;
		}
		for (int i = pStart; i < pItems.length; i++) {
			swap(pItems, pStart, i);
			permutate(pItems, pStart + 1, pResults);
			// Undo the swap so the next i starts from the same order: [a,b] yields [a,b], then
			// [b,a].
			swap(pItems, pStart, i);
		}
	}

	private static <T> void swap(final T[] pItems, final int pIndex1, final int pIndex2) {
		final T tmp = pItems[pIndex1];
		pItems[pIndex1] = pItems[pIndex2];
		pItems[pIndex2] = tmp;
	}
}
