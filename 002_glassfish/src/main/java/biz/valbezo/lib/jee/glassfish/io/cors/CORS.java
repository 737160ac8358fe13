/*
 * Decides whether a servlet request comes from an allowed origin and, if so, writes the CORS
 * headers that admit it. applyLimitedCors asks getMatchingDomain for an origin. That method
 * derives a URL from the request through a chain of headers and fallbacks, takes its host and
 * tests it against each allowed domain pattern in turn. The first match yields an origin of
 * scheme, host and optional port, and that origin is echoed back. All methods are static and keep
 * no state.
 */
package biz.valbezo.lib.jee.glassfish.io.cors;

import java.net.URI;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.lang.exception.handling.JcUExceptionHandler;
import jc.lib.lang.string.regex.JcURegEx;

public class CORS {
	// ##########################################################################################
	// ##########################################################################################
	// ##########################################################################################
	public static boolean applyLimitedCors(final HttpServletRequest req, final HttpServletResponse resp, final String... pMatchingDomains) {
		// Returns false and leaves the response untouched when no origin can be derived or no
		// pattern matches, so a disallowed request gets no CORS headers at all.
		final String matchingDomain = getMatchingDomain(req, pMatchingDomains);
		if (matchingDomain == null) return false;
		resp.setHeader("Access-Control-Allow-Origin", matchingDomain);
		// The allowed-origin value differs per requesting origin, and Vary: Origin keeps a shared
		// cache from serving one origin's response to another.
		resp.addHeader("Vary", "Origin");
		return true;
	}

	// ##########################################################################################
	// ##########################################################################################
	// ##########################################################################################
	public static String getMatchingDomain(final HttpServletRequest pReq, final String[] pMatchingDomains) {

		final URL clientOrigin = getRequestOrigin_asURL(pReq);
		// A request without a parsable origin URL gets null before any pattern is checked.
		if (clientOrigin == null) return null;
		final String clientHost = clientOrigin.getHost();


		// Patterns are tried in array order and the first match wins; an empty array gives null.
		for (final String domain : pMatchingDomains) {
			// TODO put this magic in method isDomainMatching(pIncoming, pRegistered)
			final String regexDomain = domain.replace(".", "\\.").replace("*", ".*");
			final boolean match = JcURegEx.matches(regexDomain, clientHost);

			if (match) return new StringBuilder().append(clientOrigin.getProtocol()).append("://").append(clientHost).append(clientOrigin.getPort() < 0 ? "" : ":" + clientOrigin.getPort()).toString();
		}
		return null;
	}

	// ##########################################################################################
	// ##########################################################################################
	// ##########################################################################################
	private static URL getRequestOrigin_asURL(final HttpServletRequest pReq) {
		final String urlString = getRequestOrigin_asString(pReq);
		if (urlString == null) return null;
		// The URL constructor throws MalformedURLException for text without a scheme, such as a
		// bare host name from the later fallbacks below.
		final URL url = JcUExceptionHandler.runSafeReturn(() -> new URL(urlString), null);
		return url;
	}

	private static String getRequestOrigin_asString(final HttpServletRequest pReq) {

		// Sources are tried in order: Origin, Referer, the Referrer spelling, Host, the remote
		// host, then the host of the request URL. A value made only of whitespace counts as
		// absent, but an accepted value is returned untrimmed. Servlet header lookup ignores case,
		// so origin finds the Origin header.
		final String origin = pReq.getHeader("origin");
		if ((origin != null) && (origin.trim().length() > 0)) return origin;

		final String referer = pReq.getHeader("referer");
		if ((referer != null) && (referer.trim().length() > 0)) return referer;

		final String referrer = pReq.getHeader("referrer");
		if ((referrer != null) && (referrer.trim().length() > 0)) return referrer;

		final String host = pReq.getHeader("Host");
		if ((host != null) && (host.trim().length() > 0)) return host;

		final String remoteHost = pReq.getRemoteHost();
		if ((remoteHost != null) && (remoteHost.trim().length() > 0)) return remoteHost;

		// URI.create throws IllegalArgumentException if the request URL is not valid URI syntax.
		// getHost() gives null for a URI without a host, which leads to the final null.
		final URI uri = URI.create(pReq.getRequestURL().toString());
		final String clientOrigin = uri.getHost();
		if ((clientOrigin != null) && (clientOrigin.trim().length() > 0)) return clientOrigin;

		return null;
	}
}
