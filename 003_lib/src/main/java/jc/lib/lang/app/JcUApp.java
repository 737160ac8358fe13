package jc.lib.lang.app;

import java.lang.StackWalker.Option;
import java.lang.StackWalker.StackFrame;
import java.time.LocalDate;

/** Registry of the running application. */
public class JcUApp {
	private static JcApp sRegisteredApp;

	/** @param oReleaseDate used as patch date when pPatchDate is null */
	public static void init(final String pTitle, final JcAppVersion pVersion, final LocalDate oReleaseDate, final LocalDate pPatchDate) {
		sRegisteredApp = new JcApp(pTitle, pVersion, pPatchDate != null ? pPatchDate : oReleaseDate);
	}

	/** @param pMajorVersion registered as version pMajorVersion.0.0 */
	public static void init(final String pTitle, final int pMajorVersion, final LocalDate pPatchDate) {
		init(pTitle, new JcAppVersion(pMajorVersion, 0, 0, null), null, pPatchDate);
	}

	/** @return the app registered by init(), else the one described by the {@link JcAppInfo} of the main class, else null */
	public static synchronized JcApp getRegisteredApp() {
		if (sRegisteredApp == null) {
			final JcAppInfo info = getMainClass().getAnnotation(JcAppInfo.class);
			if (info != null) {
				final LocalDate releaseDate = LocalDate.of(info.fRelYr(), info.gRelMth(), info.hRelDy());
				init(info.aTitle(), new JcAppVersion(info.bVMjr(), info.cVMnr(), info.dVSec(), info.eVState()), releaseDate, null);
			}
		}
		return sRegisteredApp;
	}

	/** @return &lt;Title&gt; v&lt;Version&gt; (&lt;PatchDate&gt;) of the registered app, "" if there is none */
	public static String getDefaultDialogTitle() {
		final JcApp app = getRegisteredApp();
		return app == null ? "" : app.getDialogTitle();
	}

	/** @return the class at the bottom of the current thread's stack (the main class when called from the main thread) */
	private static Class<?> getMainClass() {
		final StackFrame bottom = StackWalker.getInstance(Option.RETAIN_CLASS_REFERENCE).walk(s -> s.reduce((a, b) -> b)).get();
		return bottom.getDeclaringClass();
	}
}
