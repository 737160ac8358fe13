package jc.lib.io.net.sockets.server;

/** Kind of server socket JcServerSocket opens. */
public enum JcEServerSocketMode {
	PLAIN,				// no SSL
	/**
	 * The SSL modes differ only in whether the client must authenticate.
	 */
	SSL_ENCRYPTED_ONLY,	// encrypted, client not authenticated
	SSL_FULL_ENC_AUTH	// encrypted, client authenticated
}
