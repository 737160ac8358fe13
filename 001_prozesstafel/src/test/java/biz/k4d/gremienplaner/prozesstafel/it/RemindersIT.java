package biz.k4d.gremienplaner.prozesstafel.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** The reminder triggers mail each responsible once about overdue boxes and links, unassigned ones to the next responsible up. */
@ExtendWith(PtServer.class)
class RemindersIT {

	/**
	 * The j14 prefix keeps these users apart from other test classes, since all classes share one
	 * server and one database.
	 */
	private static final String	ADMIN	= "j14-admin@corp.example";
	private static final String	BOB		= "j14-bob@corp.example";
	private static final String	CAROL	= "j14-carol@corp.example";

	@Test
	void triggersMailOverdueItemsOnce() {
		final PtHttp admin = new PtHttp();
		admin.loginAsAdmin(ADMIN);
		final PtHttp bob = new PtHttp();
		bob.login(BOB);
		// Carol logs in once only so that userId(CAROL) finds her row in PT_User.
		new PtHttp().login(CAROL);
		assertEquals(403, bob.get("/dyn/test/triggerUpdateCheck").status());
		admin.get("/dyn/option/updateByName", "key", "SERVICE_EMAIL", "value", "j14-service@corp.example").ok();

		final String page = id(admin.get("/dyn/page/create").ok());
		admin.get("/dyn/page/update", "id", page, "title", "J14 Board").ok();
		final String team = value("SELECT ID FROM PT_Box WHERE NAME='Unser Team' AND mParentPage_id=" + page);
		// 90 days back, so every box and link created below is overdue.
		final LocalDate past = LocalDate.now().minusDays(90);
		final String bobUpdate = box(admin, team, "J14 Bob Update", "nextDate", past, BOB);
		final String bobDelete = box(admin, team, "J14 Bob Delete", "deleteDate", past, BOB);
		box(admin, team, "J14 Free Update", "nextDate", past, null);
		box(admin, team, "J14 Free Delete", "deleteDate", past, null);
		link(admin, bobUpdate, "J14 Carol Doc", "nextUpdate", past, CAROL);
		// One day later than the other dates, so the date asserted in Carol's mail can only be
		// this deletion date.
		final String carolDelete = link(admin, bobUpdate, "J14 Carol Old", "deleteDate", past.plusDays(1), CAROL);
		link(admin, bobUpdate, "J14 Free Doc", "nextUpdate", past, null);

		// weekly check: one mail per responsible, items marked warned
		final int bobMails = PtMail.mailsTo(BOB).size();
		// Counts are taken before the trigger, so the asserts look only at mails this run causes.
		final int carolMails = PtMail.mailsTo(CAROL).size();
		admin.get("/dyn/test/triggerUpdateCheck").ok();
		final String toBob = PtMail.mailAfter(BOB, bobMails).body();
		assertTrue(toBob.contains("J14 Bob Update") && toBob.contains("J14 Bob Delete"), toBob);
		final String toCarol = PtMail.mailAfter(CAROL, carolMails).body();
		assertTrue(toCarol.contains("J14 Carol Doc"), toCarol);
		// the deletion date of a link is shown (it has no next update)
		assertTrue(toCarol.contains(past.plusDays(1).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + ": J14 Carol Old"), toCarol);
		assertEquals("1", value("SELECT NEXTDATEWARNED FROM PT_Box WHERE ID=" + bobUpdate));
		assertEquals("1", value("SELECT DELETEWARNED FROM PT_Box WHERE ID=" + bobDelete));
		// Tab-separated columns: only the deletion date was set, so only DELETEWARNED is 1.
		assertEquals("1\t0", value("SELECT DELETEWARNED, UPDATEWARNED FROM PT_Link WHERE ID=" + carolDelete));

		// a second run (the same check by CalculateByDirectResponsible) mails nobody again
		admin.get("/dyn/test/triggerUpdateCheck2").ok();
		// Exactly one mail each so far: the warned flags stop the second check from mailing again.
		assertEquals(bobMails + 1, PtMail.mailsTo(BOB).size());
		assertEquals(carolMails + 1, PtMail.mailsTo(CAROL).size());

		// monthly check: unassigned boxes go to the box above (the page creator), the unassigned link to its box's responsible
		final int adminMails = PtMail.mailsTo(ADMIN).size();
		admin.get("/dyn/test/triggerUpdateCheckUnassignedOverdue").ok();
		final String toAdmin = PtMail.mailAfter(ADMIN, adminMails).body();
		// In the admin mail the deletions come before this heading and the updates after it.
		final int updates = toAdmin.indexOf("aktualisiert werden");
		assertTrue(updates > 0, toAdmin);
		assertTrue(toAdmin.indexOf("J14 Free Delete") > 0 && toAdmin.indexOf("J14 Free Delete") < updates, toAdmin);
		assertTrue(toAdmin.indexOf("J14 Free Update") > updates, toAdmin);
		assertFalse(toAdmin.substring(updates).contains("J14 Free Delete"), toAdmin);
		// The unassigned link goes to Bob, who is responsible for its box bobUpdate; this is his
		// second mail of the test.
		assertTrue(PtMail.mailAfter(BOB, bobMails + 1).body().contains("J14 Free Doc"));
	}

	/** a sub-box of pParent with a past date; only pResponsible (or nobody) responsible for it */
	private static String box(final PtHttp pAdmin, final String pParent, final String pName, final String pDateParam, final LocalDate pDate, final String pResponsible) {
		final String id = id(pAdmin.get("/dyn/box/create", "topId", pParent, "posX", "6", "posY", "6", "return", "box").ok());
		pAdmin.get("/dyn/box/update", "id", id, "name", pName, pDateParam, pDate.toString(), "return", "box").ok();
		if (pResponsible != null) pAdmin.get("/dyn/box/responsible/add", "boxId", id, "responsibleId", userId(pResponsible)).ok();
		// ADMIN is removed non-recursively, so only pResponsible, or nobody, stays responsible for
		// the new box.
		pAdmin.get("/dyn/box/responsible/remove", "boxId", id, "responsibleId", userId(ADMIN), "recursive", "false").ok();
		return id;
	}

	private static String link(final PtHttp pAdmin, final String pBox, final String pName, final String pDateParam, final LocalDate pDate, final String pResponsible) {
		final String id = id(pAdmin.get("/dyn/link/create", "parentBoxId", pBox).ok());
		// in one update: every link update restarts its update interval
		final List<String> params = new ArrayList<>(List.of("id", id, "name", pName, "link", "https://example.org/" + id, pDateParam, pDate.toString()));
		if (pResponsible != null) params.addAll(List.of("responsibleId", userId(pResponsible)));
		pAdmin.get("/dyn/link/update", params.toArray(new String[0])).ok();
		return id;
	}

	private static String userId(final String pEmail) {
		return value("SELECT ID FROM PT_User WHERE EMAIL='" + pEmail + "'");
	}

	/** the first row of a query's output */
	private static String value(final String pQuery) {
		// Index 1 skips the column-name line; a query with no row throws
		// ArrayIndexOutOfBoundsException.
		return PtServer.sql(pQuery).split("\n")[1];
	}

	/** the id of the returned entity (its last member) */
	private static String id(final String pJson) {
		return "" + PtHttp.id(pJson);
	}

}
