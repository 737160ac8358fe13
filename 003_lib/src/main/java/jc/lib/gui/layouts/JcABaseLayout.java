/*
 * Base for custom LayoutManager2 classes that keep no per-component state: alignment is centred on
 * both axes, and adding, removing and invalidating do nothing, so subclasses supply only the
 * sizing methods and layoutContainer.
 */
package jc.lib.gui.layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager2;

public abstract class JcABaseLayout implements LayoutManager2 {

	@Override
	public float getLayoutAlignmentX(final Container pContainer) {
		return 0.5f;
	}
	@Override
	public float getLayoutAlignmentY(final Container pContainer) {
		return 0.5f;
	}
	@Override
	public void invalidateLayout(final Container pTarget) {		
	}
		
	@Override
	public void addLayoutComponent(final String pName, final Component pComp) {
	}
	@Override
	public void removeLayoutComponent(final Component pComp) {
	}
	@Override
	public void addLayoutComponent(final Component pComp, final Object pConstraints) {		
	}
}
