package jc.lib.lang.enums;

/** Where a search starts: LEFT finds the first occurrence, RIGHT the last one. */
public enum JcESearchDirection {
	LEFT,
	RIGHT,
}
