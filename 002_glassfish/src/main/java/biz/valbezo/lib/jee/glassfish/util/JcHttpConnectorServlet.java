/*
 * Builds and sends HTTP GET requests to servlets on a server whose base address ends in /dyn/,
 * returning the response body as text or parsed JSON. Callers choose a target with
 * setTargetServlet, which also wipes earlier parameters, or with setServletAddress. They then add
 * query parameters through the addParameter overloads and call runRequest or runRequestJson.
 * Parameters are stored URL-encoded in a map and joined into the query string only when the URL is
 * built. A session cookie and optional trust-all TLS are applied per connection.
 */
package biz.valbezo.lib.jee.glassfish.util;

import biz.valbezo.lib.jee.glassfish.servlets.ClientSideExceptionHandlingHttpServlet;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.servlet.annotation.WebServlet;

import jc.lib.io.net.sockets.server.JcUSslUtilities;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterInvalidStringException;
import jc.lib.java.lang.exceptions.implementation.JcXImplementationError;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.string.JcUString;

public class JcHttpConnectorServlet extends ClientSideExceptionHandlingHttpServlet {

	private static final long					serialVersionUID	= 63366487148668075L;
	public static final String					DYN_INFIX			= "/dyn/";

	private final HashMap<String, String>	mParameters			= new HashMap<>();
	private final String						mServerAddress;
	private final String						mSessionID, mCookieKey;
	private String								mServletAddress;
	private boolean								mAllTrusting;

	public JcHttpConnectorServlet(String pServerAddress, String pSessionID, String pCookieKey) throws IOException {
		mSessionID = pSessionID;
		if (!pServerAddress.endsWith(DYN_INFIX)) throw new JcXParameterInvalidStringException("Address needs to end in " + DYN_INFIX + " !");
		mServerAddress = pServerAddress;
		mCookieKey = pCookieKey;
	}

	/**
	 * Values are encoded as UTF-8 form data before storing, so non-replacing adds join encoded
	 * pieces: adding "a b" then "c" to key "q" stores "a+b; c". A null value is stored as null
	 * when the key is new or pReplace is set.
	 */
	public void addParameter(String pKey, String pValue, boolean pReplace) throws UnsupportedEncodingException {
		final String oldParam = mParameters.get(pKey);
		final String value = pValue == null ? null : URLEncoder.encode(pValue, "UTF-8");
		String newParam;
		if ((oldParam == null) || (pReplace)) {
			newParam = value;
		} else {
			newParam = oldParam + "; " + value;
		}
		mParameters.put(pKey, newParam);
	}

	public void addParameter(String pKey, String pValue) throws UnsupportedEncodingException {
		// Blank strings add nothing here, whereas the three-argument form would store them.
		if ((pValue == null) || (pValue.trim().length() < 1)) return;
		addParameter(pKey, pValue, false);
	}

	public void addParameter(String pKey, long pValue) throws UnsupportedEncodingException {
		addParameter(pKey, "" + pValue, false);
	}

	public void addParameter(String pKey, Object pValue) throws UnsupportedEncodingException {
		if ((pValue == null) || (pValue.toString().length() < 1)) return;
		addParameter(pKey, "" + pValue, false);
	}

	public void addParameter(String pKey, boolean pValue) throws UnsupportedEncodingException {
		addParameter(pKey, "" + pValue, false);
	}

	public void addParameter(String pKey, Date pValue) throws UnsupportedEncodingException {
		// Dates use JcUDate.JSON_FORMAT, and a null date is passed on as null.
		addParameter(pKey, pValue == null ? null : JcUDate.JSON_FORMAT.format(pValue), false);
	}

	public void clear() {
		mParameters.clear();
		mServletAddress = null;
	}

