/*
 * Builds a page holding a box with two sub-boxes at 1/1 and 2/1, then trashes the first. It checks
 * who may trash it, that it is flagged and listed in its parent's trash, and that anonymous
 * callers are refused. A third box then takes the old 1/1 place, so the restore must choose
 * another free position. That position is compared with both siblings, and the box must be gone
 * from the trash list.
 */
package biz.k4d.gremienplaner.prozesstafel.it;

import static biz.k4d.gremienplaner.prozesstafel.it.PtHttp.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** A box moves to the trash of its parent box, is listed there and comes back to a free position. */
@ExtendWith(PtServer.class)
class TrashIT {

	private static final String	ADMIN	= "j4-admin@corp.example";
	private static final String	OTHER	= "j4-other@corp.example";

	@Test
	void trashAndRestore() {
		final PtHttp admin = new PtHttp();
		admin.loginAsAdmin(ADMIN);
		final long page = id(admin.get("/dyn/page/create").ok());
		// With createOnPage the page id serves as topId, so this box sits directly on the page and
		// is the parent of the next ones.
		final long box = id(admin.get("/dyn/box/create", "topId", "" + page, "createOnPage", "true", "posX", "0", "posY", "1", "return", "box").ok());
		final long first = id(admin.get("/dyn/box/create", "topId", "" + box, "posX", "1", "posY", "1", "return", "box").ok());
		final long second = id(admin.get("/dyn/box/create", "topId", "" + box, "posX", "2", "posY", "1", "return", "box").ok());

		// someone not responsible for the box may not trash it; an unknown box is not found
		final PtHttp other = new PtHttp();
		other.login(OTHER);
		assertEquals(403, other.get("/dyn/box/moveToTrash", "boxId", "" + first).status());
		// An id that matches no box answers 422, not 404.
		assertEquals(422, admin.get("/dyn/box/moveToTrash", "boxId", "999999999").status());

		assertEquals("\"OK\"", admin.get("/dyn/box/moveToTrash", "boxId", "" + first).ok());
		assertTrue(box(admin, first).get("isTrashed").getAsBoolean());
		final String trash = admin.get("/dyn/box/getTrashedItems", "boxId", "" + box).ok();
		// Only one box is trashed, so it must be the first entry of the list.
		final JsonObject listed = JsonParser.parseString(trash).getAsJsonArray().get(0).getAsJsonObject();
		assertEquals(first, listed.get("id").getAsLong());
		assertTrue(listed.get("canEdit").getAsBoolean());
		// The same list without a login session answers 401.
		assertEquals(401, new PtHttp().get("/dyn/box/getTrashedItems", "boxId", "" + box).status());

		// its old place is taken meanwhile: it comes back to another free one
		final long third = id(admin.get("/dyn/box/create", "topId", "" + box, "posX", "1", "posY", "1", "return", "box").ok());
		// The restore endpoint is called by its name as it stands, restoreFromToTrash.
		assertEquals("\"OK\"", admin.get("/dyn/box/restoreFromToTrash", "boxId", "" + first).ok());
		final JsonObject restored = box(admin, first);
		assertFalse(restored.get("isTrashed").getAsBoolean());
		for (final long sibling : new long[] { second, third }) {
			final JsonObject s = box(admin, sibling);
			// Positions are compared as "x/y" strings, so one check covers both coordinates: a
			// restore to 1/1 beside third at 1/1 fails.
			assertNotEquals(s.get("posX").getAsInt() + "/" + s.get("posY").getAsInt(),
					restored.get("posX").getAsInt() + "/" + restored.get("posY").getAsInt());
		}
		assertFalse(admin.get("/dyn/box/getTrashedItems", "boxId", "" + box).ok().contains("" + first));
	}

	private static JsonObject box(final PtHttp pHttp, final long pId) {
		return JsonParser.parseString(pHttp.get("/dyn/box/get_", "id", "" + pId).ok()).getAsJsonObject();
	}

}
