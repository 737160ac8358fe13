/*
 * Tests for JcSimpleAppVersionLog, a chainable change log whose version is its latest date.
 */
package jc.lib.lang.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.DateTimeException;

import org.junit.jupiter.api.Test;

class JcSimpleAppVersionLogTest {

	@Test
	void versionIsTheLatestDate_logListsNewestFirst() {
		// Entries with the same date are merged. toString lists dates newest first and keeps each
		// date's notes in append order, with HTML line breaks.
		final JcSimpleAppVersionLog log = new JcSimpleAppVersionLog().append(2023, 6, 5, "c").append(2023, 3, 27, "a", "b").append(2023, 6, 5, "d");
		assertEquals("2023-06-05", log.getVersion());
		assertEquals("2023-06-05:<br>\n- c<br>\n- d<br>\n2023-03-27:<br>\n- a<br>\n- b<br>\n", log.toString());
		// An empty log has the version "". An invalid month is rejected by java.time.
		assertEquals("", new JcSimpleAppVersionLog().getVersion());
		assertThrows(DateTimeException.class, () -> log.append(2023, 13, 1));
	}

}
