/*
 * Lists the kinds of value an option can take; each EOption entry names one of them.
 */
package biz.k4d.gremienplaner.prozesstafel.entities.enums;

public enum EOption_LinkType {
	EMAIL			,
	PAGE			,
	NONE			,
	BOOLEAN			,
	TEXT			,
	TEXT_MULTILINE	,
	INTEGER			,
	FLOAT
}
