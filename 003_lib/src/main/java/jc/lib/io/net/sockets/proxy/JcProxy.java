/*
 * Finds a proxy through which a TCP connection to a URI's host can be opened. selectProperProxy
 * keeps asking the default ProxySelector and tries each proxy it has not yet seen fail. When a
 * round offers none untried, it falls back to a proxy built from stored credentials and finally to
 * one entered in a dialog. A static host-to-proxy map lets callers remember working proxies, and
 * getProxyies puts the remembered one first. One helper opens and tests each socket and closes it
 * on failure.
 */
package jc.lib.io.net.sockets.proxy;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import jc.lib.io.net.auth.JcInternetCredentialConfigPanel;
import jc.lib.io.net.auth.JcInternetCredentials;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterNullException;

public class JcProxy {

	public static final String				TAG_PROXY_CONFIG					= "proxy-config";
	/**
	 * Shared by every caller in the process and keyed by host name only, so a proxy registered for
	 * one URL applies to every URL on the same host.
	 */
	private static HashMap<String, Proxy>	sWorkingProxies						= new HashMap<>();

	/**
	 * Null hosts are ignored; otherwise the host name is the key, and a new proxy replaces any
	 * earlier entry for it.
	 */
	public static void registerWorkingProxy(URL pHost, Proxy pProxy) {
		if (pHost != null)
			registerWorkingProxy(pHost.getHost(), pProxy);
	}

	public static void registerWorkingProxy(URI pHost, Proxy pProxy) {
		if (pHost != null)
			registerWorkingProxy(pHost.getHost(), pProxy);
	}

	private static void registerWorkingProxy(String pHost, Proxy pProxy) {
		sWorkingProxies.put(pHost, pProxy);
	}

	public static Proxy getRegisteredWorkingProxy(URL pHost) {
		if (pHost == null)
			return null;
		return getRegisteredWorkingProxy(pHost.getHost());
	}

	public static Proxy getRegisteredWorkingProxy(URI pHost) {
		if (pHost == null)
			return null;
		return getRegisteredWorkingProxy(pHost.getHost());
	}

	public static Proxy getRegisteredWorkingProxy(String pHost) {
		return sWorkingProxies.get(pHost);
	}

	/**
	 * @param pURI may just be new URI("http://google.de")
	 * @return null if no proxies are available
	 */
	public static List<Proxy> getProxyies(URI pURI) {
		// Sets the system property that lets the default selector use the operating system's proxy
		// settings.
		System.setProperty("java.net.useSystemProxies", "true");
		final List<Proxy> list = ProxySelector.getDefault().select(pURI);
		// A null or empty selection returns null rather than an empty list; otherwise a remembered
		// proxy for the host is inserted at index 0 so callers try it first.
		if (list != null && list.size() >= 1) {
			final Proxy registeredWorkingProxy = getRegisteredWorkingProxy(pURI);
			if (registeredWorkingProxy != null) {
				list.add(0, registeredWorkingProxy);
			}
			return list;
		} else
			return null;
	}

