/*
 * Marks a failed service bind in JcLdap; because it extends JcXLdapException, a caller catching
 * that type receives it too unless it checks for this subtype first.
 */
package jc.lib.io.net.server.ldap.exceptions;

public class JcXLdapConnectingException extends JcXLdapException {
	public JcXLdapConnectingException      ()                                                            { super();     }
	public JcXLdapConnectingException      (String pMessage)                                             { super(pMessage);   }
	public JcXLdapConnectingException      (Throwable pCause)                                            { super(pCause);     }
	public JcXLdapConnectingException      (String pMessage, Throwable pCause)                           { super(pMessage, pCause); }
	private static final long serialVersionUID = 4162516311086631030L;
}
