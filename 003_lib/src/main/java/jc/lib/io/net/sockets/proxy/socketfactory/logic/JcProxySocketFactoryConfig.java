/*
 * Holds a proxy's host, port and optional Basic credentials, built from explicit values or from
 * the JVM's http./https. proxy system properties. The socket factory reads Host and Port to
 * connect and appends getAuthRequestString after the CONNECT target.
 */
package jc.lib.io.net.sockets.proxy.socketfactory.logic;

import java.util.Base64;

/**In dieser Klasse soll alles drin stehen, worüber sich eine SocketVerbindung zu einem proxy aufbauen lassen sollte. <br>
 * <br>
 *
 */
public class JcProxySocketFactoryConfig {

	public static JcProxySocketFactoryConfig of() {
		return null;
	}

	/**
	 * With pUseHttpsSettings true it reads "https.proxyHost", "https.proxyPort" and so on.
	 * Integer.parseInt throws NumberFormatException if the port property is missing or not
	 * numeric.
	 */
	public static JcProxySocketFactoryConfig ofSystemDefault(final boolean pIncludeAuth, final boolean pUseHttpsSettings) {
		final String protocolPrefix = pUseHttpsSettings ? "https." : "http.";
		final String proxyHost = System.getProperty(protocolPrefix + "proxyHost");
		final int    proxyPort = Integer.parseInt(System.getProperty(protocolPrefix + "proxyPort"));
		if (pIncludeAuth == false) {
			return new JcProxySocketFactoryConfig(proxyHost, proxyPort);
		}
		final String proxyUser = System.getProperty(protocolPrefix + "proxyUser");
		final String proxyPass = System.getProperty(protocolPrefix + "proxyPass");
		return new JcProxySocketFactoryConfig(proxyHost, proxyPort, proxyUser, proxyPass);
	}

	public final String	Host;
	public final int	Port;

	/**
	 * Only the four-argument constructor sets this to true, even when the user or password is
	 * null; a null is then encoded as the text "null".
	 */
	public final boolean UseAuth;
	public final String  Username;
	public final String  Password;

	private JcProxySocketFactoryConfig(final String pHost, final int pPort, boolean pUseAuth, final String pProxyUser, final String pProxyPass) {
		this.Host = pHost;
		this.Port = pPort;
		this.UseAuth  = pUseAuth;
		Username = pProxyUser;
		Password = pProxyPass;
	}
	public JcProxySocketFactoryConfig(final String pHost, final int pPort, final String pUsername, final String pPassword) {
		this(pHost, pPort, true, pUsername, pPassword);
	}
	public JcProxySocketFactoryConfig(final String pHost, final int pPort) {
		this(pHost, pPort, false, null, null);
	}

	/**
	 * For user "u" and password "p", "u:p" encodes to "dTpw", giving "
	 * HTTP/1.0\nProxy-Authorization: Basic dTpw". There is no trailing newline, because the caller
	 * appends "\n\n". getBytes() uses the platform default charset.
	 */
	public String getAuthRequestString() {
		if (UseAuth == false)return "";
		String encodedAuth = new String(Base64.getEncoder().encode((Username + ":" +  Password).getBytes()));
		return " HTTP/1.0\n" +
			   "Proxy-Authorization: Basic " + encodedAuth;
	}

	/**
	 * Prints the auth fragment built for sample credentials.
	 */
	public static void main(String[] args) {
		JcProxySocketFactoryConfig c = new JcProxySocketFactoryConfig("heise.de", 80, "demo-user", "PASSWORD_PLACEHOLDER");
		System.out.println("C:" + c.getAuthRequestString());
	}



}