	/**
	 *
	 * @param pURI        may just be new URI("http://google.de")
	 * @param pTimeoutMs
	 * @return a socket connected through the first working proxy
	 * @throws IllegalStateException if no working proxy could be found
	 */
	public static Socket selectProperProxy(URI pURI, int pTimeoutMs) {
		JcXParameterNullException.ensureNotNull_silent(pURI);
		System.setProperty("java.net.useSystemProxies", "true");

		// Proxies that failed once are skipped in later rounds, so each proxy the selector offers
		// is tried at most once per call.
		final HashSet<Proxy> failed = new HashSet<>();
		final ProxySelector ps = ProxySelector.getDefault();
		// The target address is built once; its port comes from getPortOrDefault.
		final InetSocketAddress address = new InetSocketAddress(pURI.getHost(), getPortOrDefault(pURI));
		while (true) {
			// Counts the proxies actually tried this round; zero means every offered proxy has
			// already failed, which triggers the fallbacks.
			int done = 0;
			final List<Proxy> proxies = ps.select(pURI);
			if (proxies != null) {
				for (final Proxy p : proxies) {
					if (failed.contains(p)) {
						continue;
					}
					done++;
					// The connected socket is handed to the caller, who from then on owns it and
					// must close it.
					final Socket connected = testOpenSocket(address, p, pTimeoutMs);
					if (connected != null) {
						// TODO register given successful proxy
						System.out.println("JcProxy.selectProperProxy_() using proxy '" + p + "'");
						return connected;
					} else {
						failed.add(p);
					}
				}
				if (done == 0) {
					// 1) Try remembered proxy
					try {
						// Loads credentials saved under this class and TAG_PROXY_CONFIG; any
						// exception while loading or testing them is swallowed so the dialog
						// fallback still runs.
						final JcInternetCredentials storedCredentials = new JcInternetCredentials(JcProxy.class, TAG_PROXY_CONFIG);
						final Proxy p = storedCredentials.createProxy();
						if (p != null) {
							final Socket connected = testOpenSocket(address, p, pTimeoutMs);
							if (connected != null) {
								// TODO register given successful proxy
								System.out.println("JcProxy.selectProperProxy_() using proxy '" + p + "'");
								return connected;
							}
						}
					} catch (Exception e) {
						// discard
					}

					// 2) Open dialog to select new proxy credentials
					final Proxy p = selectManualProxy(JcProxy.class);
					final Socket connected = testOpenSocket(address, p, pTimeoutMs);
					if (connected != null) {
						// TODO register given successful proxy
						System.out.println("JcProxy.selectProperProxy_() using proxy '" + p + "'");
						return connected;
					}

					throw new IllegalStateException("Cannot find proper proxy for URI '" + pURI + "'!");
				}
			}
		}
	}

	private static int getPortOrDefault(URI pURI) {
		if (pURI.getPort() != -1)
			return pURI.getPort();
		try {
			return pURI.toURL().getDefaultPort();
		} catch (final MalformedURLException | IllegalArgumentException e) {
			return pURI.getPort();
		}
	}

	/**
	 * Uses pTimeoutMs both as the connect timeout and as the read timeout of the returned socket,
	 * where zero means wait indefinitely; any failure, including an Error, closes the half-made
	 * socket and yields null.
	 */
	private static Socket testOpenSocket(InetSocketAddress pAddress, Proxy pProxy, int pTimeoutMs) {
		Socket s = null;
		try {
			s = new Socket(pProxy);
			s.setSoTimeout(pTimeoutMs);
			s.connect(pAddress, pTimeoutMs);
			return s;
		} catch (Throwable ex) {
			if (s != null) {
				try {
					s.close();
				} catch (final IOException e) {
					// ignore
				}
			}
			return null;
		}
	}

	/**
	 * Returns null when the dialog yields no credentials; the class and tag tell the credential
	 * panel where the entry belongs, matching the lookup in selectProperProxy when JcProxy.class
	 * is passed.
	 */
	public static Proxy selectManualProxy(Class<?> pSaveMasterClass) {

		final JcInternetCredentials cc = JcInternetCredentialConfigPanel.showDialog(null, "Proxy", pSaveMasterClass, TAG_PROXY_CONFIG, true);
		if (cc == null) {
			return null;
		}
		return cc.createProxy();
	}

	/**
	 * Prints how URI and URL report the host of the same sample address.
	 */
	public static void main(String[] args) throws URISyntaxException, MalformedURLException {
		final String hostname = "http://google.de/test/";

		System.out.println("URI");
		final URI uri = new URI(hostname);
		System.out.println(uri);
		System.out.println(uri.getHost());

		System.out.println("URL");
		final URL url = new URL(hostname);
		System.out.println(url);
		System.out.println(url.getHost());
	}

}
