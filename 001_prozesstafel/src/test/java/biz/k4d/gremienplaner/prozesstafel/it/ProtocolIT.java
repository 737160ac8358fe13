/*
 * Makes changes of several kinds as admin: the user's token login, an option update, assigning the
 * user as responsible for a new page, and a box first trashed and then deleted. It then checks
 * that the protocol HTML, readable only by admins, names each action together with its target id
 * or value and the acting admin.
 */
package biz.k4d.gremienplaner.prozesstafel.it;

import static biz.k4d.gremienplaner.prozesstafel.it.PtHttp.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Token requests, option, board and box changes show up in the protocol view. */
@ExtendWith(PtServer.class)
class ProtocolIT {

	@Test
	void changesShowUpInTheProtocol() {
		final PtHttp admin = new PtHttp();
		admin.loginAsAdmin("j12-admin@corp.example");
		final PtHttp user = new PtHttp();
		user.login("j12-user@corp.example");
		// The ID is the second whitespace-separated token of the SQL output.
		final String userId = PtServer.sql("SELECT ID FROM PT_User WHERE EMAIL='j12-user@corp.example'").split("\\s+")[1];

		assertEquals(200, admin.get("/dyn/option/updateByName", "key", "MANUAL_LINK", "value", "https://manual.j12.example/").status());
		final long page = id(admin.get("/dyn/page/create").body());
		assertEquals(200, admin.get("/dyn/page/responsible/add", "id", "" + page, "responsibleId", userId).status());
		final long box = id(admin.get("/dyn/box/create", "posX", "1", "posY", "1", "topId", "" + page, "createOnPage", "true", "return", "box").body());
		// The box is trashed before it is deleted, and the protocol must show both steps.
		assertEquals(200, admin.get("/dyn/box/moveToTrash", "boxId", "" + box).status());
		assertEquals(200, admin.get("/dyn/box/delete", "id", "" + box).status());

		assertEquals(403, user.get("/dyn/protocolentry/getAllHtml_launch").status());
		final PtHttp.Response view = admin.get("/dyn/protocolentry/getAllHtml_launch");
		assertEquals(200, view.status(), view.body());
		final String html = view.body();
		assertTrue(html.contains("REQUESTED_LOGINTOKEN") && html.contains("for j12-user@corp.example"), html);
		assertTrue(html.contains("UPDATED_OPTION") && html.contains("https://manual.j12.example/"), html);
		// The page id is matched with its right-aligned cell markup, so another number elsewhere
		// in the HTML cannot satisfy the check.
		assertTrue(html.contains("ASSIGN_RESPONSIBLE") && html.contains("<td align='right'>" + page + "</td>"), html);
		assertTrue(html.contains("TRASHED_BOX") && html.contains("DELETED_BOX") && html.contains("<td align='right'>" + box + "</td>"), html);
		assertTrue(html.contains("j12-admin@corp.example"), html);
	}

}
