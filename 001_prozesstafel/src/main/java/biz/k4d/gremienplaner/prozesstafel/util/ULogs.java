/*
 * Keeps one in-memory log buffer shared by all callers and trims it from the front, so it holds at
 * most MAX_MESSAGE_LENGTH characters. get returns the buffer's current text.
 */
package biz.k4d.gremienplaner.prozesstafel.util;

public class ULogs {

	public static final int MAX_MESSAGE_LENGTH = 300_000;
	private static StringBuilder sLogs = new StringBuilder();

	public static void add(String pLog, boolean pWriteSysOut) {
		sLogs.append (pLog + "\n");
		if (sLogs.length() > MAX_MESSAGE_LENGTH) {
			// Drops the oldest characters. For example, at length 300,010 the first 10 are
			// removed.
			sLogs.delete (0, sLogs.length() - MAX_MESSAGE_LENGTH);
		}
		if (pWriteSysOut) {
			System.out.println ("ULog: " + pLog);
		}
	}

	public static void add(String pLog) {
		add (pLog, false);
	}

	public static void addLine(String pLog) {
		add (pLog + "<br>");
	}

	public static void clear() {
		sLogs.setLength (0);
	}

	public static String get() {
		return sLogs.toString();
	}
}
