/*
 * Routes HttpURLConnection through an HTTP proxy using JVM-wide system properties and a default
 * Authenticator. It also sends a Proxy-Authorization header directly, then prints the response
 * body.
 */
package jc.lib.io.net.sockets.proxy.socketfactory.tests;

import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.Properties;

public class TestHttpUrlConnectionSystemProxy {
	public static void main(String[] args) throws IOException {
		final String url = "http://www.google.com/testSocketAuth";
		final String proxy = "proxy.example";
		final String port = "8091";
		final String user = "demo-user";
		final String pass = "PASSWORD_PLACEHOLDER";

		URL server = new URL("http://www.google.com/testSocketAuth");
		// System.getProperties returns the live property set, so these values affect every later
		// connection in the JVM.
		Properties systemProperties = System.getProperties();
		systemProperties.setProperty("http.proxyHost", "proxy.example");
		systemProperties.setProperty("http.proxyPort", "8091");

		systemProperties.setProperty("http.proxyUser", "demo-user");
		systemProperties.setProperty("http.proxyPass", "PASSWORD_PLACEHOLDER");
		Authenticator authenticator = new Authenticator() {
			@Override
			public PasswordAuthentication getPasswordAuthentication() {
				// Credentials used for proxy
				return new PasswordAuthentication("demo-user", "PASSWORD_PLACEHOLDER".toCharArray());
			}
		};
		// setDefault applies to the whole JVM, so any later authentication challenge gets these
		// credentials.
		Authenticator.setDefault(authenticator);
		System.out.println("JcProxyConfigFile: UrlConnection authenicator registered");
		System.out.println("Opening connection...");
		HttpURLConnection connection = (HttpURLConnection) server.openConnection();
		// Request properties must be set before connect(); setting them afterwards throws
		// IllegalStateException.
		connection.addRequestProperty("Proxy-Authorization", "Basic cGV0ZXI6bHVzdGln");
		connection.connect();
		System.out.println("Connected, contents:");
		// For an error status such as 407, getInputStream throws an IOException instead of
		// returning the body.
		InputStream in = connection.getInputStream();
		Test.readResponse(in);
	}
}
