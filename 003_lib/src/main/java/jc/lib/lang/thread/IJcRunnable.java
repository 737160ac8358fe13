/*
 * Runnable contract extended with starting in a new thread and two stop operations.
 */
package jc.lib.lang.thread;

public interface IJcRunnable extends Runnable {

	@Override
	void run();
	Thread runInNewThread();
	void terminate();
	void shutDown();

}
