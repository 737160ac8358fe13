/*
 * Walks one responsible user through a board's life over the page endpoints. An admin session
 * first makes the user responsible, and a helper account logs in once before its id is read, so
 * that it can later be made local responsible. Levels, protocol entries and timestamps are read
 * from or written to the database through PtServer.sql and last. JSON answers are parsed with
 * Gson. find looks a board up among the top-level entries of a hierarchy or playlist array.
 */
package biz.k4d.gremienplaner.prozesstafel.it;

import static biz.k4d.gremienplaner.prozesstafel.it.PtHttp.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import biz.k4d.gremienplaner.prozesstafel.entities.enums.EProtocolAction;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.UserLevel;

/** A responsible user creates, names, nests, shares, reads back, favours and deletes boards. */
@ExtendWith(PtServer.class)
class BoardsIT {

	@Test
	void responsibleUserManagesBoards() {
		final PtHttp admin = new PtHttp();
		admin.loginAsAdmin("j2-admin@corp.example");
		final PtHttp user = new PtHttp();
		user.login("j2-user@corp.example");
		new PtHttp().login("j2-helper@corp.example");
		final long userId = userId("j2-user@corp.example");
		final long helperId = userId("j2-helper@corp.example");

		// the admin makes the user responsible for a board: the user's level follows, get2 refreshes the session user
		final long adminBoard = id(admin.get("/dyn/page/create").ok());
		admin.get("/dyn/page/responsible/add", "id", "" + adminBoard, "responsibleId", "" + userId).ok();
		// USERLEVEL holds the enum ordinal, so it is compared as the string of
		// UserLevel.RESPONSIBLE.ordinal().
		assertEquals("" + UserLevel.RESPONSIBLE.ordinal(), level(userId));
		user.get("/dyn/page/get2", "id", "" + adminBoard).ok();

		// a board gets its default boxes, a title, and a second board nested under it
		final JsonObject created = json(user.get("/dyn/page/create").ok()).getAsJsonObject();
		// Adds up the entry counts of every group under "hexes"; for example, groups holding 2, 1
		// and 1 boxes give the four default boxes.
		assertEquals(4, created.getAsJsonObject("hexes").entrySet().stream().mapToInt(e -> e.getValue().getAsJsonObject().size()).sum());
		final long board = created.get("id").getAsLong();
		assertEquals("J2 Board", json(user.get("/dyn/page/update", "id", "" + board, "title", "J2 Board").ok()).getAsJsonObject().get("title").getAsString());
		// createSubboxes=false gives the sub-board no default boxes.
		final long sub = id(user.get("/dyn/page/create", "createSubboxes", "false").ok());
		user.get("/dyn/page/update", "id", "" + sub, "title", "J2 Sub").ok();
		user.get("/dyn/page/parent/set", "id", "" + sub, "parentPageId", "" + board).ok();
		// An update without an id is answered with 400.
		assertEquals(400, user.get("/dyn/page/update", "title", "no id").status());

		// a local responsible comes and goes; the removal is logged as such
		user.get("/dyn/page/responsible/add", "id", "" + board, "responsibleId", "" + helperId, "localOnly", "true").ok();
		// Adding the helper as local responsible raises the helper's level, and removing the
		// helper drops it back to USER.
		assertEquals("" + UserLevel.LOCAL_RESPONSIBLE.ordinal(), level(helperId));
		user.get("/dyn/page/responsible/remove", "id", "" + board, "responsibleId", "" + helperId, "localOnly", "true").ok();
		assertEquals("" + UserLevel.USER.ordinal(), level(helperId));
		assertEquals("" + EProtocolAction.UNASSIGN_LOCAL_RESPONSIBLE.ordinal(),
				last(PtServer.sql("SELECT MACTION FROM PT_ProtocolEntry WHERE MTARGETENTITYID=" + board + " ORDER BY ID DESC LIMIT 1")));

		// read back through get2 and the hierarchy
		final JsonObject got = json(user.get("/dyn/page/get2", "id", "" + board).ok()).getAsJsonObject();
		assertEquals("J2 Board", got.get("title").getAsString());
		// The sub-board is the only child, so it is the first entry of subPages.
		assertEquals(sub, got.getAsJsonArray("subPages").get(0).getAsJsonObject().get("id").getAsLong());
		assertEquals(board, json(user.get("/dyn/page/get2", "id", "" + sub).ok()).getAsJsonObject().get("parent").getAsLong());
		final JsonObject node = find(json(user.get("/dyn/page/getHierarchy", "forceRebuild", "true").ok()).getAsJsonArray(), board);
		// find only scans top-level entries; the sub-board is expected as the first of the board's
		// nodes.
		assertEquals(sub, node.getAsJsonArray("nodes").get(0).getAsJsonObject().get("id").getAsLong());
		assertTrue(find(json(user.get("/dyn/page/getHierarchyForUser").ok()).getAsJsonArray(), board) != null);
		// edited five hours ago: not outdated yet
		PtServer.sql("UPDATE PT_Page SET LASTEDITUPDATE=NOW() - INTERVAL 5 HOUR WHERE ID=" + board);
		assertEquals(false, find(json(user.get("/dyn/page/getHierarchy", "forceRebuild", "true").ok()).getAsJsonArray(), board).get("isOutdated").getAsBoolean());

		// playlist: empty without favourites, then the favourite board with its boxes
		assertEquals(0, json(user.get("/dyn/page/getPresentationPlaylist").ok()).getAsJsonArray().size());
		user.get("/dyn/user/addFavoriteBoardId", "favoriteBoardId", "" + board).ok();
		final JsonObject entry = json(user.get("/dyn/page/getPresentationPlaylist").ok()).getAsJsonArray().get(0).getAsJsonObject();
		assertEquals(board, entry.get("ptId").getAsLong());
		// The four subbox ids are the board's default boxes.
		assertEquals(4, entry.getAsJsonArray("subboxIds").size());

		// deleting: 409 while the sub-board hangs below, then both go
		assertEquals(409, user.get("/dyn/page/delete", "id", "" + board).status());
		// The sub-board goes first; only then does the board's own delete succeed.
		user.get("/dyn/page/delete", "id", "" + sub).ok();
		user.get("/dyn/page/delete", "id", "" + board).ok();
		// find returns null once the board is no longer among the top-level entries.
		assertEquals(null, find(json(user.get("/dyn/page/getHierarchy", "forceRebuild", "true").ok()).getAsJsonArray(), board));
	}

	private static JsonElement json(final String pBody) {
		return JsonParser.parseString(pBody);
	}

	/**
	 * Linear search over top-level elements only; each must have a numeric "id"; returns null when
	 * none matches.
	 */
	private static JsonObject find(final JsonArray pPages, final long pId) {
		for (final JsonElement e : pPages) {
			if (e.getAsJsonObject().get("id").getAsLong() == pId) return e.getAsJsonObject();
		}
		return null;
	}

	private static long userId(final String pEmail) {
		return Long.parseLong(last(PtServer.sql("SELECT ID FROM PT_User WHERE EMAIL='" + pEmail + "'")));
	}

	private static String level(final long pUserId) {
		return last(PtServer.sql("SELECT USERLEVEL FROM PT_User WHERE ID=" + pUserId));
	}

	/** the value of a one-column result (the line after the column name) */
	private static String last(final String pSqlOutput) {
		// Both the whole output and the chosen line are trimmed, so line endings or padding do not
		// reach the caller.
		final String[] lines = pSqlOutput.trim().split("\n");
		return lines[lines.length - 1].trim();
	}
}
