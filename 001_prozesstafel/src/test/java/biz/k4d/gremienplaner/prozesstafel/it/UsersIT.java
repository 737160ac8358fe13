package biz.k4d.gremienplaner.prozesstafel.it;

import static biz.k4d.gremienplaner.prozesstafel.it.PtHttp.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** An admin creates, updates, filters and deletes users and copies/removes responsibilities; a user edits only himself. */
@ExtendWith(PtServer.class)
class UsersIT {

	@Test
	void adminManagesUsersAndResponsibilities() {
		final PtHttp admin = new PtHttp();
		admin.loginAsAdmin("j6-admin@corp.example");
		final PtHttp user = new PtHttp();
		user.login("j6-user@corp.example");

		// create two users: a normal user may not
		assertEquals(403, user.get("/dyn/user/create", "email", "j6-x@corp.example").status());
		final long src = id(admin.get("/dyn/user/create", "fullname", "J6 Source", "username", "j6src", "email", "j6-src@corp.example").ok());
		final long tgt = id(admin.get("/dyn/user/create", "fullname", "J6 Target", "username", "j6tgt", "email", "j6-tgt@corp.example").ok());

		// update language and admin right
		final JsonObject updated = json(admin.get("/dyn/user/update", "id", "" + tgt, "preferredLanguage", "EN", "isadmin", "true").ok()).getAsJsonObject();
		assertEquals("EN", updated.get("preferredLanguage").getAsString());
		assertTrue(updated.get("isAdmin").getAsBoolean());
		assertTrue(admin.get("/dyn/user/getAdminEmails").ok().contains("j6-tgt@corp.example"));
		// An unknown user id answers 422.
		assertEquals(422, admin.get("/dyn/user/update", "id", "999999", "preferredLanguage", "DE").status());

		// filter
		final JsonArray found = json(user.get("/dyn/user/filter", "query", "J6 SOURCE").ok()).getAsJsonArray();
		assertEquals(1, found.size());
		assertEquals(src, found.get(0).getAsJsonObject().get("id").getAsLong());
		// A filter without a query answers 400.
		assertEquals(400, user.get("/dyn/user/filter").status());

		// a user edits himself, not another user, and may not make himself admin
		final long self = json(user.get("/dyn/user/filter", "query", "j6-user@corp.example").ok()).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsLong();
		assertEquals("DE", json(user.get("/dyn/user/update", "id", "" + self, "preferredLanguage", "DE").ok()).getAsJsonObject().get("preferredLanguage").getAsString());
		assertEquals(403, user.get("/dyn/user/update", "id", "" + src, "preferredLanguage", "DE").status());
		// Editing himself is allowed, but setting isadmin answers 403.
		assertEquals(403, user.get("/dyn/user/update", "id", "" + self, "isadmin", "true").status());

		// the source user gets a board; the admin copies it to the target, then removes it from the source
		final long page = id(admin.get("/dyn/page/create").ok());
		admin.get("/dyn/page/update", "id", "" + page, "title", "J6 Board").ok();
		admin.get("/dyn/page/responsible/add", "id", "" + page, "responsibleId", "" + src).ok();
		// Copying responsibilities is for admins only.
		assertEquals(403, user.get("/dyn/user/copyResponsibilities", "sourceUserId", "" + src, "targetUserId", "" + tgt).status());
		admin.get("/dyn/user/copyResponsibilities", "sourceUserId", "" + src, "targetUserId", "" + tgt).ok();
		assertTrue(pageIds(admin, tgt).contains(page));
		// The target keeps the page after the source loses it, so the copy is his own
		// responsibility.
		admin.get("/dyn/user/removeResponsibilities", "userId", "" + src, "pages", "true").ok();
		assertFalse(pageIds(admin, src).contains(page));
		assertTrue(pageIds(admin, tgt).contains(page));

		// resetting all of the target's responsibilities leaves him his own workspace box
		final String workspace = "SELECT MEINEARBEITSWELT_ID FROM PT_User WHERE ID=" + tgt;
		admin.get("/dyn/sanity/resetUserResponsibilities", "userId", "" + tgt).ok();
		// The output is the COUNT(*) header and then the value, so the trimmed text ends in 1 when
		// the link remains.
		assertTrue(PtServer.sql("SELECT COUNT(*) FROM PT_Box_PT_User WHERE responsibles_ID=" + tgt + " AND Box_ID=(" + workspace + ")").trim().endsWith("1"));

		// favourite boards of oneself
		assertTrue(user.get("/dyn/user/addFavoriteBoardId", "favoriteBoardId", "" + page).ok().contains("\"favoriteBoardIds\":[" + page + "]"));

		// delete
		assertEquals(src, id(admin.get("/dyn/user/delete", "id", "" + src).ok()));
		// A deleted user answers 422.
		assertEquals(422, admin.get("/dyn/user/get", "id", "" + src).status());
	}

	/** the ids of the pages the user is (locally) responsible for */
	private static List<Long> pageIds(final PtHttp pClient, final long pUserId) {
		final List<Long> ret = new ArrayList<>();
		for (final JsonElement e : json(pClient.get("/dyn/user/getResponsibilities", "userId", "" + pUserId).ok()).getAsJsonArray()) {
			final JsonObject r = e.getAsJsonObject();
			// Only page responsibilities count; box and other types are skipped.
			if (r.get("type").getAsString().startsWith("PAGE")) ret.add(r.get("pageId").getAsLong());
		}
		return ret;
	}

	private static JsonElement json(final String pBody) {
		return JsonParser.parseString(pBody);
	}

}
