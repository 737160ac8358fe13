package jc.lib.io.files.formats;

public enum TitleType {
	/**
	 * Not checked by JcCsvWriter. Date items are formatted the same whatever the column's type.
	 */
	DATE,
	/**
	 * for example for excel formulas 1.23 instead of 1,23
	 */
	RAW_INT;
}
