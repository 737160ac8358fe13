/*
 * Counts how often each distinct info part recurs among the lines of text from JcUClipboard, then
 * prints one row per distinct part with its count, table text and info text. LineInfo parses each
 * line and compares by the info part alone, which is what lets the HashMap group lines.
 */
package biz.valbezo.lib.jee.glassfish.util;

import java.util.HashMap;
import java.util.Map;

import jc.lib.lang.JcUClipboard;
import jc.lib.lang.enums.JcESearchDirection;
import jc.lib.lang.string.JcUString;

public class DbRequestAnalyzer {

	private static class LineInfo {

		public boolean		mValid;
		public final String	mInfo;
		public final String	mTables;

		public LineInfo(String pString) {
			mValid = pString.contains("|");
			mInfo = JcUString.right(pString, "|");

			// The table text is cut out around " FROM " and " WHERE " by JcUString and plays no
			// part in equality.
			String tables = pString;
			tables = JcUString.right(tables, " FROM ", JcESearchDirection.RIGHT, false);
			tables = JcUString.left(tables, " WHERE ", JcESearchDirection.LEFT, false);
			mTables = tables;
		}

		@Override
		public boolean equals(Object pObj) {
			if (!(pObj instanceof LineInfo)) return false;
			final LineInfo other = (LineInfo) pObj;
			return mInfo.equals(other.mInfo);
		}

		@Override
		public int hashCode() {
			return mInfo.hashCode();
		}

	}

	public static void main(String[] args) {

		final String all = JcUClipboard.getContents();
		final String[] lines = JcUString.toLines(all);
		System.out.println("Collecting...");

		final HashMap<LineInfo, Integer> map = new HashMap<>(lines.length / 2);

		for (final String line : lines) {
			final LineInfo ci = new LineInfo(line);
			if (!ci.mValid) continue;
			final Integer counter = map.get(ci);
			map.put(ci, counter == null ? 1 : counter + 1);
		}

		System.out.println("Data:");

		// Equal keys keep the first inserted object, so each row shows the tables of the first
		// line seen for that info part, in HashMap order.
		for (final Map.Entry<LineInfo, Integer> entry : map.entrySet()) {
			final LineInfo ci = entry.getKey();
			System.out.println(entry.getValue() + "\t" + ci.mTables + "\t\t\t\t" + ci.mInfo);
		}

		System.out.println("All OK");
	}

}
