/*
 * Wraps an Enumeration in a new JcEnumerationToIterator.
 */
package jc.lib.collection.conversion;

import java.util.Enumeration;

public class JcUEnumeration
{
	public static <T> JcEnumerationToIterator<T> toIterable(final Enumeration<T> pEnum) { return new JcEnumerationToIterator<>(pEnum); }
}
