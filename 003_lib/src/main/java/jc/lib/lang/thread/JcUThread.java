/*
 * Static thread helpers: sleeps that return the interruption instead of throwing it, and a shared
 * registry of sleeping threads that one call can wake all at once. It also has shortcuts that
 * start threads with a given name, daemon flag, priority or exception routing, and stack-trace
 * lookups that pick a frame a fixed depth above the caller. Most overloads funnel into
 * start(String, boolean, Runnable), sleep(long) or getHere(int), so a change there reaches all
 * their wrappers.
 */
package jc.lib.lang.thread;

import java.io.PrintStream;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

import jc.lib.lang.exception.handling.JcEExceptionHandling;
import jc.lib.lang.exception.handling.JcUExceptionHandler;
import jc.lib.lang.lambdas.JcULambda;

public abstract class JcUThread {
	private JcUThread () {}
	/**
	 * Threads currently inside sleepManaged; a concurrent queue because sleepers add and remove
	 * themselves while interruptManagedSleeps reads it from another thread.
	 */
	private static ConcurrentLinkedQueue<Thread> _sleepingThread = new ConcurrentLinkedQueue<Thread>();

	public static Throwable sleep (int pMS)	{ return sleep( (long) pMS ); }
	/**
	 * Returns null after a normal sleep or when pMS is zero or negative, otherwise the caught
	 * throwable, usually the InterruptedException, whose throw has already cleared the thread's
	 * interrupt flag.
	 */
	public static Throwable sleep (long pMS) {
		try {
			if ( pMS > 0 ) Thread.sleep( pMS );
			return null;
		} catch ( Throwable e ) {
			return e;
		}
	}
	public static Throwable sleepTil(long pMS) {
		// A target in the past gives a negative diff, which sleep treats as no wait; e.g. a target
		// 500 ms ago returns null at once.
		final long diff = pMS - System.currentTimeMillis();
		return sleep( diff );
	}
	/**
	 * Remembers this thread's sleep request and waits until the sleep gets interrupted via interruptManagedSleeps() or the time passed
	 * @param pMs
	 * @return is interrupted
	 */
	public static boolean sleepManaged (long pMs) {
		final Thread t = Thread.currentThread ();
		try {
			// Registering before sleeping lets interruptManagedSleeps find this thread; the result
			// is true exactly when sleep returned a throwable.
			_sleepingThread.add( t );
			final Throwable interruption = sleep( pMs );
			_sleepingThread.remove( t );
			return interruption != null;
		}catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}
	public static void interruptManagedSleeps () {
		// Snapshot first, so threads leaving the queue during the loop don't disturb iteration; a
		// thread that has already woken only gets its interrupt flag set.
		final LinkedList<Thread> tmp = new LinkedList<Thread>(_sleepingThread);
		for( Thread t : tmp ) {
			try {
				t.interrupt();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * @param pO
	 * @return interrupt happened
	 */
	public static boolean wait (Object pO) {
		try {
			// The caller must hold pO's monitor, otherwise Object.wait throws
			// IllegalMonitorStateException, which is not caught here.
			pO.wait();
			return false;
		} catch ( InterruptedException e ) {
			return true;
		}
	}
	public static Thread start (Runnable pRunnable, String pName) {
		return start( pName, pRunnable );
	}
	public static Thread start (Object pInObj, Runnable pRunnable) {
		return start( pInObj.getClass().getSimpleName(),pRunnable );
	}
	public static Thread start_guiEx (String pName, JcUExceptionHandler.ErrorRunnable pRunnable, JcEExceptionHandling pExceptionHandling) {
		// pRunnable runs inside JcUExceptionHandler.runSafe with pExceptionHandling on the new
		// thread, so its failures never reach the caller.
		final Thread t = new Thread( ()->JcUExceptionHandler.runSafe( pRunnable, pExceptionHandling ), pName );
		t.start();
		return t;
	}
	public static void shutDown(final int pWaitTimeMs) {
		// The exit runs on a separate non-daemon thread so the caller returns at once;
		// System.exit(0) stops the VM after the optional delay.
		start(new Runnable() {
			@Override public void run() {
				if (pWaitTimeMs > 0)
					JcUThread.sleep(pWaitTimeMs);
				System.exit(0);
			}
		}, "JcThread.shutDown()");
	}
	public static void printHere(final int offset, final PrintStream pPS) {
		pPS.println(getHere(offset));
	}
	public static void printHere(final int offset) {
		printHere(offset, System.out);
	}
	public static void printHere(final PrintStream pPS) {
		printHere(2, pPS);
	}
	public static void printHere() {
		printHere(3);
	}
	public static void printHere(String pString) {
		System.out.print(pString);
		printHere(3);
	}
	public static void printHereNL() {
		System.out.println();
		printHere(3);
	}
	public static void printHereFullTrace() {
		final StackTraceElement[] st = Thread.currentThread().getStackTrace();
		final String s = getStacktraceAsString(st, "\t");
		System.out.println(s);
	}
	public static StackTraceElement getHere(int offset) {
		// Index 0 is getStackTrace and 1 is this method, so 2 + offset skips frames above the
		// direct caller; e.g. printHere() passes 3 through printHere(int) and printHere(int,
		// PrintStream), landing on index 5, the code that called printHere(). Too large an offset
		// throws ArrayIndexOutOfBoundsException.
		return Thread.currentThread().getStackTrace()[2 + offset];
	}
	public static StackTraceElement getHere() {
		return getHere(1);
	}
	// Alias methods
	public static StackTraceElement getCallingLocation(int pOffset) {
		return getHere(pOffset);
	}
	public static StackTraceElement getCallingLocation() {
		// Offset 3 passes through both getCallingLocation overloads, so the frame found is the
		// caller of whoever called getCallingLocation().
		return getCallingLocation(3);
	}
	public static Class<?> getCallingClass(final int pOffset) {
		try {
			final StackTraceElement st = getHere(pOffset);
			String className = st.getClassName();
			// A class name that Class.forName cannot resolve yields null rather than an exception.
			Class<?> clazz = Class.forName(className);
			return clazz;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
	public static Class<?> getCallingClass() {
		return getCallingClass(3);
	}
	/**
	 * Installs a default handler for uncaught throwables in all threads; Errors terminate the VM.
	 */
	public static void registerUncaughtExceptionHandler() {
		Thread.setDefaultUncaughtExceptionHandler( new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread pT, Throwable pE) {
				// An Error prints a banner and the thread, then System.exit(1) stops the VM, so
				// the generic print below runs only for non-Error throwables.
				if (pE instanceof Error) {
					System.err.println( "\n - - - - - - SYSTEM EXCEPTION - - - - - - " );
					System.err.println( "Thread:\t" + pT );
					pE.printStackTrace();
					System.exit(1);
				}
				System.err.println( "\nJcThreads.registerUncaughtExceptionHandler().new UncaughtExceptionHandler() {...}.uncaughtException()" );
				pE.printStackTrace();
			}
		} );
	}
	public static String getStacktraceAsString(StackTraceElement[] pStackTrace, String pIndentPrefix) {
		final StringBuilder sb = new StringBuilder();
		for (StackTraceElement ste : pStackTrace) {
			sb.append(pIndentPrefix + "as " + ste + "\n");
		}
		return sb.toString();
	}
	/**
	 * Each cause recursion doubles the prefix, so with "\t" the cause's frames get two tabs and
	 * its own cause four; "Caused by:" ends without a newline, so the cause's toString follows on
	 * the same line.
	 */
	private static String getStacktraceAsString(Throwable pException, String pPrefix) {
		final StringBuilder sb = new StringBuilder();
		sb.append( pException + "\n" );
		final StackTraceElement[] st = pException.getStackTrace();
		for ( StackTraceElement ste : st ) {
			sb.append( pPrefix + ste + "\n" );
		}
		final Throwable cause = pException.getCause();
		if ( cause != null ) {
			sb.append( pPrefix + "Caused by:" );
			final String subcause = getStacktraceAsString( cause, pPrefix + pPrefix );
			sb.append( subcause );
		}
		return sb.toString();
	}
	public static String getStacktraceAsString (Throwable pException) {
		return getStacktraceAsString(pException, "\t");
	}
	public static Thread start(String pThreadName, boolean pDaemon, Runnable pLambda) {
		// A null name keeps the thread's default name; without pDaemon the thread keeps the VM
		// alive until it ends.
		final Thread t = new Thread( ()->pLambda.run() );
		if (pThreadName != null)	t.setName(pThreadName);
		if (pDaemon)				t.setDaemon( true );
		t.start();
		return t;
	}
	public static Thread start(String pThreadName, Runnable pLambda) {
		return start(pThreadName, false, pLambda);
	}
	public static Thread start(Runnable pLambda) { return start(null, pLambda); }
	public static Thread startSafe(String pThreadName, boolean pDaemon, JcULambda.JcLambda_Ex pExceptionLambda) {
		final Thread t = new Thread( ()->{
			try {
				pExceptionLambda.run();
			} catch ( Exception e ) {
				JcUExceptionHandler.handleException_FullGui( e );
			}
		} );

		if (pThreadName != null)	t.setName(pThreadName);
		if (pDaemon)				t.setDaemon( true );

		t.start();
		return t;
	}
	public static Thread startSafe(String pThreadName, JcULambda.JcLambda_Ex pExceptionLambda) {
		return startSafe(pThreadName, false, pExceptionLambda);
	}
	public static Thread startSafe(JcULambda.JcLambda_Ex pExceptionLambda) { return startSafe(null, pExceptionLambda); }
	public static Thread createDaemonThread(Runnable pLambda) {
		// The thread is named after the stack element that getLastCallIntoClass returns and is
		// handed back unstarted, unlike startDaemonThread.
		final StackTraceElement st = JcUStackTrace.getLastCallIntoClass( JcUThread.class );
		final String name = "Daemon Thread created at " + st.toString();

		final Thread t = new Thread(pLambda, name);
		t.setDaemon(true);
		return t;
	}
	public static Thread startDaemonThread(String pThreadName, Runnable pLambda) {
		final Thread t = new Thread(pLambda, pThreadName);
		t.setDaemon(true);
		// MIN_PRIORITY + 1 gives priority 2 on the standard 1 to 10 scale.
		t.setPriority(Thread.MIN_PRIORITY+1);
		t.start();
		return t;
	}
	public static Thread startDaemonThread(Class<?> pClassForName, Runnable pLambda) {
		return startDaemonThread(pClassForName.getSimpleName(), pLambda);
	}
	public static Thread startDaemonThread(Object pInstanceForName, Runnable pLambda) {
		return startDaemonThread(pInstanceForName.getClass().getSimpleName(), pLambda);
	}
}
