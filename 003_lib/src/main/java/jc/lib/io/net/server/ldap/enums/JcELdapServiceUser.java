/*
 * Service account credentials: JcELdapServer builds the bind DN from Username, and JcLdap sends
 * Password unchanged.
 */
package jc.lib.io.net.server.ldap.enums;

public enum JcELdapServiceUser {
	BMW_LAAS_QQTPXG0				("svcuser", "<PASSWORD>"),
	BMW_LAAS_QQTPXG0_NEW_PASSWORD	("svcuser", "<NEW_PASSWORD>")
	;
	public final String Username;
	public final String Password;
	private JcELdapServiceUser(String pUsername, String pPassword) {
		this.Username = pUsername;
		this.Password = pPassword;
	}
}
