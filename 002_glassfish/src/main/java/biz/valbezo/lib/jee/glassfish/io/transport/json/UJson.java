/*
 * Writes JSON text to a servlet response and reads single members of a Gson JsonObject as plain
 * strings.
 */
package biz.valbezo.lib.jee.glassfish.io.transport.json;

import biz.valbezo.lib.jee.glassfish.io.transport.http.HttpContentType;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public class UJson {

	/**
	 * @return the sent JSON text
	 */
	public static String sendAsJSON(final Gson pGson, final Object pObject, final HttpServletResponse pResp) throws IOException {
		final String json = pGson.toJson(pObject);
		sendPureJson(json, pResp);
		return json;
	}

	public static void sendPureJson(final String pJson, final HttpServletResponse pResp) throws IOException {
		// The content type and charset are applied before getWriter is called, because the
		// writer's encoding is fixed when the writer is first obtained.
		HttpContentType.APPLICATION_JSON_UTF8.applyToResponse(pResp);
		pResp.getWriter().write(pJson);
	}

	/**
	 * @return the member as text, null if it is missing or JSON null
	 */
	public static String toString(final JsonObject pObject, final String pMemberName) {
		final JsonElement e = pObject.get(pMemberName);
		if (e == null || e.isJsonNull()) return null;
		// A primitive comes back as its bare text, so {"a":"x"} gives x. An object or array comes
		// back as JSON text, so {"a":[1]} gives "[1]".
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

}
