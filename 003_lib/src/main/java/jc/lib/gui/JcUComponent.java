/*
 * Swing component helpers: a reflection lookup of the field that holds a component, a size dump
 * for debugging, and width setters for the minimum, preferred and maximum sizes.
 * getMatchingField_recursive walks up the parent chain. For each container it scans the declared
 * instance fields of its own classes and stops at the first platform class.
 */
package jc.lib.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import jc.lib.collection.tuples.JcPair;

public class JcUComponent {

	public enum ETarget {
		MINIMUM, PREFERRED, MAXIMUM, ALL
	}

	/** @return the nearest container from pParent upwards that holds pComponent in one of its fields, and that field; null if none does */
	public static JcPair<Container, Field> getMatchingField_recursive(final Container pParent, final Component pComponent) {
		// pParent is checked first, then each ancestor in turn, so the closest owning container
		// wins.
		for (Container c = pParent; c != null; c = c.getParent()) {
			final Field f = getMatchingField(c, pComponent);
			if (f != null) return new JcPair<>(c, f);
		}
		return null;
	}

	private static Field getMatchingField(final Container pContainer, final Component pComponent) {
		for (Class<?> cls = pContainer.getClass(); cls != null; cls = cls.getSuperclass()) {
			// Reaching a java. or javax. class ends the scan, so only fields declared in
			// application subclasses are compared.
			if (cls.getName().startsWith("java.") || cls.getName().startsWith("javax.")) return null;
			for (final Field f : cls.getDeclaredFields()) {
				// Static fields are skipped, and primitive fields cannot hold a component.
				if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
				try {
					f.setAccessible(true);
					// Identity comparison: the field must reference this very instance, not an
					// equal one.
					if (f.get(pContainer) == pComponent) return f;
				} catch (final IllegalAccessException | RuntimeException e) {
					// field not accessible, skip
				}
			}
		}
		return null;
	}

	public static void printSizes(final Component pComponent, final int pIndent) {
		// A negative indent gives no tabs instead of making repeat throw.
		final String tabs = "\t".repeat(Math.max(0, pIndent));
		System.out.println(tabs + pComponent.getClass().getSimpleName() + " '" + pComponent.getName() + "'");
		System.out.println(tabs + "\tmin:  " + toString(pComponent.getMinimumSize()));
		System.out.println(tabs + "\tpref: " + toString(pComponent.getPreferredSize()));
		System.out.println(tabs + "\tmax:  " + toString(pComponent.getMaximumSize()));
		System.out.println(tabs + "\tsize: " + toString(pComponent.getSize()));
	}

	private static String toString(final Dimension pDimension) {
		return pDimension == null ? "null" : pDimension.width + " x " + pDimension.height;
	}

	/** sets the width of the given size(s), keeping their heights */
	public static void setWidth(final Component pComponent, final int pWidth, final ETarget pTarget) {
		if (pTarget == ETarget.MINIMUM || pTarget == ETarget.ALL) {
			pComponent.setMinimumSize(new Dimension(pWidth, pComponent.getMinimumSize().height));
		}
		if (pTarget == ETarget.PREFERRED || pTarget == ETarget.ALL) {
			pComponent.setPreferredSize(new Dimension(pWidth, pComponent.getPreferredSize().height));
		}
		if (pTarget == ETarget.MAXIMUM || pTarget == ETarget.ALL) {
			pComponent.setMaximumSize(new Dimension(pWidth, pComponent.getMaximumSize().height));
		}
		// Only ALL also resizes the current bounds; for example, width 200 with ALL sets all three
		// sizes and the actual size to 200 wide.
		if (pTarget == ETarget.ALL) {
			pComponent.setSize(pWidth, pComponent.getHeight());
		}
	}
}
