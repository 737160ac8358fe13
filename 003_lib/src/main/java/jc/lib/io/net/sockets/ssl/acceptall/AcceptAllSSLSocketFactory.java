/*
 * SSL socket factory whose TLS context accepts any certificate chain, with every socket and
 * cipher-suite call forwarded to that context's factory. applyTo puts this class's name into a
 * JNDI environment, and the LDAP provider then gets instances by calling the static getDefault
 * through reflection, so that method and the public constructor must keep their signatures.
 */
package jc.lib.io.net.sockets.ssl.acceptall;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Properties;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedTrustManager;

/** SSL socket factory that accepts every server certificate (for LDAPS servers with self-signed certificates). */
public class AcceptAllSSLSocketFactory extends SSLSocketFactory {

	/** Makes a JNDI (LDAP) context created from pEnv use this factory. */
	public static void applyTo(final Properties pEnv) {
		// The value is the class name, not an instance, because the LDAP provider loads the class
		// by name itself.
		pEnv.put("java.naming.ldap.factory.socket", AcceptAllSSLSocketFactory.class.getName());
	}

	/** Called by JNDI through reflection. */
	public static SocketFactory getDefault() {
		// Each call builds a new factory with its own SSLContext; nothing is shared between calls.
		return new AcceptAllSSLSocketFactory();
	}

	private final SSLSocketFactory mDelegate;

	public AcceptAllSSLSocketFactory() {
		try {
			final SSLContext ctx = SSLContext.getInstance("TLS");
			// The null key managers and null random source make the context fall back to the
			// providers' defaults for those parts.
			ctx.init(null, new TrustManager[] { new AcceptAllTrustManager() }, null);
			mDelegate = ctx.getSocketFactory();
		} catch (final GeneralSecurityException e) {
			// Setup failures, such as TLS being unavailable, are rethrown unchecked because
			// getDefault, which JNDI calls, declares no checked exceptions.
			throw new IllegalStateException(e);
		}
	}

	@Override public String[] getDefaultCipherSuites() { return mDelegate.getDefaultCipherSuites(); }
	@Override public String[] getSupportedCipherSuites() { return mDelegate.getSupportedCipherSuites(); }
	@Override public Socket createSocket() throws IOException { return mDelegate.createSocket(); }
	/**
	 * This variant layers TLS over an already connected socket, and pAutoClose decides whether
	 * closing the TLS socket also closes pSocket.
	 */
	@Override public Socket createSocket(final Socket pSocket, final String pHost, final int pPort, final boolean pAutoClose) throws IOException { return mDelegate.createSocket(pSocket, pHost, pPort, pAutoClose); }
	@Override public Socket createSocket(final String pHost, final int pPort) throws IOException { return mDelegate.createSocket(pHost, pPort); }
	@Override public Socket createSocket(final String pHost, final int pPort, final InetAddress pLocalHost, final int pLocalPort) throws IOException { return mDelegate.createSocket(pHost, pPort, pLocalHost, pLocalPort); }
	@Override public Socket createSocket(final InetAddress pHost, final int pPort) throws IOException { return mDelegate.createSocket(pHost, pPort); }
	@Override public Socket createSocket(final InetAddress pAddress, final int pPort, final InetAddress pLocalAddress, final int pLocalPort) throws IOException { return mDelegate.createSocket(pAddress, pPort, pLocalAddress, pLocalPort); }

	/** Extended trust manager, so the JDK adds no host name check of its own. */
	private static class AcceptAllTrustManager extends X509ExtendedTrustManager {
		@Override public void checkClientTrusted(final X509Certificate[] pChain, final String pAuthType) { /* accept all */ }
		@Override public void checkServerTrusted(final X509Certificate[] pChain, final String pAuthType) { /* accept all */ }
		/**
		 * The JDK calls the Socket and SSLEngine variants for this extended type. Returning
		 * normally, as every method here does, counts as trusting the chain.
		 */
		@Override public void checkClientTrusted(final X509Certificate[] pChain, final String pAuthType, final Socket pSocket) { /* accept all */ }
		@Override public void checkServerTrusted(final X509Certificate[] pChain, final String pAuthType, final Socket pSocket) { /* accept all */ }
		@Override public void checkClientTrusted(final X509Certificate[] pChain, final String pAuthType, final SSLEngine pEngine) { /* accept all */ }
		@Override public void checkServerTrusted(final X509Certificate[] pChain, final String pAuthType, final SSLEngine pEngine) { /* accept all */ }
		@Override public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
	}
}
