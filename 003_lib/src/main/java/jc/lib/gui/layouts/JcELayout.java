/*
 * Names layout choices and turns each into a fresh layout manager, with several names sharing one
 * manager type. NO_CHANGE and NULL give null, which setLayout treats as leaving the container
 * alone; $INVALID$ throws, and the names with no manager yet fall through to the not-implemented
 * exception.
 */
package jc.lib.gui.layouts;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.LayoutManager2;

import javax.swing.BoxLayout;

import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;

public enum JcELayout {
	$INVALID$,
	NO_CHANGE,
	VERTICAL,
	HORIZONTAL,
	FLOW,
	X,
	Y,
	JCLINE,
	COLUMN,
	SPRING,
	NULL,
	JCFLOW,
	BORDER,
	BOX_X,
	BOX_Y,
	
	/// Java basic container layouts for mix and match
	JAVA_BORDER,	///BorderLayout
	JAVA_BOX_X,	///(fixed) Java box layout orientation X
	JAVA_BOX_Y,	///(fixed) Java box layout orientation Y
	;
	public void x() {
		System.out.println(""+this.ordinal());
	}
	public LayoutManager2 getLayout(Container pContainer) {
		return getLayout(this, pContainer);
	}
	/**
	 * Passes no container; only the JAVA_BOX constants use it.
	 */
	public LayoutManager2 getLayout() {
		return getLayout(this, null);
	}
	public void setLayout(Container pContainer) {
		JcELayout.setLayout(pContainer, this);
	}
	public void applyTo(Container pContainer) {
		JcELayout.setLayout(pContainer, this);
	}
	
	public static LayoutManager2 getLayout (final JcELayout pLayout, Container pContainer) {
		if (pLayout==null) return null;
		switch (pLayout) {
			case $INVALID$: throw new IllegalStateException("Bad Layout value: "+pLayout);
			case NO_CHANGE:
			case NULL: return null;
			case VERTICAL:
			case Y:
			case BOX_Y: return new JcYLayout();
			case HORIZONTAL:
			case X:
			case BOX_X: return new JcXLayout();
			case BORDER:
			case JAVA_BORDER: return new BorderLayout();
			// BoxLayout is tied to its target container at creation, which is why the container is
			// passed in.
			case JAVA_BOX_X: return new BoxLayout(pContainer, BoxLayout.X_AXIS);
			case JAVA_BOX_Y: return new BoxLayout(pContainer, BoxLayout.Y_AXIS);
			
			case SPRING:
			case COLUMN:
			case FLOW:
			case JCFLOW:
			case JCLINE:
				
			default: throw new JcXNotImplementedCaseException(pLayout);
		}
	}
	public static void setLayout(final Container pContainer, final JcELayout pLayout) {
		LayoutManager2 lo = JcELayout.getLayout(pLayout, pContainer);
		// A null manager skips the call, so this path never clears a container's layout.
		if (lo != null)
			pContainer.setLayout(lo);
	}
}
