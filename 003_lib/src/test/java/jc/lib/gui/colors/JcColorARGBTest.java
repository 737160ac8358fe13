/*
 * Tests for JcColorARGB. It converts between four components, each 0 to 255, and one packed int
 * with the same bit layout as java.awt.Color. It rejects components outside that range.
 */
package jc.lib.gui.colors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class JcColorARGBTest {

	@Test
	void convertsBetweenComponentsAndArgbCode() {
		// Arguments are alpha, red, green, blue, packed as 0xAARRGGBB: 0x80, 0x12, 0x34, 0xFE give
		// 0x801234FE.
		final JcColorARGB c = new JcColorARGB(0x80, 0x12, 0x34, 0xFE);
		assertEquals(0x801234FE, c.getArgbCode());
		assertEquals(new Color(0x12, 0x34, 0xFE, 0x80).getRGB(), c.getArgbCode()); // same layout as java.awt.Color

		// Unpacking 0xFF00FF7F: alpha 0xFF is 255, red 0x00 is 0, green 0xFF is 255, blue 0x7F is
		// 127, and packing again returns the same code.
		final JcColorARGB d = new JcColorARGB(0xFF00FF7F);
		assertEquals(255, d.Alpha);
		assertEquals(0, d.Red);
		assertEquals(255, d.Green);
		assertEquals(127, d.Blue);
		assertEquals(0xFF00FF7F, d.getArgbCode());
	}

	@Test
	void rejectsComponentsOutside0To255() {
		// A value over 255 in alpha and a negative value in green are both rejected.
		assertThrows(IllegalArgumentException.class, () -> new JcColorARGB(256, 0, 0, 0));
		assertThrows(IllegalArgumentException.class, () -> new JcColorARGB(0, 0, -1, 0));
	}
}
