/*
 * Runs an action on its own background thread once a fixed delay has passed since the latest
 * trigger(), so rapid triggers push the run back instead of queueing extra runs. trigger() moves
 * the wakeup time forward and signals the loop. The loop waits for a signal, then sleeps until the
 * wakeup time has passed, rereading it after each sleep so later triggers extend the wait. stop()
 * sets a flag and signals, so the loop exits when it next checks the flag.
 */
package jc.lib.lang.thread;

public class JcDelayedActor2 {

	private final Object  mLockObject = new Object();
	private final long    mWaitIntervalMs;
	private final Runnable mLambda;
	private volatile long    mWakeupTimeMs;
	private volatile boolean mStopRequested = false;
	private boolean          mSignaled      = false;

	public JcDelayedActor2(final long pWaitIntervalMs, final Runnable pAction) {
		if (pAction == null)
			throw new IllegalArgumentException("Action must not be null!");

		mWaitIntervalMs = pWaitIntervalMs;
		mLambda         = pAction;
		new Thread(() -> runLoop(), "").start();
	}

	public void trigger() {
		setNextWakeupMarker();
		threadResume();
	}

	public void stop() {
		mStopRequested = true;
		threadResume();
	}

	private void runLoop() {
		while (true) {
			threadWait();
			if (mStopRequested)
				return;
			sleepUntilNextMarker();
			mLambda.run();
		}
	}

	private void setNextWakeupMarker() {
		setWakeupMarker(System.currentTimeMillis() + mWaitIntervalMs);
	}

	private void setWakeupMarker(final long pWakeupTimeMs) {
		mWakeupTimeMs = pWakeupTimeMs;
	}

	private void sleepUntilNextMarker() {
		while (true) {
			// Clearing the signal on each pass drops triggers that arrived during the previous
			// sleep, since they have already moved mWakeupTimeMs.
			synchronized (mLockObject) { mSignaled = false; }
			final long waitTimeMs = mWakeupTimeMs - System.currentTimeMillis();
			if (waitTimeMs < 0)
				return;
			JcUThread.sleep(waitTimeMs);
		}
	}

	private void threadWait() {
		try {
			synchronized (mLockObject) {
				while (!mSignaled && !mStopRequested)
					mLockObject.wait();
				mSignaled = false;
			}
		} catch (final InterruptedException e) {}
	}

	private void threadResume() {
		synchronized (mLockObject) {
			mSignaled = true;
			mLockObject.notify();
		}
	}

	public static void main(final String[] args) {
		final JcDelayedActor2 a = new JcDelayedActor2(1000, () -> System.out.println("ACT!"));
		a.trigger();
		System.out.println("X");
		JcUThread.sleep(300);
		System.out.println("X");
		JcUThread.sleep(300);
		System.out.println("X");
		JcUThread.sleep(300);
		System.out.println("X");
		JcUThread.sleep(300);
		a.trigger();
		System.out.println("X");
		JcUThread.sleep(300);
		System.out.println("X");
		JcUThread.sleep(300);
		System.out.println("X");
		JcUThread.sleep(300);
	}

}
