/*
 * Sends a keep-alive to one JcDb every ten minutes on a daemon thread. The constructor registers a
 * before-close listener on the database and then starts the thread. The listener and stop() both
 * clear mMayRun and interrupt the thread, which ends the loop.
 */
package jc.lib.container.db.util;

import java.util.Date;

import jc.lib.collection.comm.JcEDeniabilityType;
import jc.lib.container.db.JcDb;
import jc.lib.lang.thread.JcUThread;

public final class JcDbKeepAliveThread {
	public static final int PERIOD_MS = 10 * 60 * 1000; // 10 minutes
	private final JcDb mDB;
	private final Thread mThread;
	/**
	 * Volatile because stop() writes it from another thread and the loop reads it.
	 */
	private volatile boolean mMayRun;

	public JcDbKeepAliveThread(JcDb pDB) {
		mDB=pDB;
		mDB.addListener(new JcDbListenerIf() {
			@Override
			public JcEDeniabilityType iJcDbDataBaseListener_beforeClose(JcDb pDataBase) {
				return db_beforeClose(pDataBase);
			}
		});
		// Set before the thread starts, so the loop does not exit on its first check.
		mMayRun = true;
		mThread = JcUThread.startDaemonThread(getClass().getSimpleName()+" for "+mDB.getDbName(), () -> runThread());
	}

	protected void runThread() {
		while (mMayRun) {
			JcUThread.sleep(PERIOD_MS);
			// Checked again after the wait, so a stop during the sleep sends no further
			// keep-alive.
			if (!mMayRun) return;
			if (!mDB.sendKeepAlive()) System.err.println("Could not send keepalive to DB: "+mDB+" at "+new Date());
			else System.out.println("["+new Date()+"]\t"+"keep-alive sent successfully to: "+mDB);
		}
	}

	protected JcEDeniabilityType db_beforeClose(JcDb pDB) {
		// Compares identity, so another database closing leaves this thread running; the close
		// itself is not affected.
		if (pDB == mDB) stop(); // stop when own db is about to be closed
		return JcEDeniabilityType.NO_CHANGE;
	}

	/**
	 * Package-private so that JcDbManager can end the thread when it replaces or removes a
	 * database.
	 */
	void stop() {
		mMayRun=false;
		mThread.interrupt();
	}
}//class
