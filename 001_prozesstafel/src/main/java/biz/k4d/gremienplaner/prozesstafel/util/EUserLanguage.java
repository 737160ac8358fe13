/*
 * Holds the two UI languages and picks per-language texts and date formats. The resolve methods
 * map a string, a user or a request's session user to a language, falling back to DE.
 */
package biz.k4d.gremienplaner.prozesstafel.util;

import jc.lib.lang.JcUObject;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import jc.lib.lang.string.JcUString;

public enum EUserLanguage {
	DE,
	EN,
	;

	public static final EUserLanguage DEFAULT_LANGUAGE = DE;// Im Zweifel bitte Deutsch
	
	public String select(final String pDE, final String pEN) {
		switch(this) {
		case EN:
			return pEN;
		case DE:
		default:
			return pDE;
		}
	}

	/**
	 * For EN the switch falls through, so an invalid English text falls back to the German one and
	 * then to pDefault; EN with ("Team", null, "x") gives "Team".
	 */
	public String selectValid(final String pDE, final String pEN, final String pDefault) {
		switch(this) {
		case EN:
			if (JcUObject.isValid(pEN)) return pEN;
		case DE:
			if (JcUObject.isValid(pDE)) return pDE;
		default:
			return pDefault;
		}
	}

	/**
	 * pDE is the default, so the result is pDE whenever neither text is valid.
	 */
	public String selectValid(final String pDE, final String pEN) {
		return selectValid(pDE, pEN, pDE);
	}

	/**
	 * Matches names case-insensitively, so "en" gives EN, while an invalid or unknown string such
	 * as "fr" gives DEFAULT_LANGUAGE.
	 */
	public static EUserLanguage resolve(final String pPreferredLanguage) {
		if (!JcUObject.isValid(pPreferredLanguage)) return DEFAULT_LANGUAGE;

		for (final EUserLanguage lang : values()) {
			if (lang.name().toLowerCase().equals(pPreferredLanguage.toLowerCase())) return lang;
		}
		return DEFAULT_LANGUAGE;
	}

	public static EUserLanguage resolve(final User pUser) {
		return resolve(pUser == null ? null : pUser.getPreferredLanguage());
	}

	/**
	 * Without a session user, no preference is read and DEFAULT_LANGUAGE is returned.
	 */
	public static EUserLanguage resolve(final HttpServletRequest pReq) {
		final User user = USessionManager.getSessionUser(pReq, null);
		return user == null ? DEFAULT_LANGUAGE : resolve(user.getPreferredLanguage());
	}

	/**
	 * Builds a new formatter on each call, so callers never share an instance.
	 */
	public SimpleDateFormat getDateFormat() {
		switch(this) {
		case EN:
			return new SimpleDateFormat("EEEE MMM dd yyyy", Locale.ENGLISH);
		case DE:
		default:
			return new SimpleDateFormat("EEEE dd.MM.yyyy", Locale.GERMAN);
		}
	}

	public static void main(final String[] args) {
		for (final EUserLanguage lang : EUserLanguage.values()) {
			System.out.println(lang.name() + ":\t" + lang.getDateFormat().format(new Date()));
		}
	}

	/**
	 * Static and independent of language: joins the non-null names with pSeparator, so (", ", "a",
	 * null, "b") gives "a, b"; empty strings are kept.
	 */
	public static String selectAllValid(final String pSeparator, final String...pNames) {
		final StringBuilder	sb		= new StringBuilder();
		boolean firstValue = true;
		for (final String name : pNames) {
			if (name == null) continue;
			if (!firstValue) {
				sb.append(pSeparator);
			}
			firstValue = false;
			sb.append(name);
		}

		return sb.toString();
	}

}
