/*
 * Tests for JcYLayout, which stacks children from top to bottom. Each test lays out the same two
 * children in a container with a known inner area. It then checks their bounds: alignment across
 * the axis, how extra height is shared, falling back to minimum heights, and the container's
 * preferred and minimum size.
 */
package jc.lib.gui.layouts;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;

class JcYLayoutTest {

	/**
	 * Builds a child panel with a fixed minimum size, a fixed preferred size and an X alignment: 0
	 * is left, 1 is right.
	 */
	private static JPanel child(final int pMinW, final int pMinH, final int pPrefW, final int pPrefH, final float pAlignX) {
		final JPanel c = new JPanel();
		c.setMinimumSize(new Dimension(pMinW, pMinH));
		c.setPreferredSize(new Dimension(pPrefW, pPrefH));
		c.setAlignmentX(pAlignX);
		return c;
	}

	/** a: min 10x10, pref 50x30, left aligned; b: min 20x20, pref 80x40, right aligned */
	private static JPanel[] layout(final int pWidth, final int pHeight, final int pInset) {
		final JPanel container = new JPanel(new JcYLayout());
		container.setBorder(new EmptyBorder(pInset, pInset, pInset, pInset));
		final JPanel a = child(10, 10, 50, 30, 0f);
		final JPanel b = child(20, 20, 80, 40, 1f);
		container.add(a);
		container.add(b);
		// The container size adds the border on both sides, so the area left for the children is
		// exactly pWidth by pHeight.
		container.setSize(pWidth + 2 * pInset, pHeight + 2 * pInset);
		// Runs the layout directly, with no window shown.
		container.doLayout();
		return new JPanel[] { container, a, b };
	}

	@Test
	void stacksTopDownAndAlignsOnTheCrossAxis() {
		final JPanel[] p = layout(100, 70, 0); // height = sum of preferred heights
		assertEquals(new Rectangle(0, 0, 50, 30), p[1].getBounds());
		// b is 80 wide inside 100 and aligned right, so x is 100 - 80 = 20. It starts directly
		// below a, at y 30.
		assertEquals(new Rectangle(20, 30, 80, 40), p[2].getBounds());

		final JPanel[] q = layout(100, 70, 5); // insets shift everything
		assertEquals(new Rectangle(5, 5, 50, 30), q[1].getBounds());
		assertEquals(new Rectangle(25, 35, 80, 40), q[2].getBounds());
	}

	@Test
	void sharesExtraHeightByPreferredOverMinimum() {
		final JPanel[] p = layout(100, 110, 0); // 80 over the minimum sum, both prefer 20 more than their minimum
		// Both children prefer 20 more than their minimum, so the 80 are split evenly. a gets 10 +
		// 40 = 50, b gets 20 + 40 = 60 and starts at y 50.
		assertEquals(new Rectangle(0, 0, 50, 50), p[1].getBounds());
		assertEquals(new Rectangle(20, 50, 80, 60), p[2].getBounds());
	}

	@Test
	void fallsBackToMinimumHeightAndCutsWidthWhenSpaceIsShort() {
		// The height of 20 is below the preferred sum of 70, so each child gets its minimum
		// height, 10 and 20. b's preferred width of 80 is cut to the 60 available, at x 0.
		final JPanel[] p = layout(60, 20, 0);
		assertEquals(new Rectangle(0, 0, 50, 10), p[1].getBounds());
		assertEquals(new Rectangle(0, 10, 60, 20), p[2].getBounds());
	}

	@Test
	void preferredSizeIsWidestChildAndSumOfHeightsPlusInsets() {
		final JPanel[] p = layout(100, 70, 5);
		// Preferred: the widest child, 80, plus 10 gives 90, and 30 + 40 + 10 gives 80. Minimum:
		// the widest minimum, 20, plus 10 gives 30, and 10 + 20 + 10 gives 40.
		assertEquals(new Dimension(90, 80), p[0].getPreferredSize());
		assertEquals(new Dimension(30, 40), p[0].getMinimumSize());
	}
}
