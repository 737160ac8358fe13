/*
 * Pairs an LDAP server URL with the identification used to search it; all three constants share
 * one identification and differ only by URL.
 */
package jc.lib.io.net.server.ldap.enums;

public enum JcELdapServer {

	BMW_LAAS_ACCEPTANCE_TEST ("ldaps://acceptance.directory.example:6362", JcELdapIdentification.BMW_LAAS),
	BMW_LAAS_INTEGRATION     ("ldaps://integration.directory.example:6362", JcELdapIdentification.BMW_LAAS),
	BMW_LAAS_PRODUCTION      ("ldaps://directory.example:6362",             JcELdapIdentification.BMW_LAAS);

	public final String URL;
	
	public final JcELdapIdentification Identification;

	private JcELdapServer(String pURL, JcELdapIdentification pIdentification) {
		this.URL             = pURL;
		this.Identification  = pIdentification;
	}


	/**
	 * Joins the identifying attribute, an equals sign, the service user name, a comma and the
	 * search base, e.g. uid, svc and ou=people,dc=x give uid=svc,ou=people,dc=x.
	 */
	public String getDistinguishedName(JcELdapServiceUser pServiceUser) {
		return new StringBuilder(this.Identification.IdentifyingAttribute).append("=").append(pServiceUser.Username).append(",").append(this.Identification.DistinguishedBase).toString();
	}
}
