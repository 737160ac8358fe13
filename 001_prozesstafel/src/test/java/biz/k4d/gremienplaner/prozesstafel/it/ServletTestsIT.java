/*
 * Drives the test servlets of the server shared through PtServer. Anonymous calls check how a
 * parameter is parsed and echoed, a redirect and a plain OK answer. An admin then sets the
 * error-report address, and a forced error is found again as a mail to it. The mail count taken
 * before the failing call lets mailAfter pick only the report that follows. Plain HttpClient
 * requests with an Origin header then check which origins are echoed as allowed.
 */
package biz.k4d.gremienplaner.prozesstafel.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** The test servlets answer; throwError answers 500 and mails the report to ERROR_REPORT_EMAILS; CORS. */
@ExtendWith(PtServer.class)
class ServletTestsIT {

	@Test
	void testServletsAnswerAndErrorsAreMailed() throws Exception {
		final PtHttp anonymous = new PtHttp();
		assertTrue(anonymous.get("/dyn/test", "id", "5").body().contains("Value:\t\t5"));
		final String wrong = anonymous.get("/dyn/test", "id", "abc").body();
		// An id that does not parse as a number is flagged as wrong, and the body names the
		// NumberFormatException.
		assertTrue(wrong.contains("Wrong:\t\t=true") && wrong.contains("NumberFormatException"), wrong);
		assertTrue(anonymous.get("/dyn/test").body().contains("Missing:\t=true"));
		assertEquals("TEST Redirect Sink", anonymous.get("/dyn/testredirectsource").body());
		assertEquals("\"OK\"", anonymous.get("/dyn/test/userVars").body());

		final PtHttp admin = new PtHttp();
		admin.loginAsAdmin("j19-admin@corp.example");
		// The option has to be set before the failing call so that the report goes to this
		// address.
		assertEquals(200, admin.get("/dyn/option/updateByName", "key", "ERROR_REPORT_EMAILS", "value", "j19-errors@corp.example").status());
		// The count before the call marks where the new report must appear.
		final int before = PtMail.mailsTo("j19-errors@corp.example").size();
		final PtHttp.Response error = anonymous.get("/dyn/test/throwError");
		assertEquals(500, error.status());
		assertEquals("This is a test error!", error.headers().firstValue("custom-error-statustext").orElse(null));
		final PtMail.Mail report = PtMail.mailAfter("j19-errors@corp.example", before);
		assertTrue(report.subject().startsWith("PT Error Report: dyn/test/throwError"), report.subject());
		assertTrue(report.body().contains("java.io.IOException: This is a test error!"), report.body());

		// the caller's origin comes back when its host matches a configured pattern
		assertEquals("http://localhost:4200", allowedOrigin("http://localhost:4200"));
		assertEquals("https://app.board.example", allowedOrigin("https://app.board.example"));
		// An origin matching no pattern gets no header at all, so the helper yields null.
		assertEquals(null, allowedOrigin("http://evil.example"));
	}

	/**
	 * Sends without a login session and discards the body; only the response header matters, and
	 * it is null when absent.
	 */
	private static String allowedOrigin(final String pOrigin) throws Exception {
		final HttpRequest req = HttpRequest.newBuilder(URI.create(PtServer.BASE_URL + "/dyn/test/userVars")).header("Origin", pOrigin).build();
		return HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.discarding()).headers().firstValue("Access-Control-Allow-Origin").orElse(null);
	}
}
