/*
 * Names the three kinds of board entity, each with a German and an English display name.
 */
package biz.k4d.gremienplaner.prozesstafel.entities.enums;

public enum EPTEntityType { // All PT Entities
	PAGE("ProzessTafel", "ProcessBoard"),
	BOX("Wabe"		   , "Hexagon")	,
	LINK("Link"		   , "Link")	;

	public final String nameDE;
	public final String nameEN;

	private EPTEntityType(String pNameDE, String pNameEN) {
		this.nameDE = pNameDE;
		this.nameEN = pNameEN;
	}

}
