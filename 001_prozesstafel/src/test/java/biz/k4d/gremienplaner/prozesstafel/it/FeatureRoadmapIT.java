package biz.k4d.gremienplaner.prozesstafel.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** J10 feature roadmap: an admin makes a feature, a user comments, votes, writes and submits a feature request. */
@ExtendWith(PtServer.class)
class FeatureRoadmapIT {

	@Test
	void featuresRequestsCommentsVotes() {
		final PtHttp admin = new PtHttp();
		admin.loginAsAdmin("j10-admin@corp.example");
		final PtHttp user = new PtHttp();
		user.login("j10-user@corp.example");
		ok(admin.get("/dyn/option/updateByName", "key", "FEATURE_REQUEST_EMAIL_RECEIVERS", "value", "j10-pm@corp.example"));
		ok(admin.get("/dyn/option/updateByName", "key", "FEATURE_REQUEST_HINT_DE_NAME", "value", "J10 Hinweis"));

		// features: the admin creates and sets the status; a user may not
		final long featureId = json(ok(admin.get("/dyn/feature/create"))).get("id").getAsLong();
		final JsonObject feature = json(ok(admin.get("/dyn/feature/update", "id", "" + featureId, "name", "J10 Dark mode", "status", "PLANNED")));
		assertEquals("PLANNED", feature.get("status").getAsString());
		assertEquals(403, user.get("/dyn/feature/update", "id", "" + featureId, "name", "x").status());

		// comments and votes on the feature
		ok(user.get("/dyn/featurecomment/create", "parentId", "" + featureId, "textDE", "J10 Gut"));
		assertEquals(422, user.get("/dyn/featurecomment/create", "parentId", "987654321", "textDE", "x").status());
		final JsonObject votes = json(ok(user.get("/dyn/featurevotes/update", "parentId", "" + featureId, "vote", "7")));
		assertEquals(7.0, votes.get("average").getAsDouble());
		assertTrue(ok(user.get("/dyn/feature/getAll")).contains("J10 Gut"));

		// a feature request, the hint, the own list, the submit mail to the author and the receivers in the option
		final long requestId = json(ok(user.get("/dyn/featurerequest/update", "title", "J10 Kalender", "text", "Bitte"))).get("id").getAsLong();
		assertTrue(ok(user.get("/dyn/featurerequest/getHint")).contains("J10 Hinweis"));
		assertTrue(ok(user.get("/dyn/featurerequest/getOwn")).contains("J10 Kalender"));
		assertEquals("EMails were sent.", ok(user.get("/dyn/featurerequest/submit", "id", "" + requestId)));
		assertTrue(PtMail.lastMailTo("j10-pm@corp.example").body().contains("J10 Kalender"));
		assertTrue(PtMail.lastMailTo("j10-user@corp.example").body().contains("J10 Kalender"));

		// a comment on the request: deleting it removes it from the request
		final long commentId = json(ok(admin.get("/dyn/featurecomment/create", "parentId", "" + requestId, "textDE", "J10 Notiz"))).get("id").getAsLong();
		assertTrue(ok(user.get("/dyn/featurerequest/getOwn")).contains("J10 Notiz"));
		ok(admin.get("/dyn/featurecomment/delete", "id", "" + commentId));
		assertEquals(422, user.get("/dyn/featurecomment/get", "id", "" + commentId).status());
		assertFalse(ok(user.get("/dyn/featurerequest/getOwn")).contains("J10 Notiz"));
	}

	private static String ok(final PtHttp.Response pResponse) {
		assertEquals(200, pResponse.status(), pResponse.body());
		return pResponse.body();
	}

	private static JsonObject json(final String pBody) {
		return JsonParser.parseString(pBody).getAsJsonObject();
	}
}
