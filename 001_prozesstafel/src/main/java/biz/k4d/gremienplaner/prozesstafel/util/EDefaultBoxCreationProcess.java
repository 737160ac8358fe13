/*
 * Names the creation process a default box belongs to, or NONE.
 */
package biz.k4d.gremienplaner.prozesstafel.util;

public enum EDefaultBoxCreationProcess {
	NONE,
	DEFAULT_PAGE,
	MEINE_ARBEITSWELT,
	;

}
