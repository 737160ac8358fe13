package jc.lib.collection.conversion;

import java.util.Enumeration;
import java.util.Iterator;

/** Lets a for-each loop run over an Enumeration (once, like the Enumeration itself). */
public class JcEnumerationToIterator<T> implements Iterable<T> {
	private final Enumeration<T> mEnum;

	public JcEnumerationToIterator(final Enumeration<T> pEnum) {
		this.mEnum = pEnum;
	}

	@Override public Iterator<T> iterator() {
		return this.mEnum.asIterator();
	}
}
