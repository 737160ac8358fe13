/*
 * Gives one lookup interface over request parameters, whatever the request body format. The
 * constructor reads the Content-Type once and fixes a mode: a JSON body is parsed up front into a
 * resolver, while the form and multipart modes read from the request on each call. get returns a
 * value resolver in every mode. getAllHttpMultipart works only in multipart mode. getAsJsonElement
 * returns real JSON only in JSON mode.
 */
package biz.valbezo.lib.jee.glassfish.io.transport;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.HttpParamValue;
import biz.valbezo.lib.jee.glassfish.io.transport.json.UJcJsonResolver;
import biz.valbezo.lib.jee.glassfish.servlets.UHttpServletRequest;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

import jc.lib.io.stream.JcUInputStream;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.variable.resolver.JcIValueResolver;
import jc.lib.lang.variable.resolver.json.JcJsonResolver;

public class JcHttpAndJsonParamResolver {
	private final HttpServletRequest				mHttpServletRequest;
	private final JcJsonResolver					mJsonResolver;
	/**
	 * Assigned once, in the constructor. Every lookup switches on it.
	 */
	private MODE									mMode;

	private enum MODE {
		HTTP, MULTIPART, JSON
	};

	public JcHttpAndJsonParamResolver(final HttpServletRequest pReq) throws IOException {
		super();
		this.mHttpServletRequest = pReq;
		final String INVALID = "INVALID";
		String contentTypeString = this.mHttpServletRequest.getContentType();
		// A switch on a null String throws NullPointerException, so a missing Content-Type becomes
		// a sentinel that the switch handles.
		if (contentTypeString == null)
			contentTypeString = INVALID;
		// Drops parameters. For example, "application/json; charset=UTF-8" becomes
		// "application/json".
		final int paramStart = contentTypeString.indexOf(';');
		if (paramStart >= 0)
			contentTypeString = contentTypeString.substring(0, paramStart).trim();
		switch (contentTypeString) {
			case "application/json":
				this.mMode = MODE.JSON;
				this.mJsonResolver = UJcJsonResolver.build(this.mHttpServletRequest);
				break;
			// Only the exact string "application/formdata" selects multipart mode. Any other type,
			// such as "multipart/form-data", goes to the default case.
			case "application/formdata":
				this.mMode = MODE.MULTIPART;
				this.mJsonResolver = null;
				break;
			// The default label falls through into the sentinel case, so every unmatched type is
			// read as plain HTTP parameters.
			default:
			case INVALID:
				this.mMode = MODE.HTTP;
				this.mJsonResolver = null;
				break;
		}
	}

	public JcIValueResolver<?> get(final String pVarName) {
		switch (this.mMode) {
			case HTTP: {
				final HttpParamValue pc = new HttpParamValue(this.mHttpServletRequest, pVarName);
				return pc;
			}
			case JSON:
				return this.mJsonResolver.get(pVarName);
			// The extra true argument makes HttpParamValue read the value from multipart data. Its
			// checked exceptions are rethrown unchecked.
			case MULTIPART:
				try {
					final HttpParamValue pc = new HttpParamValue(this.mHttpServletRequest, pVarName, true);
					return pc;
				} catch (IOException | ServletException e) {
					throw new RuntimeException("Cannot resolve multipart/form data!", e);
				}
			default:
				throw new JcXNotImplementedCaseException(this.mMode);
		}
	}

	/**
	 * Returns every part whose name equals pVarName, in the order the request gives them, each
	 * with its body read as a string. Outside multipart mode it prints a stack trace and returns
	 * null, without throwing.
	 */
	public ArrayList<HttpParamValue> getAllHttpMultipart(final String pVarName) throws javax.jms.IllegalStateException {
		switch (this.mMode) {
			case MULTIPART:
				try {
					// Called before getParts, which parses the body.
					UHttpServletRequest.setEncodingIfNotSet(this.mHttpServletRequest);
					final Collection<Part> parts = this.mHttpServletRequest.getParts();
					final ArrayList<HttpParamValue> ret = new ArrayList<>();
					for (final Part p : parts) {
						if (!p.getName().equals(pVarName))
							continue;
						final String value = JcUInputStream.readAllString(p.getInputStream());
						final HttpParamValue pv = new HttpParamValue(pVarName, value);
						ret.add(pv);
					}
					return ret;
				} catch (IOException | ServletException e) {
					throw new RuntimeException("Cannot resolve multipart/form data!", e);
				}
			default:
				final javax.jms.IllegalStateException ex = new javax.jms.IllegalStateException("Cannot call getAllHttpMultipart on HTTP or JSON modes!");
				ex.printStackTrace();
				return null;
		}
	}

	/**
	 * Only JSON mode can yield an element. In the other modes, a missing, null or blank value
	 * gives null, and any other value throws IllegalAccessError.
	 */
	public JsonElement getAsJsonElement(final String pVarName) {
		switch (this.mMode) {
			case HTTP: {
				final HttpParamValue pc = new HttpParamValue(this.mHttpServletRequest, pVarName);
				// A value of "  " trims to length 0, so it counts as absent and returns null.
				if (pc.isMissing() || pc.getParamValue() == null || pc.getParamValue().trim().length() < 1) {
					return null;
				}
				throw new IllegalAccessError("Trying to access JSON data via HTTP parameters!");
			}
			case JSON:
				return this.mJsonResolver.getAsJsonElement(pVarName);
			case MULTIPART:
				try {
					final HttpParamValue pc = new HttpParamValue(this.mHttpServletRequest, pVarName, true);
					if (pc.isMissing() || pc.getParamValue() == null || pc.getParamValue().trim().length() < 1) {
						return null;
					}
					throw new IllegalAccessError("Trying to access JSON data via HTTP parameters!");
				} catch (IOException | ServletException e) {
					throw new RuntimeException("Cannot resolve multipart/form data!", e);
				}
			default:
				throw new JcXNotImplementedCaseException(this.mMode);
		}
	}
}
