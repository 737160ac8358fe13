/*
 * Holds a proxy user name and password; toString shows only whether a password is set, never its
 * characters.
 */
package jc.lib.io.net.sockets.proxy;

/** Proxy login: user name and password. */
public class JcProxyAuth {

	private final String	mUsername;
	/**
	 * The array passed in is stored as is, without a copy.
	 */
	private final char[]	mPassword;

	public JcProxyAuth(final String pUsername, final char[] pPassword) {
		mUsername = pUsername;
		mPassword = pPassword;
	}

	public String getUsername() {
		return mUsername;
	}

	@Override
	public String toString() {
		return "JcProxyAuth[" + mUsername + ", password " + (mPassword == null ? "not set" : "set") + "]";
	}
}
