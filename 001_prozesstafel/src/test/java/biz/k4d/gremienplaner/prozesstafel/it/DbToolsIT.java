/*
 * Calls each database maintenance tool under /dyn/db/ as admin after building the data it works
 * on. setupUsers and setupPages create users and board trees. Two boxes on one spot and a virtual
 * box on an occupied spot are then found by getOverlappingBoxes and moved by fixPosition. A
 * responsible is switched between users, and users sharing a full name are reported as duplicates.
 * Reports without prepared data are only checked for their status, and requests without a session
 * for 401.
 */
package biz.k4d.gremienplaner.prozesstafel.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Database maintenance tools under /dyn/db/, each on data made for it. */
@ExtendWith(PtServer.class)
class DbToolsIT {

	@Test
	void toolsFindAndMendTheirData() {
		final PtHttp admin = new PtHttp();
		// All later /dyn/db calls rely on this admin session.
		admin.loginAsAdmin("j15-admin@corp.example");

		// setupUsers: the fictitious users, all admins
		final PtHttp.Response users = admin.get("/dyn/db/setupUsers");
		// The body is the failure message, so an error page shows up in the report.
		assertEquals(200, users.status(), users.body());
		assertTrue(users.body().contains("Max.Muster@partner.example"), users.body());
		// The database stores the admin flag as 1.
		assertEquals("1", value("SELECT ISADMIN FROM PT_User WHERE EMAIL='Anna.Anwender@customer.example'"));

		// setupPages: a board tree; without prefix the default TP-1
		assertEquals(200, admin.get("/dyn/db/setupPages", "prefix", "j15-tree", "lines", "3").status());
		// setupPages names the children by appending a number to the prefix, so j15-tree0 is a
		// child of j15-tree.
		assertEquals("j15-tree", value("SELECT p.TITLE FROM PT_Page c JOIN PT_Page p ON c.parent_id=p.ID WHERE c.TITLE='j15-tree0'"));
		assertEquals(200, admin.get("/dyn/db/setupPages", "lines", "2").status());
		// Without a prefix the default TP-1 gets a child TP-10; LIMIT 1 allows several such boards
		// in the database.
		assertEquals("TP-1", value("SELECT p.TITLE FROM PT_Page c JOIN PT_Page p ON c.parent_id=p.ID WHERE c.TITLE='TP-10' LIMIT 1"));

		// two boxes on one spot of a board: found by getOverlappingBoxes, one moved by fixPosition
		final String pageId = value("SELECT ID FROM PT_Page WHERE TITLE='j15-tree'");
		// Two boxes at 7/7 on the same board produce the overlap.
		for (int i = 0; i < 2; i++) {
			assertEquals(200, admin.get("/dyn/box/create", "posX", "7", "posY", "7", "topId", pageId, "createOnPage", "true").status());
		}
		final String overlaps = admin.get("/dyn/db/getOverlappingBoxes").body();
		// The tool's output is HTML with fixPosition links; the regex takes the id of the box
		// offered for moving.
		final Matcher m = Pattern.compile("fixPosition\\?id=(\\d+)&parentPageId=" + pageId + "'").matcher(overlaps);
		assertTrue(m.find(), overlaps);
		final PtHttp.Response fixed = admin.get("/dyn/db/fixPosition", "id", m.group(1), "parentPageId", pageId);
		assertEquals(200, fixed.status(), fixed.body());
		// After the fix only one box remains at 7/7.
		assertEquals("1", value("SELECT COUNT(*) FROM PT_Box WHERE mParentPage_id=" + pageId + " AND POSX=7 AND POSY=7"));
		assertFalse(admin.get("/dyn/db/getOverlappingBoxes").body().contains("parentPageId=" + pageId + "'"));

		// a virtual box on the spot of a sub box: fixPosition moves the virtual box
		final String boxId = value("SELECT ID FROM PT_Box WHERE mParentPage_id=" + pageId + " AND POSX=7 AND POSY=7");
		// "Unser Team" is a box that board creation puts on every new board, so it exists without
		// being created here.
		final String teamId = value("SELECT ID FROM PT_Box WHERE mParentPage_id=" + pageId + " AND NAME='Unser Team'");
		assertEquals(200, admin.get("/dyn/box/linkToPage", "id", boxId, "toBoxId", teamId).status());
		// The virtual box is found through the join table that ties it to the team box.
		final String vboxId = value("SELECT v.ID FROM PT_VirtualBox v JOIN PT_Box_PT_VirtualBox j ON j.virtualBoxes_ID=v.ID WHERE j.Box_ID=" + teamId);
		PtServer.sql("UPDATE PT_VirtualBox SET POSX=0, POSY=1 WHERE ID=" + vboxId); // Team-Mitglieder stands at 0/1
		// For a virtual box the link names parentBoxId instead of parentPageId.
		assertTrue(admin.get("/dyn/db/getOverlappingBoxes").body().contains("fixPosition?id=" + vboxId + "&parentBoxId=" + teamId));
		final PtHttp.Response vfixed = admin.get("/dyn/db/fixPosition", "id", vboxId, "parentBoxId", teamId);
		assertEquals(200, vfixed.status(), vfixed.body());
		// Only checks that the virtual box left 0/1, not where it went.
		assertNotEquals("0/1", value("SELECT CONCAT(POSX, '/', POSY) FROM PT_VirtualBox WHERE ID=" + vboxId));
		// An unknown box id is answered with 422.
		assertEquals(422, admin.get("/dyn/db/fixPosition", "id", "999999999", "parentPageId", pageId).status());

		// user relations: a board's responsible is switched to another user; two users of one name are duplicates
		final String annaId = value("SELECT ID FROM PT_User WHERE EMAIL='Anna.Anwender@customer.example'");
		final String maxId = value("SELECT ID FROM PT_User WHERE EMAIL='Max.Muster@partner.example'");
		assertEquals(200, admin.get("/dyn/page/responsible/add", "id", pageId, "responsibleId", annaId).status());
		assertTrue(admin.get("/dyn/db/showUserRelations", "userId", annaId).body().contains("j15-tree"));
		// After the switch the board appears under the new user only, as the next two checks show.
		assertEquals(200, admin.get("/dyn/db/switchUserRelations", "oldUserId", annaId, "newUserId", maxId).status());
		assertTrue(admin.get("/dyn/db/showUserRelations", "userId", maxId).body().contains("j15-tree"));
		assertFalse(admin.get("/dyn/db/showUserRelations", "userId", annaId).body().contains("j15-tree"));
		// Without userId the request is refused with 400.
		assertEquals(400, admin.get("/dyn/db/showUserRelations").status());
		assertEquals(200, admin.get("/dyn/user/update", "id", annaId, "fullname", "j15 Twin").status());
		// Equal full names are what showUserDuplicates groups by, shown as "name: ".
		assertEquals(200, admin.get("/dyn/user/update", "id", maxId, "fullname", "j15 Twin").status());
		assertTrue(admin.get("/dyn/db/showUserDuplicates").body().contains("j15 Twin: "));

		// the read-only reports and the rest answer
		for (final String tool : new String[] { "appendMissingVotingsToOldFeatures", "dumpAllLinks", "dumpAllLinksShort", "findUnusedBoxLinks",
				"findUnusedBoxLinksInLink", "showUserDuplicates2", "updateAllUserlevels", "synchronizeWithContacts", "cleanUp",
				"listUsersByWildTasks", "removeWildUserTasks" }) {
			// The tool name is the failure message, so a failing tool can be identified.
			assertEquals(200, admin.get("/dyn/db/" + tool).status(), tool);
		}
		// The test expects clean to answer 500.
		assertEquals(500, admin.get("/dyn/db/clean").status());
		// A fresh PtHttp has no session, so admin tools are refused with 401.
		assertEquals(401, new PtHttp().get("/dyn/db/setupUsers").status());
		assertEquals(401, new PtHttp().get("/dyn/db/updateAllUserlevels").status());
	}

	/** the single value of a one-row, one-column query */
	private static String value(final String pQuery) {
		// Same approach as in the other tests: the last output line, without the header, is the
		// value.
		final String[] lines = PtServer.sql(pQuery).trim().split("\n");
		return lines[lines.length - 1].trim();
	}
}
