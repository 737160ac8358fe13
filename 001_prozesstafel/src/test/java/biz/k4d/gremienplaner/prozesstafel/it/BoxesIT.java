/*
 * Exercises the box endpoints end to end against a running test server: boxes are created on a
 * board and inside a box, updated, found by the filter, given and stripped of a responsible,
 * linked as a virtual box onto a second board, turned into a .bat launcher and finally deleted.
 * Most calls go through the PtHttp helper with the admin's session. The JSON-body create and
 * delete requests are sent by postJson with a raw HttpClient, so the session cookie taken from the
 * admin login has to be passed to them by hand. The SQL checks read single values straight from
 * the database through sqlLong.
 */
package biz.k4d.gremienplaner.prozesstafel.it;

import static biz.k4d.gremienplaner.prozesstafel.it.PtHttp.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Boxes on a board and in a box (HTTP and JSON body), update, filter, responsibles, virtual box, .bat launcher, delete. */
@ExtendWith(PtServer.class)
class BoxesIT {

	/**
	 * Fixed addresses: the users are created on first login, so repeated runs against the same
	 * database reuse the same rows.
	 */
	private static final String	ADMIN	= "j3-admin@corp.example";
	private static final String	BOB		= "j3-bob@corp.example";

	@Test
	void boxesOnABoard() throws Exception {
		final PtHttp admin = new PtHttp();
		// Only the cookie's name=value pair is kept, which is the form a Cookie request header
		// expects.
		final String cookie = admin.loginAsAdmin(ADMIN).headers().allValues("set-cookie").stream()
				.filter(c -> c.startsWith("K4D-PT-SESSION=")).reduce((a, b) -> b).orElseThrow().split(";")[0]; // the last one: the first ends the old session
		new PtHttp().login(BOB);
		// The user row exists only after the login above, so this query must come after it.
		final long bobId = sqlLong("SELECT ID FROM PT_User WHERE EMAIL='" + BOB + "'");
		// Two boards: the second only serves as target for the virtual-box link further down.
		final long page = id(admin.get("/dyn/page/create").ok());
		final long page2 = id(admin.get("/dyn/page/create").ok());

		// a box on the board, a sub-box by HTTP parameters (box2 answer) and one by a JSON body
		final long box = id(admin.get("/dyn/box/create", "topId", "" + page, "createOnPage", "true", "posX", "0", "posY", "1", "return", "box").ok());
		// The same create endpoint answers with a different JSON shape depending on "return"; the
		// test only reads the id from it.
		final long sub = id(admin.get("/dyn/box/create", "topId", "" + box, "posX", "1", "posY", "1", "return", "box2").ok());
		// Sent as JSON rather than as query parameters; the parent check below shows that the
		// body's topId is honoured.
		final long sub2 = id(postJson(cookie, "{\"action\":\"new\",\"topId\":" + box + ",\"posX\":2,\"posY\":1,\"return\":\"box\"}", 200));
		assertEquals(box, sqlLong("SELECT mParentBox_id FROM PT_Box WHERE ID=" + sub2));

		final JsonObject updated = json(admin.get("/dyn/box/update", "id", "" + sub, "name", "J3 Alpha", "icon", "fa-star",
				"hashtags", "#j3tag", "startDate", "2026-01-05", "end", "2", "return", "box").ok());
		assertEquals("J3 Alpha", updated.get("name").getAsString());
		// The server derives nextDate from startDate and "end"; the test expects a date seven days
		// after the given start.
		assertEquals("2026-01-12", updated.get("nextDate").getAsString());
		assertEquals("j3tag", updated.get("hashTags").getAsString());
		// The filter answers in two formats: the default one carries "boxId", while return=box2
		// lists entries with "id" and a space after the colon.
		assertTrue(admin.get("/dyn/box/filter", "filter", "#j3tag").ok().contains("\"boxId\":" + sub + ","));
		assertTrue(admin.get("/dyn/box/filter", "filter", "j3 alpha", "pageId", "" + page, "return", "box2").ok().contains("\"id\": " + sub + ","));
		// a box without a VTS link is still found by its own name
		PtServer.sql("UPDATE PT_Link SET parentBoxVtsLink_id=NULL WHERE parentBoxVtsLink_id=" + sub);
		// The box's own VTS link was cut just before, so this match can only come from the box
		// name.
		assertTrue(admin.get("/dyn/box/filter", "filter", "j3 alpha").ok().contains("\"boxId\":" + sub + ","));
		// The counter is expected to be 1, so this must be the first get2 with
		// incrementClickCounter on this freshly made box.
		assertEquals(1, json(admin.get("/dyn/box/get2", "id", "" + sub, "incrementClickCounter", "true").ok()).get("clickCounter").getAsLong());

		admin.get("/dyn/box/responsible/add", "boxId", "" + sub, "responsibleId", "" + bobId).ok();
		assertEquals(1, sqlLong("SELECT COUNT(*) FROM PT_Box_PT_User WHERE Box_ID=" + sub + " AND responsibles_ID=" + bobId));
		// An unknown user id is answered with 422, not with a server error.
		assertEquals(422, admin.get("/dyn/box/responsible/add", "boxId", "" + sub, "responsibleId", "999999999").status());
		admin.get("/dyn/box/responsible/remove", "boxId", "" + sub, "responsibleId", "" + bobId, "recursive", "false").ok();
		assertEquals(0, sqlLong("SELECT COUNT(*) FROM PT_Box_PT_User WHERE Box_ID=" + sub + " AND responsibles_ID=" + bobId));

		// virtual box on the "Top-Themen" box of the other board: its responsible bob gets a mail
		final long top = sqlLong("SELECT ID FROM PT_Box WHERE mParentPage_id=" + page2 + " AND NAME='Top-Themen'");
		// Bob becomes responsible for the remote "Top-Themen" box, which makes him the mail
		// recipient when a box gets linked there.
		admin.get("/dyn/box/responsible/add", "boxId", "" + top, "responsibleId", "" + bobId).ok();
		// Counts bob's mails before linking, so mailAfter can pick out only the mail the link
		// triggers.
		final int mails = PtMail.mailsTo(BOB).size();
		assertTrue(admin.get("/dyn/box/linkToPage", "id", "" + sub, "toPageId", "" + page2).ok().contains("\"boxId\":" + top + ","));
		assertTrue(PtMail.mailAfter(BOB, mails).subject().contains("Verlinkung"));
		final long vbox = sqlLong("SELECT ID FROM PT_VirtualBox WHERE REALBOXID=" + sub);
		assertTrue(json(admin.get("/dyn/box/get2", "id", "" + vbox).ok()).get("isVirtual").getAsBoolean());
		// Without toPageId the link request is refused with 400.
		assertEquals(400, admin.get("/dyn/box/linkToPage", "id", "" + sub).status());
		// A fresh PtHttp has no session, so both virtual-box removals must be refused with 401
		// before the admin performs them.
		assertEquals(401, new PtHttp().get("/dyn/box/virtualbox/remove", "remoteParentBoxId", "" + top, "realBoxId", "" + sub).status());
		assertEquals(401, new PtHttp().get("/dyn/box/virtualbox/disconnectAllRemotes", "realBoxId", "" + sub).status());
		admin.get("/dyn/box/virtualbox/remove", "remoteParentBoxId", "" + top, "realBoxId", "" + sub).ok();
		assertEquals(0, sqlLong("SELECT COUNT(*) FROM PT_VirtualBox WHERE REALBOXID=" + sub));
		// Relinks so that disconnectAllRemotes has a virtual box to remove.
		admin.get("/dyn/box/linkToPage", "id", "" + sub, "toPageId", "" + page2).ok();
		admin.get("/dyn/box/virtualbox/disconnectAllRemotes", "realBoxId", "" + sub).ok();
		assertEquals(0, sqlLong("SELECT COUNT(*) FROM PT_VirtualBox WHERE REALBOXID=" + sub));

		// .bat launcher for the box's link
		final long linkTo = json(admin.get("/dyn/box/get_", "id", "" + sub).ok()).getAsJsonObject("linkTo").get("id").getAsLong();
		// The Java escapes give the UNC path \\server\share\j3.xlsx, which must reappear unchanged
		// in the SET LAUNCHFILE line.
		admin.get("/dyn/link/update", "id", "" + linkTo, "link", "\\\\server\\share\\j3.xlsx").ok();
		final PtHttp.Response bat = admin.get("/dyn/box/getBatfile", "boxId", "" + sub);
		assertTrue(bat.ok().contains("SET LAUNCHFILE=\"\\\\server\\share\\j3.xlsx\""), bat.body());
		assertTrue(bat.headers().firstValue("content-disposition").orElse("").contains("prozesstafel-launcher.bat"));
		// Without boxId no launcher is built and the answer is 400.
		assertEquals(400, admin.get("/dyn/box/getBatfile").status());

		// JSON action=delete: refused without login, done with it
		postJson(null, "{\"action\":\"delete\",\"boxId\":" + sub2 + "}", 401);
		// Proves that the refused delete left the box in place.
		admin.get("/dyn/box/get_", "id", "" + sub2).ok();
		postJson(cookie, "{\"action\":\"delete\",\"boxId\":" + sub2 + "}", 200);
		// A box that no longer exists answers with 422 on get_.
		assertEquals(422, admin.get("/dyn/box/get_", "id", "" + sub2).status());

		admin.get("/dyn/box/delete", "id", "" + sub).ok();
		assertEquals(422, admin.get("/dyn/box/get_", "id", "" + sub).status());
		// Deleting the same box twice fails with 422 the second time.
		assertEquals(422, admin.get("/dyn/box/delete", "id", "" + sub).status());
	}

