/*
 * Registry that maps database names to JcDb instances and owns at most one keep-alive thread per
 * database. A shared default instance is available through getDefaultDbManager. Adding a database
 * starts a keep-alive thread only when its config has mAutoKeepAlive set, and first stops any
 * earlier thread for the same instance. Removing a database stops its thread. A lookup hides
 * databases that are already closed.
 */
package jc.lib.container.db.util;

import java.util.HashMap;

import jc.lib.container.db.JcDb;

public class JcDbManager {
	private static final JcDbManager _defaultManager = new JcDbManager();

	public static final JcDbManager getDefaultDbManager() {
		return _defaultManager;
	}

	private final HashMap<String	, JcDb					> mMap = new HashMap<>();
	/**
	 * Keyed by the JcDb instance itself, not by its name.
	 */
	private final HashMap<JcDb	, JcDbKeepAliveThread	> mKeepAliveThreads = new HashMap<>(); // one per DB

	public JcDb addDataBase(JcDb pDB) {
		if (pDB.getDbConfig().mAutoKeepAlive) {
			stopAndRemoveKeepliveThread(pDB); // stop and remove previous thread, as replacement is to be added immediately.
			JcDbKeepAliveThread t = new JcDbKeepAliveThread(pDB);
			mKeepAliveThreads.put(pDB, t);
		}
		// Returns the database that was registered before under the same name, or null if there
		// was none.
		return mMap.put(pDB.getDbName(), pDB);
	}

	public boolean removeDataBase(JcDb pJcDb) {
		if (pJcDb==null) return false;
		stopAndRemoveKeepliveThread(pJcDb);
		// Two-argument remove drops the entry only while the name still maps to this exact
		// instance.
		return mMap.remove(pJcDb.getDbName(), pJcDb);
	}

	public boolean removeDataBase(String pDbName) {
		// A name that is unknown or belongs to a closed database resolves to null, so the call
		// returns false and nothing is removed.
		return removeDataBase(getDbByAlias(pDbName));
	}

	private boolean stopAndRemoveKeepliveThread(JcDb pJcDb) {
		JcDbKeepAliveThread oldThread = mKeepAliveThreads.remove(pJcDb);
		if (oldThread!=null) oldThread.stop();
		// True only when a thread existed and was stopped.
		return oldThread!=null;
	}

	public JcDb getDbByAlias(String pAlias) {
		JcDb tmp = mMap.get(pAlias);
		// A closed database stays in the map but is reported as absent.
		if (tmp==null || tmp.isClosed()) tmp=null; // return null when closed
		return tmp;
	}
}//class
