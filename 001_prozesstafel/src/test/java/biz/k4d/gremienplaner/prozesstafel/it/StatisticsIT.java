package biz.k4d.gremienplaner.prozesstafel.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The statistics check computes the ranking and the figures of the CSV exports. */
@ExtendWith(PtServer.class)
class StatisticsIT {

	@Test
	void rankingAndExportsAnswerComputedFigures() {
		final PtHttp admin = new PtHttp();
		admin.loginAsAdmin("j13-admin@corp.example");
		final String page = createPage(admin, "J13 Board");
		final String subPage = createPage(admin, "J13 Sub Board");
		// many clicks: the sub-page ranks above its parent
		admin.get("/dyn/page/update", "id", subPage, "clickCounter", "1000000").ok();
		// The sub-page is attached to the board after its click counter is set.
		admin.get("/dyn/page/parent/set", "id", subPage, "parentPageId", page).ok();

		// a box with a link collection of two links, one of them overdue
		final String team = PtServer.sql("SELECT ID FROM PT_Box WHERE NAME='Unser Team' AND mParentPage_id=" + page).split("\n")[1];
		final String box = id(admin.get("/dyn/box/create", "topId", team, "posX", "5", "posY", "5", "return", "box").ok());
		// isDirectLink false makes the box a link collection.
		admin.get("/dyn/box/update", "id", box, "name", "J13 Projekt", "isDirectLink", "false", "return", "box").ok();
		final String overdue = LocalDate.now().minusDays(30).toString();
		admin.get("/dyn/link/update", "id", id(admin.get("/dyn/link/create", "parentBoxId", box).ok()), "name", "J13 Plan",
				"link", "https://example.org/plan", "nextUpdate", overdue).ok();
		// No nextUpdate, so this link counts as up to date.
		admin.get("/dyn/link/update", "id", id(admin.get("/dyn/link/create", "parentBoxId", box).ok()), "name", "J13 Notes",
				"link", "https://example.org/notes").ok();

		// Anonymous callers get 401; a logged-in non-admin gets 403 on the trigger.
		assertEquals(401, new PtHttp().get("/dyn/util/statistics/getPageRanking").status());
		final PtHttp user = new PtHttp();
		user.login("j13-user@corp.example");
		assertEquals(403, user.get("/dyn/test/triggerStatisticsCheck").status());
		// The figures read below only exist after this check has run.
		assertTrue(admin.get("/dyn/test/triggerStatisticsCheck").ok().contains("Statistics check done"));

		// 17 default boxes + 1; only the two named links are valid; boxes without dates are up to date
		final JsonObject r = rankingOf(admin.get("/dyn/util/statistics/getPageRanking").ok(), page);
		assertEquals(18, r.get("boxesCount").getAsInt());
		assertEquals(2, r.get("linksCount").getAsInt());
		assertTrue(r.get("rank").getAsInt() > 0);
		assertEquals(1, r.get("linksUptodate").getAsInt());
		// 18 boxes up to date plus 1 of 2 links gives 19 of 20 items: 0.95.
		assertEquals(19.0 / 20.0, r.get("uptodateness").getAsDouble(), 1e-9);
		final JsonObject sr = rankingOf(admin.get("/dyn/util/statistics/getPageRanking").ok(), subPage);
		assertEquals(1000000, sr.get("pageClicks").getAsInt());
		// A lower rank number is the better place.
		assertTrue(sr.get("rank").getAsInt() < r.get("rank").getAsInt());
		// the figures are stored on both pages, the sub-page too (merging its parent must not overwrite them)
		assertEquals(sr.get("rank").getAsString(), PtServer.sql("SELECT STATISTICSRANK FROM PT_Page WHERE ID=" + subPage).split("\n")[1]);
		assertEquals("1000000", PtServer.sql("SELECT STATISTICSPAGECLICKS FROM PT_Page WHERE ID=" + subPage).split("\n")[1]);
		// Stored as the decimal 0.95, matching the 19/20 above.
		assertEquals("0.95", PtServer.sql("SELECT STATISTICSUPTODATENESS FROM PT_Page WHERE ID=" + page).split("\n")[1]);

		// page CSV: title; clicks; sub-index; responsibles; boxes; box responsibles; box clicks; links; direct; collection;
		// link responsibles; link clicks; boxes without links; not up to date
		final PtHttp.Response pages = admin.get("/dyn/util/statistics/getUpdateStatusExport");
		assertTrue(pages.headers().firstValue("content-disposition").orElse("").contains("statistics-pages-utf8.csv"));
		// The leading newline anchors the row at a line start; the trailing semicolon leaves later
		// columns unchecked.
		assertTrue(pages.ok().contains("\nJ13 Board;0;1;1;14;14;0;2;0;2;0;0;13;1;"), pages.body());
		final String boxes = admin.get("/dyn/util/statistics/getUpdateStatusExportPerBox").ok();
		// One row per box: the page, the box, its path, its parent and its link figures.
		assertTrue(boxes.contains("\nJ13 Board;1;J13 Projekt;2;J13 Board / Unser Team / J13 Projekt;Unser Team;1;2;1;J13 Plan;"), boxes);
	}

	private static String createPage(final PtHttp pAdmin, final String pTitle) {
		final String id = id(pAdmin.get("/dyn/page/create").ok());
		pAdmin.get("/dyn/page/update", "id", id, "title", pTitle).ok();
		return id;
	}

	private static JsonObject rankingOf(final String pJson, final String pPageId) {
		for (final JsonElement e : JsonParser.parseString(pJson).getAsJsonObject().getAsJsonArray("ranking")) {
			if (e.getAsJsonObject().get("pageId").getAsString().equals(pPageId)) return e.getAsJsonObject();
		}
		// The whole JSON goes into the failure message for diagnosis.
		throw new AssertionError("page " + pPageId + " not ranked: " + pJson);
	}

	/** the id of the returned entity (its last member) */
	private static String id(final String pJson) {
		return "" + PtHttp.id(pJson);
	}

}
