/*
 * Exercises the option servlets as admin, plain user and anonymous client. It covers create and
 * update by id with a protocol entry, update by name, a browser-style POST from the serverOptions
 * form, the public getters without login, delete, and the rights and parameter errors. The admin's
 * session cookie is taken from the login response, so the hand-built POST can authenticate outside
 * PtHttp's cookie jar.
 */
package biz.k4d.gremienplaner.prozesstafel.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** An admin sets server options (by id, by name, through the HTML form), the public getters answer them. */
@ExtendWith(PtServer.class)
class OptionsIT {

	@Test
	void adminSetsOptionsAndPublicGettersAnswer() throws Exception {
		final PtHttp admin = new PtHttp();
		// loginAsAdmin returns the response of its second login, and that response's Set-Cookie
		// carries the admin session.
		final String session = sessionCookie(admin.loginAsAdmin("j8-admin@corp.example"));
		final PtHttp user = new PtHttp();
		user.login("j8-user@corp.example");
		final PtHttp anonymous = new PtHttp();

		// create, update by id, get, get by name
		final PtHttp.Response created = admin.get("/dyn/option/create", "key", "J8_IT_KEY");
		assertEquals(200, created.status(), created.body());
		final String id = idOf(created.body());
		// A second create with the same key is refused with 400.
		assertEquals(400, admin.get("/dyn/option/create", "key", "J8_IT_KEY").status());
		assertEquals(200, admin.get("/dyn/option/update", "id", id, "value", "first").status());
		assertTrue(admin.get("/dyn/option/get", "id", id).body().contains("\"optionValue\":\"first\""));
		assertTrue(admin.get("/dyn/option/getByName", "key", "J8_IT_KEY").body().contains("\"optionValue\":\"first\""));
		// The protocol text shows the old value as empty and the new value in brackets.
		assertTrue(PtServer.sql("SELECT MTEXT FROM PT_ProtocolEntry").contains("changed Option [J8_IT_KEY: ] to [first]"));

		// by name (missing options are created), one of them through the page's POST form
		assertEquals(200, admin.get("/dyn/option/updateByName", "key", "DEFAULT_URL_KEY", "value", PtServer.BASE_URL + "/").status());
		assertEquals(200, admin.get("/dyn/option/updateByName", "key", "MANUAL_LINK", "value", "https://manual.example/pt").status());
		assertEquals(200, admin.get("/dyn/option/updateByName", "key", "FEATURE_ROADMAP_SOCIAL_FEATURES_ENABLED", "value", "true").status());
		assertEquals(200, admin.get("/dyn/option/updateByName", "key", "PSEUDO_LOGIN_ENABLED_KEY", "value", "false").status());
		final String page = admin.get("/dyn/sanity/serverOptions").body();
		final String action = PtServer.BASE_URL + "/dyn/option/updateByName";
		// The form must post to the absolute updateByName URL built from BASE_URL. The POST below
		// sends to that same URL.
		assertTrue(page.contains("<form action='" + action + "' method='POST'"), page);
		assertTrue(page.contains("name='key' value='SERVICE_EMAIL'"), page);
		// The Submit field is sent too, the way a browser sends it.
		assertEquals(200, post(action, session, "key", "SERVICE_EMAIL", "value", "j8-service@corp.example", "Submit", "Submit"));
		assertTrue(admin.get("/dyn/sanity/serverOptions").body().contains("mailto:j8-service@corp.example"));

		// the public getters, without login
		assertTrue(anonymous.get("/dyn/option/getDefaultURL").body().contains("\"optionValue\":\"" + PtServer.BASE_URL + "/\""));
		assertTrue(anonymous.get("/dyn/option/getManualLink").body().contains("https://manual.example/pt"));
		assertTrue(anonymous.get("/dyn/option/getFeatureRoadmapSocialEnabled").body().contains("\"optionValue\":\"true\""));
		assertTrue(anonymous.get("/dyn/option/getPseudoLoginEnabled").body().contains("\"optionValue\":\"false\""));
		assertTrue(anonymous.get("/dyn/option/getServiceEmail").body().contains("j8-service@corp.example"));
		final String all = admin.get("/dyn/option/getAll").body();
		assertTrue(all.contains("J8_IT_KEY") && all.contains("MANUAL_LINK"), all);

		// delete: the getter answers null again, the id is gone
		final String urlId = idOf(admin.get("/dyn/option/getByName", "key", "DEFAULT_URL_KEY").body());
		assertEquals(200, admin.get("/dyn/option/delete", "id", urlId).status());
		// After delete, the getter's body is the JSON literal null.
		assertEquals("null", anonymous.get("/dyn/option/getDefaultURL").body());
		assertEquals(422, admin.get("/dyn/option/get", "id", urlId).status());

		// rights and mistakes
		assertEquals(403, user.get("/dyn/option/getAll").status());
		assertEquals(403, user.get("/dyn/sanity/serverOptions").status());
		// Without login, updateByName gets 401. With an admin login but no value, it gets 400.
		assertEquals(401, anonymous.get("/dyn/option/updateByName", "key", "MANUAL_LINK", "value", "x").status());
		assertEquals(400, admin.get("/dyn/option/updateByName", "key", "MANUAL_LINK").status());
	}

	/**
	 * Finds the first "id": followed by digits in the JSON text. If there is none, the test fails
	 * and shows the text.
	 */
	private static String idOf(final String pJson) {
		final Matcher m = Pattern.compile("\"id\":(\\d+)").matcher(pJson);
		assertTrue(m.find(), pJson);
		return m.group(1);
	}

	private static String sessionCookie(final PtHttp.Response pLogin) {
		String ret = null; // the last one: a login first expires the old cookie, then sets the new one
		// HttpHeaders matches header names regardless of case, so 'set-cookie' finds Set-Cookie.
		// Only the name=value part before the first ';' is kept.
		for (final String c : pLogin.headers().allValues("set-cookie")) {
			if (c.startsWith("K4D-PT-SESSION=")) ret = c.split(";")[0];
		}
		if (ret == null) throw new AssertionError("no session cookie: " + pLogin.headers());
		return ret;
	}

	/** a form POST (application/x-www-form-urlencoded) as the browser sends it, with the session cookie */
	private static int post(final String pUrl, final String pCookie, final String... pFields) throws IOException, InterruptedException {
		final StringBuilder form = new StringBuilder();
		// Fields come as name, value pairs, and a trailing name without a value is dropped. Only
		// the values are URL-encoded, so the names must already be plain.
		for (int i = 0; i + 1 < pFields.length; i += 2) {
			if (form.length() > 0) form.append('&');
			form.append(pFields[i]).append('=').append(URLEncoder.encode(pFields[i + 1], StandardCharsets.UTF_8));
		}
		// The cookie string goes out unchanged, for example K4D-PT-SESSION=abc, and the encoded
		// form is the request body.
		final HttpRequest req = HttpRequest.newBuilder(URI.create(pUrl)).header("Cookie", pCookie)
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form.toString())).build();
		return HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.discarding()).statusCode();
	}
}
