/*
 * Lists the document kinds and maps stored text to one of them, with NONE as the fallback.
 */
package biz.k4d.gremienplaner.prozesstafel.entities.enums;

public enum DocumentType {
	NONE, ARBEITSDOKUMENT, BERICHTSDOKUMENT;

	public static DocumentType resolve(String value) {
		if (value == null || value.trim().length() < 1 || "null".equals(value))
			return NONE;
		// Null, blank or the literal text "null" give NONE. Other names are upper-cased first, so
		// "berichtsdokument" resolves, while an unknown name throws from valueOf.
		return valueOf(value.toUpperCase());
	}
}
