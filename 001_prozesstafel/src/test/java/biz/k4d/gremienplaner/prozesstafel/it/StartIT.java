/*
 * Checks that the server started by PtServer answers the log page with 200. It also checks that
 * the test database holds a PT_ table for each listed entity.
 */
package biz.k4d.gremienplaner.prozesstafel.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** The started program answers with the deployed war, and EclipseLink made the tables of all 17 entities. */
@ExtendWith(PtServer.class)
class StartIT {

	@Test
	void logsShowAnswers() {
		final PtHttp.Response r = new PtHttp().get("/dyn/logs/show");
		assertEquals(200, r.status(), r.body());
		// Both sides are upper-cased, so the check does not depend on the case of table names; the
		// header line of the output matches no entity.
		final List<String> tables = PtServer.sql("SHOW TABLES").lines().map(String::toUpperCase).toList();
		for (final String entity : List.of("Box", "ColorScheme", "ColorSchemeEntry", "Feature", "FeatureComment", "FeatureRequest", "FeatureVotes", "Link",
				"LoginToken", "NewsfeedItem", "Option", "Page", "ProtocolEntry", "RemoteLink", "User", "UserFlag", "VirtualBox")) {
			assertTrue(tables.contains(("PT_" + entity).toUpperCase()), entity + " missing in " + tables);
		}
	}
}
