package jc.lib.lang.variable;

import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.exception.handling.JcEExceptionHandling;
import jc.lib.lang.exception.handling.JcUExceptionHandler;
import jc.lib.lang.lambdas.JcULambda;

/**
 *  This class encapsulates a situation where an item value is initially not present and gets initialized lazily by the given code. <br>
 *  This class is not thread safe.
 */
public class JcLazyInit<T> {
	
	public static enum ERefresh {
		NONE
		, REFRESH_BUT_NOT_ON_EXCEPTION
		, FORCE_REFRESH
		;
		/**
		 * Decides whether getValue reruns the code; pLastRefreshFailed is the failure flag from
		 * the previous run.
		 */
		public boolean refresh(final boolean pLastRefreshFailed) {
			switch (this) {
			case NONE: 
				return false;
			case REFRESH_BUT_NOT_ON_EXCEPTION: 
				// Reruns only if the last run succeeded, so a failed value is not retried.
				return !pLastRefreshFailed;
			case FORCE_REFRESH: 
				return true;
			default: throw new JcXNotImplementedCaseException(this);
			}
		}
		public static ERefresh from(final boolean pForceRefresh) { return (pForceRefresh ? FORCE_REFRESH : NONE); }
	}
	
	private final JcULambda.JcLambda_T<JcLazyInit<T>>	mCode;
	private final JcEExceptionHandling				mHandling;
	
	private T mItem;
	
	private boolean mDidRun = false;	
	private boolean mDidFail = false;	

	public JcLazyInit(final JcULambda.JcLambda_T<JcLazyInit<T>> pCode, final JcEExceptionHandling pHandling) { mCode = pCode; mHandling = pHandling; }
	/** Uses {@link JcEExceptionHandling#TRACE_UI} as exception handling.*/
	public JcLazyInit(final JcULambda.JcLambda_T<JcLazyInit<T>> pCode) { this(pCode, JcEExceptionHandling.TRACE_UI); }

	/** The single method called from the lambda to store the value*/
	public void setValue(final T pT) { mItem = pT; }
	/** The getter called from the outside; runs the code if it has not run yet or if pRefresh demands it*/
	public T getValue(final ERefresh pRefresh, final boolean pThrowEx) {
		// Uses the failure state of the previous run, read before this run changes it.
		final boolean refresh = pRefresh.refresh(didFail());
		if (!mDidRun || refresh) {
			try {
				// The lambda stores its result through setValue; if it throws first, mItem keeps
				// whatever an earlier run stored, or null.
				mCode.run(this);
				mDidFail = false;
			} catch (final Exception e) {
				// Without pThrowEx the exception is dropped; only mDidFail records it.
				if (pThrowEx) JcUExceptionHandler.handleException(e, mHandling);
				mDidFail = true;
			}
			// Set after failure too, so plain getValue() never retries a failed first run.
			mDidRun = true;
		}
		// May be null if the code never called setValue.
		return mItem;
	}
	public T getValue(final boolean pForceRefresh, final boolean pThrowEx) {
		return getValue(ERefresh.from(pForceRefresh), pThrowEx);
	}
	public T getValue(final boolean pForceRefresh) { return getValue(pForceRefresh, false); }
	public T getValue() { return getValue(false, false); }

	/** 
	 * Tells whether the code has already run. This does not run the code itself.
	 */
	public boolean didRun() { return mDidRun; }
	public boolean didFail() { return mDidFail; }

	@Override public String toString() { return getClass().getSimpleName()+"<"+mItem+">"; }
	
	public static void main(final String[] args) throws Throwable {
		final JcLazyInit<String> li = new JcLazyInit<>((p) -> p.setValue("Ficken!"));
		System.out.println("LI val:\t\t"+li.mItem);
		System.out.println("LI did run:\t"+li.mDidRun);
		System.out.println("\nRunning getValue()...");
		System.out.println("LI:\t\t"+li.getValue());
		System.out.println();
		System.out.println("LI val:\t\t"+li.mItem);
		System.out.println("LI did run:\t"+li.mDidRun);
	}
}
