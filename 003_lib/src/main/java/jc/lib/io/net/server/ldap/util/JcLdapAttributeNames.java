/*
 * Directory attribute names that callers can pass as query attribute names to
 * JcLdap.tryToAuthenticate; UID equals the identifying attribute used by the identification.
 */
package jc.lib.io.net.server.ldap.util;

public class JcLdapAttributeNames {

	/**
	 * Benutzername
	 */
	public static final String	UID = "uid";

	/**
	 * Email Adresse
	 */
	public static final String	MAIL = "mail";

	/**
	 * Nachname
	 */
	public static final String	SURNAME = "surName";

	/**
	 * Vorname
	 */
	public static final String	GIVENNAME = "givenName";

	/**
	 * Org Einheit
	 */
	public static final String	DEPARTMENTNUMBER = "departmentNumber";

}
