/*
 * Holds one old/new pair from a list comparison with a finer type than JcListDelta. The EQUAL type
 * becomes EQUAL or CHANGED depending on a comparator the caller supplies. getValue and
 * toShortString then choose which side to report based on that type.
 */
package jc.lib.collection.iterable;

import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.lambdas.JcULambda;

public class JcExtendedListDelta<T>
{
	public final T										mOldValue;
	public final T										mNewValue;
	public final JcExtendedListDeltaType				mType;

	/**
	 * Does the same work as the second constructor but through the first one; the comparator is
	 * only consulted when the source delta is EQUAL.
	 */
	public static <T> JcExtendedListDelta<T> of(final JcListDelta<T> pDelta, final JcULambda.JcLambda_TTrBool<T> pComparator)
	{
		final JcExtendedListDeltaType newType = JcExtendedListDeltaType.of(pDelta, pComparator);
		final JcExtendedListDelta<T> result = new JcExtendedListDelta<>(pDelta.mOldValue, pDelta.mNewValue, newType);
		return result;
	}

	public JcExtendedListDelta(final T pOldValue, final T pNewValue, final JcExtendedListDeltaType pType)
	{
		mOldValue = pOldValue;
		mNewValue = pNewValue;
		mType = pType;
	}

	public JcExtendedListDelta(JcListDelta<T> pListDelta, JcULambda.JcLambda_TTrBool<T> pComparator)
	{
		mOldValue = pListDelta.mOldValue;
		mNewValue = pListDelta.mNewValue;

		mType = JcExtendedListDeltaType.of(pListDelta, pComparator);
	}

	/**
	 * OLD_MISSING returns the old value because there is no new one, and the other valid types
	 * return the new value. $INVALID$ falls to default and throws.
	 */
	public T getValue()
	{
		switch (mType)
		{
			case OLD_MISSING:
				return mOldValue;
			case NEW_ADDED:
				return mNewValue;
			case EQUAL:
				return mNewValue;
			case CHANGED:
				return mNewValue;
			default: // case $INVALID$:
				throw new JcXNotImplementedCaseException(mType);
		}
	}

	@Override
	public String toString()
	{
		return "JcExtendedListDelta ["
				+ "mOldValue=" + mOldValue
				+ ", mNewValue=" + mNewValue
				+ ", mType=" + mType
				+ "]";
	}

	/**
	 * EQUAL and CHANGED both print the old value, and $INVALID$ prints the full toString instead
	 * of throwing as getValue does.
	 */
	public String toShortString()
	{
		switch (mType)
		{
			case OLD_MISSING:
				return "MISSING: " + mOldValue;
			case NEW_ADDED:
				return "NEW: " + mNewValue;
			case EQUAL:
				return "EQUAL: " + mOldValue;
			case CHANGED:
				return "CHANGED: " + mOldValue;
			case $INVALID$:
				return "ERROR: " + this.toString();
			default:
				throw new JcXNotImplementedCaseException(mType);
		}
	}

}
