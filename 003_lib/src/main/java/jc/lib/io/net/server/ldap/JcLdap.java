/*
 * Authenticates a user against an LDAP directory over JNDI in two binds. First a service account,
 * whose DN comes from the server enum, binds and searches for the entry whose identifying
 * attribute equals the username. Then a second context binds as that entry's DN with the user's
 * password and repeats the same filter to return the requested attributes. Both phases share the
 * environment and search-control helpers. A step marker records the running phase so a
 * NamingException can be turned into a connecting, password or generic LDAP exception. The finally
 * block closes every context and enumeration that was opened.
 */
package jc.lib.io.net.server.ldap;

import java.io.IOException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;

import jc.lib.io.net.server.ldap.enums.JcELdapConnectionsStep;
import jc.lib.io.net.server.ldap.enums.JcELdapServer;
import jc.lib.io.net.server.ldap.enums.JcELdapServiceUser;
import jc.lib.io.net.server.ldap.exceptions.JcXLdapConnectingException;
import jc.lib.io.net.server.ldap.exceptions.JcXLdapException;
import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXInvalidPasswordException;
import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXInvalidUsernameException;

public class JcLdap {

	public static final String	CONTEXT_FACTORY	= "com.sun.jndi.ldap.LdapCtxFactory";

	private final JcELdapServer		mServer;
	private final JcELdapServiceUser	mServiceUser;

	/**
	 * Both values must be non-null. They are fixed for the instance's lifetime and read by every
	 * instance method.
	 */
	public JcLdap(JcELdapServer pServer, JcELdapServiceUser pServiceUser) {
		if (pServer == null) throw new IllegalArgumentException("Server must be set!");
		if (pServiceUser == null) throw new IllegalArgumentException("ServiceUser must be set!");
		mServer = pServer;
		mServiceUser = pServiceUser;
	}

	/**
	 * creates the authentication environment for the service user
	 */
	public Properties createAuthenticationEnvironmentForAdmin() {
		final String lServiceDN = this.mServer.getDistinguishedName(this.mServiceUser);
		return createAuthenticationEnvironment(lServiceDN, this.mServiceUser.Password);
	}
	/**
	 * Each call builds a new Properties holding the JNDI LDAP factory, the server URL, the given
	 * principal and credentials, and "tls" as the security protocol.
	 */
	public Properties createAuthenticationEnvironment(String pDistinguishedName, String pPassword) {
		final Properties env = new Properties();
		env.put(Context.INITIAL_CONTEXT_FACTORY,	CONTEXT_FACTORY);
		env.put(Context.PROVIDER_URL,				this.mServer.URL);
		env.put(Context.SECURITY_PRINCIPAL,			pDistinguishedName);
		env.put(Context.SECURITY_CREDENTIALS,		pPassword);
		env.put(Context.SECURITY_PROTOCOL,			"tls");
		return env;
	}

	public SearchControls createSearchControlsForUserSearch() {
		return createSearchControls(this.mServer.Identification.IdentifyingAttribute);
	}
	/**
	 * SUBTREE_SCOPE searches the base entry and all its descendants. Called with no names, the
	 * array is empty, and JNDI then returns no attributes, whereas null would return all of them.
	 */
	public static SearchControls createSearchControls(String...pAttributeNames) {
		final SearchControls userSearchControls = new SearchControls();
		userSearchControls.setReturningAttributes(pAttributeNames);
		userSearchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		return userSearchControls;
	}

