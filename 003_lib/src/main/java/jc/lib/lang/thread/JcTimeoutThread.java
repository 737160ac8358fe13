/*
 * Starts a background thread for each measurement that sleeps for the timeout and then calls the
 * listener, unless stopMeasuring() interrupts it first. Each startMeasuring() replaces mThread, so
 * stopMeasuring() reaches only the latest measurement.
 */
package jc.lib.lang.thread;

public final class JcTimeoutThread {

	private final IJcTimeoutThread_Listener mListener;
	private int    mTimeoutMs;
	private Thread mThread;

	public JcTimeoutThread(final IJcTimeoutThread_Listener pListener) {
		mListener = pListener;
	}

	public void startMeasuring(final int pTimeoutMs) {
		mTimeoutMs = pTimeoutMs;
		mThread    = JcUThread.start(new Runnable() {
			@Override
			public void run() {
				running();
			}
		}, "TimeoutMeasureThread");
	}

	public void stopMeasuring() {
		// Must follow a startMeasuring() call, because mThread stays null until then.
		mThread.interrupt();
	}

	protected void running() {
		try {
			Thread.sleep(mTimeoutMs);
			// Reached only if the full sleep finishes; an interrupt skips the callback and ends
			// the thread quietly.
			mListener.iJcTimeoutThread_Listener_timeout(this);
		} catch (final InterruptedException e) {
		}
	}

	public static void main(final String[] args) {
		System.out.println("Test");
		final JcTimeoutThread t = new JcTimeoutThread(new IJcTimeoutThread_Listener() {
			@Override
			public void iJcTimeoutThread_Listener_timeout(final JcTimeoutThread pJcTimeoutThread) {
				System.err.println("Timeout!!!");
			}
		});
		// OK marks rounds where stopMeasuring should come before the timeout fires, so no timeout
		// message is expected.
		for (int c= 0; c<100; c++) {
			final int msSleep   = (int) (Math.random() * 500);
			final int msTimeout = (int) (Math.random() * 500);
			System.out.println("wait "+msSleep+"	of "+msTimeout+"	=> "+(msSleep<msTimeout?"OK":"ERROR"));
			t.startMeasuring(msTimeout);
			JcUThread.sleep(msSleep);
			t.stopMeasuring();
		}
		System.out.println("Pre-end");
		System.out.println("End");
	}

	public interface IJcTimeoutThread_Listener {
		void iJcTimeoutThread_Listener_timeout(JcTimeoutThread pJcTimeoutThread);
	}
}
