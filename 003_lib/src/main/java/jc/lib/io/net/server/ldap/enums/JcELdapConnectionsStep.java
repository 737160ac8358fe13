/*
 * Stages of JcLdap.tryToAuthenticate, used to map a naming failure to an exception type.
 */
package jc.lib.io.net.server.ldap.enums;

public enum JcELdapConnectionsStep {
	$UNKNOWN$,

	INITIALIZING,

	CONNECTING_SERVICE, SEARCHING_SERVICE,
	CONNECTING_USER;
}
