/*
 * Replaces every occurrence of a search string inside a char buffer, growing the buffer only when
 * the replacement is longer. The buffer, its logical length and the list of match start positions
 * are shared by the public replace methods and the two private helpers. Repeated replace calls act
 * on the result of the previous one, and toString reads only the first mLength chars. Matches are
 * first cleaned (negatives dropped, then sorted), then either overwritten in place, compacted
 * front to back, or spread back to front.
 */
package jc.lib.lang.string;

import jc.lib.Jc;
import jc.lib.collection.list.JcListRemovalMode;
import jc.lib.collection.list.JcList_int;
import jc.lib.java.lang.exceptions.implementation.JcXImplementationError;

/**
 * String-Replacer working in place on a char buffer
 *
 */
public class JcTextReplacer {
	/**
	 * Start indices of matches; reused across calls and swapped for a caller-supplied list when
	 * one is given.
	 */
	private JcList_int mLocations = new JcList_int();
	private char[]     mData;
	/**
	 * Logical text length; mData can be longer after growth, so only the first mLength chars count
	 * as text.
	 */
	private int        mLength;

	public JcTextReplacer(final String pText)  { mData = pText.toCharArray(); mLength = pText.length(); }
	public JcTextReplacer(final char[] pText) { mData = pText; mLength = pText.length; }


	public void replace(final String pFind, final String pReplaceWith) {
		mLocations.removeAllItems();
		JcUString.findLocations(mLocations, mData, pFind);
		replace(pFind, pReplaceWith, mLocations);
	}

	public void replace(final String pFind, final String pReplaceWith, final JcList_int pLocations) {
		// The caller's list is kept by reference and is itself filtered and sorted by the
		// following call.
		if (mLocations != pLocations)
			mLocations = pLocations; // copy by reference
		if (mLocations.getItemCount() < 1) return;
		checkFlattenLocations();
		if (mLocations.getItemCount() < 1) return;

		final char[] repls = pReplaceWith.toCharArray();
		final int findLen                  = pFind.length();
		final int replLen                  = repls.length;
		final int spaceChangePerReplace    = replLen - findLen;
		final int additionalSpaceNeeded    = mLocations.getItemCount() * spaceChangePerReplace;


		// Schnell: nur hinein kopieren, ohne was zu verändern
		if (findLen == replLen) {
			// Equal lengths need no shifting: each replacement simply overwrites its match.
			for(final long loc : mLocations.toArray()) {
				if(loc>=0)
					System.arraycopy(repls, 0, mData, (int) loc, replLen);
			}
			return;
		}

		if (additionalSpaceNeeded > 0) {
			{ // extend mData
				// Doubles from the current length until the needed size fits, e.g. 9 chars plus 3
				// extra gives 18.
				int size; for(size = mLength; size < mLength+additionalSpaceNeeded; size *=2) { }
				final char[] newData = new char[size];
				System.arraycopy(mData, 0, newData, 0, mLength);
				mData = newData;
			}
		}

		// von vorne bis ende
		if (spaceChangePerReplace < 0) {
			// Shrinking works front to back so each segment moves left into space already freed.
			// Trace "xxABCxxDEFxx" with "xx" to "y": matches 0, 5, 10, change -1; i=0 puts y at 0
			// and ABC at 1, i=1 puts y at 4 and DEF at 5, i=2 puts y at 8; length 12-3 = 9 gives
			// "yABCyDEFy".
			for (int i = 0; i < mLocations.getItemCount(); ++i) {
				insertReplacement(i, spaceChangePerReplace, repls);
				copySegment(i, findLen, replLen, spaceChangePerReplace);
			}
			mLength += mLocations.getItemCount() * spaceChangePerReplace;
		}
		// von ende bis vorne
		else if (spaceChangePerReplace > 0) {
			// Growing works back to front so each tail segment moves right before the text ahead
			// of it is overwritten; the last segment is moved first, while mLength still holds the
			// old end.
			for (int i = mLocations.getItemCount()-1; i >= 0; --i) { // rueckwarts durchlaufen!
				copySegment(i, findLen, replLen, spaceChangePerReplace);
				insertReplacement(i, spaceChangePerReplace, repls);
				mLength += spaceChangePerReplace;
			}
		}
		else {
			// Unreachable in practice: equal lengths have already returned above.
			throw new JcXImplementationError("cant be 0, because of \"same length\" check earlier!");
		}
	}

	@SuppressWarnings("boxing")
	private void checkFlattenLocations() {
		mLocations.setRemovalMode(JcListRemovalMode.FAST);
		// Walking backwards keeps the indices not yet visited valid after a removal; the order
		// left behind does not matter because the list is sorted right after.
		for(int i = mLocations.getItemCount()-1; i>=0; --i) {
			if (mLocations.getItem(i) < 0)	mLocations.removeItemByIndex(i);
		}
		mLocations.sort();
	}

	private void insertReplacement(final int i, final int spaceChangePerReplace, final char[] repls) {
		// Earlier replacements shift this match by i times the size change, e.g. the third match
		// at 10 with change -1 lands at 8.
		final int sinkPos = mLocations.getItem(i)+i*spaceChangePerReplace;
		System.arraycopy(repls, 0, mData, sinkPos, repls.length);
	}

	private void copySegment(final int i, final int findLen, final int replLen, final int spaceChangePerReplace) {
		final int srcStart = mLocations.getItem(i)+findLen;
		// A segment runs from the end of this match to just before the next match, or to the end
		// of the text for the last match.
		final int srcEnd = i+1>=mLocations.getItemCount() ? mLength-1 : mLocations.getItem(i+1)-1;
		final int srcLen = srcEnd-srcStart+1;
		// Equals srcStart + (i+1) * change: the shift caused by this match's own replacement plus
		// all earlier ones.
		final int sinkStart = srcStart+replLen-findLen+i*spaceChangePerReplace;
		if (srcStart > 0)
			System.arraycopy(mData, srcStart, mData, sinkStart, srcLen);
	}

	@Override
	public String toString() {
		return new String(mData,0,mLength);
	}


	/**
	 * Test/Example
	 */
	public static void main(final String[] args) {
		if (Jc.getTrue()) {
			final JcTextReplacer tr = new JcTextReplacer("Hello World!");

			tr.replace("ll", "z");
			tr.replace("Hezo ", "");
			tr.replace("World", "x");
			tr.replace("!", "?");
			tr.replace("x?", "Bier und Schnaps");
			tr.replace("Bier", "xXx");
			tr.replace("xXx", "Wein");
			tr.replace("Schnaps", "xXx");
			tr.replace("xXx", "Met");
			System.out.println("===>\t"+tr);
		}

		if (Jc.getTrue()) {
			final JcTextReplacer tr = new JcTextReplacer("xxABCxxDEFxx");
			tr.replace("xx", "y");
			tr.replace("y", "zz");
			System.out.println("===>\t"+tr);
		}


	}
}
