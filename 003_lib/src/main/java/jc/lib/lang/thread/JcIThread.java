package jc.lib.lang.thread;

/**
 * A Runnable that can also be started on its own thread and stopped.
 */
public interface JcIThread extends Runnable {
	/** starts a new thread that executes the run code
	 * until any kind of stop method is called. */
	Thread runInNewThread();
	@Override
	void   run();
	/** @return the thread that was stopped.*/
	Thread stop();
	/** @return the thread that was stopped.*/
	Thread stopNotify();

}
