/*
 * Builds indented JSON text step by step in a StringBuilder: callers open and close objects and
 * arrays and add named values, and each addition appends one line at the current depth. A stack of
 * open element kinds checks that each close matches the most recent open. A flag that records
 * whether the previous line was an item decides when a comma is needed. Nulls and empty arrays are
 * written or dropped according to a GlobalConfig, by default the shared static one. toString
 * returns the text built so far, whether or not every element is closed.
 */
package jc.lib.lang.variable.resolver.json.builder;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Stack;

import jc.lib.container.iterable.JcUIterable;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterNullException;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.string.JcUString;

import org.codehaus.jettison.json.JSONObject;

public class JcJsonBuilder {

	public static final String SEPARATOR	= ",";
	public static final String OPEN_OBJECT	= "{";
	public static final String CLOSE_OBJECT	= "}";
	public static final String OPEN_ARRAY	= "[";
	public static final String CLOSE_ARRAY	= "]";
	public static final String NULL = "null";

	/**
	 * Pairs each element kind with its brackets; ROOT and CLASS both use braces and differ only so
	 * that close can tell them apart.
	 */
	public enum EElement {
		ROOT	(OPEN_OBJECT,	CLOSE_OBJECT),
		CLASS	(OPEN_OBJECT,	CLOSE_OBJECT),
		ARRAY	(OPEN_ARRAY,	CLOSE_ARRAY);
		final String mOpen;
		final String mClose;
		EElement(String pOpen, String pClose){ mOpen = pOpen; mClose = pClose; }
	}

	public static class GlobalConfig {
		public boolean SerializeNulls = true;
		public boolean SerializeEmptyArrays = true;
		public SimpleDateFormat DateFormat = JcUDate.JSON_FORMAT;
	}


	/**
	 * The builder keeps this reference rather than a copy, so changing these fields affects every
	 * builder built with the no-argument constructor, including ones that already exist.
	 */
	public static GlobalConfig globalConfig = new GlobalConfig();

	private final StringBuilder mSB = new StringBuilder();
	private final Stack<EElement> mElementStack = new Stack<>();
	private final GlobalConfig mConfig;
	/**
	 * Number of tabs put before each new line; open raises it and close lowers it.
	 */
	private int mDepth = 0;
	/**
	 * Set after a value or a closed element so that the next item gets a comma; opening a bracket
	 * or calling addText clears it.
	 */
	private boolean mLastWasItem = false;

	public JcJsonBuilder(GlobalConfig pConfig) {
		JcXParameterNullException.ensureNotNull("Config", pConfig);
		mConfig = pConfig;
	}

	public JcJsonBuilder() { this(globalConfig); }


	public JcJsonBuilder incDepth() { mDepth++; return this; }
	public JcJsonBuilder decDepth() { mDepth--; return this; }

	@Override public String toString() { return mSB.toString(); }

	/**
	 * Each line starts with a newline, so the output begins with a line break; at depth 1 the text
	 * "a" appends "\n\ta".
	 */
	private JcJsonBuilder addLine(String pText) {
		mSB.append("\n");
		mSB.append(JcUString.createString("\t", mDepth));
		mSB.append(pText);
		return this;
	}

	public JcJsonBuilder addItem    (String pText)  {
		// The comma ends the previous line rather than starting this one.
		if (mLastWasItem) mSB.append(SEPARATOR);
		mLastWasItem = true;
		return addLine(pText);
	}

	/**
	 * Raw text clears the flag, so no comma comes before the next item.
	 */
	public JcJsonBuilder addText     (String pText) { mLastWasItem = false; return addLine(pText); }


	/**
	 * The name is quoted but not escaped, and primitive values use Java's string conversion, e.g.
	 * true, 77 or 2.5.
	 */
	public JcJsonBuilder add(String pVarName, boolean   pValue) { return addItem('"' + pVarName + '"' + ": " + pValue); }
	public JcJsonBuilder add(String pVarName, long      pValue) { return addItem('"' + pVarName + '"' + ": " + pValue); }
	public JcJsonBuilder add(String pVarName, double    pValue) { return addItem('"' + pVarName + '"' + ": " + pValue); }

	/**
	 * Boxed nulls go to addNull, which may write nothing.
	 */
	public JcJsonBuilder add(String pVarName, Boolean pValue) { if (pValue == null) return addNull(pVarName); else return add(pVarName, pValue.booleanValue()); }
	public JcJsonBuilder add(String pVarName, Long    pValue) { if (pValue == null) return addNull(pVarName); else return add(pVarName, pValue.longValue()); }
	public JcJsonBuilder add(String pVarName, Double  pValue) { if (pValue == null) return addNull(pVarName); else return add(pVarName, pValue.doubleValue()); }

