/*
 * Splits fixed-width text tables into trimmed cells, and renders rows of cells as column-aligned
 * text tables. Rendering overloads turn a string, builder, item list or line list into String[]
 * rows by splitting on tabs, then all reach the core formatAsTable. The core makes one pass to
 * find each column's widest cell and a second pass to pad every cell to that width. A shared
 * sentinel array marks separator rows, which are drawn as dashes. readTable and removeSpaces also
 * print trace output to standard out.
 */
package jc.lib.lang.string;

import java.util.ArrayList;
import java.util.HashMap;

import jc.lib.collection.array.JcAutoArray;

public class JcUStringTable {
	/**
	 * Marks every column that is a space in all lines from pMinLine on as a separator, then cuts
	 * each line at those columns. Example: for "ab  cd" and "x   yz", columns 2 and 3 are blank,
	 * only column 3 stays a separator, and the cells are ["ab","cd"] and ["x","yz"]. A pMinLine
	 * past the array end makes the result size negative and throws.
	 */
	public static String[][] readTable(String[] pLines, final int pMinLine) {
		// lines before pMinLine are ignored
		int longestLine=0;
		for (int i=pMinLine; i<pLines.length; i++) {
			String line = pLines[i];
			int len = line.length();
			if (len > longestLine)
				longestLine = len;
		}
		final boolean[] zeroToValSkip = new boolean[longestLine];
		for (int i=0; i<zeroToValSkip.length; i++) zeroToValSkip[i] = true; // default=ignore this column!
		for (int li=pMinLine; li<pLines.length; li++) {
			String line = pLines[li];
			final char[] chars = line.toCharArray();
			for (int i=0; i<chars.length; i++) {
				final char c = chars[i];
				if (c != ' ')
					zeroToValSkip[i] = false;
			}
		}
		// 2 ignore "double" marker
		for (int i=0; i<zeroToValSkip.length-1; i++) {
			// Collapses each run of blank columns so only its last column stays a separator; blank
			// columns 5, 6 and 7 leave just 7.
			if (zeroToValSkip[i] && zeroToValSkip[i+1]) zeroToValSkip[i] = false;
		}

		// count the real skips & build array of all positions to skip:
		int countColSeparators = 0;
		for (boolean skip : zeroToValSkip) {
			if (skip) 
				countColSeparators++;
		}
		// The two extra slots hold the start 0 and the end longestLine, so there are count+1 cell
		// ranges.
		final int[] sepPos = new int[countColSeparators+2];
		int sepPosIndex=0;
		sepPos[sepPosIndex++] = 0;
		for (int i=0; i<zeroToValSkip.length; i++)
			if (zeroToValSkip[i])
				sepPos[sepPosIndex++] = i;
		sepPos[sepPosIndex++] = longestLine;

		final String[][] ret = new String[pLines.length-pMinLine][sepPos.length-1];

		for (int i=pMinLine; i<pLines.length; i++) {
			String line = pLines[i];
			System.out.println("\t table line "+i+": "+line);
			final int retIndex = i-pMinLine;
			final String[] retLine = ret[retIndex];
			for (int j=0; j<sepPos.length-1; j++) {
				// Clamping to the line length keeps substring in range; columns past the end of a
				// short line become empty cells.
				final int from = Math.min(line.length(),sepPos[j]);
				final int to = Math.min(line.length(),sepPos[j+1]);
				String s = line.substring(from, to);
				retLine[j] = s.trim();
			}
		}
		return ret;
	}

	/**
	 * Collapses each run of spaces into one space; tabs and other whitespace are left as they are.
	 * Output can never be longer than the input, so out is sized to it.
	 */
	public static String removeSpaces(String pText) {
		System.out.println("NetStat.removeSpaces()");
		final char[] chars = pText.toCharArray();
		final char[] out = new char[chars.length];

		int outIndex = 0;
		boolean isSpace = false;
		for (char c: chars) {
			if (c == ' ') {
				if (!isSpace)
					out[outIndex++] = c;
			} else {
				out[outIndex++] = c;
			}
			isSpace = c == ' ';
		}

		String ret = new String(out, 0, outIndex);
		return ret;
	}

	/**
	 * Maps each header cell to its column index; a duplicate name keeps its last index.
	 */
	public static HashMap<String, Integer> createHeaderIndicesMap(String[] pLine) {
		HashMap<String, Integer> ret = new HashMap<String, Integer>();
		for (int i=0; i<pLine.length; i++) {
			String part = pLine[i];
			ret.put(part, i);
		}
		return ret;
	}

	public static String formatAsTable(String pString, boolean pAddBorder) {
		return formatAsTable(pString, getVBorderChars(pAddBorder));
	}
	public static String formatAsTable(String pString, String pVBorderChar) {
		final ArrayList<String[]> words = new ArrayList<String[]>();
		final String[] textLines = JcUString.toLines(pString);
		for (String line : textLines) {
			String[] parts = line.split("\t");
			words.add(parts);
		}
		return formatAsTable(words, pVBorderChar); //iterable
	}

