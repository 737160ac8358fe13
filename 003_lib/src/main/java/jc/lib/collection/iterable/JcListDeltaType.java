/*
 * Four markers named for how an item differs between an old and a new list.
 */
package jc.lib.collection.iterable;

public enum JcListDeltaType {
	$INVALID$, OLD_MISSING, NEW_ADDED, EQUAL;
}
