/*
 * Reads variable lines of the form name, separator, value from text, a file or bytes. The
 * constructor indexes each line that yields a name by its trimmed, lowercase name, so lookups
 * ignore case and a later duplicate replaces an earlier one. Each getter finds the line through
 * findVariableLine, splits off the value and marks the line used, which lets getUnusedLines report
 * the lines that were never read.
 */
package jc.lib.io.files.formats.ini;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import jc.lib.collection.tuples.JcPair;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterNullException;
import jc.lib.lang.JcUFile;
import jc.lib.lang.enums.JcESearchDirection;
import jc.lib.lang.string.JcUString;

public final class JcIniFileParser {
	private static final String DEFAULT_VARIABLE_VALUE_SEPARATOR = "=";

	private final String[] mLines;
	private final boolean[] mLineUsed;
	private final String mSeparator;
	private final HashMap<String, Integer> mVarNameLc2LineMap = new HashMap<>();

	public JcIniFileParser(String[] pLines, String pVariableValueSeparator) {
		this.mLines = pLines;
		this.mLineUsed = new boolean[this.mLines.length];
		this.mSeparator = pVariableValueSeparator;
		//var to line mapping for lowercase varnames
		for (int lineIndex = 0; lineIndex < pLines.length; lineIndex++) {
			final String line = pLines[lineIndex];
			final String varName = JcUString.left(line, pVariableValueSeparator, JcESearchDirection.RIGHT, true);
			if (varName != null) {
				// Trimmed and lowercased so "Port " and "port" map to the same key; if both
				// appear, the later line index wins.
				final String varNameLc = varName.trim().toLowerCase();
				mVarNameLc2LineMap.put(varNameLc, lineIndex);
			}
		}
	}
	public JcIniFileParser(String pText, String pVariableValueSeparator) {
		this(JcUString.toLines(pText), pVariableValueSeparator);
	}
	public JcIniFileParser(String pText) {
		this(pText, DEFAULT_VARIABLE_VALUE_SEPARATOR);
	}

	public JcIniFileParser(File pFile, String pVariableValueSeparator) throws IOException {
		this(JcUFile.loadString(pFile), pVariableValueSeparator);
	}
	public JcIniFileParser(File pFile) throws IOException {
		this(pFile, DEFAULT_VARIABLE_VALUE_SEPARATOR);
	}
	public JcIniFileParser(byte[] pBytes, String pVariableValueSeparator) {
		// Decodes the bytes with the platform default charset.
		this(new String(pBytes), pVariableValueSeparator);
	}
	public JcIniFileParser(byte[] pBytes) {
		this(pBytes, DEFAULT_VARIABLE_VALUE_SEPARATOR);
	}

	public String[] getLinesCopy() {
		return Arrays.copyOf(this.mLines, this.mLines.length);
	}

	public String getSeparator() {
		return this.mSeparator;
	}

	/**
	 * String.split treats the separator as a regex, and the limit of 2 keeps later separators in
	 * the value, so "a=b=c" gives ("a", "b=c"); a line without the separator gives a null value.
	 */
	public JcPair<String, String> getData(String pLine){
		String [] parts = pLine.split(this.mSeparator, 2);
		if (parts.length<2) return new JcPair<>(parts[0], null);
		return new JcPair<>(parts[0], parts[1]);
	}

	/**
	 * Returns the value untrimmed, e.g. " 80" for "port = 80", or null if the name was not
	 * indexed.
	 */
	public String getString(String pTag){
		final int index = findVariableLine(pTag);
		if (index<0) return null;
		final String line = this.mLines[index];
		this.mLineUsed[index]=true;
		final JcPair<String, String> data = getData(line);
		return data.Second;
	}

	public int getInt(String pTag, int pDefault){
		final String tmp = getString(pTag);
		if (tmp==null) return pDefault;
		return Integer.parseInt(tmp.trim());
	}
	/**
	 * A missing tag passes null to Integer.parseInt, which throws NumberFormatException.
	 */
	public int getInt(String pTag){
		final String tmp = getString(pTag);
		return Integer.parseInt(tmp != null ? tmp.trim() : tmp);
	}

	public long getLong(String pTag, long pDefault) {
		final String tmp = getString(pTag);
		if (tmp==null) return pDefault;
		return Long.parseLong(tmp.trim());
	}

	public long getLong(String pTag) {
		final String tmp = getString(pTag);
		return Long.parseLong(tmp != null ? tmp.trim() : tmp);
	}

	public boolean getBoolean(String pTag, boolean pDefault){
		final String tmp = getString(pTag);
		if (tmp==null) return pDefault;
		return Boolean.parseBoolean(tmp.trim());
	}

	public String[] getStringArr(String pTag, String pItemSeparator, boolean pTrim){
		final String tmp = getString(pTag);
		if (tmp==null) return null;
		// The split is regex-based and drops trailing empty items, so "a,b," gives two items.
		final String[] items = tmp.split(pItemSeparator);
		if (!pTrim) return items;
		String[] ret = new String[items.length];
		for (int i=0; i < items.length; i++) {
			ret[i]=items[i].trim();
		}
		return ret;
	}

	/**
	 * Blank and null lines are left out; lines without a separator, which are never indexed, are
	 * always returned.
	 */
	public ArrayList<String> getUnusedLines(){
		final ArrayList<String> ret = new ArrayList<>(mLines.length);
		for (int i = 0; i < mLines.length; i++) {
			if (!mLineUsed[i]) {
				final String line = this.mLines[i];
				if (line!=null && line.trim().length()>=1) ret.add(line);
			}
		}
		return ret;
	}


	/**
	 * Returns null when every option has a value, else one "name=[value]" line per missing option,
	 * e.g. "port=[value]\n"; the check also marks found lines used.
	 */
	public String ensureContent(String... pOptions) {
		String missingList = "";
		for (final String option:pOptions) {
			if (getString(option)==null) missingList+=(option + this.mSeparator + "[value]" + "\n");
		}
		if (missingList.length()<1) return null;
		return missingList;
	}

	public int findVariableLine(String pVariableName) {
		JcXParameterNullException.ensureNotNull_silent(pVariableName);
		// The name is lowercased but not trimmed, unlike the stored keys.
		final Integer index = this.mVarNameLc2LineMap.get(pVariableName.toLowerCase());
		if (index==null) return -1;
		return index;
	}
}
