/*
 * Copies boards and users from the test server into a second server instance started on another
 * port. The target is first given pages and users matching everything in the shared database that
 * is not a j16 item, so only the j16 boards and the j16 member are missing there. runWatched then
 * starts dbCopySingle and dbmerge asynchronously and polls dbmergeLog until each finishes. The
 * second server is stopped in a finally block, so a failed assertion does not leave it running.
 */
package biz.k4d.gremienplaner.prozesstafel.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** DbCopySingle and dbmerge copy boards and users into a second instance over HTTP; dbmergeLog shows the progress. */
@ExtendWith(PtServer.class)
class DbMergeIT {

	/**
	 * The second instance listens 100 ports above the main one.
	 */
	private static final int TARGET_PORT = PtServer.HTTP_PORT + 100;

	@Test
	void copiesBoardsAndUsersIntoASecondServer() throws Exception {
		final PtHttp local = new PtHttp(PtServer.HTTP_PORT);
		local.loginAsAdmin("j16-admin@corp.example");
		new PtHttp(PtServer.HTTP_PORT).login("j16-member@corp.example");
		// Two board trees: one for the single copy, one that only the full merge should bring
		// over.
		assertEquals(200, local.get("/dyn/db/setupPages", "prefix", "j16-single", "lines", "2").status());
		assertEquals(200, local.get("/dyn/db/setupPages", "prefix", "j16-merged", "lines", "1").status());

		// Everything after the start runs inside the try, so the finally always stops the target
		// server.
		PtServer.start(TARGET_PORT);
		try {
			final PtHttp target = new PtHttp(TARGET_PORT);
			target.loginAsAdmin("j16-target@corp.example");
			// the copied Arbeitswelt boxes are answered with the page last shown in the session
			assertEquals(200, target.get("/dyn/page/get2", "id", newPage(target)).status());
			// the target already holds everything else of the shared test database: only the j16 items are missing there
			for (final String title : PtServer.sql("SELECT TITLE FROM PT_Page WHERE parent_id IS NULL AND TITLE NOT LIKE 'j16-%'").split("\n")) {
				// The SQL output begins with the column name, which is skipped here.
				if ("TITLE".equals(title)) continue;
				final String id = newPage(target);
				// A NULL title leaves the new page untitled.
				if (!"NULL".equals(title)) target.get("/dyn/page/update", "id", id, "title", title);
			}
			for (final String email : PtServer.sql("SELECT EMAIL FROM PT_User WHERE EMAIL IS NOT NULL AND EMAIL NOT LIKE 'j16-%'").split("\n")) {
				if ("EMAIL".equals(email)) continue;
				// The created user's id is taken from the end of the response body, with or
				// without a closing brace.
				final Matcher m = Pattern.compile("\"id\":(\\d+)\\}?$").matcher(target.get("/dyn/user/create").body().trim());
				assertTrue(m.find());
				target.get("/dyn/user/update", "id", m.group(1), "email", email);
			}
			// The remote address ends in /dyn/; a version without it is refused with 400 further
			// down.
			final String address = "http://localhost:" + TARGET_PORT + "/dyn/";
			final String single = value(PtServer.HTTP_PORT, "SELECT ID FROM PT_Page WHERE TITLE='j16-single'");

			// one board tree, progress in dbmergeLog
			final String copyLog = runWatched(local, "/dyn/db/merge/dbCopySingle", "address", address, "sessionId", target.session(), "pageId", single);
			// The log captured during the run must contain the page creation on the remote side.
			assertTrue(copyLog.contains("Remote Page created"), copyLog);
			String tree = target.get("/dyn/page/getHierarchy").body();
			assertTrue(tree.contains("\"title\":\"j16-single\"") && tree.contains("\"title\":\"j16-single0\""), tree);
			// The copy keeps the tree: j16-single0 must hang under j16-single on the target.
			assertEquals("j16-single", value(TARGET_PORT, "SELECT p.TITLE FROM PT_Page c JOIN PT_Page p ON c.parent_id=p.ID WHERE c.TITLE='j16-single0'"));

			// the merge: missing users and missing boards
			final String mergeLog = runWatched(local, "/dyn/db/merge/dbmerge", "address", address, "sessionId", target.session());
			assertTrue(mergeLog.contains("Remote User created"), mergeLog);
			assertTrue(target.get("/dyn/user/getAll").body().contains("j16-member@corp.example"));
			tree = target.get("/dyn/page/getHierarchy").body();
			assertTrue(tree.contains("\"title\":\"j16-merged\""), tree);
			// The merge must not copy the board that dbCopySingle already brought over a second
			// time.
			assertEquals("1", value(TARGET_PORT, "SELECT COUNT(*) FROM PT_Page WHERE TITLE='j16-single'"));
			// Once the merge is done the log is empty again and reports "No Log available".
			assertTrue(local.get("/dyn/db/merge/dbmergeLog").body().contains("No Log available"));
			assertEquals(401, new PtHttp(PtServer.HTTP_PORT).get("/dyn/db/merge/dbmergeLog").status());

			assertEquals(400, local.get("/dyn/db/merge/dbmerge", "address", "http://localhost:" + TARGET_PORT + "/", "sessionId", target.session()).status());
		} finally {
			PtServer.stop(TARGET_PORT);
		}
	}

	/** runs a merge request and polls dbmergeLog while it runs; asserts its success and returns the log seen meanwhile */
	private static String runWatched(final PtHttp pLocal, final String pPath, final String... pParams) throws InterruptedException {
		// The merge request blocks until done, so it runs on another thread while this one polls
		// the log.
		final CompletableFuture<PtHttp.Response> run = CompletableFuture.supplyAsync(() -> pLocal.get(pPath, pParams));
		final StringBuilder seen = new StringBuilder();
		// Polls every 300 ms; a short run may finish before the first poll, leaving little or
		// nothing in the returned log.
		while (!run.isDone()) {
			seen.append(pLocal.get("/dyn/db/merge/dbmergeLog").body());
			Thread.sleep(300);
		}
		final PtHttp.Response done = run.join();
		// A non-200 answer or a missing "ALL DONE." status fails the test with the body shown.
		assertEquals(200, done.status(), done.body());
		assertTrue(done.body().contains("Status: ALL DONE."), done.body());
		return seen.toString();
	}

	/**
	 * Takes the highest page id on the target as the page just created.
	 */
	private static String newPage(final PtHttp pTarget) {
		assertEquals(200, pTarget.get("/dyn/page/create").status());
		return value(TARGET_PORT, "SELECT MAX(ID) FROM PT_Page");
	}

	private static String value(final int pPort, final String pQuery) {
		final String[] lines = PtServer.sql(pPort, pQuery).trim().split("\n");
		return lines[lines.length - 1].trim();
	}
}
