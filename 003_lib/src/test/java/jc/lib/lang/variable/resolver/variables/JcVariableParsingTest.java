/*
 * Tests how the JcVariable types turn request text into values and how `diverges` and `getValueOr`
 * react to three states. A variable built without an argument is missing. Empty, blank or null
 * text counts as set but holds null. Malformed text keeps its parse exception, and both `diverges`
 * and `getValueOr` are expected to throw `JcXParameterFormatException` on it.
 */
package jc.lib.lang.variable.resolver.variables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterFormatException;

class JcVariableParsingTest {

	/**
	 * Builds a local midnight date for comparison with parsed values. `clear()` zeroes the time
	 * fields and milliseconds, so `equals` can match a parsed date exactly. The month is lowered
	 * by one because `Calendar` months start at 0, so `date(2024, 3, 15)` sets month 2, which is
	 * March.
	 */
	private static Date date(final int pYear, final int pMonth, final int pDay) {
		final Calendar c = Calendar.getInstance();
		c.clear();
		c.set(pYear, pMonth - 1, pDay);
		return c.getTime();
	}

	@Test
	void missingVariablesAreNotSetAndNeverDiverge() throws Exception {
		final JcVariableDate d = new JcVariableDate();
		assertTrue(d.isMissing());
		assertFalse(d.isSet());
		assertFalse(d.isOK());
		assertNull(d.getValue());
		// A missing variable is expected never to diverge, whatever value it is compared with.
		assertFalse(d.diverges(new Date()));
		assertFalse(new JcVariableString().diverges("x"));
		// The fallback 7 is returned because the variable was never given.
		assertEquals(7L, new JcVariableLong().getValueOr(7L));
	}

	@Test
	void datesParseInTheKnownFormats() throws Exception {
		assertEquals(date(2024, 3, 15), new JcVariableDate("2024-03-15").getValue());
		assertEquals(date(2024, 3, 15), new JcVariableDate("15.03.2024").getValue());
		// Surrounding blanks are expected to be trimmed before parsing.
		assertEquals(date(2024, 3, 15), new JcVariableDate(" 2024-03-15 ").getValue());
		final JcVariableDate d = new JcVariableDate("2024-03-15");
		assertTrue(d.isOK());
		assertFalse(d.diverges(date(2024, 3, 15)));
		assertTrue(d.diverges(date(2024, 3, 16)));
		// A set date is expected to diverge from null.
		assertTrue(d.diverges(null));
	}

	@Test
	void emptyDatesAreSetToNull() throws Exception {
		// Passing null to the constructor counts as given but empty, unlike the no-argument
		// constructor, which counts as missing.
		for (final String empty : new String[] { "", "  ", null }) {
			final JcVariableDate d = new JcVariableDate(empty);
			assertTrue(d.isSet());
			assertNull(d.getValue());
			assertFalse(d.isWrongFormat());
			// An empty value diverges from any real date but matches null.
			assertTrue(d.diverges(new Date()));
			assertFalse(d.diverges(null));
		}
	}

	@Test
	void malformedDatesAreWrongFormatAndAClientError() {
		final JcVariableDate d = new JcVariableDate("not-a-date");
		assertTrue(d.isSet());
		assertTrue(d.isWrongFormat());
		assertFalse(d.isOK());
		assertNull(d.getValue());
		assertTrue(d.getParseException() instanceof IllegalArgumentException);
		// A wrong format makes `diverges` throw instead of returning false.
		assertThrows(JcXParameterFormatException.class, () -> d.diverges(new Date()));
	}

	@Test
	void numbersParseOrAreWrongFormat() throws Exception {
		assertEquals(42, new JcVariableInt("42").getValue());
		assertEquals(-3, new JcVariableInt(" -3 ").getValue());
		assertEquals(5, new JcVariableInt(5).getValue());
		// 9000000000 is above the int maximum of 2147483647, so it needs the long type.
		assertEquals(9000000000L, new JcVariableLong("9000000000").getValue());
		assertEquals((short) 12, new JcVariableShort("12").getValue());
		assertEquals((byte) 7, new JcVariableByte("7").getValue());
		assertEquals(1.5f, new JcVariableFloat("1.5").getValue());
		assertEquals(2.25d, new JcVariableDouble("2.25").getValue());

		assertNull(new JcVariableInt("").getValue());
		assertFalse(new JcVariableInt("").isWrongFormat());
		assertEquals(0L, new JcVariableLong("").getValueOr(0L));

		final JcVariableInt i = new JcVariableInt("12a");
		assertTrue(i.isWrongFormat());
		assertNull(i.getValue());
		assertTrue(i.getParseException() instanceof NumberFormatException);
		// Out-of-range text is rejected as a wrong format: 300 exceeds the byte maximum of 127,
		// 70000 exceeds the short maximum of 32767, and 3000000000 exceeds the int maximum.
		assertTrue(new JcVariableByte("300").isWrongFormat());
		assertTrue(new JcVariableShort("70000").isWrongFormat());
		assertTrue(new JcVariableInt("3000000000").isWrongFormat());
		// A comma as the decimal separator is not accepted.
		assertTrue(new JcVariableDouble("1,5").isWrongFormat());
		// A wrong format throws here instead of returning the fallback 0.
		assertThrows(JcXParameterFormatException.class, () -> new JcVariableLong("abc").getValueOr(0L));
	}

	@Test
	void stringsDivergeOnlyWhenGivenAndDifferent() {
		assertFalse(new JcVariableString("a").diverges("a"));
		assertTrue(new JcVariableString("b").diverges("a"));
		assertTrue(new JcVariableString("").diverges("a"));
		assertTrue(new JcVariableString("a").diverges(null));
		assertTrue(new JcVariableString(null).diverges("a"));
	}

}
