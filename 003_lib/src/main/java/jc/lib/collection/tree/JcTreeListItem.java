package jc.lib.collection.tree;

/** One entry of a flattened tree: the item and its depth below the root (0 = child of the root). */
public class JcTreeListItem<T> {
	public final T		mItem;
	public final int	mDepth;

	public JcTreeListItem(final T pItem, final int pDepth) {
		this.mItem = pItem;
		this.mDepth = pDepth;
	}
}
