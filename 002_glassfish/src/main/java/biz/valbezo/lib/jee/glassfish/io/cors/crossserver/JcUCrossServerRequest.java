/*
 * Sends one request to a servlet on another server and returns the answer as JSON, using a
 * JcHttpConnectorServlet configured with address, session, cookie key, path, SSL switch and
 * parameters before runRequestJson runs it.
 */
package biz.valbezo.lib.jee.glassfish.io.cors.crossserver;

import biz.valbezo.lib.jee.glassfish.util.JcHttpConnectorServlet;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import jc.lib.collection.tuples.JcPair;

public class JcUCrossServerRequest {

	public static JsonElement getJsonResponse(final String pRemoteServerAddress, final String pRemoteServerPath, final String pRemoteSessionID, final String pRemoteCookieKey, final boolean pUseInsecureSSL, final Iterable<JcPair<String, String>> pParameters) //
			throws IOException, JsonSyntaxException, KeyManagementException, NoSuchAlgorithmException //
	{
		final JcHttpConnectorServlet connector = new JcHttpConnectorServlet(pRemoteServerAddress, pRemoteSessionID, pRemoteCookieKey);
		connector.setServletAddress(pRemoteServerPath);
		if (pUseInsecureSSL) {
			connector.setAllTrusting(true);
		}
		// A null parameter list sends no parameters; pairs are added in iteration order.
		if (pParameters != null) {
			for (final JcPair<String, String> p : pParameters) {
				connector.addParameter(p.getKey(), p.getValue());
			}
		}
		final JsonElement ret = connector.runRequestJson();
		return ret;
	}
}
