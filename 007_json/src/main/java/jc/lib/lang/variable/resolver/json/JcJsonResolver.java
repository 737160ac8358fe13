/*
 * Wraps a Gson JsonElement so that a JSON tree can be walked by field name, by array index, or by
 * the first object whose field matches a value. Each lookup returns a new resolver holding the
 * element it reached and a name that records how it got there. A failed step returns a resolver
 * with no element and the missing flag set, so chained get, index and find calls on it keep
 * yielding missing resolvers instead of throwing. The static default identifiers are shared by
 * every instance and are read by find(String) and getValue.
 */
package jc.lib.lang.variable.resolver.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Iterator;

import jc.lib.lang.variable.resolver.JcIValueResolver;

public class JcJsonResolver implements Iterable<JcJsonResolver>, JcIValueResolver<JcJsonResolver> {

	/**
	 * Shared by all resolvers; setDefaultIdentifiers changes both process-wide, which affects
	 * every later find(String) and getValue call.
	 */
	private static String DEFAULT_NAME_IDENTIFIER = "name";
	private static String DEFAULT_VALUE_IDENTIFIER = "value";

	public static String getDefaultNameIdentifier() {
		return DEFAULT_NAME_IDENTIFIER;
	}

	public static String getDefaultValueIdentifier() {
		return DEFAULT_VALUE_IDENTIFIER;
	}

	public static void setDefaultIdentifiers(String pNameIdentifier, String pValueIdentifier) {
		DEFAULT_NAME_IDENTIFIER = pNameIdentifier;
		DEFAULT_VALUE_IDENTIFIER = pValueIdentifier;
	}

	private final JsonParser mParser;
	private final JsonElement mItem;
	private final String mVarName;
	/**
	 * True when a lookup found no element; isNull also reports true for such resolvers.
	 */
	private final boolean mIsMissing;

	public JcJsonResolver(JsonParser pParser, JsonElement pItem, String pVarName, boolean pIsMissing) {
		mParser = pParser;
		mItem = pItem;
		mVarName = pVarName;
		mIsMissing = pIsMissing;
	}

	public JcJsonResolver(JsonParser pParser, JsonElement pItem, int pIndex, boolean pIsMissing) {
		// Array elements are named by position, so index 2 gives the name "Array[2]".
		this(pParser, pItem, new StringBuilder("Array[").append(pIndex).append("]").toString(), pIsMissing);
	}

	public JcJsonResolver(String pJsonString) {
		// Parses the text immediately, so malformed input makes Gson throw here; the result is
		// named "[root]".
		this(new JsonParser(), new JsonParser().parse(pJsonString), "[root]", false);
	}

	public JsonParser getParser() { return mParser; }

	public boolean isMissing() { return mIsMissing; }

	public boolean isNull() {
		// Counts as null when there is no element, the lookup was missing, or the element is an
		// explicit JSON null.
		if (mItem == null) return true;
		if (isMissing()) return true;
		if (mItem.isJsonNull()) return true;
		return false;
	}

	@Override
	public String toString() {
		// Objects and arrays come back as JSON text, while primitives give their raw value without
		// quotes, e.g. the JSON string "abc" gives abc and the number 5 gives 5.
		if (isNull()) return null;
		if (mItem.isJsonObject()) return mItem.toString();
		if (!mItem.isJsonArray()) return mItem.getAsString();
		JsonArray arr = mItem.getAsJsonArray();
		return arr.toString();
	}

	@Override
	public Iterator<JcJsonResolver> iterator() {
		// Any non-array, including null and missing resolvers, iterates as empty.
		if (mItem == null || !mItem.isJsonArray()) return (new Iterator<JcJsonResolver>() {
			@Override
			public JcJsonResolver next() { return null; }
			@Override
			public boolean hasNext() { return false; }
		});
		final JsonArray array = mItem.getAsJsonArray();
		return new Iterator<JcJsonResolver>() {
			private final JsonArray mArray = array;
			int mIndex = 0;
			@Override
			public JcJsonResolver next() {
				final JsonElement item = mArray.get(mIndex++);
				// mIndex was already advanced, so mIndex-1 is the position of the returned
				// element; the first call yields "Array[0]".
				return new JcJsonResolver(getParser(), item, mIndex-1, false);
			}
			@Override
			public boolean hasNext() {
				if (mIndex < mArray.size()) return true;
				else return false;
			}
		};
	}