	/**
	 * escapes the special characters of a value used inside an LDAP search filter (RFC 4515)
	 */
	private static String escapeFilterValue(String pValue) {
		// A null value stays null, and StringBuilder.append then writes it into the filter as the
		// text null.
		if (pValue == null) return null;
		final StringBuilder sb = new StringBuilder(pValue.length());
		// Each special character becomes a backslash and its two hex digits. For example, a*(b
		// becomes a\2a\28b, so these characters match literally and are not read as a wildcard or
		// grouping.
		for (final char c : pValue.toCharArray()) {
			switch (c) {
			case '\\':	sb.append("\\5c"); break;
			case '*':	sb.append("\\2a"); break;
			case '(':	sb.append("\\28"); break;
			case ')':	sb.append("\\29"); break;
			case '\0':	sb.append("\\00"); break;
			default:	sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Every exception, including an unknown user or a wrong password, becomes null. No attribute
	 * names are passed, so the result carries no attributes.
	 */
	public SearchResult tryToAuthenticate_noEx(String pUsername, String pUserPassword) {
		try {
			return tryToAuthenticate(pUsername, pUserPassword);
		} catch (Exception ex) {
			return null;
		}
	}
	public SearchResult tryToAuthenticate(String pUsername, String pUserPassword, String... pQueryAttributeNames) throws NamingException, IOException {
		InitialLdapContext		serviceContext	= null;
		InitialDirContext		userContext		= null;
		NamingEnumeration<SearchResult>		serviceResults	= null;
		NamingEnumeration<SearchResult>		userResults		= null;
		JcELdapConnectionsStep	connectionStep  = JcELdapConnectionsStep.INITIALIZING;
		try {
			// 1a) create a search filter for identifying the relevant search result
			final String lSearchFilter	= new StringBuilder("(").append(this.mServer.Identification.IdentifyingAttribute).append("=").append(escapeFilterValue(pUsername)).append(")").toString();

			// 1b) search user in service context
			connectionStep = JcELdapConnectionsStep.CONNECTING_SERVICE;
			// A failure to bind here is reported as a connecting failure by the step switch.
			serviceContext = new InitialLdapContext(createAuthenticationEnvironmentForAdmin(), null);
			connectionStep = JcELdapConnectionsStep.SEARCHING_SERVICE;
			serviceResults = serviceContext.search(this.mServer.Identification.DistinguishedBase, lSearchFilter, createSearchControlsForUserSearch());
			if (!serviceResults.hasMore()) {
				// username not found.
				throw new JcXInvalidUsernameException(this.mServer.Identification.ReadableName+": Invalid username '"+pUsername+"'!");
			}

			// 2) get the user-dn
			final SearchResult serviceResult = serviceResults.next();
			// Only the first match is used and any further matches are ignored. getNameInNamespace
			// gives its full DN, which is needed as the bind principal.
			final String userDistinguishedName = serviceResult.getNameInNamespace();

			// 3) search data in user context
			connectionStep = JcELdapConnectionsStep.CONNECTING_USER;
			// An empty password is rejected before binding because LDAP servers commonly treat a
			// DN with an empty password as an unauthenticated bind that succeeds without checking
			// anything.
			if (pUserPassword == null || pUserPassword.isEmpty()) throw new JcXInvalidPasswordException(this.mServer.Identification.ReadableName+": Invalid password for username '"+pUsername+"'!");
			// The step stays CONNECTING_USER during both this bind and the next search, so a
			// NamingException from either is reported as an invalid password.
			userContext = new InitialDirContext(createAuthenticationEnvironment(userDistinguishedName, pUserPassword));
			userResults = userContext.search(this.mServer.Identification.DistinguishedBase, lSearchFilter, createSearchControls(pQueryAttributeNames));
			if (!userResults.hasMore()) {
				// the same query that worked for the service user returned nothing for the user
				return null;
			}
			// got the user
			final SearchResult userResult = userResults.next();
			return userResult;

		} catch (NamingException ex) {

			// 4) in case of a failure analyze the failure by the step it happened in
			switch (connectionStep) {
			// INITIALIZING and SEARCHING_SERVICE fall to the default, which wraps the original
			// exception. The connecting and password cases build new exceptions without the cause.
			case CONNECTING_SERVICE: throw new JcXLdapConnectingException("Could not reach LDAP server "+this.mServer.URL+" for service login!");
			case CONNECTING_USER:    throw new JcXInvalidPasswordException(this.mServer.Identification.ReadableName+": Invalid password for username '"+pUsername+"'!");
			default:				 throw new JcXLdapException(ex);
			}

		} finally {
			// 5) safe free all remaining resources ...
			{
				// The enumerations are closed before the contexts that produced them. Each close
				// has its own try, so one failure does not skip the rest.
				try {if (userResults    != null) userResults   .close();} catch (Exception ex) {/*ignore*/}
				try {if (serviceResults != null) serviceResults.close();} catch (Exception ex) {/*ignore*/}
				try {if (userContext    != null) userContext   .close();} catch (Exception ex) {/*ignore*/}
				try {if (serviceContext != null) serviceContext.close();} catch (Exception ex) {/*ignore*/}
				// drop the references and request gc to free the resources earlier
				try {
					serviceContext	= null;
					userContext		= null;
					serviceResults	= null;
					userResults		= null;
					// gc and runFinalization are only requests to the JVM. They run on every call,
					// whether it succeeded or failed.
					Runtime.getRuntime().gc();
					Runtime.getRuntime().runFinalization();
				} catch (Exception ex) {/*ignore*/}
			}
		}
	}
}
