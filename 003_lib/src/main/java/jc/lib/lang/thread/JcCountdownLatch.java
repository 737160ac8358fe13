package jc.lib.lang.thread;

/* Countdown latch whose counter can be changed freely; awaitZero() blocks until the counter drops to zero or below. */

public class JcCountdownLatch {

	private final Object mSynchObject = new Object();
	private volatile int mCounter;

	public JcCountdownLatch(final int pNumberOfCountdowns) {
		synchronized (mSynchObject) {
			mCounter = pNumberOfCountdowns;
		}
	}

	public void awaitZero() throws InterruptedException {
		synchronized (mSynchObject) {
			// The loop re-checks the count after every wakeup, because it may have risen again
			// before the lock was reacquired.
			while (mCounter > 0)
				mSynchObject.wait();
		}
	}

	public void countDown() {
		modifyCount(-1);
	}

	public void countUp() {
		modifyCount(1);
	}

	public void modifyCount(final int pDelta) {
		synchronized (mSynchObject) {
			setCount(mCounter + pDelta);
		}
	}

	public void setCount(final int pNewCount) {
		synchronized (mSynchObject) {
			mCounter = pNewCount;
			// A count of zero or below releases all waiters, so overshooting past zero does not
			// strand anyone.
			if (mCounter <= 0)
				mSynchObject.notifyAll();
		}
	}
}
