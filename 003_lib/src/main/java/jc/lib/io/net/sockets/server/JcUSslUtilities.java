/*
 * Prepares one HttpsURLConnection to skip checks. The certificate flag installs a socket factory
 * from a TLS context whose single trust manager accepts every chain. The host flag installs a
 * verifier that accepts every host name.
 */
package jc.lib.io.net.sockets.server;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/** Switches certificate and host name checks off for a single connection (test servers with self-signed certificates). */
public class JcUSslUtilities {

	private static final TrustManager[] TRUST_ALL_CERTS = { new X509TrustManager() {
		@Override public void checkClientTrusted(final X509Certificate[] pChain, final String pAuthType) { /* trust all */ }
		@Override public void checkServerTrusted(final X509Certificate[] pChain, final String pAuthType) { /* trust all */ }
		// An empty issuer array means no certificate authorities are named to the peer.
		@Override public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
	} };

	public static void trustAll(final HttpsURLConnection pConnection, final boolean pTrustAllCerts, final boolean pTrustAllHosts) throws NoSuchAlgorithmException, KeyManagementException {
		// Each flag acts on its own, and with both false the connection is left unchanged.
		if (pTrustAllCerts) {
			final SSLContext sc = SSLContext.getInstance("TLS");
			// A fresh SSLContext is built on each call, so the setting applies only to this
			// connection and not to the JVM default.
			sc.init(null, TRUST_ALL_CERTS, new java.security.SecureRandom());
			pConnection.setSSLSocketFactory(sc.getSocketFactory());
		}
		if (pTrustAllHosts) {
			pConnection.setHostnameVerifier((pHostname, pSession) -> true);
		}
	}

}
