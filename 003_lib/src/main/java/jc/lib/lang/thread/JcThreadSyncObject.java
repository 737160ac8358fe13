package jc.lib.lang.thread;

/** Lets threads wait until another thread calls notifyAllThreads() the next time. */
public class JcThreadSyncObject {
	private long mGeneration = 0; // counts the notifications, so spurious wake-ups are ignored

	public synchronized void notifyAllThreads() {
		++mGeneration;
		notifyAll();
	}

	/** Blocks until the next notifyAllThreads() (or an interrupt). */
	public void waitForNotify() {
		waitForNotify(0);
	}

	/** Blocks until the next notifyAllThreads(), an interrupt, or at most pMaxWaitMs (0 = no limit). */
	public synchronized void waitForNotify(final int pMaxWaitMs) {
		final long generation = mGeneration;
		final long end = System.currentTimeMillis() + pMaxWaitMs;
		try {
			while (generation == mGeneration) {
				if (pMaxWaitMs <= 0) {
					wait();
				} else {
					final long left = end - System.currentTimeMillis();
					if (left <= 0) return;
					wait(left);
				}
			}
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
