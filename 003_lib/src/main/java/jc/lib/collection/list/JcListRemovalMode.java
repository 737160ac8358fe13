package jc.lib.collection.list;

/** How a list removes an item by index. */
public enum JcListRemovalMode {
	/** shifts the following items down, keeps the order */
	ORDERED,
	/** moves the last item into the gap, does not keep the order */
	FAST,
}
