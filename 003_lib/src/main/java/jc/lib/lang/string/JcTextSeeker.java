package jc.lib.lang.string;

import java.util.ArrayList;

public class JcTextSeeker {
	private final String  mText;
	private       int     mPos   =  0;
	private       boolean mEnded;

	/**
	 * @param pText The text to seek through
	 */
	public JcTextSeeker(final String pText) {
		if (pText == null) throw new NullPointerException("Text cannot be null!");
		mText = pText;
	}

	/**
	 * @return position of the cursor - CAUTION: WHEN THE SEEKER ENDED, THIS POSITION MAY BE INVALID (NEGATIVE OR BEYOND THE TEXT)!
	 */
	public int getPos () { return mPos; }

	/**
	 * @param pPos position to move the cursor to
	 */
	public void setPos (final int pPos) {
		// A position equal to the length is rejected, even though skip can leave the cursor there.
		if(pPos<0 || mText.length() <= pPos)
			throw new IllegalArgumentException("Invalid pos ["+pPos+"], valid: [0-"+(mText.length()-1)+"]");
		mPos = pPos;
	}

	/**
	 * Signifies the end of the text to seek through was reached
	 * @return true if end of mText was reached
	 */
	public boolean ended() { return mEnded;}

	public void setEnded(final boolean pEnded) { mEnded = pEnded; }

	/**
	 * Moves the cursor to the first occurrence of pNextString
	 * @param pNextString text to move to the next occurrence of
	 * @return "this"
	 */
	public JcTextSeeker skipTo(final String pNextString) {
		final int nextPos=mText.indexOf(pNextString,mPos);
		if(nextPos < 0) mEnded = true;
		// Unlike skipBehind, a miss sets mPos to -1, so getPos is negative once ended.
		mPos = nextPos;
		return this;
	}

	/**
	 * Moves the cursor to the next occurrence of pNextString and after that string, so the cursor will be right after pNextString. If pNextString is not found, the cursor won't move!
	 * @param pNextString text to move to the next occurrence of
	 * @return "this" for chaining, e.g. skipBehind("[").getTo("]");
	 */
	public JcTextSeeker skipBehind(final String pNextString) {
		final int nextPos = mText.indexOf(pNextString,mPos);
		if(nextPos<0) mEnded = true;
		if(nextPos>=0) mPos = nextPos + pNextString.length();
		return this;
	}

	/**
	 * Skips the specified amount of character positions
	 * @param pPositions positions to skip
	 * @return "this"
	 */
	public JcTextSeeker skip(final int pPositions) {
		// Not clamped: the cursor can pass the end, or go negative with a negative argument.
		mPos += pPositions;
		if (mText.length() <= mPos)
			mEnded = true;
		return this;
	}

	/**
	 * @param pEntDelim End Delimiter
	 * @return String from cursor position up to the end delimiter. Set cursor to the location of the end delimiter
	 */
	public String getTo(final String pEntDelim) {
		final int endPos=mText.indexOf(pEntDelim,mPos);
		if (endPos < 0) {
			mEnded=true;
			return null;
		}
		final String ret = mText.substring(mPos, endPos);
		// The cursor stays on the delimiter. A repeated getTo with the same delimiter therefore
		// returns "".
		mPos = endPos;
		return ret;
	}

	/**
	 * @param pItemStart text starting an item
	 * @param pItemEnd text ending an item
	 * @param pBlockEnd text ending the block of items
	 * @return Every occurrence of the parameterized pattern
	 */
	public ArrayList<String> getTos(final String pItemStart, final String pItemEnd, final String pBlockEnd) {
		final ArrayList<String> ret = new ArrayList<>();
		// Only items that start and end at or before the first pBlockEnd after the cursor are
		// collected. The cursor moves past each item end but not past pBlockEnd.
		final int maxPos = mText.indexOf(pBlockEnd,mPos);
		if (maxPos < 0) {
			mEnded = true;
			return ret; // exit
		}

		int startPos;
		int endPos;
		// Example: on "[a][b]|" with "[", "]", "|" the loop yields ["a","b"].
		for(;(startPos = mText.indexOf(pItemStart,mPos))>=0 && maxPos >= startPos && (endPos = mText.indexOf(pItemEnd, startPos+pItemStart.length())) >= 0 && maxPos >= endPos;) {
			final String s = mText.substring(startPos+pItemStart.length(), endPos);
			ret.add(s);
			mPos = endPos + pItemEnd.length();
		}

		return ret;
	}

}
