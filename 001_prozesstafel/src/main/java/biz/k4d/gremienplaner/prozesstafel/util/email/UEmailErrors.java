/*
 * Collects emailing failures as full stack-trace messages in one static set; identical failures
 * are kept once.
 */
package biz.k4d.gremienplaner.prozesstafel.util.email;

import java.util.HashSet;

import jc.lib.lang.thread.JcUStackTrace;

public class UEmailErrors {

	public static final HashSet<String> sEmailErrors = new HashSet<>();

	public static void logEmailingError(Throwable pException) {
		sEmailErrors.add(JcUStackTrace.getFullMessage(pException));
	}

}
