/*
 * Holds a single compile-time flag that turns caching off, set to false.
 */
package biz.k4d.gremienplaner.prozesstafel.entities.enums;

public class Caching {
	public static final boolean CACHING = false;
}
