/*
 * Holds an item with an unsynchronized counter that acquireLock raises and releaseLock lowers;
 * isLocked is true whenever the counter is nonzero, including negative.
 */
package jc.lib.lang.thread;

public class JcCyclicLock<T> {

	private final T   mT;
	private       int mLockedCounter = 0;

	public JcCyclicLock(final T pT) {
		mT = pT;
	}

	public T getItem() {
		return mT;
	}

	public boolean isLocked() {
		if (mLockedCounter != 0)
			return true;
		else
			return false;
	}

	public int getLockedCounter() {
		return mLockedCounter;
	}

	public void acquireLock() {
		mLockedCounter++;
	}

	public void releaseLock() {
		mLockedCounter--;
	}

}
