/*
 * Follows one user's flags through create, read by name, update by id and by name, and delete,
 * while a second user is refused at each step. Elevated keys such as CAN_EDIT_FEATURE_ROADMAP are
 * refused to the user, but an admin can create and change them for him by passing his userId.
 * Finally, the sanity admin page adds, removes and clears roles by ordinal. Each step is checked
 * through the size of the user's getAll list.
 */
package biz.k4d.gremienplaner.prozesstafel.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** A user creates, reads by name, updates and deletes his flags; elevated flags only by an admin; the admin page sets roles. */
@ExtendWith(PtServer.class)
class UserFlagsIT {

	@Test
	void flagsOfOwnUserElevatedOnlyByAdmin() {
		final PtHttp admin = new PtHttp();
		admin.loginAsAdmin("j7-admin@corp.example");
		final PtHttp user = new PtHttp();
		user.login("j7-user@corp.example");
		final PtHttp other = new PtHttp();
		other.login("j7-other@corp.example");

		// the user's own flags
		final JsonObject demo = object(user.get("/dyn/userflag/create", "key", "SHOW_DEMO_MODE_OPTION", "value", "true").ok());
		// The owner id from the first flag lets the other user and the admin address this user
		// later.
		final long userId = demo.get("userId").getAsLong();
		final long flagId = object(user.get("/dyn/userflag/create", "key", "j7Key", "value", "1").ok()).get("id").getAsLong();
		// Creating the same key a second time answers 400.
		assertEquals(400, user.get("/dyn/userflag/create", "key", "j7Key", "value", "2").status());
		// A create without a key answers 400.
		assertEquals(400, user.get("/dyn/userflag/create", "value", "2").status());

		final JsonArray byName = json(user.get("/dyn/userflag/getByName", "key", "j7Key").ok()).getAsJsonArray();
		assertEquals(1, byName.size());
		assertEquals("1", byName.get(0).getAsJsonObject().get("optionValue").getAsString());
		assertEquals("2", object(user.get("/dyn/userflag/update", "id", "" + flagId, "value", "2").ok()).get("optionValue").getAsString());
		assertEquals("3", object(user.get("/dyn/userflag/updateByName", "key", "j7Key", "value", "3").ok()).get("optionValue").getAsString());
		// Reading by id shows 3, so updateByName changed the same flag that update changed by id.
		assertEquals("3", object(user.get("/dyn/userflag/get", "id", "" + flagId).ok()).get("optionValue").getAsString());

		// another normal user neither reads nor changes them
		assertEquals(403, other.get("/dyn/userflag/get", "id", "" + flagId).status());
		// Listing someone else's flags is refused as well, not only single ones.
		assertEquals(403, other.get("/dyn/userflag/getAll", "userId", "" + userId).status());
		assertEquals(403, other.get("/dyn/userflag/delete", "id", "" + flagId).status());

		// elevated flags: not by the user, but by an admin for him
		assertEquals(403, user.get("/dyn/userflag/create", "key", "CAN_EDIT_FEATURE_ROADMAP", "value", "true").status());
		// A user cannot turn his own plain flag into an elevated one.
		assertEquals(403, user.get("/dyn/userflag/update", "id", "" + flagId, "elevated", "true").status());
		// The admin names the target user through userId; without it the flag would be created for
		// the admin's own session.
		final JsonObject roadmap = object(admin.get("/dyn/userflag/create", "key", "CAN_EDIT_FEATURE_ROADMAP", "value", "true", "userId", "" + userId).ok());
		assertTrue(roadmap.get("elevated").getAsBoolean());
		// Even his own elevated flag cannot be changed by the user.
		assertEquals(403, user.get("/dyn/userflag/updateByName", "key", "CAN_EDIT_FEATURE_ROADMAP", "value", "false").status());
		assertEquals("false", object(admin.get("/dyn/userflag/updateByName", "key", "CAN_EDIT_FEATURE_ROADMAP", "value", "false", "userId", "" + userId).ok()).get("optionValue").getAsString());

		// delete, then the list holds the two others
		assertEquals(flagId, object(user.get("/dyn/userflag/delete", "id", "" + flagId).ok()).get("id").getAsLong());
		// A deleted id answers 422, like any unknown id.
		assertEquals(422, user.get("/dyn/userflag/get", "id", "" + flagId).status());
		// Left are SHOW_DEMO_MODE_OPTION and CAN_EDIT_FEATURE_ROADMAP.
		assertEquals(2, json(user.get("/dyn/userflag/getAll").ok()).getAsJsonArray().size());

		// the admin page: add CAN_EDIT_SYSTEM_SETTINGS (ordinal 2), then clear all flags of the user
		assertTrue(admin.get("/dyn/userflag/_META").ok().contains("CAN_EDIT_SYSTEM_SETTINGS"));
		assertEquals(403, user.get("/dyn/sanity/userFlags").status());
		// Roles are given by ordinal; 2 is reported as CAN_EDIT_SYSTEM_SETTINGS.
		assertTrue(admin.get("/dyn/sanity/userFlags", "action", "add", "users", "" + userId, "roles", "2").ok().contains("Added role [CAN_EDIT_SYSTEM_SETTINGS]"));
		// The added role shows up as a third flag in the user's own list.
		assertEquals(3, json(user.get("/dyn/userflag/getAll").ok()).getAsJsonArray().size());
		// roles as a list with a space after the comma
		admin.get("/dyn/sanity/userFlags", "action", "remove", "users", "" + userId, "roles", "[0, 2]").ok();
		// The list drops from 3 to 1, so both ordinals 0 and 2 matched flags the user held.
		assertEquals(1, json(user.get("/dyn/userflag/getAll").ok()).getAsJsonArray().size());
		admin.get("/dyn/sanity/userFlags", "action", "clear", "users", "" + userId).ok();
		// Clear takes no roles and empties the list.
		assertEquals(0, json(user.get("/dyn/userflag/getAll").ok()).getAsJsonArray().size());
	}

	private static JsonElement json(final String pBody) {
		return JsonParser.parseString(pBody);
	}

	/**
	 * Gson throws when the body is an array or a primitive, so a wrong answer shape fails the
	 * test.
	 */
	private static JsonObject object(final String pBody) {
		return json(pBody).getAsJsonObject();
	}
}
