/*
 * Checks that JcHttpAndJsonParamResolver reads values from a JSON body when the content type is
 * application/json, even with a charset after it, and from HTTP parameters for any other type. It
 * also checks that URequestResolver.resolveDate parses form parameter dates. Each test builds a
 * fake request whose proxy answers only the calls listed in request().
 */
package biz.valbezo.lib.jee.glassfish.io.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import biz.valbezo.lib.jee.glassfish.io.transport.http.URequestResolver;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

class JcHttpAndJsonParamResolverTest {

	/**
	 * GregorianCalendar months start at 0, so month index 2 is March; the time is local midnight,
	 * which the parsed dates must match.
	 */
	private static final Date MARCH_5 = new GregorianCalendar(2024, 2, 5).getTime();

	/** a request with only what the resolver reads: content type, body, parameters */
	private static HttpServletRequest request(final String pContentType, final String pBody, final Map<String, String[]> pParams) {
		// The body is encoded as UTF-8 and the proxy returns null for getCharacterEncoding, so a
		// reader that falls back to UTF-8 (as UJcJsonResolver.build does) decodes the umlaut
		// intact.
		final ByteArrayInputStream in = new ByteArrayInputStream(pBody.getBytes(StandardCharsets.UTF_8));
		// The body is held in memory, so reads never block: isReady is always true and the read
		// listener is ignored.
		final ServletInputStream body = new ServletInputStream() {
			@Override public int read() { return in.read(); }
			@Override public boolean isFinished() { return in.available() == 0; }
			@Override public boolean isReady() { return true; }
			@Override public void setReadListener(final ReadListener pListener) {}
		};
		// Any method other than those in the switch returns null, so a primitive-returning call
		// would throw NullPointerException on unboxing.
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class }, (pProxy, pMethod, pArgs) -> {
			switch (pMethod.getName()) {
				case "getContentType": return pContentType;
				case "getInputStream": return body;
				case "getParameterMap": return pParams;
				case "getParameterValues": return pParams.get(pArgs[0]);
				// Like the servlet API, this returns the first value of the parameter, or null
				// when the name is absent.
				case "getParameter": return pParams.containsKey(pArgs[0]) ? pParams.get(pArgs[0])[0] : null;
				default: return null; // getCharacterEncoding, setCharacterEncoding
			}
		});
	}

	@Test
	void jsonBodyIsResolved() throws Exception {
		final JcHttpAndJsonParamResolver r = new JcHttpAndJsonParamResolver(request("application/json", "{\"name\":\"Jürgen\",\"age\":42,\"day\":\"2024-03-05\"}", Map.of()));
		assertEquals("Jürgen", r.get("name").getString());
		assertEquals(42, r.get("age").getInt());
		assertEquals(MARCH_5, r.get("day").getDate());
		// A missing key does not throw; it reports isMissing, and getString(default) yields the
		// default.
		assertTrue(r.get("missing").isMissing());
		assertEquals("x", r.get("missing").getString("x"));
		// a charset after the type still selects the body
		assertEquals(MARCH_5, new JcHttpAndJsonParamResolver(request("application/json; charset=UTF-8", "{\"day\":\"2024-03-05\"}", Map.of())).get("day").getDate());
	}

	@Test
	void otherContentTypesReadHttpParameters() throws Exception {
		// The body holds a different date that must be ignored, since a form content type reads
		// only parameters; the parameter uses the day.month.year form.
		final JcHttpAndJsonParamResolver r = new JcHttpAndJsonParamResolver(request("application/x-www-form-urlencoded", "{\"day\":\"1999-01-01\"}", Map.of("day", new String[] { "05.03.2024" })));
		assertEquals(MARCH_5, r.get("day").getDate());
	}

	@Test
	void datesOfFormParameters() {
		// The surrounding quotes are accepted, and text that is not a date gives null instead of
		// an exception.
		assertEquals(MARCH_5, URequestResolver.resolveDate(Map.of("d", new String[] { "\"2024-03-05\"" }), "d"));
		assertEquals(null, URequestResolver.resolveDate(Map.of("d", new String[] { "no date" }), "d"));
	}

}
