/*
 * Static helpers that build stack-trace-style "at" lines and print a throwable between separator
 * lines on standard error. The constructor variants delegate to getAtMessage, passing the JVM's
 * special method names "<init>" and "<clinit>". The private constructor keeps the class from being
 * instantiated.
 */
package jc.lib.java.lang.exceptions;

public final class JcUException {

	private JcUException() {}

	public static String getAtMessage(Class<?> fromClass, String methode, int line) {
		String name = fromClass.getName();
		return " at " + name + "." + methode + "(" + fromClass.getSimpleName() + ".java:" + line + ")";
	}

	public static String getAtMessage_ctor(Class<?> fromClass, int line) {
		return getAtMessage(fromClass, "<init>", line);
	}

	public static String getAtMessage_static_ctor(Class<?> fromClass, int line) {
		return getAtMessage(fromClass, "<clinit>", line);
	}

	/* Prints a message before an exception's stacktrace */

	public static void printControlled(String pMessage, Throwable pST) {
		System.err.println(pMessage + "--------------------------------------");
		// printStackTrace also writes to standard error, so the trace sits between the two
		// separator lines.
		pST.printStackTrace();
		System.err.println("--------------------------------------------------------------------------------------------");
	}

	public static void printControlled(Throwable pST) {
		printControlled("-------- Controlled Error Print ----------------------", pST);
	}

}
