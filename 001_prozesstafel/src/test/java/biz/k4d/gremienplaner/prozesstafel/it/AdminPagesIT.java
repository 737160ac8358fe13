/*
 * Drives the admin sanity pages over HTTP against the server that PtServer runs. A second session,
 * logged in as a plain user, checks that the pages refuse non-admins. The single test first builds
 * the data each page needs through the regular /dyn endpoints. It then asserts that the listing
 * offers an action link and that running the action changes the database, which is read back with
 * raw SQL through value. The steps depend on their order: ids from create answers feed later
 * requests, and the user made local responsible and comment author is the one whose deletion ends
 * in 422.
 */
package biz.k4d.gremienplaner.prozesstafel.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** An admin opens the sanity pages on data that gives them something to list and runs their actions. */
@ExtendWith(PtServer.class)
class AdminPagesIT {

	@Test
	void adminListsAndRepairs() throws Exception {
		final PtHttp admin = new PtHttp();
		admin.loginAsAdmin("j17-admin@corp.example");
		final PtHttp user = new PtHttp();
		user.login("j17-user@corp.example");
		// The plain user's id is read from the database as text, because later requests pass it as
		// a parameter.
		final String userId = value("SELECT ID FROM PT_User WHERE EMAIL='j17-user@corp.example'");
		// A logged-in user without admin rights gets 403 from the sanity page.
		assertEquals(403, user.get("/dyn/sanity/serverSanity").status());

		// server sanity: actions, and every link of its tool table reaches a servlet (HEAD runs none of them)
		assertTrue(admin.get("/dyn/sanity/serverSanity", "action", "TEST_EMAIL_ERRORS").ok().contains("Test Error: email address test.user@mail.example"));
		final String sanity = admin.get("/dyn/sanity/serverSanity", "action", "RESET_EMAIL_ERRORS").ok();
		// Captures only absolute hrefs in single quotes that start with BASE_URL followed by
		// /dyn/, so relative or double-quoted links are not counted.
		final Matcher links = Pattern.compile("href='(" + Pattern.quote(PtServer.BASE_URL) + "/dyn/[^']*)'").matcher(sanity);
		int count = 0;
		// The counter advances in the loop header, once per link found, and the link itself is the
		// message of any failing assertion.
		for (; links.find(); count++) assertNotEquals(404, head(links.group(1)), links.group(1));
		// Requiring at least 20 links keeps a broken or empty page from passing with zero checks;
		// the whole page is the failure message.
		assertTrue(count >= 20, sanity);

		// an invalid user (no e-mail): renamed, then deleted from the inactive users' list
		final String ghost = lastId(admin.get("/dyn/user/create", "username", "j17-ghost").ok());
		// The closing quote pins the id, so a longer id that merely begins with the same digits
		// does not match.
		assertTrue(admin.get("/dyn/sanity/serverSanity").ok().contains("action=DELETE_USER&userId=" + ghost + "'"));
		assertTrue(admin.get("/dyn/sanity/serverSanity", "action", "RENAME_USER", "userId", ghost, "fullname", "J17 Ghost").ok().contains("to User [J17 Ghost"));
		final String deleteLink = "/dyn/sanity/listInactiveUsers?action=DELETE_USER&userId=" + ghost;
		assertTrue(admin.get("/dyn/sanity/listInactiveUsers").ok().contains(deleteLink));
		// Following the listed link deletes the user; the row count proves it is gone from the
		// table.
		assertTrue(admin.get(deleteLink).ok().contains("User User [J17 Ghost"));
		assertEquals("0", value("SELECT COUNT(*) FROM PT_User WHERE ID=" + ghost));
		// DELETE_USER without a userId is answered with 400.
		assertEquals(400, admin.get("/dyn/sanity/listInactiveUsers", "action", "DELETE_USER").status());

		// a dated box 4 levels deep without responsible, with a dated link without responsible
		final String page = lastId(admin.get("/dyn/page/create").ok());
		// The top box sits on the page at 7/7, and each pass of the loop below nests a new box
		// inside the previous one, giving four levels.
		String box = lastId(admin.get("/dyn/box/create", "topId", page, "createOnPage", "true", "posX", "7", "posY", "7", "return", "box").ok());
		for (int i = 0; i < 3; i++) box = lastId(admin.get("/dyn/box/create", "topId", box, "posX", "1", "posY", "1", "return", "box").ok());
		admin.get("/dyn/box/update", "id", box, "name", "J17 Tief", "end", "2", "return", "box").ok();
		// Removing the admin, non-recursively, from the deepest box leaves that box with no
		// responsible at all.
		admin.get("/dyn/box/responsible/remove", "boxId", box, "responsibleId", adminId(), "recursive", "false").ok();
		final String link = lastId(admin.get("/dyn/link/create", "parentBoxId", box).ok());
		admin.get("/dyn/link/update", "id", link, "name", "J17 Doc", "link", "https://example.org/j17", "updateInterval", "2").ok();
		assertTrue(admin.get("/dyn/sanity/listDeeplyNestedBoxes").ok().contains("J17 Tief"));
		assertTrue(admin.get("/dyn/sanity/listDatedHexagonsWithoutResponsibles").ok().contains("action=REMOVE_DATING_FROM_BOX&boxId=" + box + "'"));
		assertTrue(admin.get("/dyn/sanity/listDatedHexagonsWithoutResponsibles", "action", "REMOVE_DATING_FROM_BOX", "boxId", box).ok().contains("Removed dating from Box"));
		assertTrue(admin.get("/dyn/sanity/listDatedLinksWithoutResponsibles").ok().contains("action=REMOVE_DATING_FROM_LINK&linkId=" + link + "'"));
		admin.get("/dyn/sanity/listDatedLinksWithoutResponsibles", "action", "REMOVE_DATING_FROM_LINK", "linkId", link).ok();
		// value returns mariadb's data line, whose columns are separated by tabs, so both datings
		// must read NULL.
		assertEquals("NULL\tNULL", value("SELECT b.NEXTDATE, l.NEXTUPDATE FROM PT_Box b, PT_Link l WHERE b.ID=" + box + " AND l.ID=" + link));

		// the admins' details list a board's local responsible
		admin.get("/dyn/page/responsible/add", "id", page, "responsibleId", userId, "localOnly", "true").ok();
		// Whitespace is allowed between the two table cells, so line breaks or indentation in the
		// HTML do not break the match.
		assertTrue(Pattern.compile("Prozesstafel-Verantwortlicher</td>\\s*<td >j17-user<").matcher(admin.get("/dyn/user/getAdminDetails").ok()).find());

		// accounts deleted by e-mail addresses found in a free text
		final String del = lastId(admin.get("/dyn/user/create", "username", "j17-del", "fullname", "J17 Del", "email", "j17-del@corp.example").ok());
		assertTrue(admin.get("/dyn/sanity/deleteUserAccountsByEmailTexts", "action", "PARSE_EMAILS_FROM_TEXT", "emailText", "Undeliverable: <j17-del@corp.example>").ok().contains("j17-del@corp.example</textarea>"));
		// The second address has no account, so only the first resolves to a user line.
		final String resolved = admin.get("/dyn/sanity/deleteUserAccountsByEmailTexts", "action", "RESOLVE_EMAILS_TO_USERS", "emailAddresses", "j17-del@corp.example\nj17-nobody@corp.example").ok();
		// The matched text, of the form ID=<id>: User [...], is passed verbatim as the userIds
		// parameter of the next step.
		final Matcher line = Pattern.compile("ID=" + del + ": User \\[[^\\]]*\\]").matcher(resolved);
		assertTrue(line.find(), resolved);
		assertTrue(admin.get("/dyn/sanity/deleteUserAccountsByEmailTexts", "action", "DELETE_USERS", "userIds", line.group()).ok().contains("User deleted: " + del));

		// a user still referenced (author of a feature comment) cannot be deleted: 422, not 500
		final String feature = lastId(admin.get("/dyn/feature/create").ok());
		// The plain user writes a comment, so a row still refers to that account when the admin
		// tries to delete it.
		user.get("/dyn/featurecomment/create", "parentId", feature, "textDE", "j17").ok();
		assertEquals(422, admin.get("/dyn/sanity/serverSanity", "action", "DELETE_USER", "userId", userId).status());
	}

	private static String adminId() {
		return value("SELECT ID FROM PT_User WHERE EMAIL='j17-admin@corp.example'");
	}

	/** the last line of the mariadb output (the first is the column header) */
	private static String value(final String pSql) {
		final String[] lines = PtServer.sql(pSql).trim().split("\n");
		return lines[lines.length - 1];
	}

	private static String lastId(final String pJson) {
		return "" + PtHttp.id(pJson);
	}

	/**
	 * Sends HEAD without the session cookie and discards any body; any status other than 404
	 * passes, including a refusal.
	 */
	private static int head(final String pUrl) throws Exception {
		final HttpRequest req = HttpRequest.newBuilder(URI.create(pUrl)).method("HEAD", HttpRequest.BodyPublishers.noBody()).build();
		return HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.discarding()).statusCode();
	}
}
