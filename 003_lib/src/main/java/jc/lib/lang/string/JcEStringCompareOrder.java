package jc.lib.lang.string;

/** Where null strings go when comparing. */
public enum JcEStringCompareOrder {
	NULL_FIRST,
}
