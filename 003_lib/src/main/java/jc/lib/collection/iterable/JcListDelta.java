/*
 * One entry from a comparison of two lists: a type (EQUAL, NEW_ADDED, OLD_MISSING or $INVALID$)
 * together with the old and the new value.
 */
package jc.lib.collection.iterable;

import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;

public class JcListDelta<T>
{
	public final JcListDeltaType	mType;
	public final T					mOldValue;
	public final T					mNewValue;

	public JcListDelta(final T pOldValue, final T pNewValue, final JcListDeltaType pType)
	{
		mOldValue = pOldValue;
		mNewValue = pNewValue;
		mType = pType;
	}

	/**
	 * OLD_MISSING yields the old value and EQUAL or NEW_ADDED yield the new one. $INVALID$ reaches
	 * default and throws JcXNotImplementedCaseException.
	 */
	public T getValue()
	{
		switch (mType)
		{
			case EQUAL:
				return mNewValue;
			case NEW_ADDED:
				return mNewValue;
			case OLD_MISSING:
				return mOldValue;
			default:
				throw new JcXNotImplementedCaseException(mType);
		}
	}

	@Override
	public String toString()
	{
		return "JcListDelta ["
				+ "mType=" + mType
				+ ", mOldValue=" + mOldValue
				+ ", mNewValue=" + mNewValue
				+ "]";
	}

	/**
	 * EQUAL prints only "OK" and no value, and $INVALID$ returns an ERROR line built from toString
	 * instead of throwing.
	 */
	public String toShortString()
	{
		switch (mType)
		{
			case EQUAL:
				return "OK";
			case NEW_ADDED:
				return "NEW: " + mNewValue;
			case OLD_MISSING:
				return "MISSING: " + mOldValue;
			case $INVALID$:
				return "ERROR: " + this.toString();
			default:
				throw new JcXNotImplementedCaseException(mType);
		}
	}
}
