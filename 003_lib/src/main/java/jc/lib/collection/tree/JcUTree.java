package jc.lib.collection.tree;

import java.util.ArrayList;
import java.util.HashMap;

import jc.lib.lang.lambdas.JcULambda;

public class JcUTree {
	private JcUTree() {}

	@FunctionalInterface
	public interface JcTreeParentResolver<T> {
		T getParent(T pItem);
	}

	/**
	 * @return the descendants of pRoot in depth-first order, each with its depth (children of pRoot have depth 0).
	 *         Items whose parent chain does not lead to pRoot are left out.
	 */
	public static <T> ArrayList<JcTreeListItem<T>> toList_tree(final Iterable<T> pItems, final T pRoot, final JcTreeParentResolver<T> pParentResolver) {
		final HashMap<T, ArrayList<T>> parent2Children = new HashMap<>();
		for (final T item : pItems) {
			parent2Children.computeIfAbsent(pParentResolver.getParent(item), k -> new ArrayList<>()).add(item);
		}
		final ArrayList<JcTreeListItem<T>> ret = new ArrayList<>();
		addChildren(ret, parent2Children, pRoot, 0);
		return ret;
	}

	public static <T> ArrayList<JcTreeListItem<T>> toList_tree(final Iterable<T> pItems, final T pRoot, final JcULambda.JcLambda_TrT<T> pParentResolver) {
		return toList_tree(pItems, pRoot, (JcTreeParentResolver<T>) pParentResolver::run);
	}

	private static <T> void addChildren(final ArrayList<JcTreeListItem<T>> pList, final HashMap<T, ArrayList<T>> pParent2Children, final T pParent, final int pDepth) {
		final ArrayList<T> children = pParent2Children.remove(pParent); // removed, so a cycle cannot loop
		if (children == null) return;
		for (final T child : children) {
			pList.add(new JcTreeListItem<>(child, pDepth));
			addChildren(pList, pParent2Children, child, pDepth + 1);
		}
	}
}
