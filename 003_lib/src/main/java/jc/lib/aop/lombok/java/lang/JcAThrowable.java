package jc.lib.aop.lombok.java.lang;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/** Throwable helpers; the Δ names serve as lombok @ExtensionMethod extensions of Throwable. */
public class JcAThrowable {

	/** The throwable and its causes with only the stack frames of classes in pFocusPackage (or its sub-packages);
	 * all frames of a throwable are kept where none matches, and where pFocusPackage is null. */
	public static String ΔtoString_focused(final Throwable pThrowable, final Package pFocusPackage) {
		if (pThrowable == null) return "";
		final String prefix = pFocusPackage == null ? null : pFocusPackage.getName() + ".";
		final StringBuilder sb = new StringBuilder();
		final Set<Throwable> seen = Collections.newSetFromMap(new IdentityHashMap<>());
		Throwable t = pThrowable;
		while (t != null && seen.add(t)) {
			if (t != pThrowable) sb.append("Caused by: ");
			sb.append(t).append("\n");
			final StackTraceElement[] frames = t.getStackTrace();
			boolean anyMatch = false;
			if (prefix != null) {
				for (final StackTraceElement f : frames) {
					if (f.getClassName().startsWith(prefix)) anyMatch = true;
				}
			}
			int skipped = 0;
			for (final StackTraceElement f : frames) {
				if (!anyMatch || f.getClassName().startsWith(prefix)) {
					if (skipped > 0) sb.append("\t... ").append(skipped).append(" more\n");
					skipped = 0;
					sb.append("\tat ").append(f).append("\n");
				} else {
					++skipped;
				}
			}
			if (skipped > 0) sb.append("\t... ").append(skipped).append(" more\n");
			t = t.getCause();
		}
		return sb.toString();
	}
}
