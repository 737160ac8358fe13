/*
 * Stacks a container's components top to bottom and reports its minimum, preferred and maximum
 * sizes as the widest child by the sum of child heights. Item sizes come from
 * JcBoxLayout.doTheLayoutCalc on the area inside the insets, with height passed before width. The
 * three size queries share one helper that takes the size getter as a lambda.
 */
package jc.lib.gui.layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import jc.lib.container.collection.array.JcArrayList;
import jc.lib.lang.lambdas.JcULambda;

/** Vertical sibling of {@link JcXLayout}: stacks the components top to bottom. */
public class JcYLayout extends JcABaseLayout {

	public static void main(final String[] args) {
		JcULayoutDev.testLayout(new JcYLayout());
	}

	@Override
	public void layoutContainer(final Container pTarget) {
		final Insets ins = pTarget.getInsets();

		final int w = pTarget.getWidth() - ins.left - ins.right;
		final int h = pTarget.getHeight() - ins.top - ins.bottom;

		final JcArrayList<JcLayoutItem> items = JcLayoutItem.createArray(pTarget.getComponents(), true);

		JcBoxLayout.doTheLayoutCalc(items, h, w);

		// Each component starts where the previous one ended, so items touch without gaps; x is
		// offset from the left inset by the item's secondary position.
		int y = ins.top;
		for (final JcLayoutItem i : items) {
			final int x = ins.left + i.getSecPos();
			final Component c = i.getComponent();

			final int cw = i.getWidth();
			final int ch = i.getHeight();
			c.setBounds(x, y, cw, ch);
			y += ch;
		}
	}

	@Override
	public Dimension minimumLayoutSize(final Container pTarget) {
		return calculateRequireDimension(pTarget, c -> c.getMinimumSize());
	}

	@Override
	public Dimension preferredLayoutSize(final Container pTarget) {
		return calculateRequireDimension(pTarget, c -> c.getPreferredSize());
	}

	@Override
	public Dimension maximumLayoutSize(final Container pTarget) {
		return calculateRequireDimension(pTarget, c -> c.getMaximumSize());
	}

	private static Dimension calculateRequireDimension(final Container pContainer, final JcULambda.JcLambda_TrU<Component, Dimension> pComp2SizeLambda) {
		// Sums are long so many large heights cannot wrap around; they are clamped to
		// Integer.MAX_VALUE below, e.g. MAX_VALUE + 10 becomes MAX_VALUE.
		long w = 0;
		long h = 0;

		for (final Component c : pContainer.getComponents()) {
			final Dimension size = pComp2SizeLambda.run(c);
			w = Math.max(w, size.width);
			h += size.height;
		}

		final int correctedWidth = (int) Math.min(w, Integer.MAX_VALUE);
		final int correctedHeight = (int) Math.min(h, Integer.MAX_VALUE);
		final Dimension ret = JcULayout.createInsetDimension(pContainer, correctedWidth, correctedHeight);
		return ret;
	}

}
