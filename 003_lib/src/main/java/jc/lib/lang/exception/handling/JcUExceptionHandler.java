/*
 * Routes an exception to a handling mode. TRACE_UI prints the stack trace and, unless the JVM is
 * headless, shows the full trace with causes in an error dialog. runSafe and runSafeReturn wrap
 * code that throws checked exceptions: the first passes failures to handleException, the second
 * drops them and returns a default.
 */
package jc.lib.lang.exception.handling;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.thread.JcUStackTrace;

public class JcUExceptionHandler {

	@FunctionalInterface
	public interface ErrorRunnable {
		void run() throws Exception;
	}

	public static void handleException(final Exception pException, final JcEExceptionHandling pHandling) {
		switch (pHandling) {
			case TRACE_UI:
				pException.printStackTrace();
				// Without a display JOptionPane cannot open a dialog, so headless runs only get
				// the printed trace.
				if (!GraphicsEnvironment.isHeadless()) {
					final String text = toString(pException);
					// The dialog is queued on the Swing event thread; the caller does not wait for
					// it.
					SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, text, pException.getClass().getSimpleName(), JOptionPane.ERROR_MESSAGE));
				}
				break;
			default:
				throw new IllegalArgumentException("Unknown handling " + pHandling);
		}
	}

	public static void handleException_FullGui(final Exception pException) {
		handleException(pException, JcEExceptionHandling.TRACE_UI);
	}

	/** Runs pRunnable, any exception is handled by pHandling. */
	public static void runSafe(final ErrorRunnable pRunnable, final JcEExceptionHandling pHandling) {
		try {
			pRunnable.run();
		} catch (final Exception e) {
			handleException(e, pHandling);
		}
	}

	/** Returns the result of pLambda, or pDefault if it throws. */
	public static <T> T runSafeReturn(final JcULambda.JcLambda_rT_Ex<T> pLambda, final T pDefault) {
		try {
			return pLambda.run();
		} catch (final Exception e) {
			// The exception is not reported; only Exception is caught, so Errors still propagate.
			return pDefault;
		}
	}

	/** The full stack trace of pThrowable including its causes. */
	public static String toString(final Throwable pThrowable) {
		return JcUStackTrace.getFullMessage(pThrowable);
	}

}
