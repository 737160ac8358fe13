/*
 * Writes objects as JSON, or raw HTML, into a servlet response. send registers two fixed
 * serializers with UGsonBuilder and then takes a builder from it. It adds a type adapter for each
 * type of each caller-supplied serializer, sets the date pattern from the JcJsonBuilder global
 * config, and hands the built Gson to UJson to write the response, returning what UJson returns.
 * The sendPureHtml overloads all end in the String version, and sendSuccess sends a Success(true)
 * object through send.
 */
package biz.k4d.gremienplaner.prozesstafel.util.json;

import biz.valbezo.lib.jee.glassfish.entity.Success;
import biz.valbezo.lib.jee.glassfish.io.transport.http.HttpContentType;
import biz.valbezo.lib.jee.glassfish.io.transport.json.UGsonBuilder;
import biz.valbezo.lib.jee.glassfish.io.transport.json.UJson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Type;

import javax.servlet.http.HttpServletResponse;

import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.lang.variable.resolver.json.builder.JcJsonBuilder;

public class JSON {
	
	
	@SuppressWarnings("rawtypes")
	public static String send(final Object pObject, final HttpServletResponse pResponse, final UGsonBuilder.GsonTypedSerializer<?>... pSerializers) throws IOException {
		
		
		
		UGsonBuilder.registerSerializer(new BoxListJsonSerializer());
		UGsonBuilder.registerSerializer(new FeatureCommentSerializer());
		
		
		
		final com.google.gson.GsonBuilder gsonBuilder = UGsonBuilder.getBuilder(true);
		
		for (final UGsonBuilder.GsonTypedSerializer<?> ser: pSerializers) {
			// A serializer covering several types is registered once per type; if two adapters
			// name the same type, the one registered later takes precedence in Gson.
			for (final Type type : ser.getTypes() )  gsonBuilder.registerTypeAdapter(type, ser.getSerializer());
		}
		gsonBuilder.setDateFormat(JcJsonBuilder.globalConfig.DateFormat.toPattern());
		
		final Gson gson = gsonBuilder.create();
		final String ret = UJson.sendAsJSON(gson, pObject, pResponse);
		return ret;
	}
	
	
	
	
	
	
	
	
	
	public static void sendPureHtml(final String pHtml, final HttpServletResponse pResp) throws IOException {
		// The content type is set before getWriter is called, since the servlet writer takes its
		// character encoding at that point.
		HttpContentType.TEXT_HTML_UTF8.applyToResponse(pResp);
		
		
		pResp.getWriter().write(pHtml);
	}
	public static void sendPureHtml(final StringBuilder pHtml, final HttpServletResponse pResp) throws IOException {
		sendPureHtml(pHtml.toString(), pResp);
	}
	public static void sendPureHtml(final JcHtmlBuilder pHtml, final HttpServletResponse pResp) throws IOException {
		sendPureHtml(pHtml.toString(), pResp);
	}


	public static void sendSuccess(final HttpServletResponse pResp) throws IOException {
		JSON.send(new Success(true), pResp);
	}
	
	
}
