/*
 * Kind of item a responsibility row refers to; the constructor sets SUBBOX.
 */
package biz.k4d.gremienplaner.prozesstafel.transfer.dtos;

public enum EUserResponsibilityType {
	PAGE,
	PAGE_LOCAL,
	BOX,
	SUBBOX,
	LINK;
}
