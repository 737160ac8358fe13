/*
 * Builds and caches a dotted name path for each AWT component, walking up from the component
 * towards its top-level container. explore() clears the cache and visits the whole tree depth
 * first. getPath() first looks in the ancestors for a field that holds the component, and
 * otherwise falls back to the component's name or class plus its index among its siblings. Paths
 * are memoized in one map, so an ancestor's path is computed once and then reused by all of its
 * children.
 */
package jc.lib.gui;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.HashMap;

import jc.lib.collection.tuples.JcPair;

/** Gives each component a name path from its top-level container, e.g. "MyFrame.gPanMain.gTxtName". */
public class JcComponentTreeExplorer {

	/**
	 * Cache from component to its computed path; only explore() clears it.
	 */
	private final HashMap<Component, String> mPaths = new HashMap<>();

	/** (re)reads the tree: computes and keeps the paths of pContainer and all components below it */
	public void explore(final Container pContainer) {
		mPaths.clear();
		explore_(pContainer);
	}

	private void explore_(final Container pContainer) {
		getPath(pContainer);
		for (final Component c : pContainer.getComponents()) {
			if (c instanceof Container) {
				explore_((Container) c);
			} else {
				getPath(c);
			}
		}
	}

	public String getPath(final Component pComponent) {
		final String known = mPaths.get(pComponent);
		if (known != null) return known;

		final String path;
		final Container parent = pComponent.getParent();
		if (parent == null) {
			path = getClassName(pComponent); // auto names of windows ("frame0") depend on creation order
		} else {
			final JcPair<Container, Field> pair = JcUComponent.getMatchingField_recursive(parent, pComponent);
			if (pair != null) {
				// The path continues from the container that owns the field, which may be an
				// ancestor above the direct parent, so intermediate panels drop out of the path.
				path = getPath(pair.First) + "." + pair.Second.getName();
			} else {
				// With no field to name it, the sibling index, such as "#2", keeps components with
				// the same name apart.
				path = getPath(parent) + "." + getOwnName(pComponent) + "#" + indexOf(parent, pComponent);
			}
		}
		mPaths.put(pComponent, path);
		return path;
	}

	private static String getOwnName(final Component pComponent) {
		if (pComponent.getName() != null) return pComponent.getName();
		return getClassName(pComponent);
	}

	private static String getClassName(final Component pComponent) {
		final String simpleName = pComponent.getClass().getSimpleName();
		return simpleName.isEmpty() ? pComponent.getClass().getName() : simpleName;
	}

	private static int indexOf(final Container pParent, final Component pComponent) {
		final Component[] children = pParent.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] == pComponent) return i;
		}
		return -1;
	}
}
