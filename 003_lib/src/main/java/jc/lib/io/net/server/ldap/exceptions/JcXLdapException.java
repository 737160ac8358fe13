/*
 * Checked LDAP failure type. Extending IOException lets JcLdap.tryToAuthenticate cover it with its
 * throws IOException clause, and JcLdap uses it to wrap naming failures that no specific step
 * mapping covers.
 */
package jc.lib.io.net.server.ldap.exceptions;

import java.io.IOException;

public class JcXLdapException extends IOException {
	public JcXLdapException      ()                                                               { super();     }
	public JcXLdapException      (String pMessage)                                                { super(pMessage);   }
	public JcXLdapException      (Throwable pCause)                                               { super(pCause);     }
	public JcXLdapException      (String pMessage, Throwable pCause)                              { super(pMessage, pCause); }
	private static final long serialVersionUID = 4648064284185513181L;
}
