package jc.lib.lang.thread;

import java.io.PrintWriter;
import java.io.StringWriter;

public class JcUStackTrace {

	/** The stack frame from which the current thread called into pClass (the first frame outside pClass below its calls), e.g. to tell who created something. */
	public static StackTraceElement getLastCallIntoClass(final Class<?> pClass) {
		final StackTraceElement[] trace = new Throwable().getStackTrace();
		int i = 0;
		while (i < trace.length && !isOf(trace[i], pClass)) ++i; // skip frames above pClass (this method)
		while (i < trace.length && isOf(trace[i], pClass)) ++i; // skip the calls inside pClass
		if (i < trace.length) return trace[i];
		return trace[trace.length - 1]; // pClass not on the stack or at its bottom
	}
	private static boolean isOf(final StackTraceElement pElement, final Class<?> pClass) {
		final String name = pElement.getClassName();
		return name.equals(pClass.getName()) || name.startsWith(pClass.getName() + "$");
	}

	/** The full stack trace of pThrowable with all causes and suppressed exceptions, each line prefixed by pLinePrefix. */
	public static String getFullMessage(final Throwable pThrowable, final String pLinePrefix) {
		if (pThrowable == null) return "";
		final StringWriter sw = new StringWriter();
		pThrowable.printStackTrace(new PrintWriter(sw));
		final String trace = sw.toString();
		if (pLinePrefix == null || pLinePrefix.isEmpty()) return trace;
		final StringBuilder sb = new StringBuilder();
		for (final String line : trace.split("\\R")) {
			sb.append(pLinePrefix).append(line).append(System.lineSeparator());
		}
		return sb.toString();
	}
	public static String getFullMessage(final Throwable pThrowable) {
		return getFullMessage(pThrowable, "");
	}

}
