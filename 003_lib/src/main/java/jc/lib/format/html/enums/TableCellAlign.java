package jc.lib.format.html.enums;

/** Alignment of a table cell; toString() is the HTML align value. */
public enum TableCellAlign {
	LEFT,
	CENTER,
	RIGHT,
	;

	@Override
	public String toString() {
		return name().toLowerCase();
	}
}
