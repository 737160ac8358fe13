/*
 * Works without logging in. It clears the server log, requests a login token so that a line naming
 * the address is logged, and checks that /dyn/logs/show returns that line in a <pre> block until
 * the next clear empties it.
 */
package biz.k4d.gremienplaner.prozesstafel.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** What the program logs shows on /dyn/logs/show until /dyn/logs/clear empties it (both without login). */
@ExtendWith(PtServer.class)
class LogsIT {

	@Test
	void logsShowWhatWasLoggedUntilCleared() {
		final PtHttp anonymous = new PtHttp();
		// Clearing first removes earlier entries, so the later absence check only depends on this
		// run.
		assertEquals(200, anonymous.get("/dyn/logs/clear").status());
		assertEquals(200, anonymous.get("/dyn/session/requestLoginToken", "email", "j18-user@corp.example").status());
		final PtHttp.Response shown = anonymous.get("/dyn/logs/show");
		assertEquals(200, shown.status());
		assertTrue(shown.body().startsWith("<pre>") && shown.body().contains("Token: j18-user@corp.example"), shown.body());

		assertEquals("OK", anonymous.get("/dyn/logs/clear").body());
		assertFalse(anonymous.get("/dyn/logs/show").body().contains("j18-user@corp.example"));
	}
}