	private static JsonObject json(final String pBody) {
		return JsonParser.parseString(pBody).getAsJsonObject();
	}

	/**
	 * Returns the last line of the SQL tool's output, which skips the header line; for example
	 * "ID\n42\n" gives 42. Throws NumberFormatException if that line is not a number, for instance
	 * on an empty result.
	 */
	private static long sqlLong(final String pQuery) {
		final String[] lines = PtServer.sql(pQuery).trim().split("\n");
		return Long.parseLong(lines[lines.length - 1].trim());
	}

	/** POST of a JSON body (Content-Type exactly application/json) to /dyn/box/create, with the session cookie if given */
	private static String postJson(final String oCookie, final String pJson, final int pExpectedStatus) throws IOException, InterruptedException {
		// A new HttpClient is used for every call and does not share PtHttp's session, so
		// authentication rests entirely on oCookie; with null no Cookie header is sent.
		final HttpRequest.Builder req = HttpRequest.newBuilder(URI.create(PtServer.BASE_URL + "/dyn/box/create"))
				.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(pJson, StandardCharsets.UTF_8));
		if (oCookie != null) req.header("Cookie", oCookie);
		final HttpResponse<String> resp = HttpClient.newHttpClient().send(req.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
		// The body is passed as the failure message, so a wrong status shows the server's answer.
		assertEquals(pExpectedStatus, resp.statusCode(), resp.body());
		return resp.body();
	}
}