	public JcHttpConnectorServlet setTargetServlet(Class<?> pServletClass) {
		// Clearing first drops any parameters added earlier, so the target must be chosen before
		// the addParameter calls.
		clear();
		final Class<WebServlet> webServletClass = WebServlet.class;
		final WebServlet webservletAnnotation = pServletClass.getAnnotation(webServletClass);
		if (webservletAnnotation == null) throw new JcXImplementationError("Class " + pServletClass.getName() + " is not a " + webServletClass.getName());
		final String[] urlPatterns = webservletAnnotation.urlPatterns();
		final String[] values = webservletAnnotation.value();
		// urlPatterns wins over value, and only the first entry of either is used.
		final String servletAddress = (urlPatterns == null) || (urlPatterns.length < 1) ? null : urlPatterns[0];
		final String servletAddress2 = (values == null) || (values.length < 1) ? null : values[0];
		mServletAddress = (servletAddress != null) ? servletAddress : servletAddress2;
		if (mServletAddress == null) throw new JcXImplementationError("Class " + pServletClass.getName() + " does not have an URL pattern!");
		return this;
	}

	/**
	 * Unlike setTargetServlet, this keeps the current parameters. The address must still start
	 * with /dyn/ when the URL is built.
	 */
	public JcHttpConnectorServlet setServletAddress(String pServletAddress) {
		mServletAddress = pServletAddress;
		return this;
	}

	public String runRequest() throws IOException, KeyManagementException, NoSuchAlgorithmException {
		final URL url = new URL(this.getFullUrlString());
		final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("GET");

		// Trust-all is applied only to HTTPS connections and only after setAllTrusting(true).
		if (mAllTrusting && connection instanceof HttpsURLConnection) {
			JcUSslUtilities.trustAll((HttpsURLConnection) connection, true, true);
		}

		if (this.mCookieKey != null && this.mSessionID != null) {
			connection.setRequestProperty("Cookie", this.mCookieKey + "=" + this.mSessionID);
		}

		// Any status other than 200 becomes an IOException, including other 2xx codes.
		final int responseCode = connection.getResponseCode();
		if (responseCode != HttpURLConnection.HTTP_OK) {
			throw new IOException("Cannot communicate with " + connection.getURL() + "! Reason: " + connection.getContent());
		}

		try (InputStreamReader isr = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8); //
				BufferedReader br = new BufferedReader(isr);) {

			final StringBuilder sb = new StringBuilder();
			// readLine drops line breaks, so a multi-line body comes back as one line.
			for (;;) {
				final String line = br.readLine();
				if (line == null) break;
				sb.append(line);
			}
			return sb.toString();
		}
	}

	public JsonElement runRequestJson() throws IOException, JsonSyntaxException, KeyManagementException, NoSuchAlgorithmException {
		final JsonParser p = new JsonParser();
		final String result = this.runRequest();
		return p.parse(result);
	}

	private String getFullUrlString() {
		if (mServletAddress == null) throw new JcXImplementationError("You need to call setTargetServlet() first!");
		if (!mServerAddress.endsWith(DYN_INFIX)) throw new JcXImplementationError("Sever address has no " + DYN_INFIX + " suffix!");
		if (!mServletAddress.startsWith(DYN_INFIX)) throw new JcXImplementationError("Servlet address has no " + DYN_INFIX + " prefix!");
		final String fullAddress = mServerAddress + mServletAddress.substring(DYN_INFIX.length()) + this.getParamsString();
		return fullAddress;
	}

	private String getParamsString() {
		if (mParameters.isEmpty()) return "";
		final StringBuilder sb = new StringBuilder();
		boolean isFirst = true;
		// Parameters come out in HashMap order, not in the order they were added. Keys are trimmed
		// but not encoded.
		for (final Map.Entry<String, String> e : mParameters.entrySet()) {
			sb.append(isFirst ? "?" : "&");
			isFirst = false;
			sb.append(e.getKey().trim() + "=" + JcUString.trim(e.getValue()));
		}
		return sb.toString();
	}

	public String getCookieKey() {
		return mCookieKey;
	}

	/** Tries to accept all servers */
	public void setAllTrusting(boolean pAllTrusting) {
		mAllTrusting = pAllTrusting;
	}

}
