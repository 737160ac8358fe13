/*
 * ArrayList filled at construction from varargs; a null array gives an empty list instead of
 * throwing.
 */
package jc.lib.container.collection.array;

import java.util.ArrayList;
import java.util.Arrays;

public class JcArrayList<T> extends ArrayList<T> {
	private static final long serialVersionUID = -6510935702153931281L;

	@SafeVarargs public JcArrayList(final T... pItems) {
		super(pItems == null ? Arrays.asList() : Arrays.asList(pItems));
	}
}
