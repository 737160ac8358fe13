/*
 * Creates two news items with all four texts and one draft with only a German title. A user's
 * new-items list, sorted, must hold only the complete items, the later one first. Marking the
 * highest id as seen empties that list. The public full list and delete are checked last,
 * including delete of an unknown id.
 */
package biz.k4d.gremienplaner.prozesstafel.it;

import static biz.k4d.gremienplaner.prozesstafel.it.PtHttp.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** An admin writes news in both languages; a user sees the new ones once and marks them seen. */
@ExtendWith(PtServer.class)
class NewsfeedIT {

	@Test
	void newsAreShownUntilSeen() {
		final PtHttp admin = new PtHttp();
		admin.loginAsAdmin("j11-admin@corp.example");
		final PtHttp user = new PtHttp();
		user.login("j11-user@corp.example");

		final long first = create(admin, "J11 Eins", "J11 One");
		final long second = create(admin, "J11 Zwei", "J11 Two");
		final long draft = id(admin.get("/dyn/newsfeed/create").body());
		admin.get("/dyn/newsfeed/update", "id", "" + draft, "title", "J11 Entwurf");
		assertEquals(403, user.get("/dyn/newsfeed/create").status());

		// only items with all four texts are new for the user
		final String news = user.get("/dyn/newsfeed/getNewForUser", "sort", "true").body();
		// With sort=true, Zwei, created second, must come before Eins. The check indexOf >= 0 also
		// requires that Zwei appears at all.
		assertTrue(news.indexOf("J11 Zwei") >= 0 && news.indexOf("J11 Zwei") < news.indexOf("J11 Eins"), news);
		assertTrue(news.contains("\"textEN\":\"J11 One text\""), news);
		assertFalse(news.contains("J11 Entwurf"), news);

		// marked seen: no longer new
		final PtHttp.Response seen = user.get("/dyn/newsfeed/setSeenForUser", "newsfeedItemId", "" + Math.max(first, second));
		assertTrue(seen.body().contains("\"latestNewsfeedItemId\":" + Math.max(first, second)), seen.body());
		// 'J11 ' with its trailing space matches every title and text made in this test.
		assertFalse(user.get("/dyn/newsfeed/getNewForUser").body().contains("J11 "));

		// all items for everyone; delete one; unknown id
		assertTrue(new PtHttp().get("/dyn/newsfeed/getAll").body().contains("J11 Entwurf"));
		assertEquals(200, admin.get("/dyn/newsfeed/delete", "id", "" + draft).status());
		final String all = new PtHttp().get("/dyn/newsfeed/getAll").body();
		assertTrue(all.contains("J11 Eins") && !all.contains("J11 Entwurf"), all);
		// A second delete of the same id answers 422.
		assertEquals(422, admin.get("/dyn/newsfeed/delete", "id", "" + draft).status());
	}

	/**
	 * Creates an item and fills all four texts so it counts as new for users. Each text is its
	 * title plus ' Text' or ' text', for example J11 One text.
	 */
	private static long create(final PtHttp pAdmin, final String pTitle, final String pTitleEN) {
		final long id = id(pAdmin.get("/dyn/newsfeed/create").body());
		final PtHttp.Response r = pAdmin.get("/dyn/newsfeed/update", "id", "" + id, "title", pTitle, "text", pTitle + " Text",
				"titleEN", pTitleEN, "textEN", pTitleEN + " text");
		assertEquals(200, r.status(), r.body());
		return id;
	}

}
