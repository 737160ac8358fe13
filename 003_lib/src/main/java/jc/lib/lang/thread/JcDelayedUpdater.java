/*
 * Throttles values pushed from any thread. A worker thread hands the newest pushed value to the
 * lambda and then sleeps the interval, so values pushed in the meantime overwrite each other and
 * only the latest is delivered. push() stores the value under mValueLock and notifies the worker,
 * which waits on the Thread object while nothing is pending. stop() sets the flag and interrupts
 * the worker so it leaves its wait.
 */
package jc.lib.lang.thread;

import jc.lib.lang.lambdas.JcULambda;

public class JcDelayedUpdater <T> implements Runnable {

	public enum ErepeatMode {
		STOP_AFTER_LAST_VALUE, REPEAT_LAST_VALUE
	}

	private final Object mValueLock     = new Object();
	private final long mInterval;
	private final Thread mThread;
	private volatile boolean mStopRequested = true;
	private T       mValue       = null;
	private volatile boolean mValueIsSet  = false;
	private final JcULambda.JcLambda_T<T> mLambda;

	public JcDelayedUpdater(final long pMaxInterval, final JcULambda.JcLambda_T<T> pLambda) {
		mInterval = pMaxInterval;
		if (pLambda == null)
			throw new IllegalArgumentException("Listener must not be null!");
		else
			mLambda = pLambda;

		mStopRequested = false;
		mThread = new Thread(this);

		mThread.setName("DelayedUpdater [intv=" + mInterval + "]");
		mThread.start();
	}

	public void push(final T pNewestValue) {
		synchronized (mValueLock) {
			mValue       = pNewestValue;
			mValueIsSet = true;
			synchronized (mThread) {
				mThread.notify();
			}
		}
	}

	public void stop() {
		mStopRequested=true;
		if (mThread != null) {
			synchronized (mThread) {
				mThread.interrupt();
				mThread.notifyAll();
			}
		}
	}

	@Override
	public void run() {
		while (!mStopRequested) {
			if (mValueIsSet) {
				synchronized (mValueLock) {
					// The lambda runs while mValueLock is held, so push() blocks until the
					// callback returns.
					mLambda.run(mValue);
					mValueIsSet = false;
				}
				JcUThread.sleep(mInterval);
			}
			else
				waitForNotify();
		}
	}

	private void waitForNotify() {
		synchronized (mThread) {
			try {
				if (!mValueIsSet && !mStopRequested) mThread.wait();
			} catch (final InterruptedException e) {}
		}
	}

	public static void main(final String ... args) {
		new JcDelayedUpdaterTest2().go();
	}

}