	/**
	 * Requires the wrapped element to be an array; it scans it in order, skipping non-objects and
	 * objects without the field, and returns the first object whose field's string value equals
	 * pVarValue, named after the field. If nothing matches, a missing resolver is returned.
	 */
	public JcJsonResolver find(String pVarName, String pVarValue) {
		if (isNull()) return new JcJsonResolver(mParser, null, pVarName, true);
		final JsonArray array = mItem.getAsJsonArray();
		for (JsonElement e : array) {
			if (!e.isJsonObject()) continue;
			final JsonObject o = e.getAsJsonObject();
			final JsonElement var = o.get(pVarName);
			if (var == null) continue;
			final String value = var.getAsString();
			// With pVarValue null, the first object that has the field ends the search: it is
			// returned only if its string value is null, and otherwise the result is missing.
			if (pVarValue == null) return value == null ? new JcJsonResolver(mParser, o, pVarName, false) : new JcJsonResolver(mParser, null, pVarName, true);
			else if (pVarValue.equals(value)) return new JcJsonResolver(mParser, o, pVarName, false);
		}
		return new JcJsonResolver(mParser, null, pVarName, true);
	}

	public JcJsonResolver find(String pVarValue) {
		return find(DEFAULT_NAME_IDENTIFIER, pVarValue);
	}

	/**
	 * A missing resolver stays missing and an explicit null gives a non-missing empty resolver; an
	 * index outside the array gives a missing one, e.g. 3 on a three-element array.
	 */
	public JcJsonResolver index(int pIndex) {
		if (isMissing()) return new JcJsonResolver(mParser, null, pIndex, true);
		if (isNull()) return new JcJsonResolver(mParser, null, pIndex, false);
		final JsonArray array = mItem.getAsJsonArray();
		if (pIndex < 0 || array.size() <= pIndex) return new JcJsonResolver(mParser, null, pIndex, true);
		final JsonElement var = array.get(pIndex);
		if  (var == null) return new JcJsonResolver(mParser, null, pIndex, true);
		else return new JcJsonResolver(mParser, var, pIndex, false);
	}

	/**
	 * The guards run in order: no parser, no element or JSON null give a missing resolver, and so
	 * does a non-object, so a type mismatch never throws here.
	 */
	public JcJsonResolver get(String pVarName) {
		if (mParser == null) return new JcJsonResolver(mParser, null, pVarName, true);
		if (mItem == null) return new JcJsonResolver(mParser, null, pVarName, true);
		if (mItem.isJsonNull()) return new JcJsonResolver(mParser, null, pVarName, true);
		// Reached only when the missing flag is set on a real element; this resolver is returned
		// unchanged and keeps its own name.
		if (isNull()) return this;
		if (!mItem.isJsonObject()) return new JcJsonResolver(mParser, null, pVarName, true);
		final JsonObject o = mItem.getAsJsonObject();
		final JsonElement var = o.get(pVarName);
		if (var == null) return new JcJsonResolver(mParser, null, pVarName, true);
		else return new JcJsonResolver(mParser, var, pVarName, false);
	}

	/**
	 * Unlike get, this has no guards: the element must be an object, and an absent field gives
	 * null.
	 */
	public JsonElement getAsJsonElement(String pVarName) {
		final JsonObject o = mItem.getAsJsonObject();
		return o.get(pVarName);
	}

	public JcJsonResolver getValue() {
		return get(DEFAULT_VALUE_IDENTIFIER);
	}

	public String getParamValue() {
		return toString();
	}

	/**
	 * Expects an array of primitives and turns each one into its string form, e.g. [1,"a"] gives
	 * {"1","a"}; a null or missing resolver gives null.
	 */
	public String[] getParamValues() {
		if (isNull()) return null;
		JsonArray ja = mItem.getAsJsonArray();
		String[] ret = new String[ja.size()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = ja.get(i).getAsString();
		}
		return ret;
	}

	/**
	 * This is the name set at construction: a field name, "Array[i]" or "[root]".
	 */
	public String getParamName() {
		return mVarName;
	}

}
