package biz.k4d.gremienplaner.prozesstafel.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** J4: a box moves to the trash of its parent box, is listed there and comes back to a free position. */
@ExtendWith(PtServer.class)
class TrashIT {

	private static final String	ADMIN	= "j4-admin@corp.example";
	private static final String	OTHER	= "j4-other@corp.example";

	@Test
	void trashAndRestore() {
		final PtHttp admin = new PtHttp();
		admin.loginAsAdmin(ADMIN);
		final long page = id(ok(admin.get("/dyn/page/create")));
		final long box = id(ok(admin.get("/dyn/box/create", "topId", "" + page, "createOnPage", "true", "posX", "0", "posY", "1", "return", "box")));
		final long first = id(ok(admin.get("/dyn/box/create", "topId", "" + box, "posX", "1", "posY", "1", "return", "box")));
		final long second = id(ok(admin.get("/dyn/box/create", "topId", "" + box, "posX", "2", "posY", "1", "return", "box")));

		// someone not responsible for the box may not trash it; an unknown box is not found
		final PtHttp other = new PtHttp();
		other.login(OTHER);
		assertEquals(403, other.get("/dyn/box/moveToTrash", "boxId", "" + first).status());
		assertEquals(422, admin.get("/dyn/box/moveToTrash", "boxId", "999999999").status());

		assertEquals("\"OK\"", ok(admin.get("/dyn/box/moveToTrash", "boxId", "" + first)));
		assertTrue(box(admin, first).get("isTrashed").getAsBoolean());
		final String trash = ok(admin.get("/dyn/box/getTrashedItems", "boxId", "" + box));
		final JsonObject listed = JsonParser.parseString(trash).getAsJsonArray().get(0).getAsJsonObject();
		assertEquals(first, listed.get("id").getAsLong());
		assertTrue(listed.get("canEdit").getAsBoolean());
		assertEquals(401, new PtHttp().get("/dyn/box/getTrashedItems", "boxId", "" + box).status());

		// its old place is taken meanwhile: it comes back to another free one
		final long third = id(ok(admin.get("/dyn/box/create", "topId", "" + box, "posX", "1", "posY", "1", "return", "box")));
		assertEquals("\"OK\"", ok(admin.get("/dyn/box/restoreFromToTrash", "boxId", "" + first)));
		final JsonObject restored = box(admin, first);
		assertFalse(restored.get("isTrashed").getAsBoolean());
		for (final long sibling : new long[] { second, third }) {
			final JsonObject s = box(admin, sibling);
			assertNotEquals(s.get("posX").getAsInt() + "/" + s.get("posY").getAsInt(),
					restored.get("posX").getAsInt() + "/" + restored.get("posY").getAsInt());
		}
		assertFalse(ok(admin.get("/dyn/box/getTrashedItems", "boxId", "" + box)).contains("" + first));
	}

	private static JsonObject box(final PtHttp pHttp, final long pId) {
		return JsonParser.parseString(ok(pHttp.get("/dyn/box/get_", "id", "" + pId))).getAsJsonObject();
	}

	private static String ok(final PtHttp.Response pResp) {
		assertEquals(200, pResp.status(), pResp.body());
		return pResp.body();
	}

	private static long id(final String pBody) {
		return JsonParser.parseString(pBody).getAsJsonObject().get("id").getAsLong();
	}
}
