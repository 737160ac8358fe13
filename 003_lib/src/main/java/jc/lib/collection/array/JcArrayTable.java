/*
 * A two-dimensional grid where the column comes from a category name and the row from a
 * caller-supplied y. Names are trimmed and lowercased, so " Foo" and "foo" share a column, and
 * each column number is kept in a map.
 */
package jc.lib.collection.array;

import java.util.HashMap;

public class JcArrayTable<T>
{
	private final HashMap<String, Integer>		mCategory2XMap	= new HashMap<>();
	private final JcAutoArray2D<T>			mData;

	public JcArrayTable()
	{
		mData = new JcAutoArray2D<>(100, 100);
	}

	public void addItem(String pCategory, int pY, T pItem)
	{
		final int x = getColumnIndex(pCategory);
		mData.set(x, pY, pItem);
	}

	static public String getNormalizedCategoryName(final String pCategory)
	{
		// A null name stays null, and HashMap accepts it as a key.
		if (pCategory == null) return null;
		return pCategory.trim().toLowerCase();
	}

	/**
	 * A name seen for the first time gets the column after mData.getMaxX() and is remembered, so
	 * later items with the same name reuse that column.
	 */
	private int getColumnIndex(final String pCategory)
	{
		final String cat = getNormalizedCategoryName(pCategory);
		final Integer index = mCategory2XMap.get(cat);
		if (index != null) return index;

		final int newIndex = mData.getMaxX() + 1;
		mCategory2XMap.put(cat, newIndex);
		return newIndex;
	}
}
