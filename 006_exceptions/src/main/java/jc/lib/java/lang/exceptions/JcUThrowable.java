/*
 * Builds stack-trace-style " at class.method(SimpleName.java:line)" strings; the constructor
 * variants pass "<init>" or "<clinit>" as the method name. The class cannot be instantiated.
 */
package jc.lib.java.lang.exceptions;

public final class JcUThrowable {

	private JcUThrowable() {}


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
}
