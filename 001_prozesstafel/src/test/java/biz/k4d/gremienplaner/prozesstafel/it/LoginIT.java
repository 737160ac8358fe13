/*
 * Walks one user through the session lifecycle. A token login creates the account with its
 * personal box and sends a notice mail to the admin. Logout then ends the session on the server, a
 * wrong token is refused, and a second account logs in with the local part of its address and the
 * password from its token-request mail. Mails are read through PtMail and the database through
 * PtServer.sql. The old session id is replayed on a client without a cookie jar.
 */
package biz.k4d.gremienplaner.prozesstafel.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Token login, session, logout, wrong token, login with the mailed password. */
@ExtendWith(PtServer.class)
class LoginIT {

	/**
	 * Subject of the new-user notice. The test expects it in the admin's mailbox and never in the
	 * mailbox of the user it names.
	 */
	private static final String NEW_USER_SUBJECT = "PT: Neuer Benutzer 'j1-user@corp.example'";

	@Test
	void tokenLoginSessionLogoutAndPasswordLogin() throws Exception {
		final PtHttp admin = new PtHttp();
		admin.loginAsAdmin("j1-admin@corp.example");

		// token login creates the user with its "Meine Arbeitswelt"
		final PtHttp user = new PtHttp();
		final PtHttp.Response login = user.login("j1-user@corp.example");
		assertEquals(200, login.status(), login.body());
		assertTrue(login.body().contains("Login erfolgreich"), login.body());
		final String tokenMail = PtMail.lastMailTo("j1-user@corp.example").body();
		// The address inside the link must be URL-encoded, with '@' written as %40.
		assertTrue(tokenMail.contains("dyn/session/loginWithToken?email=j1-user%40corp.example&tokenId="), tokenMail);
		assertFalse(tokenMail.contains("%%"), tokenMail);
		assertTrue(PtServer.sql("SELECT b.NAME FROM PT_User u JOIN PT_Box b ON b.ID=u.MEINEARBEITSWELT_ID WHERE u.EMAIL='j1-user@corp.example'")
				.contains("Meine Arbeitswelt"));

		// the new-user notice goes to the admins, not to the new user
		assertTrue(waitForSubject("j1-admin@corp.example", NEW_USER_SUBJECT));
		// This is checked only after the admin's notice has arrived, so the user's mailbox is read
		// after the notice was sent.
		assertFalse(PtMail.mailsTo("j1-user@corp.example").stream().anyMatch(m -> NEW_USER_SUBJECT.equals(m.subject())));

		// the session works; logout ends it on the server (the old cookie no longer counts)
		final String sessionId = login.headers().firstValue("Set-Cookie").map(c -> c.replaceAll("^K4D-PT-SESSION=([^;]*).*$", "$1")).orElseThrow();
		// The session id was cut from the login's Set-Cookie header before logout. This lets it be
		// replayed later on a separate client through getWithSession.
		assertEquals(200, user.get("/dyn/newsfeed/getNewForUser").status());
		final PtHttp.Response logout = user.get("/dyn/session/logout");
		assertTrue(logout.body().contains("\"success\":true"), logout.body());
		// A 401 for the old id shows that the session is gone on the server, not just dropped from
		// the client's cookie jar.
		assertEquals(401, getWithSession("/dyn/newsfeed/getNewForUser", sessionId));
		assertEquals(401, user.get("/dyn/newsfeed/getNewForUser").status());

		// a wrong token answers the error page with 400
		final PtHttp.Response wrong = user.get("/dyn/session/loginWithToken", "email", "j1-user@corp.example", "tokenId", "1");
		// A tokenId of 1 is refused with status 400 and the German failure page.
		assertEquals(400, wrong.status());
		assertTrue(wrong.body().contains("Login fehlgeschlagen"), wrong.body());

		// login with the part before '@' and the mailed password creates and logs in the user
		final PtHttp pw = new PtHttp();
		assertEquals(200, pw.get("/dyn/session/requestLoginToken", "email", "j1-pw@corp.example").status());
		// The password is the text between 'Passwort: ' and the closing </p> of the HTML mail
		// body.
		final Matcher m = Pattern.compile("Passwort: ([^<]+)</p>").matcher(PtMail.lastMailTo("j1-pw@corp.example").body());
		assertTrue(m.find());
		// qNumber takes the part of the address before '@'. This address had no account before the
		// token request.
		final PtHttp.Response pwLogin = pw.get("/dyn/session/login", "qNumber", "j1-pw", "pw", m.group(1));
		assertEquals(200, pwLogin.status(), pwLogin.body());
		assertTrue(pwLogin.body().contains("\"email\":\"j1-pw@corp.example\""), pwLogin.body());
		assertTrue(pwLogin.body().contains("\"userLoggedIn\":true"), pwLogin.body());
		assertEquals(200, pw.get("/dyn/newsfeed/getNewForUser").status());
		// A wrong password on a fresh client gets 401.
		assertEquals(401, new PtHttp().get("/dyn/session/login", "qNumber", "j1-pw", "pw", "falsch").status());
	}

	/**
	 * Sends the cookie by hand on a new HttpClient with no cookie handler, so only the given
	 * session id is presented. The body is discarded and only the status code is returned.
	 */
	private static int getWithSession(final String pPath, final String pSessionId) throws IOException, InterruptedException {
		final HttpRequest req = HttpRequest.newBuilder(URI.create(PtServer.BASE_URL + pPath)).header("Cookie", "K4D-PT-SESSION=" + pSessionId).GET().build();
		return HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.discarding()).statusCode();
	}

	/**
	 * Polls the mailbox up to 20 times with 500 ms pauses, about 10 s in all, because the notice
	 * can arrive after the login answer. Returns false if the subject never shows up.
	 */
	private static boolean waitForSubject(final String pAddress, final String pSubject) throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			if (PtMail.mailsTo(pAddress).stream().anyMatch(m -> pSubject.equals(m.subject()))) return true;
			Thread.sleep(500);
		}
		return false;
	}
}
