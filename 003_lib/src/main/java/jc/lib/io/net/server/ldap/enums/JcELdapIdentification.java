/*
 * Describes how users are found in a directory: the search base, the attribute compared with the
 * user name, and a readable name that JcLdap puts in front of its error messages.
 */
package jc.lib.io.net.server.ldap.enums;

public enum JcELdapIdentification {

	BMW_LAAS ("ou=people,dc=directory,dc=example", "uid", "TSS Server")

	;

	public final String DistinguishedBase;
	public final String IdentifyingAttribute;
	public final String ReadableName;

	private JcELdapIdentification(String pDistinguishedBase, String pIdentifyingAttribute, String pReadableName) {
		this.DistinguishedBase    = pDistinguishedBase;
		this.IdentifyingAttribute = pIdentifyingAttribute;
		this.ReadableName         = pReadableName;
	}
}
