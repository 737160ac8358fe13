package jc.lib.io.net.auth;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.util.prefs.Preferences;

/** Proxy credentials (host, port, user, password) stored in the user Preferences of a class under a tag. */
public class JcInternetCredentials {
	// keys in the preferences node <package of class>/<tag>
	static final String	KEY_HOST		= "host";
	static final String	KEY_PORT		= "port";
	static final String	KEY_USER		= "user";
	static final String	KEY_PASSWORD	= "password";

	private final String	mHost;
	private final int		mPort;
	private final String	mUser;
	private final String	mPassword;

	/** Loads the credentials stored for pSaveMasterClass under pTag (empty if none were stored). */
	public JcInternetCredentials(final Class<?> pSaveMasterClass, final String pTag) {
		final Preferences prefs = Preferences.userNodeForPackage(pSaveMasterClass).node(pTag);
		mHost = prefs.get(KEY_HOST, "");
		mPort = prefs.getInt(KEY_PORT, 0);
		mUser = prefs.get(KEY_USER, "");
		mPassword = prefs.get(KEY_PASSWORD, "");
	}

	/** @return an HTTP proxy for the stored host and port, null if no host is stored. Registers the user/password for it. */
	public Proxy createProxy() {
		if (mHost.isEmpty()) return null;
		if (!mUser.isEmpty()) {
			Authenticator.setDefault(new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					if (getRequestorType() != RequestorType.PROXY || !mHost.equalsIgnoreCase(getRequestingHost())) return null;
					return new PasswordAuthentication(mUser, mPassword.toCharArray());
				}
			});
		}
		return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(mHost, mPort));
	}
}
