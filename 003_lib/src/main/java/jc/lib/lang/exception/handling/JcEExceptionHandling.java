package jc.lib.lang.exception.handling;

/** How {@link JcUExceptionHandler} reports an exception. */
public enum JcEExceptionHandling {
	/** print the stack trace and show an error dialog (dialog only where a display exists) */
	TRACE_UI
}
