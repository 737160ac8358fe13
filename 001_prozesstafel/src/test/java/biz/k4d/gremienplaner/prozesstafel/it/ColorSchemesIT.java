/*
 * Runs colour schemes through their admin endpoints: create, add and edit entries, read sorted,
 * clone, list for a plain user, and assign to a board. Deletion is checked both while the board
 * uses a scheme and once the board does not. Ids come from the JSON answers through lastId for the
 * entity itself and firstId for its first entry. The rights checks at the end expect 403 for the
 * plain user and 400 for a missing parameter.
 */
package biz.k4d.gremienplaner.prozesstafel.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Colour schemes get entries, are cloned, sorted, given to a board, and deleted once no board uses them. */
@ExtendWith(PtServer.class)
class ColorSchemesIT {

	@Test
	void schemesWithEntriesAreClonedAssignedAndDeleted() {
		final PtHttp admin = new PtHttp();
		admin.loginAsAdmin("j9-admin@corp.example");
		final PtHttp user = new PtHttp();
		user.login("j9-user@corp.example");

		final String cs = lastId(admin.get("/dyn/colorscheme/create", "name", "J9 Blau", "nameEN", "J9 Blue").ok());
		final String e1 = lastId(admin.get("/dyn/colorscheme/addEntry", "colorSchemeId", cs).ok());
		final String e2 = lastId(admin.get("/dyn/colorscheme/addEntry", "colorSchemeId", cs).ok());
		// Entry e1 gets ordinal 2 and e2 gets ordinal 1, so the sorted answer must list e2's
		// colour before e1's.
		admin.get("/dyn/colorscheme/updateEntry", "colorSchemeEntryId", e1, "color", "#1c69d4", "description", "Erledigt", "ordinal", "2").ok();
		admin.get("/dyn/colorscheme/updateEntry", "colorSchemeEntryId", e2, "color", "#ff0000", "descriptionEN", "Late", "ordinal", "1").ok();
		final String sorted = admin.get("/dyn/colorscheme/get", "id", cs, "sort", "true").ok();
		assertTrue(sorted.indexOf("#ff0000") < sorted.indexOf("#1c69d4"), sorted);

		// clone copies the entries under new ids
		final String clone = admin.get("/dyn/colorscheme/clone", "id", cs).ok();
		// The clone is named after the original with " - Kopie" appended and carries both colours.
		assertTrue(clone.contains("\"name\":\"J9 Blau - Kopie\"") && clone.contains("#1c69d4") && clone.contains("#ff0000"), clone);
		// e1 followed by a comma must not appear, which shows the cloned entries have new ids.
		assertTrue(!clone.contains("\"id\":" + e1 + ","), clone);
		final String cloneId = lastId(clone);
		admin.get("/dyn/colorscheme/update", "id", cloneId, "name", "J9 Rot").ok();
		// The first id in the clone's JSON belongs to one of its entries, since lastId takes the
		// scheme's own id from the end.
		admin.get("/dyn/colorscheme/removeEntry", "colorSchemeId", cloneId, "colorSchemeEntryId", firstId(clone)).ok();
		final String all = user.get("/dyn/colorscheme/getAll").ok();
		// A plain user sees the renamed clone, with canEdit false.
		assertTrue(all.contains("\"name\":\"J9 Rot\"") && all.contains("\"canEdit\":false"), all);
		assertTrue(admin.get("/dyn/colorscheme/createCiCdColors").ok().contains("Office 2021 - Ozeanblau"));

		// a board uses the scheme: no delete (409) until it uses none
		final String page = lastId(admin.get("/dyn/page/create").ok());
		assertTrue(admin.get("/dyn/page/update", "id", page, "colorSchemeId", cs).ok().contains("\"name\":\"J9 Blau\""));
		// The board still uses the original, so its delete gives 409, while the unused clone is
		// deleted and then reads as 422.
		assertEquals(409, admin.get("/dyn/colorscheme/delete", "id", cs).status());
		admin.get("/dyn/colorscheme/delete", "id", cloneId).ok();
		assertEquals(422, admin.get("/dyn/colorscheme/get", "id", cloneId).status());

		// rights and mistakes
		assertEquals(403, user.get("/dyn/colorscheme/create", "name", "x").status());
		assertEquals(403, user.get("/dyn/colorscheme/addEntry", "colorSchemeId", cs).status());
		assertEquals(400, admin.get("/dyn/colorscheme/addEntry").status());
	}

	/** the entity's own id: Gson writes it last */
	private static String lastId(final String pJson) {
		return "" + PtHttp.id(pJson);
	}

	private static String firstId(final String pJson) {
		// Takes the first "id":<digits> pair in the text and fails the test when there is none.
		final Matcher m = Pattern.compile("\"id\":(\\d+)").matcher(pJson);
		assertTrue(m.find(), pJson);
		return m.group(1);
	}
}
