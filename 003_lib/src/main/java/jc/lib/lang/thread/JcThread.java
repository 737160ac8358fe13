package jc.lib.lang.thread;

import jc.lib.collection.tuples.JcPair;
import jc.lib.lang.thread.event.JcEvent;

/**
 * A thread keeps running only while it is the registered mThread. stop() just unregisters it, and
 * the work ends after the current runnable call returns.
 */
public class JcThread implements JcIThread {

	public final JcEvent<JcThread>            EVENT_THREAD_STARTED = new JcEvent<>();
	public final JcEvent<JcThread>            EVENT_RUN_STARTED   = new JcEvent<>();
	public final JcEvent<JcThread>            EVENT_RUN_ENDED     = new JcEvent<>();
	public final JcEvent<JcThread>            EVENT_THREAD_ENDED = new JcEvent<>();
	public final JcEvent<JcPair<JcThread, Throwable>> EVENT_RUN_EXCEPTION= new JcEvent<>();

	private final Runnable    mRunnable;
	private final String      mName;
	private final boolean     mAutoLoop;
	private volatile Thread   mThread;

	protected volatile JcThreadState  mThreadState;

	/**
	 * create a new thread with the given runnable and this thread-name
	 * Auto loop: should the thread repeat the run-code automatically
	 * @param pRunnable can be null
	 * @param pName can be null */
	private JcThread(final Runnable pRunnable, final String pName, final boolean pAutoLoop, final boolean pAutoStart, final int pStackDepth) {
		// With a null runnable, mRunnable.run() dispatches to run(), so subclasses using the
		// protected constructors override it.
		mRunnable   = pRunnable != null ? pRunnable : this;
		mName       = pName != null     ? pName     : "" + JcUThread.getHere(pStackDepth);
		mAutoLoop   =                    pAutoLoop ;
		mThreadState = JcThreadState.READY;

		// Auto start launches the thread before any subclass constructor body has run.
		if (pAutoStart)
			runInNewThread();
	}

	public JcThread(final Runnable pRunnable, final String pName, final boolean pAutoLoop, final boolean pAutoStart)  {
		this(pRunnable, pName, pAutoLoop, pAutoStart, 2);
	}

	public JcThread(final Runnable pRunnable, final String pName, final boolean pAutoLoop)  {
		this(pRunnable, pName, pAutoLoop, false, 2);
	}

	public JcThread(final Runnable pRunnable, final boolean pAutoLoop)  {
		this(pRunnable, null, pAutoLoop, false, 2);
	}

	public JcThread(final Runnable pRunnable, final String pName)  {
		this(pRunnable,  pName, false, false, 2);
	}

	public JcThread(final Runnable pRunnable)  {
		this(pRunnable, null, false, false, 2);
	}

	protected JcThread(final String pName) {
		this(null, pName, false, false, 2);
	}

	protected JcThread() {
		this(null, null, false, false, 2);
	}

	public Thread getThread() {
		return mThread;
	}

	public JcThreadState getThreadState() {
		return mThreadState;
	}

	/**
	 * @return true if the calling thread is the one currently registered with this instance.*/
	private boolean isRegisteredThread() {
		// This is an identity check: a thread whose registration was replaced or cleared stops
		// looping.
		if (Thread.currentThread() == mThread)
			return true;
		else
			return false;
	}

	/**
	 * @return true while the calling thread may keep running, false once it should terminate.
	 * @see #isRegisteredThread()*/
	public boolean mayRun() {
		return isRegisteredThread();
	}


	@Override
	public String toString() {
		return mName;
	}

	/**
	 * starts or restarts a new thread and executes the given runnable{@literal <}derived{@literal >} in it,
	 * repeatedly when auto loop is set, until any kind of stop method is called. */
	@Override
	public final synchronized Thread runInNewThread() {
		// The old thread is only unregistered, not interrupted. It ends after its current runnable
		// call.
		stop(); //stop previous thread if still running.
		mThread = new Thread(() -> {
			mThreadState = JcThreadState.RUNNING;
			try {
				EVENT_THREAD_STARTED.trigger(this);
				runInCurrentContext();
			} finally {
				EVENT_THREAD_ENDED.trigger(this);
			}
		}, mName);

		mThread.start();
		return mThread;
	}

	@Override
	public void run() {
		// Registers the caller, so the runnable executes synchronously in that thread. stop()
		// afterwards clears the registration.
		mThread = Thread.currentThread();
		runInCurrentContext();
		stop();
	}

	@Override
	public synchronized Thread stop() {
		final Thread ret = mThread;
		mThread = null;
		return ret;
	}

	@Override
	public Thread stopNotify() {
		final Thread t = stop();
		if (t != null) {
			// notifyAll() requires owning the monitor. It wakes a runnable that waits on its own
			// Thread object.
			synchronized (t) {
				t.notifyAll();
			}
			t.interrupt();
		}
		return t;
	}

	private final void runInCurrentContext() {
		try {
			// The first call ignores auto loop. Later calls repeat only while auto loop is set and
			// the thread is still registered.
			if (isRegisteredThread())
				runRunnable();
			while (mAutoLoop && isRegisteredThread())
				runRunnable();

			mThreadState = JcThreadState.FINISHED;
			EVENT_RUN_ENDED.trigger(this);
		} catch (final Exception e) {
			mThreadState = JcThreadState.ENDED_AFTER_EXCEPTION;
			EVENT_RUN_EXCEPTION.trigger(new JcPair<>(this, e));
		}
	}

	private void runRunnable() {
		EVENT_RUN_STARTED.trigger(this);
		mRunnable.run();
		EVENT_RUN_ENDED.trigger(this);
	}
}
