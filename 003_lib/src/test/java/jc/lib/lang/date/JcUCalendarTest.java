/*
 * Tests for work-day arithmetic that skips Saturday and Sunday, for both Calendar and Date.
 */
package jc.lib.lang.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

class JcUCalendarTest {

	// 2024-03-15 is a Friday
	private static Calendar day(final int pDayOfMarch2024) {
		final Calendar c = Calendar.getInstance();
		// getInstance starts at the current time. Clearing drops seconds and milliseconds, so two
		// calls for the same day compare equal.
		c.clear();
		c.set(2024, Calendar.MARCH, pDayOfMarch2024, 10, 30);
		return c;
	}

	@Test
	void weekendIsSaturdayAndSunday() {
		assertFalse(JcUCalendar.isWeekend(day(15)));
		assertTrue(JcUCalendar.isWeekend(day(16)));
		assertTrue(JcUCalendar.isWeekend(day(17)));
		assertFalse(JcUCalendar.isWeekend(day(18)));
		assertTrue(JcUDate.isWeekend(day(16).getTime()));
	}

	@Test
	void skippedWorkDaysJumpOverWeekends() {
		assertEquals(day(18), JcUCalendar.getSkippedWorkDays(day(15), 1));	// Fri +1 = Mon
		assertEquals(day(22), JcUCalendar.getSkippedWorkDays(day(15), 5));	// Fri +5 = next Fri
		assertEquals(day(26), JcUCalendar.getSkippedWorkDays(day(15), 7));	// Fri +7 = Tue after next
		assertEquals(day(18), JcUCalendar.getSkippedWorkDays(day(16), 1));	// Sat +1 = Mon
		assertEquals(day(15), JcUCalendar.getSkippedWorkDays(day(18), -1));	// Mon -1 = Fri
		assertEquals(day(15), JcUCalendar.getSkippedWorkDays(day(17), -1));	// Sun -1 = Fri
		// Zero steps returns the date unchanged, even a Sunday.
		assertEquals(day(17), JcUCalendar.getSkippedWorkDays(day(17), 0));
		final Calendar start = day(15);
		// The result is ignored here. The check that follows shows the method works on a copy.
		JcUCalendar.getSkippedWorkDays(start, 3);
		assertEquals(day(15), start);	// input stays untouched
		// The Date variant gives the same result: Friday + 3 is Wednesday the 20th.
		assertEquals(day(20).getTime(), JcUDate.getSkippedWorkDays(day(15).getTime(), 3));
	}

}
