/*
 * Classifies a comparison entry and splits JcListDelta's EQUAL into EQUAL or CHANGED; the other
 * types pass through unchanged.
 */
package jc.lib.collection.iterable;

import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.lambdas.JcULambda;

public enum JcExtendedListDeltaType
{
	$INVALID$, OLD_MISSING, NEW_ADDED, EQUAL, CHANGED;

	/**
	 * A comparator result of true keeps EQUAL, and false turns it into CHANGED.
	 */
	public static <T> JcExtendedListDeltaType of(final JcListDelta<T> pDelta, final JcULambda.JcLambda_TTrBool<T> pComparator)
	{
		switch (pDelta.mType)
		{
			case EQUAL:
				if (pComparator.run(pDelta.mOldValue, pDelta.mNewValue))
					return EQUAL;
				return CHANGED;
			case NEW_ADDED:
				return NEW_ADDED;
			case OLD_MISSING:
				return OLD_MISSING;
			case $INVALID$:
				return $INVALID$;
			default:
				throw new JcXNotImplementedCaseException(pDelta.mType);
		}
	}

	/**
	 * Uses compareTo == 0 as the comparator. For example, BigDecimal 1.0 against 1.00 gives EQUAL
	 * here, even though their equals method returns false.
	 */
	public static <T extends Comparable<T>> JcExtendedListDeltaType of(final JcListDelta<T> pDelta)
	{
		return JcExtendedListDeltaType.of(pDelta, (p, q) -> p.compareTo(q) == 0);
	}
}
