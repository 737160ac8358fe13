package biz.k4d.gremienplaner.prozesstafel.it;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** The started program answers with the deployed war. */
@ExtendWith(PtServer.class)
class StartIT {

	@Test
	void logsShowAnswers() {
		final PtHttp.Response r = new PtHttp().get("/dyn/logs/show");
		assertEquals(200, r.status(), r.body());
	}
}
