package jc.lib.io.files.nio;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import jc.lib.collection.map.FastEqualsList;
import jc.lib.collection.map.JcMultiMap;
import jc.lib.lang.thread.JcUThread;

/**
 * Serialises file access per filesystem root. Each root has a queue holding at most one token, and
 * a caller blocks until it can take that token, so two files on the same drive wait for each
 * other.
 */
public class JcUFileAccessManager {

	/**
	 * Handle for a taken token; close() puts the token back, so use it in try-with-resources. A
	 * handle without a queue is a dummy that grants nothing.
	 */
	public static class Access implements Closeable {
		static final Object QO = new Object();
		private final LinkedBlockingQueue<Object> mQ;

		public Access(LinkedBlockingQueue<Object> pQ) {
			mQ = pQ;
		}

		@Override
		public void close() throws IOException {
			if (mQ != null) {
				mQ.add(QO);
			}
		}

		/** True if an access is held. Will return false for dummy instances */
		public boolean isValid() {
			if (mQ != null) {
				return true;
			}
			return false;
		}

	}

	public static boolean SUPRESS_ERRORS = false;

	private static final HashMap<Path, LinkedBlockingQueue<Object>> sRoots = new HashMap<>();

	/**
	 * Mapping of which resources are being waited for by which threads.<br>
	 * The Thread is removed from the List value of the resource at the end of the getAccess(Path pPath) method
	 */
	private static final JcMultiMap<Path, Thread> sResource2Threads = new JcMultiMap<>();
	private static final HashSet<Thread> sWaitingThreads = new HashSet<>();
	private static final HashMap<Thread, Path> sThread2Resource = new HashMap<>();


	/**
	 * Blocks until the root of pPath is free. Returns a dummy Access (isValid() false) for a null
	 * path, a path that cannot be resolved such as a missing file, or an interrupted wait; callers
	 * must check isValid().
	 */
	public static Access getAccess(Path pPath) {

		if (pPath == null) {
			return new Access(null);
		}

		final Thread ct = Thread.currentThread();
		try {

			//update data structures to reflect that this thread is waiting for the file resource now
			synchronized (sResource2Threads) {
				// Registered before resolving the path so cancelAccess() can reach this thread
				// while it waits; the finally block removes the entries on every outcome.
				sResource2Threads.put(pPath, ct);
				sWaitingThreads.add(ct);
				sThread2Resource.put(ct, pPath);
			}


			// Links are resolved, so different spellings of the same file end up on the same root
			// queue.
			Path real = pPath.toRealPath();
			Path root = real.getRoot();

			LinkedBlockingQueue<Object> Q = null;
			{
				Q = sRoots.get(root); //avoid locking for every read. if Q is actually not null, we can just use Q without having to lock
				// A new queue gets its single token when it is created; the recheck under the lock
				// keeps a second thread from creating another queue and token for the same root.
				if (Q == null) {
					synchronized (sRoots) {
						Q = sRoots.get(root);
						if (Q == null) { //not yet found in this thread. check again in case another thread has changed it while this thread has waited on the sync

							Q = new LinkedBlockingQueue<>();
							sRoots.put(root, Q);
							Q.add(Access.QO);
						}
					}
				}
			}

			final Access A;
			try {
				Q.take();
				A = new Access(Q);
				return A;
			} catch (InterruptedException e) {
				return new Access(null); //thread was stopped by external call
			}
		} catch (IOException e) {
			System.err.println("Error while getting access for file " + pPath + ": " + e);
			return new Access(null);

		} finally {
			synchronized (sResource2Threads) {
				sResource2Threads.removeItem(pPath, ct);
				sWaitingThreads.remove(ct);
				sThread2Resource.remove(ct, pPath);
			}
		}

	}
	public static Access getAccess(File pFile) {
		return getAccess(pFile.toPath());
	}

	/**
	 * Matches the Path exactly as it was passed to getAccess(), not its resolved form. Interrupted
	 * waiters receive a dummy Access.
	 */
	public static void cancelAccess(Path pPath) {
		synchronized (sResource2Threads) {
			FastEqualsList<Thread> threads = sResource2Threads.getValues(pPath);
			if (threads == null) {
				return;
			}
			for (Thread thread : threads) { //send stop signals to all waiting threads
				thread.interrupt();
			}
		}
	}

	public static void cancelAccess(File pFile) {
		if (pFile != null) {
			cancelAccess(pFile.toPath());
		}
	}

	/**
	 * Only interrupts a thread that is currently waiting inside getAccess().
	 */
	public static void cancelAccess(Thread pThread) {
		if (pThread != null) {
			synchronized (sResource2Threads) {
				if (sWaitingThreads.contains(pThread)) {
					pThread.interrupt();
				}
			}
		}
	}

	public static int getNumberOfWaitingThreads() {
		return sWaitingThreads.size();
	}

	public static void main(String[] args) {

		final String[] fileNames = new String[] {
				"C:\\Windows\\bfsvc.exe",
				"D:\\Eberron_Map_32x20.jpg",
				"D:\\jc\\lib\\Jc.class",
		};

		final long startMS = System.currentTimeMillis();
		for (String fileName : fileNames) {
			JcUThread.start(() -> {
				final File f = new File(fileName);
				System.out.println(System.currentTimeMillis() - startMS + "	Trying to get access for " + f);
				JcUThread.sleep(500);
				System.out.println();
				try (Access access = getAccess(f)) {
					System.out.println(System.currentTimeMillis() - startMS + "	Got access for " + f);
					JcUThread.sleep((int) (2000 + Math.random() * 3000));
					System.out.println(System.currentTimeMillis() - startMS + "	Releasing access for " + f);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			});
		}
		System.out.println("App Main Thread ends here.");


	}

	public static String toString_() {
		StringBuilder sb = new StringBuilder();
		synchronized (sResource2Threads) {
			for (Map.Entry<Thread, Path> e : sThread2Resource.entrySet()) {
				sb.append("	" + e.getKey() + "	=> " + e.getValue() + "\n");
			}
		}
		return sb.toString();
	}
}
