/*
 * Drives the link servlets on a box reached through a new page's box hierarchy. Two links are
 * created: one with every field set, read back, located by path, found by hashtag prefix, exported
 * as a launcher batch file and listed; the other is deleted. The responsible user gets an account
 * through its own token login, and its database id is read with SQL.
 */
package biz.k4d.gremienplaner.prozesstafel.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Documents on a box: create, update, read, path, hashtags, launcher, delete. */
@ExtendWith(PtServer.class)
class LinksIT {

	@Test
	void linksOnABox() {
		final PtHttp admin = new PtHttp();
		admin.loginAsAdmin("j5-admin@corp.example");
		new PtHttp().login("j5-owner@corp.example");
		// The SQL output is split into lines and the first line is skipped. The second line,
		// trimmed, is taken as the ID.
		final String ownerId = PtServer.sql("SELECT ID FROM PT_User WHERE EMAIL='j5-owner@corp.example'").trim().split("\n")[1].trim();

		final long page = obj(admin.get("/dyn/page/create")).get("id").getAsLong();
		admin.get("/dyn/page/update", "id", "" + page, "title", "J5 Board");
		// No box is created in this test, so the top entry and its first sub-box must already
		// exist once the page is created.
		final JsonObject top = JsonParser.parseString(admin.get("/dyn/page/getBoxHierarchy", "pageId", "" + page).ok()).getAsJsonArray().get(0).getAsJsonObject();
		final JsonObject box = top.getAsJsonArray("subBoxes").get(0).getAsJsonObject();
		final String boxId = box.get("id").getAsString();

		final String link = obj(admin.get("/dyn/link/create", "parentBoxId", boxId)).get("id").getAsString();
		final String other = obj(admin.get("/dyn/link/create", "parentBoxId", boxId)).get("id").getAsString();
		// Without parentBoxId, create answers 400.
		assertEquals(400, admin.get("/dyn/link/create").status());
		admin.get("/dyn/link/update", "id", link, "name", "J5 Dokument", "nameEN", "J5 Document",
				"link", "https://example.org/j5-de.pdf", "linkEN", "https://example.org/j5-en.pdf", "responsibleId", ownerId,
				"updateInterval", "2", "deleteDate", "2030-06-30", "hashtags", "#j5tag #j5other").ok();
		admin.get("/dyn/link/update", "id", other, "name", "J5 Zweites", "link", "https://example.org/j5-2.pdf").ok();

		final JsonObject got = obj(admin.get("/dyn/link/get", "id", link));
		assertEquals("J5 Document", got.get("nameEN").getAsString());
		assertEquals("https://example.org/j5-en.pdf", got.get("linkEN").getAsString());
		assertEquals("j5-owner@corp.example", got.getAsJsonObject("responsible").get("email").getAsString());
		assertEquals(LocalDate.now().plusDays(7).toString(), got.get("nextUpdate").getAsString());	// interval 2 = a week
		assertEquals("2030-06-30", got.get("deleteDate").getAsString());
		// Hashtags go in with '#' and separated by spaces, and they come back without the '#'.
		assertEquals("j5tag j5other", got.get("hashTags").getAsString());
		assertEquals(422, admin.get("/dyn/link/get", "id", "999999999").status());

		// board > box > box > link
		final JsonArray path = JsonParser.parseString(admin.get("/dyn/util/getFullyLinkedPathToItem", "id", link).ok()).getAsJsonArray();
		// Index 2 must be the sub-box read from the hierarchy above, and index 3 must be the link
		// itself.
		assertEquals(4, path.size());
		assertEquals("J5 Board", path.get(0).getAsJsonObject().get("name").getAsString());
		assertEquals(box.get("name").getAsString(), path.get(2).getAsJsonObject().get("name").getAsString());
		assertEquals("LINK", path.get(3).getAsJsonObject().get("type").getAsString());

		// Only j5tag matches the prefix j5t, because j5other continues with 'o'. The JSON array is
		// compared as plain text.
		assertEquals("[\"j5tag\"]", admin.get("/dyn/util/hashtagFilter", "filter", "j5t").ok().trim());

		// With lang=EN the batch file must carry the EN link. Its download name is checked in the
		// Content-Disposition header.
		final PtHttp.Response bat = admin.get("/dyn/link/getBatfile", "linkId", link, "lang", "EN");
		assertTrue(bat.headers().firstValue("Content-Disposition").orElse("").contains("prozesstafel-launcher.bat"));
		assertTrue(bat.ok().contains("https://example.org/j5-en.pdf"));

		// the EN list shows the EN link
		assertTrue(admin.get("/dyn/db/dumpAllLinksShort").ok().contains("https://example.org/j5-en.pdf"));

		// Deleting the second link leaves the first one readable, so delete acts only on the given
		// id.
		admin.get("/dyn/link/delete", "id", other).ok();
		assertEquals(422, admin.get("/dyn/link/get", "id", other).status());
		admin.get("/dyn/link/get", "id", link).ok();
	}

	/**
	 * Fails the test through Response.ok() unless the status is 200, then parses the body as a
	 * JSON object.
	 */
	private static JsonObject obj(final PtHttp.Response pResponse) {
		return JsonParser.parseString(pResponse.ok()).getAsJsonObject();
	}
}
