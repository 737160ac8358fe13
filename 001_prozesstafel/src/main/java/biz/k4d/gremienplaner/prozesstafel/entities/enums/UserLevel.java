/*
 * Ranks user roles by a numeric code, and a higher code includes the rights of every lower one.
 * Each role has a German and an English name, chosen by the language of a given user.
 */
package biz.k4d.gremienplaner.prozesstafel.entities.enums;

import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;

public enum UserLevel {
	// @formatter:off
	USER					(   0	, "Benutzer"					, "User")					,
	LOCAL_RESPONSIBLE		(  10	, "Prozesstafel-Verantwortlicher", "Process Board Admin")	,
	RESPONSIBLE				( 100	, "Abteilungs-Admin"			, "Department Admin")		,
	ADMIN					(1000	, "Master Admin"				, "Master Admin")			,
	// @formatter:on
	;
	public final int	 Code;
	public final String	 NameDE, NameEN;

	private UserLevel(int pCode, String pNameDE, String pNameEN) {
		this.Code = pCode;
		this.NameDE = pNameDE;
		this.NameEN = pNameEN;
	}

	/**
	 * Uses >=, so each level also has its own rights. For example, RESPONSIBLE (100) has the
	 * rights of LOCAL_RESPONSIBLE (10) but not those of ADMIN (1000).
	 */
	public boolean hasRightsOf(UserLevel pOther) {
		if (this.Code >= pOther.Code) return true;
		return false;
	}

	public String getName(User pUser) {
		final EUserLanguage lang = EUserLanguage.resolve(pUser);
		return lang.select(this.NameDE, this.NameEN);
	}

	/**
	 * Null, blank or "null" give USER, the lowest level. Other text is upper-cased, and an unknown
	 * name throws from valueOf.
	 */
	public static UserLevel resolve(String value) {
		if (value == null || value.trim().length() < 1 || "null".equals(value)) {
			return USER;
		}
		return UserLevel.valueOf(value.toUpperCase());
	}
	/**
	 * Prints the hasRightsOf result for each ordered pair of levels, 16 lines in all.
	 */
	public static void main(String[] args) {
		for (UserLevel ul1 : UserLevel.values()) {
			for (UserLevel ul2 : UserLevel.values()) {
				System.out.println(ul1 +" vs "+ul2+": "+ul1.hasRightsOf(ul2));
			}
		}
	}
}
