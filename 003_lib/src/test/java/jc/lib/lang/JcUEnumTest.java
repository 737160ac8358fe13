/*
 * Tests for JcUEnum, which resolves enum constants by name or by ordinal, with an optional default
 * in place of an exception.
 */
package jc.lib.lang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.DayOfWeek;

import org.junit.jupiter.api.Test;

class JcUEnumTest {

	@Test
	void resolve_byName() {
		assertEquals(DayOfWeek.MONDAY, JcUEnum.resolve(DayOfWeek.class, "MONDAY"));
		// The name lookup ignores surrounding spaces and case.
		assertEquals(DayOfWeek.MONDAY, JcUEnum.resolve(DayOfWeek.class, " monday "));
		// With a default, an unknown name yields the default, and a null name with a null default
		// yields null. Without a default, IllegalArgumentException is thrown.
		assertEquals(DayOfWeek.SUNDAY, JcUEnum.resolve(DayOfWeek.class, "noday", DayOfWeek.SUNDAY));
		assertNull(JcUEnum.resolve(DayOfWeek.class, (String) null, null));
		assertThrows(IllegalArgumentException.class, () -> JcUEnum.resolve(DayOfWeek.class, "noday"));
	}

	@Test
	void resolve_byOrdinal() {
		// Ordinals count from 0, so 1 is TUESDAY. 7 lies past the last ordinal, 6, so the default
		// is used. -1 throws.
		assertEquals(DayOfWeek.TUESDAY, JcUEnum.resolve(DayOfWeek.class, 1));
		assertEquals(DayOfWeek.SUNDAY, JcUEnum.resolve(DayOfWeek.class, 7, DayOfWeek.SUNDAY));
		assertThrows(IllegalArgumentException.class, () -> JcUEnum.resolve(DayOfWeek.class, -1));
		assertEquals(DayOfWeek.WEDNESDAY, JcUEnum.resolve3(DayOfWeek.class, 2));
		// resolve3 looks up by ordinal as well, and String.class, which is not an enum, is
		// rejected.
		assertThrows(IllegalArgumentException.class, () -> JcUEnum.resolve3(String.class, 0));
	}

}
