/*
 * Wakes waiting threads on each trigger of the wrapped event: the constructor adds a listener that
 * notifies every thread blocked in blockUntilNext. interrupt wakes them the same way without an
 * event, and the listener is removed only at finalization.
 */
package jc.lib.lang.thread.event;

import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.thread.JcThreadSyncObject;

/**
 * Listens for the next time an event gets triggered and sync threads with that
 */
public class JcEventGate<T> {
	private final JcThreadSyncObject mSynch = new JcThreadSyncObject();
	private final JcEvent<T> mEvent;
	private final JcULambda.JcLambda_T<T> mListener;
	public JcEventGate(JcEvent<T> pEvent) {
		mEvent = pEvent;
		final JcThreadSyncObject synch = mSynch;
		mListener = (s)-> {
			synch.notifyAllThreads();
		};
		mEvent.addListener( mListener );
	}
	private void release() {
		mSynch.notifyAllThreads();
	}
	public void blockUntilNext() {
		mSynch.waitForNotify();
	}
	public void blockUntilNext(int pWaitMaxMs) {
		mSynch.waitForNotify(pWaitMaxMs);
	}
	public void interrupt() {
		mSynch.notifyAllThreads();
	}
	@Override protected void finalize() throws Throwable {
		mEvent.removeListener( mListener );
	}
}
