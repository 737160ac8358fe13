/*
 * Splits a container into equal slices along one axis, in the order components were added, with
 * each slice spanning the container's full size on the other axis. Components are tracked in a
 * queue of its own through the add and remove callbacks, and the size queries return fixed values
 * instead of measuring children. main shows seven labels stacked in a frame.
 */
package jc.lib.gui.layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.LayoutManager2;
import java.io.Serializable;

import javax.swing.JFrame;

import jc.lib.container.queue.JcQueue;
import jc.lib.gui.JcWindowSupport;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedMethodException;

public class JcEquiLayout implements LayoutManager2, Serializable {
	private static final long serialVersionUID = 7583407057977045811L;
	
	/**
	 * Queue order is slice order; a component reaches the layout only through the callbacks below.
	 */
	private final JcQueue<Component> mComponents = new JcQueue<>();
	private final EJcAxis mAxis;
	
	public enum EJcAxis {
		X,
		Y,
	}
	public JcEquiLayout(final EJcAxis pAxis) {
		mAxis = pAxis;
	}
	
	@Override
	public void layoutContainer(final Container pCont) {
		final int amount = mComponents.getItemCount();
		if (amount == 0) return; // nothing to lay out, avoids division by zero
		// The full container size is used, so children also cover any insets or borders.
		final int cw = pCont.getWidth();
		final int ch = pCont.getHeight();
		int index=0;
		switch (mAxis) {
		case Y :
			// Integer division drops the remainder: 100 pixels over 7 components gives 14 each,
			// leaving 2 pixels empty at the end.
			final int elHeight = ch/amount;
			for (final Component c : mComponents) {
				c.setBounds(0, index*elHeight, cw, elHeight);
				index++;
			}
			break;
		case X :
			final int elWidth = cw/amount;
			for (final Component c : mComponents) {
				c.setBounds(index*elWidth, 0, elWidth, ch);
				index++;
			}
			break;
		default: throw new JcXNotImplementedMethodException();
		}
	}

	@Override
	public void addLayoutComponent(final Component pComp, final Object pConstraints) {
		// Container.add calls this overload because the class implements LayoutManager2, so every
		// add in main arrives here.
		mComponents.addItem(pComp);
	}
	@Override
	public void addLayoutComponent(final String pArg0, final Component pComp) { mComponents.addItem(pComp); }
	@Override
	public void removeLayoutComponent(final Component pComp) { mComponents.removeItem(pComp); }

	@Override
	public Dimension minimumLayoutSize(final Container container) { return new Dimension(10, 10); }

	@Override
	public Dimension preferredLayoutSize(final Container container) { return new Dimension(1000, 1000); }

	

	@Override
	public Dimension maximumLayoutSize(final Container container) { return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE); }

	@Override
	public float getLayoutAlignmentX(final Container container) { return 0.5f; }

	@Override
	public float getLayoutAlignmentY(final Container container) { return 0.5f; }

	@Override
	public void invalidateLayout(final Container container) { }
	
	
	
	
	public static void main(final String[] args) {
		final JFrame j = new JFrame();
		JcWindowSupport.activate_CloseOnEscape(j, JcWindowSupport.EDefaultCloseOperation.DISPOSE);
		j.setTitle("JcLineLayout Test");
		j.setLayout(new JcEquiLayout(EJcAxis.Y));
		j.add(new Label("a1"));
		j.add(new Label("b1"));
		j.add(new Label("b2"));
		j.add(new Label("d1"));
		j.add(new Label("d2"));
		j.add(new Label("d3"));
		j.add(new Label("d4"));
		// pack sizes the frame around the fixed 1000 by 1000 preferred size; setBounds then
		// replaces it with 400 by 400.
		j.pack();
		j.setBounds(200, 200, 400, 400);
		j.setVisible(true);
	}

}
