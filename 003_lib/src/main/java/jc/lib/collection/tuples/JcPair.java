/*
 * Holds two values in public final fields that are set once in the constructor, with
 * getKey/getValue returning the same values as getFirst/getSecond; the nested Builder collects
 * String pairs into a list through chained add calls.
 */
package jc.lib.collection.tuples;

import java.util.ArrayList;

public class JcPair<T, U> {
	public final T First;
	public final U Second;

	public static void main(String[] args) {
		ArrayList<JcPair<String, String>> ans = build()
				.add("x", "y")
				.add("p", "q")
				.collect();
		System.out.println("X:" + ans);
	}

	public static class Builder {
		/**
		 * collect returns this same list, so add calls made after collect still change a list
		 * already handed out.
		 */
		public final ArrayList<JcPair<String, String>> list = new ArrayList<>();

		public Builder add(String pKey, String pValue) {
			list.add(new JcPair<>(pKey, pValue));
			return this;
		}

		public ArrayList<JcPair<String, String>> collect() {
			return list;
		}
	}

	public static Builder build() {
		return new Builder();
	}

	public JcPair(T pFirst, U pSecond) {
		First = pFirst;
		Second = pSecond;
	}

	public T getFirst() {
		return First;
	}

	public U getSecond() {
		return Second;
	}

	public T getKey() {
		return First;
	}

	public U getValue() {
		return Second;
	}

	@Override
	public String toString() {
		// Renders as, for example, <x|y>; a null part shows as the text null.
		return "<" + First + "|" + Second + ">";
	}
}
