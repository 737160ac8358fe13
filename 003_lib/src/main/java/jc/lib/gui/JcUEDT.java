package jc.lib.gui;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.thread.JcUThread;

public class JcUEDT {

	/**
	 * gets the UI thread to immediately execute pLambda ASAP.<br>
	 * <font size=4>NO EDT: blocks until returning from runInEDT<br>
	 * IN EDT: runs synchronously out of the current thread!</font>
	 * 
	 * @param pLambda  may not be null!
	 *
	 * @return true if was runInEDT
	 */
	public static boolean runInEDTNow (Runnable pLambda) {
		// invokeAndWait throws an Error when called on the EDT, so the lambda runs inline instead.
		// False means it ran inline.
		if (isEDT ()) {
			pLambda.run (); // we simply run it local if we are currently on edt
			return false;
		}

		//not in edt: set up in edt and await finish:
		try {
			// An exception from pLambda arrives wrapped in InvocationTargetException and is only
			// printed; the result is still true.
			SwingUtilities.invokeAndWait (pLambda);
		}
		catch (InvocationTargetException | InterruptedException e) {
			e.printStackTrace ();
		}
		return true;
	}

	
	/**
	 * gets the UI thread to execute pLambda a little later.<br>
	 * <font size=4>MAY BE CALLED FROM ANY THREAD!</font>
	 * 
	 * @param pLambda
	 *
	 * @return true if was runInEDT
	 */
	public static boolean runInEDTLater (Runnable pLambda) {
		// On the EDT this runs at once, ahead of events already queued, unlike invokeLater.
		if (isEDT ()) {
			pLambda.run (); // we simply run it local if we are currently on edt
			return false;
		}

		//not in edt: queue it in edt without waiting:
		SwingUtilities.invokeLater (pLambda);
		return true;
	}

	public static void ensureEDT () {
		if (!isEDT ())
			throw new IllegalStateException ("Current thread is not EDT!");
	}

	public static boolean isEDT () {
		return SwingUtilities.isEventDispatchThread ();
	}

	public static void printIsEDT () {
		System.out.println (JcUThread.getHere (1) + " is EDT: " + isEDT ());
	}

	/**
	 * Runs pLambda if not on EDT. Any exceptions are handled: either by pExceptionHandler or stacktrace<br>
	 * Opens a new thread to run on if on EDT<br>
	 * 
	 * @return the newly started thread, or null if no new thread was opened<br>
	 */
	public static Thread runOutOfEDT (JcULambda.JcLambda_Ex pLambda, JcULambda.JcLambda_T<Exception> pExceptionHandler) {
		// On the EDT the work moves to a new thread so the UI is not blocked; callers may join the
		// returned thread. Elsewhere it runs synchronously in the caller.
		if (JcUEDT.isEDT ()) {
			final Thread t = new Thread (() -> runOutOfEDT_ (pLambda, pExceptionHandler));
			t.start ();
			return t;
		}
		runOutOfEDT_ (pLambda, pExceptionHandler);
		return null;
	}

	private static void runOutOfEDT_ (JcULambda.JcLambda_Ex pLambda, JcULambda.JcLambda_T<Exception> pExceptionHandler) {
		try {
			pLambda.run ();
		} catch (Exception e) {
			if (pExceptionHandler != null)
				pExceptionHandler.run (e);
			else
				e.printStackTrace ();
		}
	}

	public static Thread runOutOfEDT (JcULambda.JcLambda_Ex pLambda) {
		return runOutOfEDT (pLambda, null);
	}

}
