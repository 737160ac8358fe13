package biz.k4d.gremienplaner.prozesstafel.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Feature roadmap: an admin makes a feature, a user comments, votes, writes and submits a feature request. */
@ExtendWith(PtServer.class)
class FeatureRoadmapIT {

	@Test
	void featuresRequestsCommentsVotes() {
		final PtHttp admin = new PtHttp();
		admin.loginAsAdmin("j10-admin@corp.example");
		final PtHttp user = new PtHttp();
		user.login("j10-user@corp.example");
		// Both options are set before any request so the submit below has a receiver to mail and
		// getHint has a text to show.
		admin.get("/dyn/option/updateByName", "key", "FEATURE_REQUEST_EMAIL_RECEIVERS", "value", "j10-pm@corp.example").ok();
		admin.get("/dyn/option/updateByName", "key", "FEATURE_REQUEST_HINT_DE_NAME", "value", "J10 Hinweis").ok();

		// features: the admin creates and sets the status; a user may not
		final long featureId = json(admin.get("/dyn/feature/create").ok()).get("id").getAsLong();
		final JsonObject feature = json(admin.get("/dyn/feature/update", "id", "" + featureId, "name", "J10 Dark mode", "status", "PLANNED").ok());
		assertEquals("PLANNED", feature.get("status").getAsString());
		assertEquals(403, user.get("/dyn/feature/update", "id", "" + featureId, "name", "x").status());

		// comments and votes on the feature
		user.get("/dyn/featurecomment/create", "parentId", "" + featureId, "textDE", "J10 Gut").ok();
		// A parent id that matches no feature is refused with 422, the code these servlets use for
		// unknown ids.
		assertEquals(422, user.get("/dyn/featurecomment/create", "parentId", "987654321", "textDE", "x").status());
		final JsonObject votes = json(user.get("/dyn/featurevotes/update", "parentId", "" + featureId, "vote", "7").ok());
		// With a single vote of 7 the average is exactly 7.0, so an exact double comparison is
		// safe here.
		assertEquals(7.0, votes.get("average").getAsDouble());
		assertTrue(user.get("/dyn/feature/getAll").ok().contains("J10 Gut"));

		// a feature request, the hint, the own list, the submit mail to the author and the receivers in the option
		final long requestId = json(user.get("/dyn/featurerequest/update", "title", "J10 Kalender", "text", "Bitte").ok()).get("id").getAsLong();
		assertTrue(user.get("/dyn/featurerequest/getHint").ok().contains("J10 Hinweis"));
		assertTrue(user.get("/dyn/featurerequest/getOwn").ok().contains("J10 Kalender"));
		// submit answers plain text rather than JSON, so the whole body is compared.
		assertEquals("EMails were sent.", user.get("/dyn/featurerequest/submit", "id", "" + requestId).ok());
		// The mail goes both to the receivers from the option and to the request's author.
		assertTrue(PtMail.lastMailTo("j10-pm@corp.example").body().contains("J10 Kalender"));
		assertTrue(PtMail.lastMailTo("j10-user@corp.example").body().contains("J10 Kalender"));

		// a comment on the request: deleting it removes it from the request
		final long commentId = json(admin.get("/dyn/featurecomment/create", "parentId", "" + requestId, "textDE", "J10 Notiz").ok()).get("id").getAsLong();
		assertTrue(user.get("/dyn/featurerequest/getOwn").ok().contains("J10 Notiz"));
		admin.get("/dyn/featurecomment/delete", "id", "" + commentId).ok();
		// Once deleted, get answers 422 like any unknown id.
		assertEquals(422, user.get("/dyn/featurecomment/get", "id", "" + commentId).status());
		assertFalse(user.get("/dyn/featurerequest/getOwn").ok().contains("J10 Notiz"));
	}

	/**
	 * Gson throws if the body is not a JSON object, so a non-JSON answer fails the test here.
	 */
	private static JsonObject json(final String pBody) {
		return JsonParser.parseString(pBody).getAsJsonObject();
	}
}
