/*
 * Checks the /dyn/ API catalogue, its index.htm alias and the old function list, which only admins
 * may read, and checks the server addresses that any logged-in user gets. An admin and a plain
 * user each log in through their own PtHttp client, so each request carries that client's own
 * session cookie.
 */
package biz.k4d.gremienplaner.prozesstafel.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** The API catalogue lists the servlets with their parameters (admins only); the old list; the server addresses. */
@ExtendWith(PtServer.class)
class IndexIT {

	@Test
	void adminReadsTheApiCatalogue() {
		final PtHttp admin = new PtHttp();
		admin.loginAsAdmin("j20-admin@corp.example");
		final PtHttp user = new PtHttp();
		user.login("j20-user@corp.example");

		final PtHttp.Response index = admin.get("/dyn/");
		assertEquals(200, index.status());
		// The full query string must match, including its [type] markers and asterisks. The body
		// is passed as the failure message, so a mismatch shows the whole catalogue.
		assertTrue(index.body().contains("dyn/colorscheme/updateEntry?colorSchemeEntryId=[long]&description*=[string]&descriptionEN*=[string]&color*=[string]&ordinal*=[long]"), index.body());
		assertTrue(index.body().contains("dyn/sanity/serverSanity") && index.body().contains("dyn/logs/show"));
		assertTrue(admin.get("/dyn/index.htm").body().contains("dyn/colorscheme/updateEntry?colorSchemeEntryId=[long]"));
		assertTrue(admin.get("/dyn/oldFunctions").body().contains("dyn/session/login"));

		// A fresh client has no session cookie and gets 401, while the logged-in non-admin gets
		// 403.
		assertEquals(401, new PtHttp().get("/dyn/").status());
		assertEquals(403, user.get("/dyn/").status());
		assertEquals(403, user.get("/dyn/oldFunctions").status());

		final String addresses = user.get("/dyn/util/getServerAddresses").body();
		// The current address must equal the base URL plus a trailing slash, while the default
		// address only has to start with http.
		assertTrue(addresses.contains("\"defaultServerAddress\":\"http") && addresses.contains("\"currentServerAddress\":\"" + PtServer.BASE_URL + "/\""), addresses);
	}
}