	public JcJsonBuilder add(String pVarName, String pValue) {
		if (pValue == null) return addNull(pVarName);

		// Jettison's quote adds the surrounding quotes and escapes special characters inside the
		// value.
		String escapedString = JSONObject.quote(pValue);

		return addItem('"' + pVarName + '"' + ": " + escapedString);
	}

	public JcJsonBuilder add(String pVarName, Date pValue) {
		if (pValue == null) return addNull(pVarName);
		// Formatted with the config's SimpleDateFormat and wrapped in quotes without escaping.
		String dateString = '"' + mConfig.DateFormat.format(pValue) + '"';
		return addItem('"' + pVarName + '"' + ": " + dateString);
	}

	public JcJsonBuilder add(String pVarName, LocalDateTime pValue) {
		if (pValue == null) return addNull(pVarName);
		// Reuses the same pattern through DateTimeFormatter, so the pattern must work with both
		// formatter types.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(mConfig.DateFormat.toPattern());
		String dateString = '"' + formatter.format(pValue) + '"';
		return addItem('"' + pVarName + '"' + ": " + dateString);
	}

	public JcJsonBuilder add(String pVarName, Enum<?> pValue) {
		if (pValue == null) return addNull(pVarName);

		// Enums are written by constant name, not by toString.
		String s = '"' + pValue.name() + '"';

		return addItem('"' + pVarName + '"' + ": " + s);
	}

	public JcJsonBuilder addNull(String pVarName) {
		// A null name writes nothing even when SerializeNulls is on, so a null unnamed value
		// disappears.
		if (pVarName == null) return this;
		if (!mConfig.SerializeNulls) return this;
		return addItem('"' + pVarName + '"' + ": " + NULL );
	}


	/**
	 * The optional quoted name and the bracket are written as an item, so an earlier sibling gets
	 * its comma. The flag is then cleared so that the first child gets none.
	 */
	private JcJsonBuilder open(String pVarName, EElement pElement) {
		final String prefix =
				pVarName == null
				? ""
				: '"' + pVarName + '"' + ": "
		;
		addItem ( prefix + pElement.mOpen );
		incDepth();
		mElementStack.push(pElement);
		mLastWasItem = false;
		return this;
	}

	private JcJsonBuilder close(EElement pElement) {
		// With an empty stack, pop throws EmptyStackException; a mismatch throws only after the
		// entry has already been popped.
		final EElement popped = mElementStack.pop();
		if (popped != pElement) throw new IllegalStateException("Wrong Element order! Code expected '" + pElement + "' but got '" + popped + "' instead!");
		decDepth();
		// Cleared so that the closing bracket has no comma before it, then set so that a following
		// sibling gets one.
		mLastWasItem = false;
		addItem ( pElement.mClose );
		mLastWasItem = true;
		return this;
	}

	public JcJsonBuilder openRoot  () { return open(null, EElement.ROOT); }
	public JcJsonBuilder closeRoot () { return close(EElement.ROOT); }

	public JcJsonBuilder openObject(String pVarName) { return open(pVarName, EElement.CLASS); }
	public JcJsonBuilder openObject()                { return open(null, EElement.CLASS); }
	public JcJsonBuilder closeObject()               { return close(EElement.CLASS); }

	public JcJsonBuilder openArray(String pVarName) { return open(pVarName, EElement.ARRAY); }
	public JcJsonBuilder closeArray()               { return close(EElement.ARRAY); }


	/**
	 * A null array is skipped when nulls are off, and an empty array is skipped when empty arrays
	 * are off. Otherwise the array is opened, the lambda runs for each element and must add that
	 * element's output itself, and the array is closed.
	 */
	public <T> JcJsonBuilder addArray(String pVarName, JcULambda.JcLambda_T<T> pLambda, T... pItems) {
		if (pItems == null && !mConfig.SerializeNulls)             { return this;            }
		if (pItems != null && pItems.length < 1 && !mConfig.SerializeEmptyArrays) { return this; }
		if (pItems == null) return addNull(pVarName);

		openArray(pVarName);
		for (T i : pItems) pLambda.run(i);
		closeArray();

		return this;
	}

	public <T> JcJsonBuilder addArray(String pVarName, JcULambda.JcLambda_T<T> pLambda, Iterable<? extends T> pItems) {
		if (pItems == null && !mConfig.SerializeNulls)             { return this;            }
		if (pItems == null) return addNull(pVarName);
		// Unlike the varargs form, an iterable for which hasValidItems is false is passed to
		// addNull instead of being skipped, and addNull may still drop it.
		if (!mConfig.SerializeEmptyArrays && !JcUIterable.hasValidItems(pItems)) return addNull(pVarName);

		openArray(pVarName);
		for (T i : pItems) pLambda.run(i);
		closeArray();

		return this;
	}


}
