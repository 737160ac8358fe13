package jc.lib.gui.controls.valuable.impl.money;

/** Amount of money in cents of its currency. */
public abstract class MoneyValue {

	protected final long mCents;

	protected MoneyValue(final long pCents) {
		mCents = pCents;
	}
}