	public static String formatAsTable(StringBuilder pSB, boolean pAddBorder) {
		return formatAsTable(pSB.toString(), pAddBorder);
	}
	public static String formatAsTable(JcStringBuilder pSB, boolean pAddBorder) {
		return formatAsTable(pSB.toString(), pAddBorder);
	}

	// pass TITLE_SEPARATOR_LINE (by identity) to insert a separator line

	final public static String		TITLE_SEPARATOR_LINE = new String();
	private final static String[]	TITLE_SEPARATOR_LINE_INTERNAL = new String[0];

	public static String formatAsTable2(Iterable<String> pLines, boolean pAddBorder) {
		return formatAsTable2(pLines, getVBorderChars(pAddBorder));
	}
	/**
	 * The sentinel is matched by identity, so only the TITLE_SEPARATOR_LINE constant itself adds a
	 * separator row, not an equal string. With no lines at all it returns an empty string.
	 */
	public static String formatAsTable2(Iterable<String> pLines, String pVBorderChar) {
		final ArrayList<String[]> lines = new ArrayList<String[]>();
		for (String line : pLines) {
			if (line == TITLE_SEPARATOR_LINE) {
				lines.add(TITLE_SEPARATOR_LINE_INTERNAL);
				continue;
			}
			String[] words = line.split("\t");
			lines.add(words);
		}
		if (lines.size() < 1) return "";
		return formatAsTable(lines, pVBorderChar);
	}

	public static String formatAsTable(Iterable<String[]> pLines, boolean pAddBorder) {
		return formatAsTable(pLines, getVBorderChars(pAddBorder));
	}
	/**
	 * pLines is iterated twice, so it must yield the same rows each time. Example with border "|":
	 * rows ["a","bbb"] and ["cc"] give widths [2,3] and the output "|a |bbb|", "|cc|   |". A
	 * separator row gives "|--|---|".
	 */
	public static String formatAsTable(Iterable<String[]> pLines, String pVBorderChar) {
		final JcAutoArray<Integer> wordLengths = new JcAutoArray<Integer>(0);
		// getSafe returns this default of 0 for any column that has no width yet, so the first
		// cell of a column always sets it.
		wordLengths.setDefaultSafeReturnValue(0);
		for (String[] line : pLines) {
			if (line == TITLE_SEPARATOR_LINE_INTERNAL)
				continue;
			for (int i=0; i<line.length; i++) {
				final String word = line[i];
				final int wordLen = word.length();
				if (wordLengths.getSafe(i) < wordLen) {
					wordLengths.set(i, wordLen);
				}
			}
		}
		final StringBuilder sb = new StringBuilder();
		for (String[] line : pLines) {
			if (line == TITLE_SEPARATOR_LINE_INTERNAL) {
				for (int i=0; i<=wordLengths.getMaxIndex(); i++) {
					String padding = createEmptyString("-",wordLengths.getSafe(i));
					sb.append(pVBorderChar + padding);
				}
			} else {
				for (int i=0; i<=wordLengths.getMaxIndex(); i++) {
					// Rows shorter than the widest row are padded with empty cells, so every line
					// has the same number of columns.
					final String word = i<line.length ? line[i] : "";
					final int wordLen = wordLengths.getSafe(i);
					// Never negative, because each width is the maximum over all non-separator
					// rows.
					final int missing = wordLen - word.length();
					String padding = createEmptyString(" ",missing);
					sb.append(pVBorderChar + word + padding);
				}
			}
			sb.append(pVBorderChar+"\n");
		}
		return sb.toString();
	}


	// ITEM formatAsTable....
	public interface IWordResolver<T> {
		/**
		 * Produces one line per item; tabs in it split the line into cells.
		 */
		String toString(T pItem);
	}
	public static <T> String formatAsTable(Iterable<T> pItems, IWordResolver<T> pItemToStringResolver, boolean pAddBorder) {
		return formatAsTable(pItems, pItemToStringResolver, getVBorderChars(pAddBorder));
	}
	public static <T> String formatAsTable(
			Iterable<T> pItems,
			IWordResolver<T> pItemToStringResolver,
			String pVBorderChar) {
		final ArrayList<String> lines = new ArrayList<String>();
		for (T t : pItems) {
			String line = pItemToStringResolver.toString(t);
			lines.add(line);
		}
		return formatAsTable2(lines, pVBorderChar);
	}





	/////////////////////////////////////////////////////////////////////////////
	/// HELPER
	/////////////////////////////////////////////////////////////////////////////
	private static String createEmptyString(String pChar, int pCount) {
		final StringBuilder sb = new StringBuilder();
		for (int i=0; i<pCount; i++)
			sb.append(pChar);
		return sb.toString();
	}

	final public static String NBSP = "";

	private static String getVBorderChars(boolean pAddBorder) {
		return pAddBorder ? "|" : NBSP;
	}
}
