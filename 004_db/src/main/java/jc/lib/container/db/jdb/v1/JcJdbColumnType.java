/*
 * Enumerates the two column kinds, each carrying a short lowercase code string.
 */
package jc.lib.container.db.jdb.v1;

public enum JcJdbColumnType {
	INT("int"), STRING("string");

	private final String mCode;

	private JcJdbColumnType(String pCode) {
		mCode = pCode;
	}

	public String getCode() {
		return mCode;
	}

}
